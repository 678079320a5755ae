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
 *     &lt;enumeration value="MODIFY"/>
 *     &lt;enumeration value="REGISTER"/>
 *     &lt;enumeration value="REMOVE"/>
 *     &lt;enumeration value="RECONNECT"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Action")
@XmlEnum
public enum Action {

	/**
	 * The constant names are the XML literals, so renaming a constant changes the accepted and
	 * written values.
	 */
	MODIFY, REGISTER, REMOVE, RECONNECT;

	public String value() {
		return name();
	}

	/**
	 * An unknown literal throws IllegalArgumentException and null throws NullPointerException.
	 */
	public static Action fromValue(String v) {
		return valueOf(v);
	}

}
