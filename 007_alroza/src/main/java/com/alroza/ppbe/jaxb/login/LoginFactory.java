package com.alroza.ppbe.jaxb.login;

import com.alroza.utility.Logger;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Writes login requests and reads login replies. The one shared instance reuses a single JAXB
 * context.
 */
public class LoginFactory {

	/** Result code of a reply that accepts the login. No source here gives the value; 1 is assumed. */
	public static final int RESULT_OK = 1;

	/** Result codes of a refused login (the request unreadable, of an older or a newer version, or a wrong phrase key); none is RESULT_OK. */
	public static final int RESULT_FAIL_PARSE = 2;
	public static final int RESULT_FAIL_INCOMPATIBLE = 3;
	public static final int RESULT_FAIL_DOWNGRADE = 4;
	public static final int RESULT_FAIL_AUTHENTICATION = 5;

	private static LoginFactory instance = null;

	JAXBContext jaxbContext;

	private LoginFactory() {
		try {
			jaxbContext = JAXBContext.newInstance(Login.class);
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
		}
	}

	public static synchronized LoginFactory getInstance() {
		if (instance == null) {
			instance = new LoginFactory();
		}
		return instance;
	}

	/**
	 * Returns the login request for the credential, or null when it cannot be written.
	 */
	public String createLogin(String credential) {
		Login login = new Login();
		login.setCredential(credential);
		try {
			Marshaller marshaller = jaxbContext.createMarshaller();
			StringWriter writer = new StringWriter();
			marshaller.marshal(login, writer);
			return writer.toString();
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the login reply with the agent's UID, the result code and the agent's identity, or null
	 * when it cannot be written.
	 */
	public String createLogin(String id, int result, String identity) {
		Login login = new Login();
		login.id = id;
		login.result = result;
		login.identity = identity;
		try {
			Marshaller marshaller = jaxbContext.createMarshaller();
			StringWriter writer = new StringWriter();
			marshaller.marshal(login, writer);
			return writer.toString();
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
			return null;
		}
	}

	/**
	 * Returns null when the reply is not a login document.
	 */
	public Login factory(String xml) {
		try {
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			return (Login) unmarshaller.unmarshal(new StringReader(xml));
		} catch (JAXBException e) {
			Logger.println(4, e.getMessage());
		}
		return null;
	}
}
