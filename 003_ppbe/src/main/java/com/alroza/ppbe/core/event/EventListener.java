package com.alroza.ppbe.core.event;

/**
 * Listener for event notification.
 */
public interface EventListener {

    /**
     * Callback method for event notification.
     */
    void onEvent(EventManager.EventDetails details);
}
