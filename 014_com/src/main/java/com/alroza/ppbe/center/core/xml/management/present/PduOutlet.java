package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PduOutlet complex type. One outlet of a PDU in a node brief: its id and whether
 * it is on.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PduOutlet", propOrder = {"id", "on"})
public class PduOutlet {

	protected int id;
	protected boolean on;

	public int getId() {
		return id;
	}

	public void setId(int value) {
		this.id = value;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean value) {
		this.on = value;
	}
}
