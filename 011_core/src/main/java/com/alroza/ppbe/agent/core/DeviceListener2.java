/*
 * Listener keyed by device uid. DeviceManager2 reports adds, removals and updates to it, and
 * reports an outlet reassignment as a removal followed by an add.
 */
package com.alroza.ppbe.agent.core;

public interface DeviceListener2
{
	void deviceAdded(String uid);

	void deviceRemoved(String uid);

	void deviceUpdated(String uid);
}
