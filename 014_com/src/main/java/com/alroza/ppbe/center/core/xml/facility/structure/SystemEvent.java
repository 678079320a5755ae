/*
 * Pairs an Event with an EventProcessor, both created with each instance; the event can be
 * replaced, but the processor has no setter and stays fixed.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.events.EventProcessor;

public class SystemEvent {

    protected Event event = new Event();

    private EventProcessor notificationProcesser = new EventProcessor();

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public EventProcessor getNotificationProcesser() {
        return notificationProcesser;
    }

}
