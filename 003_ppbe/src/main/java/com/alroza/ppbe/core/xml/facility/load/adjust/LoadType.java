/*
 * Load type enum whose XML text is a lowercase code stored per constant rather than the constant
 * name; fromValue reverses value().
 */
package com.alroza.ppbe.core.xml.facility.load.adjust;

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
	PPBEA("ppbea"), @XmlEnumValue("ppbec")
	PPBEC("ppbec"), @XmlEnumValue("equip")
	EQUIP("equip");
	private final String value;

	LoadType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Linear scan with case-sensitive equals on the stored code, so "PPBEA" or null falls through
	 * to IllegalArgumentException.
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
