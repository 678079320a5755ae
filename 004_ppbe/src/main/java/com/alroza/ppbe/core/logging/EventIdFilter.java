/*
 * Collects a set of event ids and a minimum severity for filtering log queries. addEventId drops
 * any id that EventInfo.isValidEventId rejects, and eventIdIterator exposes the set through a
 * LogCursor.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.event.EventInfo;

import java.util.HashSet;
import java.util.Set;

public class EventIdFilter {

	private Set<Integer> eventIds;
	/**
	 * Stays 0 until setMinSeverity is called.
	 */
	private int minSeverity;

	public EventIdFilter() {
		eventIds = new HashSet<Integer>();
	}

	public void addEventId(int eventId) {
		if (EventInfo.isValidEventId(eventId) && !eventIds.contains(eventId))
			eventIds.add(eventId);
	}
	
	public void setMinSeverity(int severity){
		this.minSeverity=severity;
	}
	
	void removeEventId(int eventId){
		eventIds.remove(eventId);
	}
	
	LogCursor<Integer> eventIdIterator(){
		return new IteratorCursor<Integer>(eventIds.iterator());
	}
	
	public int getMinSeverity(){
		return minSeverity;
	}
}
