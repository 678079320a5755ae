package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for InputState.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="InputState">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NORMAL"/>
 *     &lt;enumeration value="POWER_FAILURE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "InputState")
@XmlEnum
public enum InputState {

	/**
	 * The constant names are also the XML values, because no XmlEnumValue overrides them.
	 */
	NORMAL, POWER_FAILURE;

	public String value() {
		return name();
	}

	/**
	 * Case-sensitive: "normal" throws IllegalArgumentException and null throws
	 * NullPointerException.
	 */
	public static InputState fromValue(String v) {
		return valueOf(v);
	}

}
