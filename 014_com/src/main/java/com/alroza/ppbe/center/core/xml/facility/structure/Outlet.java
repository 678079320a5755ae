package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for Outlet complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Outlet">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="bankId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="on" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="ncl" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="surge" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="handleable" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Outlet", propOrder = { "id", "bankId", "on", "ncl", "surge",
		"handleable" })
public class Outlet {

	// The id is held in a FacilityIntValue, not an int, so the on value can share the same object.
	// It is read and written through FacilityIntXmlAdapter.
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue id;
	protected int bankId;
	// The on value is created here, not in the constructor, and has no starting value set in this
	// class.
	@XmlJavaTypeAdapter(FacilityOutletStatusBoolXmlAdapter.class)
	protected FacilityOutletStatusBoolValue on = new FacilityOutletStatusBoolValue();
	protected boolean ncl;
	protected boolean surge;
	protected boolean handleable;

	// The id starts at 1 until a setter or unmarshalling supplies the real one.
	public Outlet() {
		id = new FacilityIntValue();
		id.setValue(1);
	}

	// Call this after id has its final object. on.id shares the reference rather than copying it,
	// so setId changes are seen through on. If id is later replaced by a new object, on still
	// points at the old one.
	public void setAwarer(NodeListener awarer, int deviceId) {
		on.setAwarer(awarer);
		on.id = id;
		on.did = deviceId;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 */
	public int getId() {
		return id.value();
	}

	/**
	 * Sets the value of the id property.
	 * 
	 */
	public void setId(int value) {
		id.setValue(value);
	}

	/**
	 * Gets the value of the bankId property.
	 * 
	 */
	public int getBankId() {
		return bankId;
	}

	/**
	 * Sets the value of the bankId property.
	 * 
	 */
	public void setBankId(int value) {
		this.bankId = value;
	}

	/**
	 * Gets the value of the on property.
	 * 
	 */
	public boolean isOn() {
		return on.value();
	}

	/**
	 * Sets the value of the on property.
	 * 
	 */
	public void setOn(boolean value) {
		// setOn writes into the existing wrapper rather than replacing it, so the listener
		// attached by setAwarer stays in place.
		on.setValue(value);
	}

	/**
	 * Gets the value of the ncl property.
	 * 
	 */
	public boolean isNcl() {
		return ncl;
	}

	/**
	 * Sets the value of the ncl property.
	 * 
	 */
	public void setNcl(boolean value) {
		this.ncl = value;
	}

	/**
	 * Gets the value of the surge property.
	 * 
	 */
	public boolean isSurge() {
		return surge;
	}

	/**
	 * Sets the value of the surge property.
	 * 
	 */
	public void setSurge(boolean value) {
		this.surge = value;
	}

	/**
	 * Gets the value of the handleable property.
	 * 
	 */
	public boolean isHandleable() {
		return handleable;
	}

	/**
	 * Sets the value of the handleable property.
	 * 
	 */
	public void setHandleable(boolean value) {
		this.handleable = value;
	}

}
