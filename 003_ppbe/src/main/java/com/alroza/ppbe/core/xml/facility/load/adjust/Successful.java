package com.alroza.ppbe.core.xml.facility.load.adjust;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Successful complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = { "loadId" })
@XmlRootElement(name = "successful")
public class Successful {

	// An Integer rather than an int, so an absent loadId stays null instead of reading as 0.
	protected Integer loadId;

	/**
	 * Gets the value of the loadId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getLoadId() {
		return loadId;
	}

	/**
	 * Sets the value of the loadId property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setLoadId(Integer value) {
		this.loadId = value;
	}

}
