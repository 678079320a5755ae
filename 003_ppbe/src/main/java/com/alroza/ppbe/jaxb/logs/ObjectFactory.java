package com.alroza.ppbe.jaxb.logs;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the logs document (schema in LogsFactory.getSchema). Each factory method
 * returns a new, empty instance.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Logs createLogs() {
        return new Logs();
    }
}
