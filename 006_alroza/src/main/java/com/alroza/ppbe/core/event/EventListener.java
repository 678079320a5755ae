/*
 * Callback interface invoked when an event is fired and when it is cleared, each call receiving an
 * EventRefs that bundles the EventTask, LogEntry and ActionEntry involved.
 */
package com.alroza.ppbe.core.event;

public interface EventListener {
    void onFired(EventRefs refs);
    void onCleared(EventRefs refs);
    
    public class EventRefs {
        public final EventTask source;
        public final LogEntry sink;
        public final ActionEntry notifier;
        
        EventRefs(EventTask source, LogEntry sink, ActionEntry notifier) {
            this.source = source;
            this.sink = sink;
            this.notifier = notifier;
        }
    }
}
