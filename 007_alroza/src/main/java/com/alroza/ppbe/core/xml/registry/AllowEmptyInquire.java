/*
 * Fixes the three values that the allowEmptyInquire attribute of Request may take. Each constant
 * is mapped to its lower-case XML text in both directions: value() gives the text and fromValue
 * parses it.
 */
package com.alroza.ppbe.core.xml.registry;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "AllowEmptyInquire")
@XmlEnum
public enum AllowEmptyInquire {

	@XmlEnumValue("allow")
	ALLOW("allow"),

	@XmlEnumValue("deny")
	DENY("deny"), @XmlEnumValue("must")
	MUST("must");
	private final String value;

	AllowEmptyInquire(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	public static AllowEmptyInquire fromValue(String v) {
		for (AllowEmptyInquire c : AllowEmptyInquire.values()) {
			// The match is exact and case-sensitive: "deny" gives DENY, while "Deny" or null
			// throws IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
