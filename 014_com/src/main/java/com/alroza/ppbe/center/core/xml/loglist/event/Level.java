package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SeverityLevel.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="SeverityLevel">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SEVERE"/>
 *     &lt;enumeration value="WARNING"/>
 *     &lt;enumeration value="INFO"/>
 *     &lt;enumeration value="NONE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SeverityLevel")
@XmlEnum
public enum Level {

	/**
	 * Bound to the schema type SeverityLevel, not Level, and the XML text is the constant name.
	 * NONE is what levelByEvent returns for an unmapped severity.
	 */
	SEVERE,
	WARNING,
	INFO,
	NONE;

	public String value() {
		return name();
	}

	public static Level fromValue(String v) {
		return valueOf(v);
	}

}
