package com.alroza.ppbe.core.event.action;

import com.alroza.ppbe.core.event.EventAction;

/**
 * What a scheduled stage of an event action carries: the action it runs.
 */
public class EventActionContext {

    public final EventAction action;

    public EventActionContext(EventAction action) {
        this.action = action;
    }
}
