package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LogState complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LogState">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="current" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="eof" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="total" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="specificEvent" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="specificEventCategory" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="specificEventSeverity" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogState", propOrder = {

})
public class LogState {

    // All six values are attributes of the state element. Each is a wrapper that is null when its
    // attribute is absent and left out of the output when null.
    @XmlAttribute
    protected Integer current;
    @XmlAttribute
    protected Boolean eof;
    @XmlAttribute
    protected Integer total;
    // Nothing here ties specificEventCategory or specificEventSeverity to specificEvent being
    // true. All three are set and read independently.
    @XmlAttribute
    protected Boolean specificEvent;
    // This is plain attribute text. It is not bound to the Category complex type of this package.
    @XmlAttribute
    protected String specificEventCategory;
    @XmlAttribute
    protected Integer specificEventSeverity;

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
        // applies to getTotal and getSpecificEventSeverity.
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
     * Gets the value of the eof property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isEof() {
        // This is a Boolean wrapper. Boolean.TRUE.equals(isEof()) treats an absent eof as false,
        // while plain unboxing throws NullPointerException.
        return eof;
    }

    /**
     * Sets the value of the eof property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setEof(Boolean value) {
        this.eof = value;
    }

    /**
     * Gets the value of the total property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTotal() {
        return total;
    }

    /**
     * Sets the value of the total property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTotal(Integer value) {
        this.total = value;
    }

    /**
     * Gets the value of the specificEvent property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSpecificEvent() {
        return specificEvent;
    }

    /**
     * Sets the value of the specificEvent property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSpecificEvent(Boolean value) {
        this.specificEvent = value;
    }

    /**
     * Gets the value of the specificEventCategory property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSpecificEventCategory() {
        return specificEventCategory;
    }

    /**
     * Sets the value of the specificEventCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSpecificEventCategory(String value) {
        this.specificEventCategory = value;
    }

    /**
     * Gets the value of the specificEventSeverity property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSpecificEventSeverity() {
        return specificEventSeverity;
    }

    /**
     * Sets the value of the specificEventSeverity property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSpecificEventSeverity(Integer value) {
        this.specificEventSeverity = value;
    }

}
