package com.alroza.ppbe.center.core.xml.loglist.action;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Result.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Result">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SUCCESSFUL"/>
 *     &lt;enumeration value="FAILED"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Result")
@XmlEnum
public enum Result {

	SUCCESSFUL,
	FAILED;

	/**
	 * The XML text equals the constant name. fromValue throws IllegalArgumentException for
	 * anything but SUCCESSFUL or FAILED, and NullPointerException for null.
	 */
	public String value() {
		return name();
	}

	public static Result fromValue(String v) {
		return valueOf(v);
	}

}
