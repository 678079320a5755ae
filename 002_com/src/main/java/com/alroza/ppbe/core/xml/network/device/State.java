package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for State.
 * 
 * <pre>
 * &lt;simpleType name="State">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NONE"/>
 *     &lt;enumeration value="PROCESS"/>
 *     &lt;enumeration value="FINISH"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "State")
@XmlEnum
public enum State {

	/**
	 * The constant names are the XML text, so renaming a constant changes the wire format.
	 */
	NONE, PROCESS, FINISH;

	public String value() {
		return name();
	}

	/**
	 * Needs an exact, case-sensitive name. Unknown text throws IllegalArgumentException and null
	 * throws NullPointerException.
	 */
	public static State fromValue(String v) {
		return valueOf(v);
	}

}
