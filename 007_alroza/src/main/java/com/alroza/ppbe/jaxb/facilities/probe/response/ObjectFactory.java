/*
 * JAXB registry for the probe response package. ProbedFacilityAttributeFactory also calls it
 * directly to build the Ppbe, ProbedFacility and Attribute objects it hands to IOStream.
 */
package com.alroza.ppbe.jaxb.facilities.probe.response;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Ppbe createPpbe() {
        return new Ppbe();
    }

    public Ppbe.ProbedFacility createPpbeProbedFacility() {
        return new Ppbe.ProbedFacility();
    }

    public Ppbe.ProbedFacility.Attribute createPpbeProbedFacilityAttribute() {
        return new Ppbe.ProbedFacility.Attribute();
    }

}
