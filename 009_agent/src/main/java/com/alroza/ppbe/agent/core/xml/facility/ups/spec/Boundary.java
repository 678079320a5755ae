/*
 * A pair of integer limits, high and low, bound as two required XML attributes.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Boundary")
public class Boundary {

    /**
     * These are primitive ints, so an absent attribute yields 0 and a zero bound cannot be told
     * apart from a missing one.
     */
    @XmlAttribute(required = true)
    protected int high;
    @XmlAttribute(required = true)
    protected int low;

    public int getHigh() {
        return high;
    }

    public void setHigh(int value) {
        this.high = value;
    }

    public int getLow() {
        return low;
    }

    public void setLow(int value) {
        this.low = value;
    }

}
