package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OutputState.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="OutputState">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NORMAL"/>
 *     &lt;enumeration value="BOOST"/>
 *     &lt;enumeration value="BUCK"/>
 *     &lt;enumeration value="BYPASS"/>
 *     &lt;enumeration value="OVERLOAD"/>
 *     &lt;enumeration value="BYPASS_OVERLOAD"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "OutputState")
@XmlEnum
public enum OutputState {

	/**
	 * The constant names are the XML values. Renaming a constant changes what is read and written.
	 */
	NORMAL, BOOST, BUCK, BYPASS, OVERLOAD, BYPASS_OVERLOAD;

	public String value() {
		return name();
	}

	/**
	 * Enum.valueOf throws IllegalArgumentException for an unknown string and NullPointerException
	 * for null.
	 */
	public static OutputState fromValue(String v) {
		return valueOf(v);
	}

}
