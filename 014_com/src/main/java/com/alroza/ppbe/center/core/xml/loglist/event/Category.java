package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Category complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Category", propOrder = {})
public class Category {

	// An empty propOrder lets the children appear in any order. Each field is null when its
	// element is absent, and FilterUtil unboxes power, system and specific, so a missing value
	// there throws NullPointerException.
	protected Boolean power;
	protected Boolean system;
	protected Integer specific;

	/**
	 * Gets the value of the power property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isPower() {
		return power;
	}

	/**
	 * Sets the value of the power property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setPower(Boolean value) {
		this.power = value;
	}

	/**
	 * Gets the value of the system property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSystem() {
		return system;
	}

	/**
	 * Sets the value of the system property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSystem(Boolean value) {
		this.system = value;
	}

	/**
	 * Gets the value of the specific property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getSpecific() {
		return specific;
	}

	/**
	 * Sets the value of the specific property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setSpecific(Integer value) {
		this.specific = value;
	}

}
