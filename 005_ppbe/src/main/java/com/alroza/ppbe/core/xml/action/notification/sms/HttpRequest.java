package com.alroza.ppbe.core.xml.action.notification.sms;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>HTTP Request type
 * 
 */
@XmlType(name = "HttpRequest")
@XmlEnum
public enum HttpRequest {

	/**
	 * Using get as a method for http request
	 * 
	 */
	GET,

	/**
	 * Using post as a method for http request
	 * 
	 */
	POST;

	/**
	 * Get value of enum
	 * 
	 * @return
	 * 		name of request type that values has
	 */
	public String value() {
		return name();
	}
	
	/**
	 * Get object of enum data
	 * 
	 * @param v
	 * 		value
	 * 
	 * @return
	 * 		HttpRequest object with given value.
	 * 
	 * @throws IllegalArgumentException
	 * 		if the enum is not exist
	 */
	public static HttpRequest fromValue(String v) {
		// This matches the constant name exactly and is case-sensitive. "get" or an unknown name
		// throws IllegalArgumentException, and null throws NullPointerException.
		return valueOf(v);
	}

}
