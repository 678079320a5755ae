package com.alroza.ppbe.core.xml.agent.request;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.alroza.ppbe.core.xml.agent.request package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Empty namespace URI, so client and successful are unqualified global elements.
	 */
	private final static QName _Client_QNAME = new QName("", "client");
	private final static QName _Successful_QNAME = new QName("", "successful");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.core.xml.agent.request
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Successful }
	 */
	public Successful createSuccessful() {
		return new Successful();
	}

	/**
	 * Create an instance of {@link Client }
	 */
	public Client createClient() {
		return new Client();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Client }{@code>}
	 */
	@XmlElementDecl(namespace = "", name = "client")
	public JAXBElement<Client> createClient(Client value) {
		// A null scope declares a global element. A null value gives an element whose content is
		// nil.
		return new JAXBElement<Client>(_Client_QNAME, Client.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Successful }
	 * {@code >}
	 */
	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		// This uses the Successful class of this package. The xmpp package declares its own
		// successful element.
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class,
				null, value);
	}

}
