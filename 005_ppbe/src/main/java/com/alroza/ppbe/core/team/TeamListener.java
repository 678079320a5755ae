package com.alroza.ppbe.core.team;

/**
 * Listener of the power system maintainer's connection hub (EventDispatcher): monitor is called
 * when a power system connects, refresh when it fails.
 */
public interface TeamListener 
{
	/**
	 * Checked before every callback; returning false means this listener never sees events for
	 * that device.
	 */
	boolean accepts(DeviceRecord deviceRecord);
	
	void monitor(DeviceRecord deviceRecord, String communityName, int port);
	
	void refresh(DeviceRecord deviceRecord);
}
