/*
 * Callbacks keyed by channel number: select the outlet bank, add, or remove.
 */
package com.alroza.ppbe.agent.core;

public interface OutletListener {
	void setOutletBank(int chan);
	void add(int chan);
	void remove(int chan);
}
