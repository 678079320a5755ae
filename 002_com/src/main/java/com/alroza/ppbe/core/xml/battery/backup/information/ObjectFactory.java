package com.alroza.ppbe.core.xml.battery.backup.information;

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
@Deprecated
@XmlRegistry
public class ObjectFactory {

	/**
	 * The empty namespace URI makes information and successful unqualified names, so only elements
	 * without a namespace match.
	 */
	private final static QName _Information_QNAME = new QName("", "information");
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
		// This is the Successful class of this package. Other packages declare their own
		// Successful classes under the same unqualified name successful.
		return new Successful();
	}

	/**
	 * Create an instance of {@link Information }
	 * 
	 */
	public Information createInformation() {
		return new Information();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Information }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "information")
	public JAXBElement<Information> createInformation(Information value) {
		// The null scope declares information as a global element. A null value is marshalled as a
		// nil element.
		return new JAXBElement<Information>(_Information_QNAME,
				Information.class, null, value);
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
