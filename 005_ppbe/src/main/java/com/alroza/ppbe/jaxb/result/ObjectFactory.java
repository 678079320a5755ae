package com.alroza.ppbe.jaxb.result;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the ppbe result document. Each factory method returns a new, empty instance.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Ppbe createPpbe() {
        return new Ppbe();
    }

    public Ppbe.Result createPpbeResult() {
        return new Ppbe.Result();
    }
}
