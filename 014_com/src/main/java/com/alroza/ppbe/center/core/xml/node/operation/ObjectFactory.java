package com.alroza.ppbe.center.core.xml.node.operation;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.alroza.ppbe.center.core.xml.node.operation package.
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
	 * Empty namespace URI, so both element names are unqualified.
	 */
	private final static QName _NodeOperation_QNAME = new QName("",
			"nodeOperation");
	private final static QName _Successful_QNAME = new QName("", "successful");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.center.core.xml.node.operation
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link NodeOperation }
	 * 
	 */
	public NodeOperation createNodeOperation() {
		return new NodeOperation();
	}

	/**
	 * Create an instance of {@link Successful }
	 * 
	 */
	public Successful createSuccessful() {
		// This is the empty reply class of this package, not the Successful of the management
		// update package.
		return new Successful();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}
	 * {@link NodeOperation }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "nodeOperation")
	public JAXBElement<NodeOperation> createNodeOperation(NodeOperation value) {
		// Wraps the value as a global root element; a null scope means it is not local to any
		// type.
		return new JAXBElement<NodeOperation>(_NodeOperation_QNAME,
				NodeOperation.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Successful }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "successful")
	public JAXBElement<Successful> createSuccessful(Successful value) {
		// The successful name in the empty namespace is shared with sibling packages, so the class
		// it maps to depends on the packages the JAXB context covers.
		return new JAXBElement<Successful>(_Successful_QNAME, Successful.class,
				null, value);
	}

}
