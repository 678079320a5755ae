package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TypeStatistics complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TypeStatistics", propOrder = {"ups", "pdu", "agent", "client", "equip"})
public class TypeStatistics {

    // Boxed so that an element missing from the XML stays null instead of reading as 0. Field
    // access binds these fields directly, in the propOrder sequence.
    protected Integer ups;
    protected Integer pdu;
    protected Integer agent;
    protected Integer client;
    protected Integer equip;

    /**
     * Gets the value of the ups property.
     */
    public Integer getUps() {
        // Null when the element was absent, so callers must check before unboxing.
        return ups;
    }

    /**
     * Sets the value of the ups property.
     */
    public void setUps(Integer value) {
        // Null is accepted and leaves the element out when marshalled.
        this.ups = value;
    }

    /**
     * Gets the value of the pdu property.
     */
    public Integer getPdu() {
        return pdu;
    }

    /**
     * Sets the value of the pdu property.
     */
    public void setPdu(Integer value) {
        this.pdu = value;
    }

    /**
     * Gets the value of the agent property.
     */
    public Integer getAgent() {
        return agent;
    }

    /**
     * Sets the value of the agent property.
     */
    public void setAgent(Integer value) {
        this.agent = value;
    }

    /**
     * Gets the value of the client property.
     */
    public Integer getClient() {
        return client;
    }

    /**
     * Sets the value of the client property.
     */
    public void setClient(Integer value) {
        this.client = value;
    }

    /**
     * Gets the value of the equip property.
     */
    public Integer getEquip() {
        return equip;
    }

    /**
     * Sets the value of the equip property.
     */
    public void setEquip(Integer value) {
        this.equip = value;
    }

}
