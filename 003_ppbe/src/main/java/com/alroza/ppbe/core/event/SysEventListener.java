/*
 * Declares callbacks for an event's lifecycle, plus start and stop. EventRecord is a mutable
 * record of plain fields. EventDetails bundles the record, scheduled event, config and definition
 * passed to each callback.
 */
package com.alroza.ppbe.core.event;

public interface SysEventListener {

    void onEvent(EventDetails detail);

    void onEventUpdated(EventDetails detail);

    void onEventRemoved(EventDetails detail);

    void onEventChanged(EventDetails detail);

    void onEventCompleted(EventDetails detail);

    void start();

    void onSource(ScheduledEvent scheduled);

    public static class EventRecord {
        public int id;
        public String title;
        public String detail;
        public String source;
        public int code;
        public boolean enabled;
    }
    
    /**
     * Fields are final and fixed at construction; EventLogWriter.handle reads definition and
     * scheduled from it.
     */
    public static class EventDetails {
        public final EventRecord2 record;
        public final ScheduledEvent scheduled;
        public final EventConfig config;
        public final EventDefinition definition;
        
        public EventDetails(EventRecord2 record, ScheduledEvent scheduled, EventConfig config, EventDefinition definition) {
            this.record = record;
            this.scheduled = scheduled;
            this.config = config;
            this.definition = definition;
        }
       
    }
    
    void stop();

}
