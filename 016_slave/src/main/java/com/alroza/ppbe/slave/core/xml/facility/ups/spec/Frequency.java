package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema for collecting facility spec
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Frequency", propOrder = {
})
public class Frequency {
    /**
     * The upper and lower voltage frequency limits.
     */
    @XmlElement(required = true)
    protected Boundary limit;

    /**
     * The middle of the frequency limits.
     */
    protected Boundary middle;

    /**
     * Gets the value of the limit property.
     * 
     * @return
     *     possible object is
     *     {@link Boundary }
     *     
     */
    public Boundary getLimit() {
        // Although marked required, this is not enforced here. Without schema validation on
        // unmarshal, a missing limit element leaves this null.
        return limit;
    }

    /**
     * Sets the value of the limit property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boundary }
     *     
     */
    public void setLimit(Boundary value) {
        this.limit = value;
    }

    /**
     * Gets the value of the middle property.
     * 
     * @return
     *     possible object is
     *     {@link Boundary }
     *     
     */
    public Boundary getMiddle() {
        // Optional, so this is null when the middle element was absent.
        return middle;
    }

    /**
     * Sets the value of the middle property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boundary }
     *     
     */
    public void setMiddle(Boundary value) {
        this.middle = value;
    }

}
