package com.alroza.ppbe.center.core;

import com.alroza.utility.Logger;

import java.util.ArrayList;

/**
 * The copy of the centre's event log that its log setting "sync event viewer" asks for; written to
 * the program log.
 */
public class EventViewer {

    public void logEvent(int eventId, String deviceName, int eventClass, String deviceIp, ArrayList<String> variables) {
        Logger.println(1, "event " + eventId + " (class " + eventClass + ") " + deviceName + " " + deviceIp
                + (variables == null ? "" : " " + variables));
    }
}
