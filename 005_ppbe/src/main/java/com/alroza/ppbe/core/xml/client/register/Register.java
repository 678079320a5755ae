package com.alroza.ppbe.core.xml.client.register;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;all&gt;
 *         &lt;element name="clientUid" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="agentIp" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="ip" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="location" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="contact" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="subnetMask" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="mst" type="{http://www.w3.org/2001/XMLSchema}unsignedShort"/&gt;
 *         &lt;element name="outletId" type="{http://www.w3.org/2001/XMLSchema}unsignedShort"/&gt;
 *         &lt;element name="isProtectedSystem" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *       &lt;/all&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {

})
@XmlRootElement(name = "register")
public class Register {

    // The empty type name and empty propOrder mirror the xs:all group, so children may come in any
    // order on input and no order is imposed on output. clientUid has no @XmlElement and is
    // optional, so null means the element is left out.
    protected String clientUid;
    // The required flag shapes the schema only. Without schema validation JAXB does not reject a
    // missing element, so these strings can still be null after unmarshalling.
    @XmlElement(required = true)
    protected String agentIp;
    @XmlElement(required = true)
    protected String ip;
    @XmlElement(required = true)
    protected String name;
    @XmlElement(required = true)
    protected String location;
    @XmlElement(required = true)
    protected String contact;
    @XmlElement(required = true)
    protected String subnetMask;
    // An unsignedShort spans 0 to 65535, which does not fit in a Java short, hence int. The
    // primitive also means a missing element reads as 0, the same as an explicit 0.
    @XmlSchemaType(name = "unsignedShort")
    protected int mst;
    // This has the same unsignedShort range as mst. It is a primitive here, while Polling.outletId
    // is an Integer that can be null.
    @XmlSchemaType(name = "unsignedShort")
    protected int outletId;
    // A Boolean wrapper keeps an absent element as null. The getter takes the is prefix on top of
    // the field name, giving isIsProtectedSystem.
    protected Boolean isProtectedSystem;

    /**
     * Gets the value of the clientUid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientUid() {
        return clientUid;
    }

    /**
     * Sets the value of the clientUid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientUid(String value) {
        this.clientUid = value;
    }

    /**
     * Gets the value of the agentIp property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAgentIp() {
        return agentIp;
    }

    /**
     * Sets the value of the agentIp property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAgentIp(String value) {
        this.agentIp = value;
    }

    /**
     * Gets the value of the ip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIp() {
        return ip;
    }

    /**
     * Sets the value of the ip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIp(String value) {
        this.ip = value;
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
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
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
     * Sets the value of the location property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocation(String value) {
        this.location = value;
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
     * Sets the value of the contact property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setContact(String value) {
        this.contact = value;
    }

    /**
     * Gets the value of the subnetMask property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubnetMask() {
        return subnetMask;
    }

    /**
     * Sets the value of the subnetMask property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubnetMask(String value) {
        this.subnetMask = value;
    }

    /**
     * Gets the value of the mst property.
     * 
     */
    public int getMst() {
        return mst;
    }

    /**
     * Sets the value of the mst property.
     * 
     */
    public void setMst(int value) {
        // There is no range check. A value below 0 or above 65535 is kept and written out as is,
        // which the unsignedShort schema type does not allow.
        this.mst = value;
    }

    /**
     * Gets the value of the outletId property.
     * 
     */
    public int getOutletId() {
        return outletId;
    }

    /**
     * Sets the value of the outletId property.
     * 
     */
    public void setOutletId(int value) {
        // There is no range check, as with setMst. 70000, for example, is stored and marshalled
        // unchanged.
        this.outletId = value;
    }

    /**
     * Gets the value of the isProtectedSystem property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsProtectedSystem() {
        // This may return null when the element was absent, so test for null before unboxing to a
        // boolean.
        return isProtectedSystem;
    }

    /**
     * Sets the value of the isProtectedSystem property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsProtectedSystem(Boolean value) {
        this.isProtectedSystem = value;
    }

}
