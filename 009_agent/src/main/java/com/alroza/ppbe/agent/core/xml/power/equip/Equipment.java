package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Equipment complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Equipment", propOrder = {

})
public class Equipment {

    // Every attribute is optional and uses a wrapper type. An absent attribute reads as null, and
    // a null field is left out when marshalling.
    @XmlAttribute
    protected String contact;
    @XmlAttribute
    protected Integer id;
    @XmlAttribute
    protected String address;
    @XmlAttribute
    protected String pduAddress;
    @XmlAttribute
    protected String location;
    // This is separate from the lost element in Successful, which is a primitive and defaults to
    // false.
    @XmlAttribute
    protected Boolean lost;
    @XmlAttribute
    protected String name;
    // new is a Java keyword, so the field carries an underscore and the attribute name is set
    // explicitly.
    @XmlAttribute(name = "new")
    protected Boolean _new;
    @XmlAttribute
    protected Integer outletId;
    @XmlAttribute
    protected Boolean removed;
    @XmlAttribute
    protected Type type;
    @XmlAttribute
    protected BankType bankType;
    @XmlAttribute
    protected Integer bankTypeNumber;
    @XmlAttribute
    protected Boolean available;
    @XmlAttribute
    protected Boolean stable;
    @XmlAttribute
    protected String modelName;
    @XmlAttribute
    protected Integer outletSize;
    @XmlAttribute
    protected Integer deviceTabId;

	// Accessors for the pduId attribute declared further down. The position of an attribute field
	// among the methods does not affect mapping.
	public Integer getPduId() {
		return pduId;
	}

	public void setPduId(Integer pduId) {
		this.pduId = pduId;
	}

	public Integer getDeviceTabId() {
		return deviceTabId;
	}

	public void setDeviceTabId(Integer deviceTabId) {
		this.deviceTabId = deviceTabId;
	}

	// Mapped as an attribute like the others, even though it sits after the methods.
	@XmlAttribute
    protected Integer pduId;

    {
        // Runs on every construction, including the instance JAXB creates while unmarshalling. So
        // a missing available attribute reads as true and is written back as available="true".
        // Only an explicit setAvailable(null) leaves the attribute out.
        available = true;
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
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setId(Integer value) {
        this.id = value;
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

    public void setPduAddress(String value) {
        this.pduAddress = value;
    }
    
    public String getPduAddress() {
    	// Unlike getAddress, this never returns null: a null field reads as "". The field itself
    	// stays null, so the attribute is still omitted on output, while a set "" is written as an
    	// empty attribute.
    	return (pduAddress == null) ? "" : pduAddress;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddress(String value) {
        this.address = value;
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
     * Gets the value of the lost property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isLost() {
        // This and the other Boolean getters may return null, which throws NullPointerException if
        // unboxed in a condition.
        return lost;
    }

    /**
     * Sets the value of the lost property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLost(Boolean value) {
        this.lost = value;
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
     * Gets the value of the new property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isNew() {
        return _new;
    }

    /**
     * Sets the value of the new property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNew(Boolean value) {
        this._new = value;
    }

    /**
     * Gets the value of the outletId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOutletId() {
        return outletId;
    }

    /**
     * Sets the value of the outletId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOutletId(Integer value) {
        this.outletId = value;
    }

    /**
     * Gets the value of the removed property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isRemoved() {
        return removed;
    }

    /**
     * Sets the value of the removed property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRemoved(Boolean value) {
        this.removed = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link Type }
     *     
     */
    public Type getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link Type }
     *     
     */
    public void setType(Type value) {
        this.type = value;
    }

    /**
     * Gets the value of the bankType property.
     * 
     * @return
     *     possible object is
     *     {@link BankType }
     *     
     */
    public BankType getBankType() {
        return bankType;
    }

    /**
     * Sets the value of the bankType property.
     * 
     * @param value
     *     allowed object is
     *     {@link BankType }
     *     
     */
    public void setBankType(BankType value) {
        this.bankType = value;
    }

    /**
     * Gets the value of the bankTypeNumber property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBankTypeNumber() {
        return bankTypeNumber;
    }

    /**
     * Sets the value of the bankTypeNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBankTypeNumber(Integer value) {
        this.bankTypeNumber = value;
    }

    /**
     * Gets the value of the available property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAvailable() {
        return available;
    }

    /**
     * Sets the value of the available property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAvailable(Boolean value) {
        this.available = value;
    }

    /**
     * Gets the value of the stable property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isStable() {
        return stable;
    }

    /**
     * Sets the value of the stable property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setStable(Boolean value) {
        this.stable = value;
    }

    public void setModelName(String value) {
        this.modelName = value;
    }
    
    public String getModelName() {
    	return modelName;
    }
    
    public void setOutletSize(Integer value) {
    	outletSize = value;
    }
    
    public Integer getOutletSize() {
    	return outletSize;
    }

}
