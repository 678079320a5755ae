package com.alroza.ppbe.center.core.xml.loglist.action;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ActionType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="ActionType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="CLEAR_LOG"/>
 *     &lt;enumeration value="WRITE_PDF"/>
 *     &lt;enumeration value="WRITE_CSV"/>
 *     &lt;enumeration value="COLLAPSE"/>
 *     &lt;enumeration value="EXPAND"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ActionType")
@XmlEnum
public enum ActionType {

	CLEAR_LOG,
	WRITE_PDF,
	WRITE_CSV,
	COLLAPSE,
	EXPAND;

	/**
	 * The XML text is the constant name itself, so renaming a constant changes the wire form.
	 * fromValue uses valueOf: unknown text throws IllegalArgumentException and null throws
	 * NullPointerException.
	 */
	public String value() {
		return name();
	}

	public static ActionType fromValue(String v) {
		return valueOf(v);
	}

}
