/*
 * Declares four string keys for the system, UPS, PDU and ATS source kinds, plus an EventProcessor
 * subclass that only passes its sink and numeric source upward.
 */
package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.EventProcessor;
import com.alroza.ppbe.core.event.EventSink;

public class EventSourceType extends EventProcessor {
    public static final String SYSTEM = "system";
    public static final String UPS = "ups";
    public static final String PDU = "pdu";
    public static final String ATS = "ats";

    public EventSourceType(EventSink dbManager, int eventSource) {
        super(dbManager, eventSource);
    }

}
