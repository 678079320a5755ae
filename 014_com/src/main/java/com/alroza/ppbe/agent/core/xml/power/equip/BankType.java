/*
 * Binds five bank kinds to XML text. SURGE and BATTERY map to mixed-case strings through
 * XmlEnumValue, and the others match their constant names.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "BankType")
@XmlEnum
public enum BankType {

	NCL("NCL"),
	CL("CL"),
	@XmlEnumValue("Surge")
	SURGE("Surge"),
	@XmlEnumValue("Battery")
	BATTERY("Battery"),
	PDU("PDU");

	private final String value;

	BankType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Scans for a case-sensitive match on the stored text, so "SURGE" and null both fall through
	 * to the exception.
	 */
	public static BankType fromValue(String v) {
		for (BankType c : BankType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
