package com.alroza.ppbe.agent.core.xml.battery.backup.diagnostics;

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
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for this package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Diagnostics.BatteryTest }
	 * 
	 */
	public Diagnostics.BatteryTest createDiagnosticsBatteryTest() {
		// When a JAXBContext is built from this package name, this @XmlRegistry class is loaded
		// and the return type of each create method becomes a known class. Removing a method can
		// drop that type from such a context.
		return new Diagnostics.BatteryTest();
	}

	/**
	 * Create an instance of {@link Diagnostics.Buzzer }
	 * 
	 */
	public Diagnostics.Buzzer createDiagnosticsBuzzer() {
		return new Diagnostics.Buzzer();
	}

	/**
	 * Create an instance of {@link Diagnostics.Calibration }
	 * 
	 */
	public Diagnostics.Calibration createDiagnosticsCalibration() {
		return new Diagnostics.Calibration();
	}

	/**
	 * Create an instance of {@link Diagnostics }
	 * 
	 */
	public Diagnostics createDiagnostics() {
		// Returns an empty instance in which every field is null or false until it is set.
		return new Diagnostics();
	}

	/**
	 * Create an instance of {@link Diagnostics.Indicator }
	 * 
	 */
	public Diagnostics.Indicator createDiagnosticsIndicator() {
		return new Diagnostics.Indicator();
	}

}
