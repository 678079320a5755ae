package com.alroza.ppbe.core.team;

import java.util.Vector;

public class DeviceListenerHub {
    /**
     * Listeners are notified in the order they were added.
     */
    private Vector<DeviceListener> listeners = new Vector<DeviceListener>();

    /**
     * A listener that is already present is not added again, so it gets each event only once.
     */
    public void addListener(DeviceListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(DeviceListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Only listeners whose accepts returns true for this system receive the event.
     */
    public void fireChanged(PowerSystem context, String agentId, int state) {
        for (DeviceListener listener : this.listeners) {
            if (!listener.accepts(context)) continue;
            listener.onRegisterChanged(context, agentId, state);
        }
    }

    public void fireUpdated(PowerSystem context) {
        for (DeviceListener listener : this.listeners) {
            if (!listener.accepts(context)) continue;
            listener.onDeviceUpdated(context);
        }
    }
}
