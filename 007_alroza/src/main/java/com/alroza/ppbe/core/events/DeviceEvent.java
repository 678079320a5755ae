package com.alroza.ppbe.core.events;

/**
 * An Event tied to one device, with a numeric level and a text description fixed at construction.
 */
public class DeviceEvent extends Event{

	final int deviceId;
	final String description;
	/**
	 * Stored as given; this class does not check the range.
	 */
	private int level;

	public DeviceEvent(Device dsc, long timestamp, int deviceId, int level, String description)
	{
		super(dsc, timestamp);
		this.deviceId = deviceId;
		this.description = description;
		this.level = level;
	}

	public int getDeviceId()
	{
		return deviceId;
	}
	
	public int getLevel(){
		return level;
	}
	
	public String getDescription()
	{
		return description;
	}
}
