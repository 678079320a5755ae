package com.alroza.ppbe.core.xml.agent.request;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Action.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Action">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="REGISTER"/>
 *     &lt;enumeration value="MODIFY"/>
 *     &lt;enumeration value="REMOVE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Action")
@XmlEnum
public enum Action {

	/**
	 * No constant carries an XmlEnumValue, so the XML text must equal the constant name exactly,
	 * in upper case.
	 */
	MODIFY, REGISTER, REMOVE;

	public String value() {
		return name();
	}

	/**
	 * valueOf throws IllegalArgumentException for unknown or differently cased text, and
	 * NullPointerException for null.
	 */
	public static Action fromValue(String v) {
		return valueOf(v);
	}

}
