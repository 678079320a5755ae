package com.alroza.ppbe.center.core.event;

import com.alroza.utility.Logger;

/**
 * Writes a device's raised and restored events to the program log.
 */
public class EventStateLogger {

    public void eventOccurred(DeviceStatus deviceStatus, int eventId) {
        Logger.println(1, "device(" + deviceStatus.getDevice().getAddress() + ") event " + eventId + " raised");
    }

    public void eventRestored(DeviceStatus deviceStatus, int eventId, Integer restoreEventId) {
        Logger.println(1, "device(" + deviceStatus.getDevice().getAddress() + ") event " + eventId
                + " restored by " + restoreEventId);
    }
}
