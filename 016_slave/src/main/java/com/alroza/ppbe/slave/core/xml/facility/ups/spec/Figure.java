package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema for collecting facility spec
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Figure", propOrder = {
})
public class Figure {
    /**
     * The model name of the facility
     */
    protected String modelName;

    /**
     * The serial number of the facility
     */
    protected String serialNumber;

    /**
     * The hardware version of HBus
     */
    protected String hardwareVersion;

    /**
     * The board key string of HBus
     */
    protected String bks;

    /**
     * An indicates of the UPS power systems output configuration
     */
    protected String ob;

    /**
     * Gets the value of the modelName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModelName() {
        // All five fields are optional strings with no format check. An absent element leaves
        // null, while an empty element gives an empty string.
        return modelName;
    }

    /**
     * Sets the value of the modelName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModelName(String value) {
        // Passing null leaves the modelName element out when marshalled.
        this.modelName = value;
    }

    /**
     * Gets the value of the serialNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Sets the value of the serialNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSerialNumber(String value) {
        this.serialNumber = value;
    }

    /**
     * Gets the value of the hardwareVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * Sets the value of the hardwareVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHardwareVersion(String value) {
        this.hardwareVersion = value;
    }

    /**
     * Gets the value of the bks property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBks() {
        // The text is kept exactly as read, and nothing in this class parses or validates it.
        return bks;
    }

    /**
     * Sets the value of the bks property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBks(String value) {
        this.bks = value;
    }

    /**
     * Gets the value of the ob property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOb() {
        // Kept exactly as read, like the other strings here.
        return ob;
    }

    /**
     * Sets the value of the ob property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOb(String value) {
        this.ob = value;
    }

}
