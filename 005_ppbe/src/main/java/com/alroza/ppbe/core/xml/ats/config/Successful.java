package com.alroza.ppbe.core.xml.ats.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="AtsConfig" type="{}AtsConfig" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {"atsConfig"})
public class Successful {

    // The explicit capitalised name makes the child element AtsConfig rather than the
    // field-derived atsConfig. The lowercase root element atsConfig is therefore not accepted
    // here.
    @XmlElement(name = "AtsConfig")
    protected AtsConfig atsConfig;

    /**
     * Gets the value of the atsConfig property.
     *
     * @return possible object is {@link AtsConfig }
     */
    public AtsConfig getAtsConfig() {
        // Null when the document omits the AtsConfig element.
        return atsConfig;
    }

    /**
     * Sets the value of the atsConfig property.
     *
     * @param value allowed object is {@link AtsConfig }
     */
    public void setAtsConfig(AtsConfig value) {
        this.atsConfig = value;
    }

}
