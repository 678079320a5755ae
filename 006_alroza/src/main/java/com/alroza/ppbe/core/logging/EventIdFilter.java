/*
 * Collects the event ids a filter should match plus an integer filter mode; ids are kept as a set,
 * so their iteration order is unspecified.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.event.EventDefinition;

import java.util.HashSet;
import java.util.Set;

public class EventIdFilter {
    private Set<Integer> eventIds;
    /**
     * Stays 0 until setFilterMode; stored without any check.
     */
    private int filterMode;

    public EventIdFilter() {
        eventIds = new HashSet<Integer>();
    }

    /**
     * Ids that EventDefinition rejects are dropped silently, as are repeats.
     */
    public void addEventId(int eventId) {
        if(EventDefinition.isValidEventId(eventId) &&
                eventIds.contains(eventId) == false) {
            eventIds.add(eventId);
        }
    }
    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }
    void removeEventId(int eventId) {
        eventIds.remove(eventId);
    }
    SimpleIterator<Integer> iterateEventIds() {
        return new LogIterator<Integer>(eventIds.iterator());
    }
    public int getFilterMode() {
        return filterMode;
    }
}
