package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.EventProcessor;
import com.alroza.ppbe.core.event.EventSink;

/**
 * Name constants for the four event sources. Firing through the event sink is inherited from
 * EventProcessor.
 */
public class EventSourceNames extends EventProcessor {

    public static final String SYSTEM = "system";
    public static final String UPS = "ups";
    public static final String PDU = "pdu";
    public static final String ATS = "ats";

    public EventSourceNames(EventSink sink, int eventSource) {
        super(sink, eventSource);
    }
}
