package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Frequency complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Frequency", propOrder = {

})
public class Frequency {

    // The limit element is marked required, but JAXB does not enforce this when unmarshalling
    // without a schema, so it can still be null. The empty propOrder lets limit and middle come in
    // either order.
    @XmlElement(required = true)
    protected Boundary limit;
    // Optional. Null means no middle element was present, and it is omitted on output.
    protected Boundary middle;

    /**
     * Gets the value of the limit property.
     * 
     * @return
     *         possible object is
     *         {@link Boundary }
     * 
     */
    public Boundary getLimit() {
        return limit;
    }

    /**
     * Sets the value of the limit property.
     * 
     * @param value
     *            allowed object is
     *            {@link Boundary }
     * 
     */
    public void setLimit(Boundary value) {
        this.limit = value;
    }

    /**
     * Gets the value of the middle property.
     * 
     * @return
     *         possible object is
     *         {@link Boundary }
     * 
     */
    public Boundary getMiddle() {
        return middle;
    }

    /**
     * Sets the value of the middle property.
     * 
     * @param value
     *            allowed object is
     *            {@link Boundary }
     * 
     */
    public void setMiddle(Boundary value) {
        this.middle = value;
    }

}
