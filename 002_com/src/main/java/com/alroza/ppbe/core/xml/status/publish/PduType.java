package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PduType.
 * 
 * <pre>
 * &lt;simpleType name="PduType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="s"/>
 *     &lt;enumeration value="m"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PduType")
@XmlEnum
public enum PduType {

	/**
	 * XmlEnumValue gives the one-letter wire text used for each constant.
	 */
	@XmlEnumValue("s")
	S("s"), @XmlEnumValue("m")
	M("m");
	private final String value;

	PduType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Case-sensitive match on "s" or "m". Any other text, including null, throws
	 * IllegalArgumentException.
	 */
	public static PduType fromValue(String v) {
		for (PduType c : PduType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
