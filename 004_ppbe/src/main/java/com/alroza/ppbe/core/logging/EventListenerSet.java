/*
 * Keeps a set of event types. Types are added by value and removed by index through
 * EventType.fromIndex. Duplicates collapse into one entry, and iteration follows HashSet order.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.event.EventType;

import java.util.HashSet;
import java.util.Set;

public class EventListenerSet {
	
	private Set<EventType> listeners = new HashSet<EventType>();

	public void addListener(EventType actionType) {
		listeners.add(actionType);
	}

	void removeListener(int logRecordId) {
		listeners.remove(EventType.fromIndex(logRecordId));
	}

	LogCursor<EventType> iterator() {
		return new IteratorCursor<EventType>(listeners.iterator());
	}

}
