package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for QueryState complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QueryState">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="current" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="lastRequest" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="next" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="sizePerRequest" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QueryState", propOrder = {

})
public class QueryState {

    // All four are attributes of the state element inside query. Each is a wrapper that is null
    // when absent and omitted on output when null.
    @XmlAttribute
    protected Integer current;
    // lastRequest and next are independent. Nothing here stops both from being true, or requires
    // either to be set.
    @XmlAttribute
    protected Boolean lastRequest;
    @XmlAttribute
    protected Boolean next;
    // There is no range check: zero or negative values pass through unchanged.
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
        // Assigning this to an int throws NullPointerException when current was absent. The same
        // applies to getSizePerRequest.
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
        // This is a Boolean wrapper. Boolean.TRUE.equals(isLastRequest()) treats absent as false;
        // the same applies to isNext.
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
