package com.alroza.ppbe.core.xml.facility.load.adjust;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoadAdjust complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LoadAdjust">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}load" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoadAdjust", propOrder = {
    "load"
})
@XmlRootElement(name = "loadAdjust")
public class LoadAdjust {

    // At most one load child is allowed (minOccurs 0), so getLoad returns null for an empty
    // loadAdjust element. Under field access, this unannotated field maps to an element named
    // after the field.
    protected Load load;

    /**
     * Gets the value of the load property.
     * 
     * @return
     *     possible object is
     *     {@link Load }
     *     
     */
    public Load getLoad() {
        return load;
    }

    /**
     * Sets the value of the load property.
     * 
     * @param value
     *     allowed object is
     *     {@link Load }
     *     
     */
    public void setLoad(Load value) {
        this.load = value;
    }

}
