package com.alroza.ppbe.core.xml.agent.request;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConnectType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="ConnectType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="PDU"/>
 *     &lt;enumeration value="EPDU"/>
 *     &lt;enumeration value="UPS"/>
 *     &lt;enumeration value="ATS"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ConnectType")
@XmlEnum
public enum ConnectType {

	/**
	 * The constant names are the XML literals, so renaming a constant changes the wire values.
	 */
	PDU, EPDU, UPS, ATS;

	public String value() {
		return name();
	}

	/**
	 * An unknown literal throws IllegalArgumentException and null throws NullPointerException.
	 */
	public static ConnectType fromValue(String v) {
		return valueOf(v);
	}

}
