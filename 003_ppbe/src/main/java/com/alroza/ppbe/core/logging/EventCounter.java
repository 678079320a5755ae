package com.alroza.ppbe.core.logging;

import java.io.Serializable;

/**
 * Holds a severity count and an event count, and reports each
 * change of a count to a listener. The severity count starts
 * at -1, the event count at 0.
 */
public class EventCounter implements Serializable {

	private static final long serialVersionUID = 1484598767261485116L;

	/**
	 * A Java int that should be used to initialize or reset counts.
	 */
	public static final int ZERO = 0;

	/**
	 * A Java int that indicates that the count is uninitialized
	 * or invalid.
	 */
	public static final int UNSET = -1;
	public static final int ONE = 1;

	/**
	 * Starts at UNSET so a count that was never set can be told apart from zero.
	 */
	int severityCount = -1;
	int eventCount = 0;

	public static final int KIND_SEVERITY = 0;
	public static final int KIND_EVENT = 1;

	CounterListener listener;


	public EventCounter (CounterListener listener) {
		this.listener = listener;
	}


	/**
	 * Resets both counts, sets the count of the given kind and
	 * notifies the listener, if any.
	 * 
	 * @param kind KIND_SEVERITY or KIND_EVENT.
	 * @param pCount the new value of that count.
	 */
	public void setCount (int kind, int pCount) {
		// Both counts are reset first, so setting one kind zeroes the other. For example, severity
		// 3 followed by setCount(KIND_EVENT, 2) leaves severity 0 and event 2.
		resetCounts ();
		switch (kind) {
		case KIND_SEVERITY:
			severityCount = pCount;
			break;
		// Falls through to default, which only breaks. An unknown kind leaves both counts at zero,
		// but the listener is still notified.
		case KIND_EVENT:
			eventCount = pCount;
		default:
			break;
		}


		if (listener != null) {
			listener.countChanged (kind, pCount);
		}
	}


	/**
	 * Resets both counts to zero.
	 */
	void resetCounts () {
		severityCount = ZERO;
		eventCount = ZERO;
	}


	/**
	 * @return the severity count, or UNSET (-1) if never set.
	 */
	public int getSeverityCount () {
		return severityCount;
	}


	/**
	 * @return the event count.
	 */
	public int getEventCount () {
		return eventCount;
	}


	/**
	 * @return the severity count, or UNSET (-1) if never set.
	 */
	public int getCount () {
		// Returns the severity count, not the event count.
		return severityCount;
	}


	/**
	 * @return true if both counts are zero, false otherwise
	 */
	public boolean isCleared () {
		return (severityCount == ZERO) && (eventCount == ZERO);
	}
};
