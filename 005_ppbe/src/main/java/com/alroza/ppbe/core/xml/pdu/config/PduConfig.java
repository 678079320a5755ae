package com.alroza.ppbe.core.xml.pdu.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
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
 *         &lt;element name="connected" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="pduAddress" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="outlet" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PduConfig", propOrder = {
    "connected",
    "pduAddress",
    "outlet"
})
@XmlRootElement(name = "pduConfig")
public class PduConfig {

    // With field access, JAXB reads and writes these fields directly and never calls the setters.
    // All three are boxed because the schema marks each one optional. A null field means the
    // element was absent, and a null field is left out on marshal.
    protected Boolean connected;
    protected String pduAddress;
    protected Integer outlet;

    /**
     * Gets the value of the connected property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isConnected() {
        // This returns null, not false, when connected was absent from the XML. Unboxing without a
        // null check throws NullPointerException.
        return connected;
    }

    /**
     * Sets the value of the connected property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setConnected(Boolean value) {
        this.connected = value;
    }

    /**
     * Gets the value of the pduAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPduAddress() {
        return pduAddress;
    }

    /**
     * Sets the value of the pduAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPduAddress(String value) {
        this.pduAddress = value;
    }

    /**
     * Gets the value of the outlet property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOutlet() {
        // This is null when outlet was absent. Unboxing it to int without a check throws
        // NullPointerException.
        return outlet;
    }

    /**
     * Sets the value of the outlet property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOutlet(Integer value) {
        this.outlet = value;
    }

}
