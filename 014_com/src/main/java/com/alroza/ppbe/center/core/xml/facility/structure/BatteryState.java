/*
 * Battery states for XML binding; value and fromValue map each constant to and from its exact
 * name.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BatteryState")
@XmlEnum
public enum BatteryState {
	NORMAL,
	NOT_PRESENT,
	CHARGING,
	DISCHARGING,
	FULLY_CHARGED,
	LOW_BATTERY,
	TEST;

	public String value() {
		return name();
	}

	public static BatteryState fromValue(String v) {
		return valueOf(v);
	}
}
