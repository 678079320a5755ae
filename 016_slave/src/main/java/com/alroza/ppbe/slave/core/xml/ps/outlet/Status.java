package com.alroza.ppbe.slave.core.xml.ps.outlet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Status表
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Status", propOrder = {

})
@XmlRootElement(name = "status")
public class Status {

	// All flags except powerSystemType are primitive booleans. A missing element reads as false,
	// and every flag is always written out.
	protected boolean hasOff;
	// Under field access the element is named isPendingOff, after the field. The getter is
	// therefore isIsPendingOff. Renaming the field renames the XML element.
	protected boolean isPendingOff;
	protected boolean outletSettingEverFinished;
	protected boolean outletStatusEverFinished;
	// required only marks the schema. powerSystemType can still be null after unmarshalling.
	@XmlElement(required = true)
	protected String powerSystemType;
	protected boolean queryOutletSettingFinished;
	protected boolean queryOutletStatusFinished;
	protected boolean shutdownTimeNotEnough;

	/**
	 * Gets the value of the hasOff property.
	 * 
	 */
	public boolean isHasOff() {
		return hasOff;
	}

	/**
	 * Sets the value of the hasOff property.
	 * 
	 */
	public void setHasOff(boolean value) {
		this.hasOff = value;
	}

	/**
	 * Gets the value of the isPendingOff property.
	 * 
	 */
	public boolean isIsPendingOff() {
		return isPendingOff;
	}

	/**
	 * Sets the value of the isPendingOff property.
	 * 
	 */
	public void setIsPendingOff(boolean value) {
		this.isPendingOff = value;
	}

	/**
	 * Gets the value of the outletSettingEverFinished property.
	 * 
	 */
	public boolean isOutletSettingEverFinished() {
		return outletSettingEverFinished;
	}

	/**
	 * Sets the value of the outletSettingEverFinished property.
	 * 
	 */
	public void setOutletSettingEverFinished(boolean value) {
		this.outletSettingEverFinished = value;
	}

	/**
	 * Gets the value of the outletStatusEverFinished property.
	 * 
	 */
	public boolean isOutletStatusEverFinished() {
		return outletStatusEverFinished;
	}

	/**
	 * Sets the value of the outletStatusEverFinished property.
	 * 
	 */
	public void setOutletStatusEverFinished(boolean value) {
		this.outletStatusEverFinished = value;
	}

	/**
	 * Gets the value of the powerSystemType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPowerSystemType() {
		return powerSystemType;
	}

	/**
	 * Sets the value of the powerSystemType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPowerSystemType(String value) {
		this.powerSystemType = value;
	}

	/**
	 * Gets the value of the queryOutletSettingFinished property.
	 * 
	 */
	public boolean isQueryOutletSettingFinished() {
		return queryOutletSettingFinished;
	}

	/**
	 * Sets the value of the queryOutletSettingFinished property.
	 * 
	 */
	public void setQueryOutletSettingFinished(boolean value) {
		this.queryOutletSettingFinished = value;
	}

	/**
	 * Gets the value of the queryOutletStatusFinished property.
	 * 
	 */
	public boolean isQueryOutletStatusFinished() {
		return queryOutletStatusFinished;
	}

	/**
	 * Sets the value of the queryOutletStatusFinished property.
	 * 
	 */
	public void setQueryOutletStatusFinished(boolean value) {
		this.queryOutletStatusFinished = value;
	}

	/**
	 * Gets the value of the shutdownTimeNotEnough property.
	 * 
	 */
	public boolean isShutdownTimeNotEnough() {
		return shutdownTimeNotEnough;
	}

	/**
	 * Sets the value of the shutdownTimeNotEnough property.
	 * 
	 */
	public void setShutdownTimeNotEnough(boolean value) {
		this.shutdownTimeNotEnough = value;
	}

}
