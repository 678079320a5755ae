/*
 * XML enum of four tab names; fromValue needs an exact, case-sensitive constant name and throws
 * IllegalArgumentException otherwise.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TabName")
@XmlEnum
public enum TabName {

	SUMMARY, STATUS, INFORMATION, ENERGY;

	public String value() {
		return name();
	}

	public static TabName fromValue(String v) {
		return valueOf(v);
	}

}
