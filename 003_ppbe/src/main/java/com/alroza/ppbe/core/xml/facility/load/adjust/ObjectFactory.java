package com.alroza.ppbe.core.xml.facility.load.adjust;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.alroza.ppbe.core.xml.facility.load.adjust package.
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

	private final static QName _LoadAdjust_QNAME = new QName("", "loadAdjust");
	private final static QName _Successful_QNAME = new QName("", "successful");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.core.xml.facility.load.adjust
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Load }
	 * 
	 */
	public Load createLoad() {
		// Builds the Load type of this package, which is separate from the Load in the list
		// package.
		return new Load();
	}

	/**
	 * Create an instance of {@link Successful }
	 * 
	 */
	public Successful createSuccessful() {
		return new Successful();
	}

	/**
	 * Create an instance of {@link LoadAdjust }
	 * 
	 */
	public LoadAdjust createLoadAdjust() {
		// Returns a bare object. Use the overload below when a JAXBElement wrapper is needed to
		// marshal it as a root.
		return new LoadAdjust();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link LoadAdjust }
	 * {@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}
	 *         {@link LoadAdjust }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "loadAdjust")
	public JAXBElement<LoadAdjust> createLoadAdjust(LoadAdjust value) {
		// The null scope declares a global element. The value is wrapped without being copied.
		return new JAXBElement<LoadAdjust>(_LoadAdjust_QNAME, LoadAdjust.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Successful }
	 * {@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}
	 *         {@link Successful }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		// Wraps the given instance as a global "successful" element. A null value is allowed by
		// JAXBElement and marshals as a nil element.
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class,
				null, value);
	}

}
