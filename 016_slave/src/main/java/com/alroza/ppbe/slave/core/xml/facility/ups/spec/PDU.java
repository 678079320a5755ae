package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Registered under the XML type name pdu, which is lowercase unlike the other types in this
 * package. Renaming it changes the schema type name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pdu", propOrder = {
})
public class PDU {

    // With field access, JAXB reads and writes these fields directly and does not go through the
    // getters and setters. The empty propOrder lets the child elements appear in any order.
    protected int id;

    protected String address;

    protected String modelName;

    protected String name;
    
    protected String mac;
    
    protected String location;
    
    protected String contact;

    // Primitive fields cannot be null. An absent element reads as false here and as 0 for id,
    // outletConnect and outletSize, which looks the same as an explicit 0.
    protected boolean networkSupport;

    // No check ties outletConnect to outletSize, so either one may hold any int.
    protected int outletConnect;

    protected int outletSize;

    /**
     * Gets the value of the id property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getId() {
        // Returns 0 both when the id element was absent and when it carried 0.
        return id;
    }

    /**
     * Gets the value of the address property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getAddress() {
        return address;
    }

    /**
     * Gets the value of the modelName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getModelName() {
        return modelName;
    }

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of the mac property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getMac() {
        return mac;
    }

    /**
     * Gets the value of the location property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLocation() {
        return location;
    }

    /**
     * Gets the value of the contact property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getContact() {
        return contact;
    }

    /**
     * Gets the value of the networkSupport property.
     *
     * @return
     *     possible object is
     *     {@link boolean }
     *
     */
    public boolean isNetworkSupport() {
        return networkSupport;
    }

    /**
     * Gets the value of the outletConnect property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getOutletConnect() {
        return outletConnect;
    }

    /**
     * Gets the value of the outletSize property.
     *
     * @return
     *     possible object is
     *     {@link int }
     *
     */
    public int getOutletSize() {
        return outletSize;
    }

    /**
     * Sets the value of the id property.
     *
     * @param id
     *     allowed object is
     *     {@link int }
     *
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets the value of the address property.
     *
     * @param address
     *     allowed object is
     *     {@link String }
     *
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Sets the value of the modelName property.
     *
     * @param modelName
     *     allowed object is
     *     {@link String }
     *
     */
    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Sets the value of the name property.
     *
     * @param name
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the value of the mac property.
     *
     * @param mac
     *     allowed object is
     *     {@link String }
     *
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Sets the value of the location property.
     *
     * @param location
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Sets the value of the contact property.
     *
     * @param contact
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContact(String contact) {
        this.contact= contact;
    }

    /**
     * Sets the value of the networkSupport property.
     *
     * @param networkSupport
     *     allowed object is
     *     {@link boolean }
     *
     */
    public void setNetworkSupport(boolean networkSupport) {
        this.networkSupport = networkSupport;
    }

    /**
     * Sets the value of the outletConnect property.
     *
     * @param outletConnect
     *     allowed object is
     *     {@link int }
     *
     */
    public void setOutletConnect(int outletConnect) {
    	this.outletConnect = outletConnect;
    }

    /**
     * Sets the value of the outletSize property.
     *
     * @param outletSize
     *     allowed object is
     *     {@link int }
     *
     */
    public void setOutletSize(int outletSize) {
    	this.outletSize = outletSize;
    }
}
