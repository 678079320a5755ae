package com.alroza.ppbe.agent.core.xml.log.event.record;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.alroza.ppbe.agent.core.xml.log.event.record package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.alroza.ppbe.agent.core.xml.log.event.record
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link LoggingRecord.Battery }
     * 
     */
    public LoggingRecord.Battery createLoggingRecordBattery() {
        // JAXB finds this package's classes through this XmlRegistry class when a context is built
        // from the package name. Each method only calls the no-argument constructor, so every
        // wrapper field starts null and available starts false.
        return new LoggingRecord.Battery();
    }

    /**
     * Create an instance of {@link LoggingRecord.System }
     * 
     */
    public LoggingRecord.System createLoggingRecordSystem() {
        return new LoggingRecord.System();
    }

    /**
     * Create an instance of {@link LoggingRecord.Utility }
     * 
     */
    public LoggingRecord.Utility createLoggingRecordUtility() {
        return new LoggingRecord.Utility();
    }

    /**
     * Create an instance of {@link LoggingRecord }
     * 
     */
    public LoggingRecord createLoggingRecord() {
        // Only LoggingRecord carries XmlRootElement, so it is the only class here that can be
        // marshalled or unmarshalled on its own.
        return new LoggingRecord();
    }

    /**
     * Create an instance of {@link LoggingRecord.Output }
     * 
     */
    public LoggingRecord.Output createLoggingRecordOutput() {
        return new LoggingRecord.Output();
    }

}
