/*
 * JAXB registry for the probe request package, creating the root Ppbe and its single nested Probe.
 */
package com.alroza.ppbe.jaxb.facilities.probe.request;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Ppbe createPpbe() {
        return new Ppbe();
    }

    public Ppbe.Probe createPpbeProbe() {
        return new Ppbe.Probe();
    }

}
