package com.alroza.ppbe.center.core.cache;

/**
 * What a device last told about itself in the system part of its publish packets: name, model and
 * firmware versions. StatusUpdater keeps one per address and drops it once it is older than its
 * stale time.
 */
public class SystemRecord {
	long timestamp = System.currentTimeMillis();
	String name;
	String modelName;
	String firmware;
	String lcdFirmware;
	String usbFirmware;

	public String getName() {
		return name;
	}

	public String getModel() {
		return modelName;
	}

	public String getFirmware() {
		return firmware;
	}
}
