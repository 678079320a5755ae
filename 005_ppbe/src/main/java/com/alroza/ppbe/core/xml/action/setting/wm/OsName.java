package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OsName.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="OsName">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="REMOTE_DESKTOP"/>
 *     &lt;enumeration value="TERMINAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "OsName")
@XmlEnum
public enum OsName {

	/**
	 * The constant names are the XML literals, so renaming a constant changes what is read and
	 * written.
	 */
	REMOTE_DESKTOP, TERMINAL;

	public String value() {
		return name();
	}

	/**
	 * valueOf throws IllegalArgumentException for an unknown literal and NullPointerException for
	 * null.
	 */
	public static OsName fromValue(String v) {
		return valueOf(v);
	}

}
