package com.alroza.ppbe.core.event;

/**
 * Ties one registry, action set and category together. Only available changes after construction,
 * and it starts true.
 */
public class EventActionSet {

    private final EventRegistry2 events;

    private final EventActions actions;

    private final EventCategory2 category;

    private boolean available;

    public EventActionSet(EventRegistry2 events, EventActions actions,
            EventCategory2 category) {

        this.events = events;
        this.actions = actions;
        this.category = category;

        this.available = true;
    }

    public EventRegistry2 getEvents() {
        return events;
    }

    public EventActions getActions() {
        return actions;
    }

    public EventCategory2 getCategory() {
        return category;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
