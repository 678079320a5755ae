package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.event.EventDefinition;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of event IDs of interest, with a numeric threshold.
 */
public class EventIdFilter {

	/**
	 * A set, so each id is held at most once.
	 */
	private Set<Integer> ids;

	/**
	 * The numeric threshold for the events.
	 */
	private int threshold;


	public EventIdFilter () {
		ids = new HashSet<Integer> ();
	}


	/**
	 * Adds an event Id to the set, if it is a valid one.
	 * @param id Indicates the event for filtering.
	 */
	public void addId (int id) {
		// Ids that EventDefinition rejects are dropped without notice.
		if (EventDefinition.isValidEventId (id)) {
			if (!ids.contains (id)) {
				ids.add (id);
			}
		}
	}


	/**
	 * @param v The numeric threshold for the events.
	 */
	public void setThreshold (int v) {
		threshold = v;
	}


	/**
	 * @param id The event id to remove from the filter
	 */
	void removeId (int id) {
		ids.remove (id);
	}


	/**
	 * Iteration order follows the HashSet and is not the order the ids were added.
	 */
	LogCursor<Integer> idIterator () {
		return new IteratorCursor<Integer> (ids.iterator ());
	}


	/**
	 * @return The numeric threshold for the events.
	 */
	public int getThreshold () {
		return threshold;
	}
};
