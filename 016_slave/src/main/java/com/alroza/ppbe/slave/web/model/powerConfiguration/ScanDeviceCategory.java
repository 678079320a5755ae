package com.alroza.ppbe.slave.web.model.powerConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan list's devices of one type (the ordinal of Type: UPS, PDU or ATS).
 */
public class ScanDeviceCategory {
	private int type;
	private final List<ScanDevice> devices = new ArrayList<ScanDevice>();

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<ScanDevice> getDevices() {
		return devices;
	}
}
