package com.alroza.ppbe.core.events;

/**
 * Receives each Event as it occurs; implementations are called with the event object itself.
 */
public interface EventListener
{
	void onEvent(Event event);
}
