package com.alroza.ppbe.slave.core.xml.slave.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Child elements may come in any order. Every field is a wrapper or String, so each one stays null
 * when its element is missing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MasterDeviceDesc", propOrder = {
})
@XmlRootElement(name = "masterDeviceDesc")
public class MasterDeviceDesc {

	protected String powerSystemType;
	protected Boolean shutdownTimeDifferent;
	protected Integer outletId;
	protected String deviceIdentity;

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
	 * Gets the value of the outletId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getOutletId() {
		return this.outletId;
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
	 * Gets the value of the shutdownTimeDifferent property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isShutdownTimeDifferent() {
		// May return null. Unboxing it in a condition without a check throws NullPointerException.
		return shutdownTimeDifferent;
	}

	/**
	 * Sets the value of the shutdownTimeDifferent property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setShutdownTimeDifferent(Boolean value) {
		this.shutdownTimeDifferent = value;
	}

	public String getDeviceIdentity() {
		return deviceIdentity;
	}

	// JAXB maps the field, not this setter. The element name stays deviceIdentity whatever the
	// parameter is called.
	public void setDeviceIdentity(String identity) {
		deviceIdentity = identity;
	}
}
