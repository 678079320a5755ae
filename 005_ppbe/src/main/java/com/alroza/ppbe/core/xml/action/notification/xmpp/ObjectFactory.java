package com.alroza.ppbe.core.xml.action.notification.xmpp;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This registry lets JAXB build Xmpp and Successful from xmpp and successful elements in no
 * namespace.
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _Xmpp_QNAME = new QName("", "xmpp");
	private final static QName _Successful_QNAME = new QName("", "successful");

	/**
	 * Constructor for Object Factory
	 * 
	 */
	public ObjectFactory() {}

	/**
	 * Create Xmpp instance to generate xmpp XML elements
	 * 
	 * @return
	 * 		Return Xmpp 
	 * 
	 */
	public Xmpp createXmpp() {
		return new Xmpp();
	}

	/**
	 * Create Successful instance to generate successful XML elements
	 * 
	 * @return
	 * 		Return Successful
	 * 
	 */
	public Successful createSuccessful() {
		return new Successful();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Xmpp }{@code >}
	 * 
	 * @param value
	 * 		Value of Instance
	 * 
	 * @return
	 * 		Returns JAXBElement<Xmpp> 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "xmpp")
	public JAXBElement<Xmpp> createXmpp(Xmpp value) {
		// Xmpp is already a root element named xmpp, so this wrapper marshals the same way.
		return new JAXBElement<Xmpp>(_Xmpp_QNAME, Xmpp.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Successful }{@code >}
	 * 
	 * @param value
	 * 		Value of Instance
	 * 
	 * @return
	 * 		Returns JAXBElement<Successful> 
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class, null, value);
	}

}
