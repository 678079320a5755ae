package com.alroza.ppbe.center.core.xml.node.operation;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ViewType .
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ViewType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DEVICE"/>
 *     &lt;enumeration value="LOAD"/>
 *     &lt;enumeration value="CONNECTOR"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 * 
 */
@XmlType(name = "ViewType")
@XmlEnum
public enum ViewType {

	/**
	 * Constant names double as the XML values, so renaming one changes the wire text.
	 */
	DEVICE, LOAD, CONNECTOR;

	public String value() {
		return name();
	}

	public static ViewType fromValue(String v) {
		// Exact, case-sensitive match; unknown text throws IllegalArgumentException and null
		// throws NullPointerException.
		return valueOf(v);
	}

}
