package com.alroza.ppbe.core.xml.facility.load.list;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LoadList complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LoadList", propOrder = { "load" })
@XmlRootElement(name = "loadlist")
public class LoadList {

	// There is no setter, so callers add or remove loads through the live list that getLoad
	// returns.
	protected List<Load> load;
	// A primitive int, so a missing llc attribute reads as 0 despite being marked required.
	@XmlAttribute(required = true)
	protected int llc;

	/**
	 * Gets the value of the load property.
	 * 
	 */
	public List<Load> getLoad() {
		// Created lazily so this never returns null. An empty list marshals with no load elements.
		if (load == null) {
			load = new ArrayList<Load>();
		}
		return this.load;
	}

	/**
	 * Gets the value of the llc property.
	 * 
	 */
	public int getLlc() {
		return llc;
	}

	/**
	 * Sets the value of the llc property.
	 * 
	 */
	public void setLlc(int value) {
		this.llc = value;
	}

}
