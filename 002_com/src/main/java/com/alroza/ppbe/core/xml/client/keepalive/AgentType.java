package com.alroza.ppbe.core.xml.client.keepalive;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AgentType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="AgentType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ppbea"/>
 *     &lt;enumeration value="rmc"/>
 *     &lt;enumeration value="pdu"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "AgentType")
@XmlEnum
public enum AgentType {

	/**
	 * The XML text is lower case while the constant names are upper case, so name() and valueOf do
	 * not round-trip XML text; value() and fromValue do.
	 */
	@XmlEnumValue("ppbea")
	PPBEA("ppbea"),

	@XmlEnumValue("rmc")
	RMC("rmc"),

	@XmlEnumValue("pdu")
	PDU("pdu"),

	@XmlEnumValue("ats")
	ATS("ats");
	private final String value;

	AgentType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive. Unknown text throws IllegalArgumentException, and null
	 * throws it too because equals(null) is false for every constant.
	 */
	public static AgentType fromValue(String v) {
		for (AgentType c : AgentType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
