/*
 * JAXB type for a device's system state, temperature and modular flag. Inside this package the
 * class name shadows java.lang.System.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import com.alroza.ppbe.center.core.xml.facility.structure.SystemState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "System", propOrder = { "state", "temperature", "modularUPS" })
public class System {

	// state is the only required element and stays null until setState is called.
	@XmlElement(required = true)
	protected SystemState state;
	// Primitive fields are always marshalled: an unset temperature is written as 0.0 and an unset
	// modularUPS as false, never omitted.
	protected float temperature;
	protected boolean modularUPS;

	public SystemState getState() {
		return state;
	}

	public void setState(SystemState value) {
		this.state = value;
	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float value) {
		this.temperature = value;
	}
	
	public boolean isModularUPS() {
		return modularUPS;
	}

	public void setModularUPS(boolean modularUPS) {
		this.modularUPS = modularUPS;
	}

}
