/*
 * Three-valued flag written as yes, no or na when it appears as keepalive Data's bind attribute.
 */
package com.alroza.ppbe.core.xml.client.keepalive;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Bind")
@XmlEnum
public enum Bind {
	@XmlEnumValue("yes")
	YES("yes"),
	@XmlEnumValue("no")
	NO("no"),
	@XmlEnumValue("na")
	NA("na");
	private final String value;

	Bind(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Case-sensitive match on the text; any other string, null included, throws
	 * IllegalArgumentException.
	 */
	public static Bind fromValue(String v) {
		for (Bind c : Bind.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
