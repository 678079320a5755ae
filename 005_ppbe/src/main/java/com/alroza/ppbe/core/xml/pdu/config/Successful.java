package com.alroza.ppbe.core.xml.pdu.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="PduConfig" type="{}PduConfig" minOccurs="0"/>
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
    "pduConfig"
})
@XmlRootElement(name = "successful")
public class Successful {

    // The child tag is "PduConfig" with a capital P, unlike the lowercase root element
    // "pduConfig". If either spelling changes, documents that use the other spelling leave this
    // field null on unmarshal.
    @XmlElement(name = "PduConfig")
    protected PduConfig pduConfig;

    /**
     * Gets the value of the pduConfig property.
     * 
     * @return
     *     possible object is
     *     {@link PduConfig }
     *     
     */
    public PduConfig getPduConfig() {
        // This is null when the optional PduConfig element was absent.
        return pduConfig;
    }

    /**
     * Sets the value of the pduConfig property.
     * 
     * @param value
     *     allowed object is
     *     {@link PduConfig }
     *     
     */
    public void setPduConfig(PduConfig value) {
        this.pduConfig = value;
    }

}
