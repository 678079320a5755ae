package com.alroza.ppbe.core.event;

/**
 * Told of an event of one of the facility's devices, by the device's id.
 */
public abstract class DeviceEventHandler {

	public abstract void onDeviceEvent(int id);
}
