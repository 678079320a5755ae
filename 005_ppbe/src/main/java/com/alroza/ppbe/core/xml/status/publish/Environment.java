package com.alroza.ppbe.core.xml.status.publish;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 *   Environment represents the status of the PPBE's internal environmental sensor.
 *  
 *         
 * 
 * <p>Java class for Environment.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="Environment">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}cs" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="s" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="t" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="h" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Environment")
public class Environment {

    /**
     * s is a short status code such as Nm or Ht. It is stored as text without checking against the
     * codes listed below.
     */
    @XmlAttribute
    protected String s;
    /**
     * t is in degrees Celsius and h in %RH. Both are boxed and stay null when the sensor reports
     * no reading.
     */
    @XmlAttribute
    protected Integer t;
    @XmlAttribute
    protected Integer h;
    /**
     * Each cs child becomes one EnvironmentContact, in document order. getCS never creates the
     * list, so it returns null on a new object and callers must check before iterating or adding.
     */
    @XmlElement
    protected List<EnvironmentContact> cs;

    /**
     * Summary status of the environmental sensor.
     * 
     * These values are:
     * Nc not connected (absent)
     * Nm Normal
     * Lt low temperature
     * Ht high temperature
     * Lh low humidity
     * Hh high humidity
     * El external signalling error, relay open (wire broken)
     * Ec external signalling error, contact closed (wire short) 
     * 
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getS() {
        return s;
    }

    /**
     * Sets the value of the s property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setS(String value) {
        this.s = value;
    }

    /**
     * Current temperature in Celsius
     * 
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getT() {
        return t;
    }

    /**
     * Sets the value of the t property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setT(Integer value) {
        this.t = value;
    }

    /**
     * Current humidity in %RH
     * 
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getH() {
        return h;
    }

    /**
     * Sets the value of the h property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setH(Integer value) {
        this.h = value;
    }

    /**
     * Gets the value of the cs property.
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EnvironmentContact }
     * 
     * 
     */
    public List<EnvironmentContact> getCS() {
        // Returns the field itself, not a copy. Adding to or removing from it changes this object.
        return this.cs;
    }
    
    /**
     * Stores the caller's list as it is. Later changes to that list show up here, and null is
     * accepted.
     */
    public void setCS( List<EnvironmentContact> value ) {
        cs = value;
    }

}
