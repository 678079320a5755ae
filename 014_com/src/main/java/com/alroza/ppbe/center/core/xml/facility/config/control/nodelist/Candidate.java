package com.alroza.ppbe.center.core.xml.facility.config.control.nodelist;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Candidate complex type. A node that the chosen control action can be applied to:
 * its id, name and type, and its immediate-control checkbox.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Candidate", propOrder = {"nodeId", "name", "type", "immediate"})
public class Candidate {

	protected int nodeId;
	protected String name;
	protected NodeType type;
	protected Immediate immediate;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int value) {
		this.nodeId = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public NodeType getType() {
		return type;
	}

	public void setType(NodeType value) {
		this.type = value;
	}

	public Immediate getImmediate() {
		return immediate;
	}

	public void setImmediate(Immediate value) {
		this.immediate = value;
	}
}
