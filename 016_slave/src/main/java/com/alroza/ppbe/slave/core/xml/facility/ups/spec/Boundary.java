/*
 * A pair of integer bounds that JAXB binds, through its fields, to the XML attributes high and
 * low. Frequency uses it for its limit and middle ranges.
 */
package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema for collecting facility spec
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Boundary")
public class Boundary {
    /**
     * Nothing here checks that high is at least low, so callers must not rely on that order.
     */
    @XmlAttribute(required = true)
    protected int high;
    @XmlAttribute(required = true)
    protected int low;

    /**
     * The upper bound
     */
    public int getHigh() {
        return high;
    }
    public void setHigh(int value) {
        this.high = value;
    }

    /**
     * The lower bound
     */
    public int getLow() {
        return low;
    }

    public void setLow(int value) {
        this.low = value;
    }

}
