/*
 * Callback handed an EventRegistry instance on each call.
 */
package com.alroza.ppbe.core.events;

public interface ReadingHandler {
	void handle(EventRegistry mirror);
}
