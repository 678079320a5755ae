package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Service.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Service">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="MESSENGER"/>
 *     &lt;enumeration value="TERMINAL"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Service")
@XmlEnum
public enum Service {

	/**
	 * The constant names are the XML literals. TERMINAL here is a separate constant from
	 * OsName.TERMINAL.
	 */
	MESSENGER, TERMINAL;

	public String value() {
		return name();
	}

	/**
	 * Unknown literals throw IllegalArgumentException and null throws NullPointerException.
	 */
	public static Service fromValue(String v) {
		return valueOf(v);
	}

}
