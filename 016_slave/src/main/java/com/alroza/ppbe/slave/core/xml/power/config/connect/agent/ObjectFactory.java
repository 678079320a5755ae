package com.alroza.ppbe.slave.core.xml.power.config.connect.agent;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each schema derived class in this
 * package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package:
	 * com.alroza.ppbe.slave.core.xml.power.config.connect.agent
	 * 
	 */
	public ObjectFactory() {
	}

	/**
     * 存放UPS的数据
     * 
     */
    public UPS createUPS() {
        // JAXB uses these no-arg factories to build instances when this package is loaded as a
        // context.
        return new UPS();
    }

    /**
     * 存放agent的数据
     * 
     */
    public Agent createAgent() {
        return new Agent();
    }
}
