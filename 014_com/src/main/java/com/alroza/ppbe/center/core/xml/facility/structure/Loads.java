/*
 * Wraps a list of Load entries as the root "loads" XML element, so JAXB can read or write the
 * whole collection as one document.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Loads complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Loads", propOrder = {
		"loads"
})
@XmlRootElement(name = "loads")
public class Loads {

	protected List<Load> loads;

	public List<Load> getLoads() {
		// Created lazily so callers never get null; the returned list is live, so adding to it
		// changes this object.
		if (loads == null) {
			loads = new ArrayList<Load>();
		}
		return this.loads;
	}
}
