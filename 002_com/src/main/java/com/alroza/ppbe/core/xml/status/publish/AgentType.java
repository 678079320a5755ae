package com.alroza.ppbe.core.xml.status.publish;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AgentType.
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
	 * XmlEnumValue supplies the lowercase wire text, so the Java names can differ in case from
	 * what is read and written.
	 */
	@XmlEnumValue("ppbea")
	PPBEA("ppbea"), @XmlEnumValue("rmc")
	RMC("rmc"), @XmlEnumValue("pdu")
	PDU("pdu");
	private final String value;

	AgentType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matches the wire text with case-sensitive equals. Unknown text throws
	 * IllegalArgumentException with that text, and so does null, since it never matches.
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
