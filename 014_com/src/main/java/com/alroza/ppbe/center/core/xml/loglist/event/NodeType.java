package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for NodeType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="NodeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ALL"/>
 *     &lt;enumeration value="GROUP"/>
 *     &lt;enumeration value="UPS"/>
 *     &lt;enumeration value="PDU"/>
 *     &lt;enumeration value="ATS"/>
 *     &lt;enumeration value="SYSTEM"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "NodeType")
@XmlEnum
public enum NodeType {

	/**
	 * FilterUtil.nodeType numbers these UPS 1, PDU 2, ATS 3, GROUP 4 and SYSTEM 5, while ALL falls
	 * through to 0. Renaming a constant breaks the String overload there.
	 */
	ALL,
	GROUP,
	UPS,
	PDU,
	ATS,
	SYSTEM;

	public String value() {
		return name();
	}

	public static NodeType fromValue(String v) {
		return valueOf(v);
	}

}
