package com.alroza.ppbe.core.logging;

/**
 * Told by an EventCounter each time one of its counts is set.
 */
public interface CounterListener {

	/**
	 * @param kind EventCounter.KIND_SEVERITY or EventCounter.KIND_EVENT.
	 * @param count the new value of that count.
	 */
	void countChanged(int kind, int count);
}
