/*
 * Callbacks fired by DeviceManager as devices are added, updated or removed.
 */
package com.alroza.ppbe.agent.core;

public interface DeviceListener {
    void onDeviceRemoved(int devId);
    void onDeviceAdded(int devId);
    void onDeviceUpdated(int devId);
}
