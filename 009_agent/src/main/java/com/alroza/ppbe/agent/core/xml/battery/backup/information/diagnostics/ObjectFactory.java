package com.alroza.ppbe.agent.core.xml.battery.backup.information.diagnostics;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in this package.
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
	 * Create a new ObjectFactory that can be used to create new instances of schema
	 * derived classes for this package.
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Diagnostics }
	 *
	 */
	public Diagnostics createDiagnostics() {
		// Loaded when a JAXBContext is created from this package name. Only these two types are
		// registered, matching the fields of the reduced Diagnostics. Each call returns a new
		// empty instance.
		return new Diagnostics();
	}

	/**
	 * Create an instance of {@link Diagnostics.Buzzer }
	 *
	 */
	public Diagnostics.Buzzer createDiagnosticsBuzzer() {
		return new Diagnostics.Buzzer();
	}

}
