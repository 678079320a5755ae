package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Spec complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Spec", propOrder = {

})
@XmlRootElement(name = "spec")
public class Spec {

    // With field access and no element annotations, each field maps to a child element named after
    // the field. The empty propOrder lets those children appear in any order.
    protected Figure figure;
    protected Characteristic characteristic;
    protected Host host;
    // A list with no wrapper maps to one repeated pdus element per entry. It stays null until set
    // or unmarshalled, because getPdus never creates it.
    protected ArrayList<PDU> pdus;
    protected Network network;
    // Required is enforced only under schema validation. As an int, a missing attribute otherwise
    // reads as 0.
    @XmlAttribute(required = true)
    protected int facilityId;

    /**
     * Gets the value of the figure property.
     * 
     * @return
     *     possible object is
     *     {@link Figure }
     *     
     */
    public Figure getFigure() {
        return figure;
    }

    /**
     * Sets the value of the figure property.
     * 
     * @param value
     *     allowed object is
     *     {@link Figure }
     *     
     */
    public void setFigure(Figure value) {
        this.figure = value;
    }

    /**
     * Gets the value of the characteristic property.
     * 
     * @return
     *     possible object is
     *     {@link Characteristic }
     *     
     */
    public Characteristic getCharacteristic() {
        return characteristic;
    }

    /**
     * Sets the value of the characteristic property.
     * 
     * @param value
     *     allowed object is
     *     {@link Characteristic }
     *     
     */
    public void setCharacteristic(Characteristic value) {
        this.characteristic = value;
    }

    /**
     * Gets the value of the host property.
     * 
     * @return
     *     possible object is
     *     {@link Host }
     *     
     */
    public Host getHost() {
        return host;
    }

    /**
     * Sets the value of the host property.
     * 
     * @param value
     *     allowed object is
     *     {@link Host }
     *     
     */
    public void setHost(Host value) {
        this.host = value;
    }

    public ArrayList<PDU> getPdus() {
        return pdus;
    }

    public void setPdus(ArrayList<PDU> pdu) {
        // Stores the caller's list itself, so later changes to that list show here.
        this.pdus = pdu;
    }

    /**
     * Gets the value of the network property.
     * 
     * @return
     *     possible object is
     *     {@link Network }
     *     
     */
    public Network getNetwork() {
        return network;
    }

    /**
     * Sets the value of the network property.
     * 
     * @param value
     *     allowed object is
     *     {@link Network }
     *     
     */
    public void setNetwork(Network value) {
        this.network = value;
    }

    /**
     * Gets the value of the facilityId property.
     * 
     */
    public int getFacilityId() {
        return facilityId;
    }

    /**
     * Sets the value of the facilityId property.
     * 
     */
    public void setFacilityId(int value) {
        this.facilityId = value;
    }

}
