package com.alroza.ppbe.core.team;

public interface DeviceListener {
    void onRegisterChanged(PowerSystem system, String agentId, int state);

    void onDeviceUpdated(PowerSystem system);

    /**
     * Checked before every callback; returning false means this listener never sees events for
     * that system.
     */
    boolean accepts(PowerSystem system);
}
