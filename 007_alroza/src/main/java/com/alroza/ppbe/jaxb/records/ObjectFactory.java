package com.alroza.ppbe.jaxb.records;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for xml content. The Java representation of xml content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 */

@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema
	 * derived classes for this package.
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Records }
	 */
	public Records createRecords() {
		// JAXBContext.newInstance on this package finds Records and Records.Record through this
		// @XmlRegistry class. Renaming or moving it breaks context creation.
		return new Records();
	}

	/**
	 * Create an instance of {@link Records.Record }
	 */
	public Records.Record createRecordsRecord() {
		return new Records.Record();
	}
}
