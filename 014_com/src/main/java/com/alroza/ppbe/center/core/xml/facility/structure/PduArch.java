package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PduArch.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="PduArch">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SWITCH"/>
 *     &lt;enumeration value="MONITOR"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "PduArch")
@XmlEnum
public enum PduArch {

	/**
	 * The constant names are the XML values. fromValue rejects any other string with
	 * IllegalArgumentException.
	 */
	SWITCH, MONITOR;

	public String value() {
		return name();
	}

	public static PduArch fromValue(String v) {
		return valueOf(v);
	}

}
