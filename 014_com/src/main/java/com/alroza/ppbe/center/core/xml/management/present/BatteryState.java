/*
 * Pairs each battery state with the string JAXB uses for it in XML. Lookups go from that string or
 * from the facility package's BatteryState of the same name, which is why the parameter below is
 * fully qualified. Both lookups throw IllegalArgumentException on no match instead of returning
 * null.
 */
package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BatteryState.
 * 
 */
@XmlType(name = "BatteryState")
@XmlEnum
public enum BatteryState {

	@XmlEnumValue("battery_fully_charged")
	BATTERY_FULLY_CHARGED("battery_fully_charged"),
	@XmlEnumValue("battery_charging")
	BATTERY_CHARGING("battery_charging"),
	@XmlEnumValue("battery_discharging")
	BATTERY_DISCHARGING("battery_discharging"),
	@XmlEnumValue("battery_not_present")
	BATTERY_NOT_PRESENT("battery_not_present"),
	@XmlEnumValue("battery_normal")
	BATTERY_NORMAL("battery_normal"),
	@XmlEnumValue("battery_test")
	BATTERY_TEST("battery_test");
	private final String value;

	BatteryState(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Compares against every constant in declaration order; a null or unknown string ends in
	 * IllegalArgumentException carrying that string.
	 */
	public static BatteryState fromValue(String v) {
		for (BatteryState c : BatteryState.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	/**
	 * Each of the six facility states maps one-to-one by name. Any other constant throws with its
	 * value(), and a null state throws NullPointerException at the switch.
	 */
	public static BatteryState fromValue(
			com.alroza.ppbe.center.core.xml.facility.structure.BatteryState state) {

		switch (state) {

		case CHARGING:
			return BatteryState.BATTERY_CHARGING;
		case DISCHARGING:
			return BatteryState.BATTERY_DISCHARGING;
		case FULLY_CHARGED:
			return BatteryState.BATTERY_FULLY_CHARGED;
		case NORMAL:
			return BatteryState.BATTERY_NORMAL;
		case NOT_PRESENT:
			return BatteryState.BATTERY_NOT_PRESENT;
		case TEST:
			return BatteryState.BATTERY_TEST;
		default:
			throw new IllegalArgumentException(state.value());
		}
	}

}
