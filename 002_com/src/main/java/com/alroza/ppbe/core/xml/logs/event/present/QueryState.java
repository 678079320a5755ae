package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for QueryState complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryState", propOrder = { })
public class QueryState {

    // All four values are attributes of the state element, not children. Null leaves the attribute
    // out.
    @XmlAttribute
    protected Integer current;
    @XmlAttribute
    protected Boolean lastRequest;
    @XmlAttribute
    protected Boolean next;
    // No range check is made; zero or negative sizes are stored and written unchanged.
    @XmlAttribute
    protected Integer sizePerRequest;

    /**
     * Gets the value of the current property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getCurrent() {
        return current;
    }

    /**
     * Sets the value of the current property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setCurrent(Integer value) {
        // Stored as given; nothing ties current to sizePerRequest or checks that it stays within
        // range.
        this.current = value;
    }

    /**
     * Gets the value of the lastRequest property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isLastRequest() {
        // Null when the attribute was absent. Compare with Boolean.TRUE.equals to avoid an
        // unboxing NullPointerException.
        return lastRequest;
    }

    /**
     * Sets the value of the lastRequest property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setLastRequest(Boolean value) {
        this.lastRequest = value;
    }

    /**
     * Gets the value of the next property.
     * 
     * @return possible object is {@link Boolean }
     */
    public Boolean isNext() {
        return next;
    }

    /**
     * Sets the value of the next property.
     * 
     * @param value allowed object is {@link Boolean }
     */
    public void setNext(Boolean value) {
        this.next = value;
    }

    /**
     * Gets the value of the sizePerRequest property.
     * 
     * @return possible object is {@link Integer }
     */
    public Integer getSizePerRequest() {
        return sizePerRequest;
    }

    /**
     * Sets the value of the sizePerRequest property.
     * 
     * @param value allowed object is {@link Integer }
     */
    public void setSizePerRequest(Integer value) {
        this.sizePerRequest = value;
    }

}
