package com.alroza.ppbe.center.core.xml.connector.source.operation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Candidate complex type. A device that can be chosen as the power source of a
 * connector.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Candidate", propOrder = {"nodeId", "name"})
public class Candidate {

	protected int nodeId;
	protected String name;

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
}
