/*
 * Connection type enum whose XML text is each constant's own name.
 */
package com.alroza.ppbe.core.xml.facility.client.info;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Type.
 * 
 */
@XmlType(name = "Type")
@XmlEnum
public enum Type {

	UTILITY, UPS, EPDU, PDU_WITHOUT_NETWORK, ATS;

	public String value() {
		return name();
	}

	/**
	 * valueOf is case-sensitive; unknown text throws IllegalArgumentException and null throws
	 * NullPointerException.
	 */
	public static Type fromValue(String v) {
		return valueOf(v);
	}

}
