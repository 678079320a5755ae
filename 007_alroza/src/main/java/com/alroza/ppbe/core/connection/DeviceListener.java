/*
 * Registry callbacks: onAdded for each added device, onRemoved when a name's last device leaves.
 */
package com.alroza.ppbe.core.connection;

public interface DeviceListener {
	void onAdded(Device device);
	void onRemoved(Device device);
}
