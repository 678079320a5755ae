package com.alroza.ppbe.center.core.xml.facility.config.control;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ControlAction complex type. One control action on a facility node: the node id,
 * the node type (a management NodeType value) and the action to take.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlAction", propOrder = {"nodeId", "nodeType", "nodeCtrlAction"})
public class ControlAction {

	protected int nodeId;
	protected String nodeType;
	protected NodeCtrlAction nodeCtrlAction;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int value) {
		this.nodeId = value;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String value) {
		this.nodeType = value;
	}

	public NodeCtrlAction getNodeCtrlAction() {
		return nodeCtrlAction;
	}

	public void setNodeCtrlAction(NodeCtrlAction value) {
		this.nodeCtrlAction = value;
	}
}
