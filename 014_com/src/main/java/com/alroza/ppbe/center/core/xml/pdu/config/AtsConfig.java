package com.alroza.ppbe.center.core.xml.pdu.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="action" type="{}Action"/>
 *         &lt;element name="deviceId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="connectedUps" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="upsAddress" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="connectedUpsOutlet" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="secondConnectedUps" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="secondUpsAddress" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="secondConnectedUpsOutlet" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AtsConfig", propOrder = {
        "action",
        "deviceId",
        "connectedUps",
        "upsAddress",
        "connectedUpsOutlet",
        "secondConnectedUps",
        "secondUpsAddress",
        "secondConnectedUpsOutlet"
})
public class AtsConfig {

    // required only marks the element in generated schema. Unmarshalling without schema validation
    // can still leave action null.
    @XmlElement(required = true)
    protected Action action;
    // A primitive int: a missing deviceId element reads as 0 and cannot be told apart from an
    // explicit 0.
    protected int deviceId;
    // The optional elements use wrapper types so an absent element stays null instead of false or
    // 0. Null fields are left out when marshalling.
    protected Boolean connectedUps;
    protected String upsAddress;
    protected Integer connectedUpsOutlet;
    // The second UPS fields follow the first UPS set. This class never checks that both sets agree
    // or are filled in together.
    protected Boolean secondConnectedUps;
    protected String secondUpsAddress;
    protected Integer secondConnectedUpsOutlet;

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
        // Returns Boolean, not boolean. Unboxing a null result into a boolean throws
        // NullPointerException.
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
        // Null means the element was absent, not outlet 0.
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

    /**
     * Gets the value of the secondConnectedUps property.
     *
     * @return possible object is
     * {@link Boolean }
     */
    public Boolean isSecondConnectedUps() {
        // Same null rule as isConnectedUps.
        return secondConnectedUps;
    }

    /**
     * Sets the value of the secondConnectedUps property.
     *
     * @param value allowed object is
     *              {@link Boolean }
     */
    public void setSecondConnectedUps(Boolean value) {
        this.secondConnectedUps = value;
    }

    /**
     * Gets the value of the secondUpsAddress property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSecondUpsAddress() {
        return secondUpsAddress;
    }

    /**
     * Sets the value of the secondUpsAddress property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSecondUpsAddress(String value) {
        this.secondUpsAddress = value;
    }

    /**
     * Gets the value of the secondConnectedUpsOutlet property.
     *
     * @return possible object is
     * {@link Integer }
     */
    public Integer getSecondConnectedUpsOutlet() {
        return secondConnectedUpsOutlet;
    }

    /**
     * Sets the value of the secondConnectedUpsOutlet property.
     *
     * @param value allowed object is
     *              {@link Integer }
     */
    public void setSecondConnectedUpsOutlet(Integer value) {
        this.secondConnectedUpsOutlet = value;
    }

}
