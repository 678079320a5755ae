/*
 * A bank job: setBankId selects the bank, run acts on it, and NOOP ignores both.
 */
package com.alroza.ppbe.agent.core;

interface BankTask { 
    void run();
    void setBankId(int bankId);

    BankTask NOOP = new BankTask() {
        @Override
        public void run() {
        }

		@Override
		public void setBankId(int bankId) {
		}
    };
}
