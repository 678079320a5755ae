package com.alroza.ppbe.jaxb.login;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The login document: the request carries the device credential, the reply its result code
 * (LoginFactory.RESULT_OK on success). The agent's login screen also reads the version the request
 * gives, and answers with its UID and identity.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "credential", "version", "result", "id", "identity" })
@XmlRootElement(name = "login")
public class Login {

	// Left out of the document when null.
	protected String credential;
	// Primitive, so a reply without result reads as 0, which is not RESULT_OK.
	protected int result;
	protected String version;
	protected String id;
	protected String identity;

	public void setCredential(String value) {
		this.credential = value;
	}

	public String getCredential() {
		return credential;
	}

	public String getVersion() {
		return version;
	}

	public int getResult() {
		return result;
	}
}
