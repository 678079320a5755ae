package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Type.
 * 
 * <pre>
 * &lt;simpleType name="Type">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="AGENT"/>
 *     &lt;enumeration value="CLIENT"/>
 *     &lt;enumeration value="PDU"/>
 *     &lt;enumeration value="PMU"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Type")
@XmlEnum
public enum Type {

	/**
	 * The constant names are the XML text, so a rename changes what is read and written.
	 */
	AGENT, CLIENT, PDU, PMU;

	public String value() {
		return name();
	}

	/**
	 * Needs an exact, case-sensitive name. Unknown text throws IllegalArgumentException and null
	 * throws NullPointerException.
	 */
	public static Type fromValue(String v) {
		return valueOf(v);
	}

}
