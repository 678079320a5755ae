package com.alroza.ppbe.center.core.xml.facility.structure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FacilityTree complex type: the root element "facilityTree" of the file that
 * keeps the shape of the facility tree. Its children are the root nodes (groups, devices, loads,
 * vCenters and ESXi hosts that have no parent).
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FacilityTree", propOrder = {
		"children"
})
@XmlRootElement(name = "facilityTree")
public class FacilityTree {

	@XmlElement(name = "node")
	protected List<Node> children;

	// Creates the list on first access and returns the live reference, so callers add root
	// nodes through it.
	public List<Node> getChildren() {
		if (children == null) {
			children = new ArrayList<Node>();
		}
		return this.children;
	}
}
