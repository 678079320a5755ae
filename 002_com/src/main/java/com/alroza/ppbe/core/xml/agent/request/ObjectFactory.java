package com.alroza.ppbe.core.xml.agent.request;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The empty namespace URI makes client and successful unqualified names, so namespaced
	 * elements of the same local name do not match.
	 */
	private final static QName _Client_QNAME = new QName("", "client");
	private final static QName _Successful_QNAME = new QName("", "successful");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for this package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Successful }
	 * 
	 */
	public Successful createSuccessful() {
		return new Successful();
	}

	/**
	 * Create an instance of {@link Client }
	 * 
	 */
	public Client createClient() {
		return new Client();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Client }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "client")
	public JAXBElement<Client> createClient(Client value) {
		// The null scope declares client as a global element. A null value is marshalled as a nil
		// element rather than being omitted.
		return new JAXBElement<Client>(_Client_QNAME, Client.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link Successful }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		// Successful is also bound to the unqualified name successful in other packages here, so
		// packages that share that name cannot be told apart within one context.
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class,
				null, value);
	}

}
