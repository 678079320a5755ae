package com.alroza.ppbe.core.xml.action.notification.sms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>SMS Type
 * 
 */
@XmlType(name = "Service")
@XmlEnum
public enum ServiceType {

	/**
	 * Using http as a method for SMS service
	 * 
	 */
	HTTP,

	/**
	 * Using smtp as a method for SMS service
	 * 
	 */
	SMTP;

	/**
	 * Return name of the service.
	 * 
	 */
	public String value() {
		// This is the same as name(), which is also the XML text because no XmlEnumValue is set.
		return name();
	}

	/**
	 * Returns service type. 
	 * 
	 * @param v
	 * 		Value of the service.
	 * 
	 * @return
	 * 		Service type of ServiceType
	 * 
	 */
	public static ServiceType fromValue(String v) {
		// The lookup is case-sensitive. "http" throws IllegalArgumentException, and null throws
		// NullPointerException.
		return valueOf(v);
	}

}
