package com.alroza.ppbe.center.core.xml.node.operation;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OperationType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="OperationType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ADD"/>
 *     &lt;enumeration value="REMOVE"/>
 *     &lt;enumeration value="MOVE"/>
 *     &lt;enumeration value="RENAME"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "OperationType")
@XmlEnum
public enum OperationType {

	/**
	 * Constant names are the XML values, so renaming one changes what is read and written.
	 */
	ADD, REMOVE, MOVE, RENAME;

	public String value() {
		return name();
	}

	public static OperationType fromValue(String v) {
		// Match is exact and case-sensitive: "add" throws IllegalArgumentException, and null
		// throws NullPointerException.
		return valueOf(v);
	}

}
