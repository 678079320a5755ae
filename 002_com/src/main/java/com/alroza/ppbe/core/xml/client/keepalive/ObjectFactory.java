package com.alroza.ppbe.core.xml.client.keepalive;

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
	 * The empty namespace URI makes data, keepalive and auth unqualified names. Elements carrying
	 * a namespace do not match these declarations.
	 */
	private final static QName _Data_QNAME = new QName("", "data");
	private final static QName _Keepalive_QNAME = new QName("", "keepalive");
	private final static QName _Auth_QNAME = new QName("", "auth");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for this package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Data }
	 * 
	 */
	public Data createData() {
		return new Data();
	}

	/**
	 * Create an instance of {@link Keepalive }
	 * 
	 */
	public Keepalive createKeepalive() {
		return new Keepalive();
	}

	/**
	 * Create an instance of {@link Auth }
	 * 
	 */
	public Auth createAuth() {
		return new Auth();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Data }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "data")
	public JAXBElement<Data> createData(Data value) {
		// The name here must stay equal to the XmlRootElement name on Data, or the class would be
		// known under two element names. The null scope makes the element global.
		return new JAXBElement<Data>(_Data_QNAME, Data.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Keepalive }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "keepalive")
	public JAXBElement<Keepalive> createKeepalive(Keepalive value) {
		// A null value is marshalled as a nil keepalive element rather than being omitted.
		return new JAXBElement<Keepalive>(_Keepalive_QNAME, Keepalive.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Auth }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "auth")
	public JAXBElement<Auth> createAuth(Auth value) {
		// The null scope declares auth as a global element, not one local to an enclosing type.
		return new JAXBElement<Auth>(_Auth_QNAME, Auth.class, null, value);
	}

}
