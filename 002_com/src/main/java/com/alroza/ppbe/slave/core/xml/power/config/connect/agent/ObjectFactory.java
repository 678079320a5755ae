/*
 * JAXB registry that lets a context built on this package create Agent objects.
 */
package com.alroza.ppbe.slave.core.xml.power.config.connect.agent;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Agent createAgent() {
        return new Agent();
    }
}
