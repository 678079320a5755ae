package com.alroza.ppbe.center.core.xml.connector.source.operation;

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
 *     &lt;enumeration value="ESXI"/>
 *     &lt;enumeration value="VCENTER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "NodeType")
@XmlEnum
public enum NodeType {

	/**
	 * Constant names are the XML values. ESXI here differs from ESX_ESXI in the operation
	 * package's Product.
	 */
	ESXI, VCENTER;

	public String value() {
		return name();
	}

	public static NodeType fromValue(String v) {
		// Throws IllegalArgumentException on unknown text.
		return valueOf(v);
	}

}
