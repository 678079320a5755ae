package com.alroza.ppbe.core.event;

/**
 * The client's system shutdown action, installed on the event notifier; run when an event's
 * shutdown action comes due, with the event that caused it.
 */
public interface ShutdownHandler {

	public void handle(EventRecord event);
}
