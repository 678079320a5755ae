package com.alroza.ppbe.center.core.xml.pdu.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PduConfig complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PduConfig">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="action" type="{}Action"/>
 *         &lt;element name="deviceId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="connectedUps" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="upsAddress" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="connectedUpsOutlet" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PduConfig", propOrder = {
        "action",
        "deviceId",
        "connectedUps",
        "upsAddress",
        "connectedUpsOutlet"
})
public class PduConfig {

    // required is not enforced when unmarshalling without validation, so action can still be null.
    @XmlElement(required = true)
    protected Action action;
    // Primitive int: if the deviceId element is missing, it reads as 0, indistinguishable from an
    // explicit 0.
    protected int deviceId;
    // Wrapper types keep the optional elements null when absent. Null fields are skipped on
    // marshal.
    protected Boolean connectedUps;
    protected String upsAddress;
    protected Integer connectedUpsOutlet;

    /**
     * Gets the value of the action property.
     *
     * @return possible object is
     * {@link Action }
     */
    public Action getAction() {
        return action;
    }

    /**
     * Sets the value of the action property.
     *
     * @param value allowed object is
     *              {@link Action }
     */
    public void setAction(Action value) {
        this.action = value;
    }

    /**
     * Gets the value of the deviceId property.
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     * Sets the value of the deviceId property.
     */
    public void setDeviceId(int value) {
        this.deviceId = value;
    }

    /**
     * Gets the value of the connectedUps property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isConnectedUps() {
        // A Boolean that may be null. Auto-unboxing it into a boolean throws NullPointerException.
        return connectedUps;
    }

    /**
     * Sets the value of the connectedUps property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setConnectedUps(Boolean value) {
        this.connectedUps = value;
    }

    /**
     * Gets the value of the upsAddress property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getUpsAddress() {
        return upsAddress;
    }

    /**
     * Sets the value of the upsAddress property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setUpsAddress(String value) {
        this.upsAddress = value;
    }

    /**
     * Gets the value of the connectedUpsOutlet property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getConnectedUpsOutlet() {
        // Null means no outlet element, not outlet 0.
        return connectedUpsOutlet;
    }

    /**
     * Sets the value of the connectedUpsOutlet property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setConnectedUpsOutlet(Integer value) {
        this.connectedUpsOutlet = value;
    }

}
