package com.alroza.ppbe.center.core.xml.facility.structure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Node complex type: one entry of the saved facility tree. It records only the
 * shape of the tree: the id and type of a group, device, load, vCenter, ESXi host or virtual
 * machine, the id of its parent node, and its child nodes. Root nodes carry no parent id.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Node", propOrder = {
		"id", "nodeType", "parentId", "children"
})
public class Node {

	protected int id;
	@XmlElement(required = true)
	protected NodeType nodeType;
	protected Integer parentId;
	@XmlElement(name = "node")
	protected List<Node> children;

	public int getId() {
		return id;
	}

	public void setId(int value) {
		this.id = value;
	}

	public NodeType getNodeType() {
		return nodeType;
	}

	public void setNodeType(NodeType value) {
		this.nodeType = value;
	}

	/**
	 * Null for a root node.
	 */
	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer value) {
		this.parentId = value;
	}

	// Creates the list on first access and returns the live reference, so callers add child
	// nodes through it.
	public List<Node> getChildren() {
		if (children == null) {
			children = new ArrayList<Node>();
		}
		return this.children;
	}
}
