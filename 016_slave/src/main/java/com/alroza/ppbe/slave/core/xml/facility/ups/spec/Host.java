package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema for collecting facility spec
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Host", propOrder = {
})
public class Host {

    /**
     * The version of ppbe
     */
    @XmlElement(required = true)
    protected String ppbeVersion;

    /**
     * The OS of host
     */
    @XmlElement(required = true)
    protected String os;

    /**
     * The power system config of host
     */
    protected PowerSystem powerSystem;

    /**
     * Gets the value of the ppbeVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPpbeVersion() {
        // Required only in the schema sense. Without validation, an absent element still leaves
        // this null.
        return ppbeVersion;
    }

    /**
     * Sets the value of the ppbeVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPpbeVersion(String value) {
        this.ppbeVersion = value;
    }

    /**
     * Gets the value of the os property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOs() {
        return os;
    }

    /**
     * Sets the value of the os property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOs(String value) {
        // Stored as free text, and no set of allowed values is checked here.
        this.os = value;
    }

    /**
     * Gets the value of the powerSystem property.
     * 
     * @return
     *     possible object is
     *     {@link PowerSystem }
     *     
     */
    public PowerSystem getPowerSystem() {
        // Optional, so an absent powerSystem element leaves null. Its own addr and name attributes
        // may each be null too.
        return powerSystem;
    }

    /**
     * Sets the value of the powerSystem property.
     * 
     * @param value
     *     allowed object is
     *     {@link PowerSystem }
     *     
     */
    public void setPowerSystem(PowerSystem value) {
        this.powerSystem = value;
    }

}
