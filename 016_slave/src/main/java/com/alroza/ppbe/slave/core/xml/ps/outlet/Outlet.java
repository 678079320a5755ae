package com.alroza.ppbe.slave.core.xml.ps.outlet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * OutletId表
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Outlet", propOrder = {

})
@XmlRootElement(name = "outlet")
public class Outlet {

	// id is a primitive, so a missing element yields 0. preventEarlyOff stays null when it is
	// absent.
	protected int id;
	protected Boolean preventEarlyOff;

	/**
	 * Gets the value of the id property.
	 * 
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 */
	public void setId(int value) {
		this.id = value;
	}

	/**
	 * Gets the value of the preventEarlyOff property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isPreventEarlyOff() {
		return preventEarlyOff;
	}

	/**
	 * Sets the value of the preventEarlyOff property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setPreventEarlyOff(Boolean value) {
		this.preventEarlyOff = value;
	}

}
