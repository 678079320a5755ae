/*
 * Callback for a PowerSystem connecting or disconnecting.
 */
package com.alroza.ppbe.core.team;

public interface SystemListener {

    public void onConnect(PowerSystem system);
    public void onDisconnect(PowerSystem system);
}
