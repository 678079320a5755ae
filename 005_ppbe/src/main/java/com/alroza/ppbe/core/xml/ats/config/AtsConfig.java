package com.alroza.ppbe.core.xml.ats.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AtsConfig complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="AtsConfig">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="connected" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="atsAddress" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="outlet" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="sourceType" type="{}sourceType" default="SOURCEA"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AtsConfig", propOrder = {"connected", "atsAddress", "outlet", "sourceType"})
@XmlRootElement(name = "atsConfig")
public class AtsConfig {

    // Elements are written in propOrder sequence. A null boxed field means its element was absent,
    // and that element is left out on output.
    protected Boolean connected;
    protected String atsAddress;
    protected Integer outlet;
    // defaultValue only fills in an element that is present but empty in the XML. A new instance,
    // or one read from a document omitting the element, still has a null sourceType, and the
    // setter does not enforce the required flag.
    @XmlElement(required = true, defaultValue = "SOURCEA")
    protected SourceType sourceType;

    /**
     * Gets the value of the connected property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isConnected() {
        // Binding goes through the fields, so this is-style getter returning Boolean does not
        // affect the XML. It may return null.
        return connected;
    }

    /**
     * Gets the value of the atsAddress property.
     *
     * @return possible object is {@link String }
     */
    public String getAtsAddress() {
        return atsAddress;
    }

    /**
     * Gets the value of the outlet property.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getOutlet() {
        return outlet;
    }

    /**
     * Gets the value of the sourceType property.
     *
     * @return possible object is {@link SourceType }
     */
    public SourceType getSourceType() {
        return sourceType;
    }

    /**
     * Sets the value of the connected property.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setConnected(Boolean value) {
        this.connected = value;
    }

    /**
     * Sets the value of the atsAddress property.
     *
     * @param value allowed object is {@link String }
     */
    public void setAtsAddress(String value) {
        this.atsAddress = value;
    }

    /**
     * Sets the value of the outlet property.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setOutlet(Integer value) {
        this.outlet = value;
    }

    /**
     * Sets the value of the sourceType property.
     *
     * @param value allowed object is {@link SourceType }
     */
    public void setSourceType(SourceType value) {
        this.sourceType = value;
    }

}
