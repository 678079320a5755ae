/*
 * JAXB type describing where a node draws power: source name, outlet number, bank, address and
 * status. It is not a root element, so it only appears nested inside another element. All five
 * elements are optional, and a null field is left out.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PowerSource", propOrder = { "powerSourceName", "powerSourceOutlet", "powerSourceBank", "powerSourceAddress", "powerSourceStatus" })
public class PowerSource {

	protected String powerSourceName;
	// The outlet is a boxed Integer, while the bank is kept as a String.
	protected Integer powerSourceOutlet;
	protected String powerSourceBank;
	protected String powerSourceAddress;
	// Holds a Status constant, which is marshalled by its constant name.
	protected Status powerSourceStatus;

	public String getPowerSourceName() {
		return powerSourceName;
	}

	public void setPowerSourceName(String value) {
		this.powerSourceName = value;
	}

	public Integer getPowerSourceOutlet() {
		return powerSourceOutlet;
	}

	public void setPowerSourceOutlet(Integer value) {
		this.powerSourceOutlet = value;
	}

	public String getPowerSourceBank() {
		return powerSourceBank;
	}

	public void setPowerSourceBank(String value) {
		this.powerSourceBank = value;
	}

	public String getPowerSourceAddress() {
		return powerSourceAddress;
	}

	public void setPowerSourceAddress(String value) {
		this.powerSourceAddress = value;
	}

	public Status getPowerSourceStatus() {
		return powerSourceStatus;
	}

	public void setPowerSourceStatus(Status value) {
		this.powerSourceStatus = value;
	}

}
