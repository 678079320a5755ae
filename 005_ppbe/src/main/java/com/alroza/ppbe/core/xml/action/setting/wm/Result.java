package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Result.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Result">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="START_FAIL"/>
 *     &lt;enumeration value="STOP_FAIL"/>
 *     &lt;enumeration value="SUCCESSFUL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Result")
@XmlEnum
public enum Result {

	/**
	 * The constant names are the XML literals, so renaming one breaks documents that use the old
	 * literal.
	 */
	START_FAIL, STOP_FAIL, SUCCESSFUL;

	public String value() {
		return name();
	}

	/**
	 * An unknown literal throws IllegalArgumentException and null throws NullPointerException.
	 */
	public static Result fromValue(String v) {
		return valueOf(v);
	}

}
