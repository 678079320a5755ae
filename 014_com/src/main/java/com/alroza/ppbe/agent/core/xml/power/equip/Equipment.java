package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One XML equipment element with all its data held as attributes. Every field is a wrapper type,
 * so null means the attribute is absent and it is left out on marshal.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Equipment", propOrder = {})
public class Equipment {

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

	@XmlAttribute
	protected Boolean lost;

	@XmlAttribute
	protected String name;

	// "new" is a Java keyword, so the field is named _new and mapped to the "new" attribute by
	// name.
	@XmlAttribute(name = "new")
	protected Boolean _new;

	@XmlAttribute
	protected Integer outletId;

	@XmlAttribute
	protected Boolean removed;

	@XmlAttribute
	protected Type type;

	// Written and read using the BankType value strings, so SURGE appears as "Surge".
	@XmlAttribute
	protected BankType bankType;

	@XmlAttribute
	protected Integer bankTypeNumber;

	// Defaults to true, so an element without this attribute unmarshals as available. This is the
	// only Boolean here that is not null when absent.
	@XmlAttribute
	protected Boolean available = true;

	@XmlAttribute
	protected Boolean stable;

	@XmlAttribute
	protected String modelName;

	@XmlAttribute
	protected Integer outletSize;

	@XmlAttribute
	protected Integer deviceTabId;


	@XmlAttribute
	protected Integer pduId;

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

	/**
	 * Gets the value of the contact property.
	 * 
	 * @return possible object is {@link String }
	 *
	 */
	public String getContact() {
		return contact;
	}

	/**
	 * Sets the value of the contact property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setContact(String value) {
		this.contact = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link Integer }
	 *
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setId(Integer value) {
		this.id = value;
	}

	/**
	 * Gets the value of the address property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getAddress() {
		return address;
	}

	public void setPduAddress(String value) {
		this.pduAddress = value;
	}

	// Returns "" instead of null when unset, while every other getter here returns null.
	// Marshalling reads the field, so the attribute is still omitted.
	public String getPduAddress() {
		if(this.pduAddress == null) return "";
		return pduAddress;
	}

	/**
	 * Sets the value of the address property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAddress(String value) {
		this.address = value;
	}

	/**
	 * Gets the value of the location property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Sets the value of the location property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLocation(String value) {
		this.location = value;
	}

	/**
	 * Gets the value of the lost property.
	 * 
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isLost() {
		// May return null; unboxing it directly in a condition throws NullPointerException.
		return lost;
	}

	/**
	 * Sets the value of the lost property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setLost(Boolean value) {
		this.lost = value;
	}

	/**
	 * Gets the value of the name property.
	 *
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the new property.
	 * 
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isNew() {
		return _new;
	}

	/**
	 * Sets the value of the new property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setNew(Boolean value) {
		this._new = value;
	}

	/**
	 * Gets the value of the outletId property.
	 * 
	 * @return possible object is {@link Integer }
	 *
	 */
	public Integer getOutletId() {
		return outletId;
	}

	/**
	 * Sets the value of the outletId property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setOutletId(Integer value) {
		this.outletId = value;
	}

	/**
	 * Gets the value of the removed property.
	 * 
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isRemoved() {
		return removed;
	}

	/**
	 * Sets the value of the removed property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setRemoved(Boolean value) {
		this.removed = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link Type }
	 *
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link Type }
	 * 
	 */
	public void setType(Type value) {
		this.type = value;
	}

	/**
	 * Gets the value of the bankType property.
	 * 
	 * @return possible object is {@link BankType }
	 *
	 */
	public BankType getBankType() {
		return bankType;
	}

	/**
	 * Sets the value of the bankType property.
	 * 
	 * @param value
	 *            allowed object is {@link BankType }
	 * 
	 */
	public void setBankType(BankType value) {
		this.bankType = value;
	}

	/**
	 * Gets the value of the bankTypeNumber property.
	 * 
	 * @return possible object is {@link Integer }
	 *
	 */
	public Integer getBankTypeNumber() {
		return bankTypeNumber;
	}

	/**
	 * Sets the value of the bankTypeNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setBankTypeNumber(Integer value) {
		this.bankTypeNumber = value;
	}

	/**
	 * Gets the value of the available property.
	 * 
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isAvailable() {
		// Returns true unless the attribute or setter gave another value; a null can still be set
		// explicitly.
		return available;
	}

	/**
	 * Sets the value of the available property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAvailable(Boolean value) {
		this.available = value;
	}

	/**
	 * Gets the value of the stable property.
	 * 
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isStable() {
		return stable;
	}

	/**
	 * Sets the value of the stable property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setStable(Boolean value) {
		this.stable = value;
	}

	/**
	 * Sets the value to the modelName property.
	 * 
	 */
	public void setModelName(String value) {
		this.modelName = value;
	}

    /**
	 * Gets the value of the modelName property.
	 * 
	 * @return possible object is {@link String }
	 *
	 */

    public String getModelName(){
        return this.modelName;
    }

	/**
	 * Sets the value to the outletSize property.
	 * 
	 */
	public void setOutletSize(Integer value) {
		this.outletSize = value;
	}

    /**
	 * Gets the value of the outletSize property.
	 * 
	 * @return possible object is {@link Integer }
	 *
	 */

    public Integer getOutletSize(){
        return this.outletSize;
    }
}
