package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Action.
 * 
 * <pre>
 * &lt;simpleType name="Action">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="FETCH"/>
 *     &lt;enumeration value="SEARCH"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Action")
@XmlEnum
public enum Action {

	/**
	 * The constant names are the XML text itself, so renaming a constant changes what is read and
	 * written.
	 */
	FETCH, SEARCH, STOP;

	public String value() {
		return name();
	}

	/**
	 * valueOf needs the exact constant name. Other text throws IllegalArgumentException, and null
	 * throws NullPointerException.
	 */
	public static Action fromValue(String v) {
		return valueOf(v);
	}

}
