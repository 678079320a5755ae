/*
 * XML enum with two power sources; fromValue needs the exact, case-sensitive constant name and
 * throws IllegalArgumentException otherwise.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PowerType")
@XmlEnum
public enum PowerType {

	BATTERY, UTILITY;

	public String value() {
		return name();
	}

	public static PowerType fromValue(String v) {
		return valueOf(v);
	}

}
