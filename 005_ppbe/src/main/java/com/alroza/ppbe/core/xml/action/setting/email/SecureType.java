package com.alroza.ppbe.core.xml.action.setting.email;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Secure type of smtp.
 */
@XmlType(name = "SecureType")
@XmlEnum
public enum SecureType {

	/** 
	 * No security transmission
	 */
	NONE,

	/** 
	 * Using SSL security
	 */
	SSL,

	/**
	 * Using TLS protocol
	 */
	TLS;

	public String value() {
		return name();
	}

	/**
	 * This is an exact, case-sensitive match on NONE, SSL or TLS. Anything else throws
	 * IllegalArgumentException.
	 */
	public static SecureType fromValue(String v) {
		return valueOf(v);
	}

}
