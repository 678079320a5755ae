package com.alroza.ppbe.center.core.xml.outlet.config;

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
 *         &lt;element ref="{}outlet"/>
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
    "outlet"
})
@XmlRootElement(name = "successful")
public class Successful {

    // Holds at most one outlet. A null outlet marshals as an empty successful element, and an
    // absent one unmarshals to null. The field name is the element name and must match propOrder.
    protected Outlet outlet;

    /**
     * Gets the value of the outlet property.
     * 
     * @return
     *     possible object is
     *     {@link Outlet }
     *     
     */
    public Outlet getOutlet() {
        return outlet;
    }

    /**
     * Sets the value of the outlet property.
     * 
     * @param value
     *     allowed object is
     *     {@link Outlet }
     *     
     */
    public void setOutlet(Outlet value) {
        this.outlet = value;
    }
}
