/*
 * JAXB-bound holder for a spec element. Field access means JAXB reads and writes the fields
 * directly, so the getters and setters serve only Java callers. The empty propOrder puts the child
 * elements in an unordered xs:all group in schema terms. facilityId is written as a required
 * attribute, while the other members are nested elements.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Spec", propOrder = {})
@XmlRootElement(name = "spec")
public class Spec {

    protected Figure figure;
    protected Characteristic characteristic;
    protected Host host;
    // With no wrapper annotation the list maps to repeated pdus elements, one per PDU. No getter
    // creates the list, so it stays null until it is set or unmarshalled.
    protected ArrayList<PDU> pdus;
    protected Network network;
    // facilityId is a primitive int, so a missing attribute reads as 0. JAXB does not reject the
    // missing attribute unless a schema is set on the unmarshaller.
    @XmlAttribute(required = true)
    protected int facilityId;

    public Figure getFigure() {
        return figure;
    }

    public void setFigure(Figure value) {
        this.figure = value;
    }

    public Characteristic getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(Characteristic value) {
        this.characteristic = value;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host value) {
        this.host = value;
    }

    public ArrayList<PDU> getPdus() {
        return pdus;
    }

    public void setPdus(ArrayList<PDU> pdus) {
        this.pdus = pdus;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network value) {
        this.network = value;
    }

    public int getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(int value) {
        this.facilityId = value;
    }

}
