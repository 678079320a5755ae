package com.alroza.ppbe.jaxb.facilities.tags.arrangement;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the ppbe tags arrangement document. Each factory method returns a new, empty
 * instance.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Ppbe createPpbe() {
        return new Ppbe();
    }

    public Ppbe.Action createPpbeAction() {
        return new Ppbe.Action();
    }
}
