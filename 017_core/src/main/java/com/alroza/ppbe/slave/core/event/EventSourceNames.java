package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.EventMap;
import com.alroza.ppbe.core.event.EventNameBase;

/**
 * Name constants for the four event sources. Lookups through the event map are inherited from
 * EventNameBase.
 */
public class EventSourceNames extends EventNameBase {

    public static final String SYSTEM = "system";
    public static final String UPS = "ups";
    public static final String PDU = "pdu";
    public static final String ATS = "ats";

    public EventSourceNames(EventMap map) {
        super(map);
    }
}
