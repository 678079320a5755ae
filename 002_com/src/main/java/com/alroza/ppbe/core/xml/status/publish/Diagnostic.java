package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Diagnostic.
 * 
 * <pre>
 * &lt;simpleType name="Diagnostic">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="pass"/>
 *     &lt;enumeration value="fail"/>
 *     &lt;enumeration value="abort"/>
 *     &lt;enumeration value="never"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Diagnostic")
@XmlEnum
public enum Diagnostic {

	/**
	 * XmlEnumValue gives the lowercase wire text. The Java names are uppercase and are never
	 * written.
	 */
	@XmlEnumValue("pass")
	PASS("pass"), @XmlEnumValue("fail")
	FAIL("fail"), @XmlEnumValue("abort")
	ABORT("abort"), @XmlEnumValue("never")
	NEVER("never");
	private final String value;

	Diagnostic(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Case-sensitive match on the wire text, so "PASS" is rejected. Unknown text and null both
	 * throw IllegalArgumentException.
	 */
	public static Diagnostic fromValue(String v) {
		for (Diagnostic c : Diagnostic.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
