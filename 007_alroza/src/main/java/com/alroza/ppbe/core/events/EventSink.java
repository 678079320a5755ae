package com.alroza.ppbe.core.events;

/**
 * accept tells whether this sink handles events for the given address.
 */
public interface EventSink {
    void fire(int id, long time);
    void fireWithMessage(int id, long time, String message);
    boolean accept(String address);
}
