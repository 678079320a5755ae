package com.alroza.ppbe.jaxb.facilities.tags.presentation.request;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB registry for the ppbe tags presentation request document. Each factory method returns a
 * new, empty instance.
 */
@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Ppbe createPpbe() {
        return new Ppbe();
    }

    public Ppbe.TagFilter createPpbeTagFilter() {
        return new Ppbe.TagFilter();
    }
}
