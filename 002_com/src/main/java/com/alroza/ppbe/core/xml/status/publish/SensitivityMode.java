package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SensitivityMode.
 * 
 * <pre>
 * &lt;simpleType name="SensitivityMode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="lo"/>
 *     &lt;enumeration value="mid"/>
 *     &lt;enumeration value="hi"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SensitivityMode")
@XmlEnum
public enum SensitivityMode {

	/**
	 * XmlEnumValue gives the lowercase wire text "lo", "mid" or "hi".
	 */
	@XmlEnumValue("lo")
	LO("lo"), @XmlEnumValue("mid")
	MID("mid"), @XmlEnumValue("hi")
	HI("hi");
	private final String value;

	SensitivityMode(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Case-sensitive match on the wire text, so "HI" is rejected. Unknown text and null both throw
	 * IllegalArgumentException.
	 */
	public static SensitivityMode fromValue(String v) {
		for (SensitivityMode c : SensitivityMode.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
