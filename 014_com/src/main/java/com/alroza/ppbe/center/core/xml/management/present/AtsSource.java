package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AtsSource complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AtsSource", propOrder = { "id", "state" })
public class AtsSource {

	// A primitive, so it is always written and stays 0 when the element is missing on read.
	protected int id;
	// May be null. A null state writes no element.
	protected SourceState state;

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
	 * Gets the value of the state property.
	 * 
	 * @return possible object is {@link SourceState }
	 * 
	 */
	public SourceState getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *            allowed object is {@link SourceState }
	 * 
	 */
	public void setState(SourceState value) {
		this.state = value;
	}

}
