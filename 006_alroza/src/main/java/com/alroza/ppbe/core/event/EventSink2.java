package com.alroza.ppbe.core.event;

/**
 * Receives each event record; CompositeEventSink chains two of them.
 */
public interface EventSink2 {

	void accept(EventRecord rec);
}
