package com.alroza.ppbe.center.core.xml.management.present;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Nodes complex type. The root nodes of the management tree, or the nodes of an
 * update.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Nodes", propOrder = {"children"})
public class Nodes {

	@XmlElement(name = "node")
	protected List<Node> children;

	// Creates the list on first access and returns the live reference, so callers add
	// entries through it.
	public List<Node> getChildren() {
		if (children == null) {
			children = new ArrayList<Node>();
		}
		return this.children;
	}
}
