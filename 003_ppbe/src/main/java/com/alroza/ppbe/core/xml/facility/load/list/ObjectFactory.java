package com.alroza.ppbe.core.xml.facility.load.list;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.alroza.ppbe.core.xml.facility.load.list package.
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

	private final static QName _LoadList_QNAME = new QName("", "loadList");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.core.xml.facility.load.list
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link LoadList }
	 * 
	 */
	public LoadList createLoadList() {
		// The list inside starts out null and is created on first getLoad call.
		return new LoadList();
	}

	/**
	 * Create an instance of {@link Load }
	 * 
	 */
	public Load createLoad() {
		// Builds the list-package Load, whose getters default couple, networkSupport and source
		// when unset.
		return new Load();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link LoadList }
	 * {@code >}
	 * 
	 * @param value
	 *            Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}
	 *         {@link LoadList }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "loadList")
	public JAXBElement<LoadList> createLoadList(LoadList value) {
		// The null scope makes this a global element. The given instance is wrapped, not copied.
		return new JAXBElement<LoadList>(_LoadList_QNAME, LoadList.class, null,
				value);
	}

}
