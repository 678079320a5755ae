/*
 * Load type enum for load lists, mapping constants to lowercase XML codes; its first three codes
 * match the adjust package's LoadType, but the constant names differ, with AGENT for "ppbea" and
 * CLIENT for "ppbec".
 */
package com.alroza.ppbe.core.xml.facility.load.list;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LoadType.
 * 
 */
@XmlType(name = "LoadType")
@XmlEnum
public enum LoadType {

	@XmlEnumValue("ppbea")
	AGENT("ppbea"), @XmlEnumValue("ppbec")
	CLIENT("ppbec"), @XmlEnumValue("equip")
	EQUIP("equip"), @XmlEnumValue("pdu")
	PDU("pdu"), @XmlEnumValue("ats")
	ATS("ats"), @XmlEnumValue("vcenter")
	VCENTER("vcenter"), @XmlEnumValue("esxihost")
	ESXIHOST("esxihost");
	private final String value;

	LoadType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Returns the constant whose code equals v exactly, so "pdu" gives PDU; any other text,
	 * including null, throws IllegalArgumentException.
	 */
	public static LoadType fromValue(String v) {
		for (LoadType c : LoadType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
