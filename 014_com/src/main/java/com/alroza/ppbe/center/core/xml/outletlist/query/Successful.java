package com.alroza.ppbe.center.core.xml.outletlist.query;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Successful complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Successful">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}outlets"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {
    "outlets"
})
@XmlRootElement(name = "successful")
public class Successful {

    // Null when the outlets element is absent, and then the reply marshals as an empty successful
    // element. Setting an Outlets, even with an empty list, writes an outlets element.
    protected Outlets outlets;

    /**
     * Gets the value of the outlets property.
     * 
     * @return
     *     possible object is
     *     {@link Outlets }
     *     
     */
    public Outlets getOutlets() {
        return outlets;
    }

    /**
     * Sets the value of the outlets property.
     * 
     * @param value
     *     allowed object is
     *     {@link Outlets }
     *     
     */
    public void setOutlets(Outlets value) {
        this.outlets = value;
    }
}
