package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for System complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "System", propOrder = {

})
public class System {

    // This class shadows java.lang.System for all code in this package. Calls like
    // System.currentTimeMillis() there must use the qualified name. The boxed fields are null when
    // absent.
    protected SystemStatusType status;
    protected Boolean buzzerAlarmed;
    protected Integer temperature;
    // Written as an attribute of the system element, unlike the other fields, which are child
    // elements.
    @XmlAttribute
    protected Boolean linkState;

    /**
     * Gets the value of the status property.
     * 
     * @return
     *         possible object is
     *         {@link SystemStatusType }
     * 
     */
    public SystemStatusType getStatus() {
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *            allowed object is
     *            {@link SystemStatusType }
     * 
     */
    public void setStatus(SystemStatusType value) {
        this.status = value;
    }

    /**
     * Gets the value of the buzzerAlarmed property.
     * 
     * @return
     *         possible object is
     *         {@link Boolean }
     * 
     */
    public Boolean isBuzzerAlarmed() {
        // Returns a Boolean that may be null. Using it directly in a condition unboxes it and
        // throws NullPointerException when the element was absent. isLinkState behaves the same
        // way.
        return buzzerAlarmed;
    }

    /**
     * Sets the value of the buzzerAlarmed property.
     * 
     * @param value
     *            allowed object is
     *            {@link Boolean }
     * 
     */
    public void setBuzzerAlarmed(Boolean value) {
        this.buzzerAlarmed = value;
    }

    /**
     * Gets the value of the temperature property.
     * 
     * @return
     *         possible object is
     *         {@link Integer }
     * 
     */
    public Integer getTemperature() {
        return temperature;
    }

    /**
     * Sets the value of the temperature property.
     * 
     * @param value
     *            allowed object is
     *            {@link Integer }
     * 
     */
    public void setTemperature(Integer value) {
        this.temperature = value;
    }

    public Boolean isLinkState() {
        return linkState;
    }

    public void setLinkState(Boolean linkState) {
        this.linkState = linkState;
    }

}
