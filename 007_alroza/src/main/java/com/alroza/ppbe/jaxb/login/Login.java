package com.alroza.ppbe.jaxb.login;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The login document: the request carries the device credential, the reply its result code
 * (LoginFactory.RESULT_OK on success).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "credential", "result" })
@XmlRootElement(name = "login")
public class Login {

	// Left out of the document when null.
	protected String credential;
	// Primitive, so a reply without result reads as 0, which is not RESULT_OK.
	protected int result;

	public void setCredential(String value) {
		this.credential = value;
	}

	public int getResult() {
		return result;
	}
}
