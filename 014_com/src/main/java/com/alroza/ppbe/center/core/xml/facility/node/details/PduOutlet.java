package com.alroza.ppbe.center.core.xml.facility.node.details;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PduOutlet complex type. One outlet of a PDU on the status tab: its id, the names
 * of the loads on it, and whether it is on.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PduOutlet", propOrder = {"id", "name", "on"})
public class PduOutlet {

	protected int id;
	protected String name;
	protected boolean on;

	public int getId() {
		return id;
	}

	public void setId(int value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean value) {
		this.on = value;
	}
}
