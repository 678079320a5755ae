/*
 * Holds three fixed references passed to the constructor (an EventCatalog2, a DbActionManager and
 * a DeviceType) plus a mutable available flag that starts true.
 */
package com.alroza.ppbe.core.event;

public class EventActionSet {

    private final EventCatalog2 events;

    private final DbActionManager actions;

    private final DeviceType category;

    private boolean available;

    public EventActionSet(EventCatalog2 events, DbActionManager actions,
            DeviceType category) {

        this.events = events;
        this.actions = actions;
        this.category = category;

        // A new set counts as available until setAvailable(false) is called.
        this.available = true;
    }

    public EventCatalog2 getEvents() {
        return events;
    }

    public DbActionManager getActions() {
        return actions;
    }

    public DeviceType getCategory() {
        return category;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
