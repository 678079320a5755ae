package com.alroza.ppbe.center.core.xml.connector.operation;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Action.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Action">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="FETCH"/>
 *     &lt;enumeration value="SETUP"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Action")
@XmlEnum
public enum Action {

	/**
	 * Constant names are the XML values as written, so renaming a constant changes the wire
	 * format.
	 */
	FETCH, SETUP;

	public String value() {
		return name();
	}

	public static Action fromValue(String v) {
		// valueOf throws IllegalArgumentException for unknown text and NullPointerException for
		// null.
		return valueOf(v);
	}

}
