/*
 * Lists three device types, each with a fixed string value that getValue returns.
 */
package com.alroza.ppbe.core.events;

public enum DeviceType {
	
	OTHER("device.other"),
	PDU("device.pdu"),
	UPS("device.ups");
	
	private String value;
	
	DeviceType(String arg) {
		this.value = arg;
	}

	public String getValue() {
		return value;
	}
}
