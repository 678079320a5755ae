package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpsType.
 * 
 * <pre>
 * &lt;simpleType name="UpsType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="on"/>
 *     &lt;enumeration value="off"/>
 *     &lt;enumeration value="avr"/>
 *     &lt;enumeration value="semi"/>
 *     &lt;enumeration value="sine"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "UpsType")
@XmlEnum
public enum UpsType {

	/**
	 * XmlEnumValue gives the lowercase wire text. The Java constant names are never written to
	 * XML.
	 */
	@XmlEnumValue("on")
	ON("on"), @XmlEnumValue("off")
	OFF("off"), @XmlEnumValue("avr")
	AVR("avr"), @XmlEnumValue("semi")
	SEMI("semi"), @XmlEnumValue("sine")
	SINE("sine");
	private final String value;

	UpsType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Case-sensitive match on "on", "off", "avr", "semi" or "sine". Anything else, including null,
	 * throws IllegalArgumentException.
	 */
	public static UpsType fromValue(String v) {
		for (UpsType c : UpsType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
