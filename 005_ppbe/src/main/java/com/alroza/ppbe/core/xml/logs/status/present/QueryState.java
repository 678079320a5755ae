package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * All four values are attributes held in wrappers, so each is null when its attribute is absent.
 * Check for null before unboxing to int or boolean, or a NullPointerException follows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryState", propOrder = {
})
public class QueryState {

    // Unlike Filter.sizePerPage, a missing value here shows up as null rather than silently as 0.
    @XmlAttribute
    protected Integer current;
    @XmlAttribute
    protected Boolean lastRequest;
    @XmlAttribute
    protected Boolean next;
    @XmlAttribute
    protected Integer sizePerRequest;

    /**
     * Gets the value of the current property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getCurrent() {
        return current;
    }

    /**
     * Sets the value of the current property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setCurrent(Integer value) {
        this.current = value;
    }

    /**
     * Gets the value of the lastRequest property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isLastRequest() {
        // Returns Boolean, not boolean, and is null when the attribute is absent.
        // Boolean.TRUE.equals gives a test that tolerates null.
        return lastRequest;
    }

    /**
     * Sets the value of the lastRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLastRequest(Boolean value) {
        this.lastRequest = value;
    }

    /**
     * Gets the value of the next property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isNext() {
        return next;
    }

    /**
     * Sets the value of the next property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNext(Boolean value) {
        this.next = value;
    }

    /**
     * Gets the value of the sizePerRequest property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSizePerRequest() {
        return sizePerRequest;
    }

    /**
     * Sets the value of the sizePerRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSizePerRequest(Integer value) {
        this.sizePerRequest = value;
    }

}
