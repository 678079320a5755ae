/*
 * Names three device types; value gives the name, and fromValue parses it back with valueOf.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

public enum Type {

	PDU,
	UPS,
	ATS;

	public String value() {
		return name();
	}
	public static Type fromValue(String v) {
		return valueOf(v);
	}

}
