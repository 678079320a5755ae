package com.alroza.ppbe.core.xml.remote.negotiation;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.alroza.ppbe.core.xml.remote.negotiation package.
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
	 * Uses the empty namespace, matching the XmlElementDecl on createHello.
	 */
	private final static QName _Hello_QNAME = new QName("", "hello");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.core.xml.remote.negotiation
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Hello }
	 * 
	 */
	public Hello createHello() {
		// No-argument creator, found by JAXB through this XmlRegistry class.
		return new Hello();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Hello }
	 * {@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "hello")
	public JAXBElement<Hello> createHello(Hello value) {
		// A null scope makes this a global element declaration named "hello".
		return new JAXBElement<Hello>(_Hello_QNAME, Hello.class, null, value);
	}

}
