package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.EventDbManager;
import com.alroza.ppbe.core.event.EventSourceBase;

public class EventSourceType extends EventSourceBase {
    /**
     * Lower-case string forms matching the four categories SYSTEM, UPS, PDU and ATS.
     */
    public static final String SYSTEM = "system";
    public static final String UPS = "ups";
    public static final String PDU = "pdu";
    public static final String ATS = "ats";

    public EventSourceType(EventDbManager dbManager, int eventSource) {
        super(dbManager, eventSource);
    }

}
