/*
 * A bank-targeted runnable task; NO_OP ignores the bank id and does nothing.
 */
package com.alroza.ppbe.agent.core;

interface BankTask 
{
	BankTask NO_OP = new BankTask() 
	{
		public void run() { }
		public void setBankId(int bankId) { }
	};

	void run();
	void setBankId(int bankId);
}
