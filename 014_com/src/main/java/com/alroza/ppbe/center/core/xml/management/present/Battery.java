package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Battery complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Battery", propOrder = { "state", "runtime", "capacity" })
public class Battery {

	// Marked required in the schema. The field itself can still hold null until set.
	@XmlElement(required = true)
	protected BatteryState state;
	// A primitive, so it is always written and reads as 0 when absent.
	protected long runtime;
	// Same as runtime: always written, and 0 when absent.
	protected int capacity;

	/**
	 * Gets the value of the state property.
	 * 
	 * @return possible object is {@link BatteryState }
	 * 
	 */
	public BatteryState getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *            allowed object is {@link BatteryState }
	 * 
	 */
	public void setState(BatteryState value) {
		this.state = value;
	}

	/**
	 * Gets the value of the runtime property.
	 * 
	 */
	public long getRuntime() {
		return runtime;
	}

	/**
	 * Sets the value of the runtime property.
	 * 
	 */
	public void setRuntime(long value) {
		this.runtime = value;
	}

	/**
	 * Gets the value of the capacity property.
	 * 
	 */
	public int getCapacity() {
		return capacity;
	}

	/**
	 * Sets the value of the capacity property.
	 * 
	 */
	public void setCapacity(int value) {
		this.capacity = value;
	}

}
