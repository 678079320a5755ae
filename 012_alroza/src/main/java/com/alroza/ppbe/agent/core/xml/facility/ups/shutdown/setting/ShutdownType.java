/*
 * Lists the two shutdown modes, whose XML text is the constant name; fromValue throws
 * IllegalArgumentException for any other string.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ShutdownType")
@XmlEnum
public enum ShutdownType {
	HIBERNATION, SHUTDOWN;

	public String value() {
		return name();
	}

	public static ShutdownType fromValue(String v) {
		return valueOf(v);
	}
}
