package com.alroza.ppbe.core.xml.action.setting.email;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * <p>The Object Factory class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The namespace is empty, so the email and successful elements are unqualified.
	 */
	private final static QName _Email_QNAME = new QName("", "email");
	private final static QName _Successful_QNAME = new QName("", "successful");

	/**
	 * Constructor for Object Factory
	 */
	public ObjectFactory() {}

	/**
	 * Generate Email object
	 */
	public Email createEmail() {
		return new Email();
	}

	/**
	 * Generate Successful object
	 */
	public Successful createSuccessful() {
		return new Successful();
	}

	/**
	 * Generate Email XML elements
	 */
	@XmlElementDecl(namespace = "", name = "email")
	public JAXBElement<Email> createEmail(Email value) {
		// Email is already a root element named email, so this wrapper only matters where a
		// JAXBElement is required.
		return new JAXBElement<Email>(_Email_QNAME, Email.class, null, value);
	}

	/**
	 * Generate Successful XML elements
	 */
	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
	}

}
