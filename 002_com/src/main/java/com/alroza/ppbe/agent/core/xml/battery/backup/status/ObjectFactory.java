package com.alroza.ppbe.agent.core.xml.battery.backup.status;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package.
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Status}
	 * 
	 */
	public Status createStatus() {
		// The new Status has every child null and communicationAvaiable false. The four required
		// children must each be set before marshalling, or they are missing from the output.
		return new Status();
	}

	/**
	 * Create an instance of {@link Status.Battery }
	 * 
	 */
	public Status.Battery createStatusBattery() {
		// Each nested type has its own create method. Every instance starts with all wrapper
		// fields null.
		return new Status.Battery();
	}

	/**
	 * Create an instance of {@link Status.Utility }
	 * 
	 */
	public Status.Utility createStatusUtility() {
		return new Status.Utility();
	}

	/**
	 * Create an instance of {@link Status.UpsSystem }
	 * 
	 */
	public Status.UpsSystem createStatusUpsSystem() {
		return new Status.UpsSystem();
	}

	/**
	 * Create an instance of {@link Status.Output }
	 * 
	 */
	public Status.Output createStatusOutput() {
		return new Status.Output();
	}

}
