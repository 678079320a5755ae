/*
 * Source enum with two constants bound to lowercase XML codes; Load.getSource returns SOURCEA when
 * no source attribute was set.
 */
package com.alroza.ppbe.core.xml.facility.load.list;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Source")
@XmlEnum
public enum Source {

	@XmlEnumValue("sourcea")
	SOURCEA("sourcea"), @XmlEnumValue("sourceb")
	SOURCEB("sourceb");

	private final String value;

	Source(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Exact, case-sensitive match on the stored code; unknown or null text throws
	 * IllegalArgumentException.
	 */
	public static Source fromValue(String v) {
		for (Source c : Source.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
