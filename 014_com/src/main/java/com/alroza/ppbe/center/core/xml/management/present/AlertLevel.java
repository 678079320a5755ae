/*
 * Maps each alert level to the string JAXB reads and writes for it. Lookups go from that string or
 * from a facility WarningLevel; both throw IllegalArgumentException rather than return null.
 */
package com.alroza.ppbe.center.core.xml.management.present;

import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AlertLevel.
 * 
 */
@XmlType(name = "AlertLevel")
@XmlEnum
public enum AlertLevel {

	@XmlEnumValue("alert_warning")
	ALERT_WARNING("alert_warning"),
	@XmlEnumValue("alert_severe")
	ALERT_SEVERE("alert_severe"),
	@XmlEnumValue("alert_untouched")
	ALERT_UNTOUCHED("alert_untouched"),
	@XmlEnumValue("alert_normal")
	ALERT_NORMAL("alert_normal"),
	@XmlEnumValue("alert_power_off")
	ALERT_POWER_OFF("alert_power_off"),
	@XmlEnumValue("alert_shutdown")
	ALERT_SHUTDOWN("alert_shutdown");
	private final String value;

	AlertLevel(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Linear scan of values(); a null or unknown string matches nothing and throws, while
	 * "alert_severe" returns ALERT_SEVERE.
	 */
	public static AlertLevel fromValue(String v) {
		for (AlertLevel c : AlertLevel.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

	/**
	 * Only four levels map, so ALERT_POWER_OFF and ALERT_SHUTDOWN never come from here; a null
	 * argument throws NullPointerException at the switch.
	 */
	public static AlertLevel fromValue(WarningLevel warningLevel) {
		switch (warningLevel) {
		case NORMAL:
			return ALERT_NORMAL;

		case SEVERE:
			return ALERT_SEVERE;

		case WARNING:
			return ALERT_WARNING;
		case UNTOUCHED:
			return ALERT_UNTOUCHED;
		default:
			throw new IllegalArgumentException(warningLevel.value());
		}
	}

}
