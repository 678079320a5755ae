package com.alroza.ppbe.core.xml.client.keepalive;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Bind.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Bind">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="yes"/>
 *     &lt;enumeration value="no"/>
 *     &lt;enumeration value="na"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Bind")
@XmlEnum
public enum Bind {

	/**
	 * The XML text is lower case while the constant names are upper case, so name() and valueOf do
	 * not match the XML; use value() and fromValue.
	 */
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
	 * The match is case-sensitive. Unknown text and null both end in IllegalArgumentException,
	 * since equals(null) is false.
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
