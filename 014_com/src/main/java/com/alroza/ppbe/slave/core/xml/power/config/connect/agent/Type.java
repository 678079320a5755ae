package com.alroza.ppbe.slave.core.xml.power.config.connect.agent;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="Type"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="PDU"/&gt;
 *     &lt;enumeration value="EPDU"/&gt;
 *     &lt;enumeration value="UPS"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "Type")
@XmlEnum
public enum Type
{

	/**
	 * The constant names equal the schema enumeration strings exactly. That is why value() and
	 * fromValue() can rely on name() and valueOf().
	 */
	PDU, EPDU, UPS;

	public String value()
	{
		return name();
	}

	public static Type fromValue(String v)
	{
		// valueOf is case-sensitive. It throws IllegalArgumentException for an unknown string and
		// NullPointerException for null.
		return valueOf(v);
	}

}
