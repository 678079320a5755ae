package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema for collecting facility spec
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Spec", propOrder = {
})
@XmlRootElement(name = "spec")
public class Spec {
    /**
     * The identifying figures of the facility
     */
    protected Figure figure;

    /**
     * The ratings of the facility
     */
    protected Characteristic characteristic;

    /**
     * The host information
     */
    protected Host host;

    /**
     * The connected PDUs
     */
    protected ArrayList<PDU> pdus;

    /**
     * The network information
     */
    protected Network network;

    /**
     * The facility ID of the facility we init spec
     */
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
        // The root element is spec. The empty propOrder lets its children appear in any order, and
        // each absent child leaves its field null.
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

    /**
     * Gets the value of the pdus property.
     * 
     * @return
     *     possible object is
     *     {@link PDU }
     *     
     */
    public ArrayList<PDU> getPdus() {
        // Unlike Network.getAddr, this may return null when no pdus element was read. Each PDU is
        // its own repeated pdus element, with no wrapping element around them.
        return pdus;
    }

    /**
     * Sets the value of the pdus property.
     * 
     * @param pdus
     *     allowed object is
     *     {@link PDU }
     *     
     */
    public void setPdus(ArrayList<PDU> pdus) {
        // Stores the given list itself, so later changes to that list show up in this object.
        this.pdus = pdus;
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
        // As a primitive, a missing facilityId attribute reads as 0 unless schema validation
        // rejects the document.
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
