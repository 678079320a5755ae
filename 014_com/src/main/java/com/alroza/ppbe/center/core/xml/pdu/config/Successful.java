package com.alroza.ppbe.center.core.xml.pdu.config;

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
 *         &lt;element ref="{}PduConfig"/>
 *         &lt;element ref="{}AtsConfig"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {
        "pduConfig",
        "atsConfig"
})
@XmlRootElement(name = "successful")
public class Successful {

    // Child element names are capitalised, PduConfig and AtsConfig. They differ from the lowercase
    // global pduConfig element, and renaming either changes the wire format.
    @XmlElement(name = "PduConfig")
    protected PduConfig pduConfig;
    // Either child may be null. A null child is omitted when marshalling, so a reply can carry one
    // config, both, or none.
    @XmlElement(name = "AtsConfig")
    protected AtsConfig atsConfig;

    /**
     * Gets the value of the pduConfig property.
     *
     * @return possible object is
     * {@link PduConfig }
     */
    public PduConfig getPduConfig() {
        return pduConfig;
    }

    /**
     * Sets the value of the pduConfig property.
     *
     * @param value allowed object is
     *              {@link PduConfig }
     */
    public void setPduConfig(PduConfig value) {
        this.pduConfig = value;
    }

    /**
     * Gets the value of the atsConfig property.
     *
     * @return possible object is
     * {@link AtsConfig }
     */
    public AtsConfig getAtsConfig() {
        return atsConfig;
    }

    /**
     * Sets the value of the atsConfig property.
     *
     * @param value allowed object is
     *              {@link AtsConfig }
     */
    public void setAtsConfig(AtsConfig value) {
        this.atsConfig = value;
    }

}
