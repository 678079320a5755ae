package com.alroza.ppbe.core.xml.network.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Device complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Device", propOrder = {})
public class Device {

    // An empty propOrder lets the child elements appear in any order. contact, location and name
    // are optional and may be null.
    protected String contact;
    // ip, mac and type are required elements.
    @XmlElement(required = true)
    protected String ip;
    protected String location;
    @XmlElement(required = true)
    protected String mac;
    protected String name;
    @XmlElement(required = true)
    protected Type type;
    // uptime and best are wrapper types, so an absent element leaves them null rather than 0 or
    // false.
    protected Long uptime;
    protected Boolean best;
    // The field has no initializer, so it is null until an element or a setter sets it. Unboxing
    // it directly can throw NullPointerException.
    @XmlElement(defaultValue = "0")
    protected Integer bestOrder;
    // Private and written only by setPowerSupplyPolicy. Field access still binds it as the XML
    // element redundantPolicy.
    @XmlElement(defaultValue = "0")
    private Integer redundantPolicy;

    /**
     * Gets the value of the contact property.
     *
     * @return possible object is {@link String }
     */
    public String getContact() {
        return contact;
    }

    /**
     * Sets the value of the contact property.
     *
     * @param value allowed object is {@link String }
     */
    public void setContact(String value) {
        this.contact = value;
    }

    /**
     * Gets the value of the ip property.
     *
     * @return possible object is {@link String }
     */
    public String getIp() {
        return ip;
    }

    /**
     * Sets the value of the ip property.
     *
     * @param value allowed object is {@link String }
     */
    public void setIp(String value) {
        this.ip = value;
    }

    /**
     * Gets the value of the location property.
     *
     * @return possible object is {@link String }
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     *
     * @param value allowed object is {@link String }
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the mac property.
     *
     * @return possible object is {@link String }
     */
    public String getMac() {
        return mac;
    }

    /**
     * Sets the value of the mac property.
     *
     * @param value allowed object is {@link String }
     */
    public void setMac(String value) {
        this.mac = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the type property.
     *
     * @return possible object is {@link Type }
     */
    public Type getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     *
     * @param value allowed object is {@link Type }
     */
    public void setType(Type value) {
        this.type = value;
    }

    /**
     * Gets the value of the uptime property.
     *
     * @return possible object is {@link Long }
     */
    public Long getUptime() {
        return uptime;
    }

    /**
     * Sets the value of the uptime property.
     *
     * @param value allowed object is {@link Long }
     */
    public void setUptime(Long value) {
        this.uptime = value;
    }

    /**
     * Gets the value of the best property.
     *
     * @return possible object is {@link Boolean }
     */
    public Boolean isBest() {
        // Returns a Boolean that is null when best was not sent. Using it directly in a condition
        // throws NullPointerException.
        return best;
    }

    /**
     * Sets the value of the best property.
     *
     * @param value allowed object is {@link Boolean }
     */
    public void setBest(Boolean value) {
        this.best = value;
    }

    /**
     * Gets the value of the bestOrder property.
     *
     * @return possible object is {@link Integer }
     */
    public Integer getBestOrder() {
        return bestOrder;
    }

    /**
     * Sets the value of the bestOrder property.
     *
     * @param value allowed object is {@link Integer }
     */
    public void setBestOrder(Integer value) {
        this.bestOrder = value;
    }

    // The setter name differs from the field; the XML element keeps the field name
    // redundantPolicy.
    public void setPowerSupplyPolicy(Integer redundantPolicy) {
        this.redundantPolicy = redundantPolicy;
    }

}
