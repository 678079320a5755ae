package com.alroza.ppbe.core.xml.action.setting.xmpp;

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
	 * The empty namespace URI makes both names unqualified, so only xmpp and successful elements
	 * written without a namespace match these declarations.
	 */
	private final static QName _Xmpp_QNAME = new QName("", "xmpp");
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
		// This builds the Successful class of this package, which is separate from the classes of
		// the same name in other packages.
		return new Successful();
	}

	/**
	 * Create an instance of {@link Xmpp }
	 * 
	 */
	public Xmpp createXmpp() {
		return new Xmpp();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Xmpp }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "xmpp")
	public JAXBElement<Xmpp> createXmpp(Xmpp value) {
		// The null scope makes xmpp a global element rather than one local to an enclosing type. A
		// null value is marshalled as a nil element.
		return new JAXBElement<Xmpp>(_Xmpp_QNAME, Xmpp.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link Successful }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class,
				null, value);
	}

}
