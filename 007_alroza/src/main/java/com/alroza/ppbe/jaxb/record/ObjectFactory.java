package com.alroza.ppbe.jaxb.record;

import com.alroza.ppbe.agent.core.xml.log.event.record.LoggingRecord;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in this package.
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
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for
	 * this package.
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link LoggingRecord.Output }
	 */
	public LoggingRecord.Output createLoggingRecordOutput() {
		// Each create method returns a new object on every call; nothing is cached or shared
		// between callers.
		return new LoggingRecord.Output();
	}

	/**
	 * Create an instance of {@link LoggingRecord }
	 */
	public LoggingRecord createLoggingRecord() {
		// JAXBContext.newInstance with this package name locates the bound classes through this
		// @XmlRegistry class, so it must stay in the package.
		return new LoggingRecord();
	}

	/**
	 * Create an instance of {@link LoggingRecord.Battery }
	 */
	public LoggingRecord.Battery createLoggingRecordBattery() {
		return new LoggingRecord.Battery();
	}

	/**
	 * Create an instance of {@link LoggingRecord.System }
	 */
	public LoggingRecord.System createLoggingRecordSystem() {
		return new LoggingRecord.System();
	}

	/**
	 * Create an instance of {@link LoggingRecord.Utility }
	 */
	public LoggingRecord.Utility createLoggingRecordUtility() {
		return new LoggingRecord.Utility();
	}
}
