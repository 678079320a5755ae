package com.alroza.ppbe.center.core.xml.management.present;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Node complex type. One node of the management tree (group, device, load, vCenter,
 * ESXi host or virtual machine): its identity, type and parent, whether it is expanded or deleted,
 * its brief and context menu, and its child nodes. A deleted node carries only its id, the deleted
 * flag and its parent; a root node has no parent id.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Node", propOrder = {"id", "parentId", "type", "name", "ip", "index", "outletId", "expanded", "deleted", "brief", "contextMenu", "children"})
public class Node {

	protected int id;
	protected Integer parentId;
	protected NodeType type;
	protected String name;
	protected String ip;
	protected Integer index;
	protected int outletId;
	protected boolean expanded;
	protected boolean deleted;
	protected Brief brief;
	protected ContextMenu contextMenu;
	@XmlElement(name = "node")
	protected List<Node> children;

	public int getId() {
		return id;
	}

	public void setId(int value) {
		this.id = value;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer value) {
		this.parentId = value;
	}

	public NodeType getType() {
		return type;
	}

	public void setType(NodeType value) {
		this.type = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String value) {
		this.ip = value;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer value) {
		this.index = value;
	}

	public int getOutletId() {
		return outletId;
	}

	public void setOutletId(int value) {
		this.outletId = value;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean value) {
		this.expanded = value;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean value) {
		this.deleted = value;
	}

	public Brief getBrief() {
		return brief;
	}

	public void setBrief(Brief value) {
		this.brief = value;
	}

	public ContextMenu getContextMenu() {
		return contextMenu;
	}

	public void setContextMenu(ContextMenu value) {
		this.contextMenu = value;
	}

	// Creates the list on first access and returns the live reference, so callers add
	// entries through it.
	public List<Node> getChildren() {
		if (children == null) {
			children = new ArrayList<Node>();
		}
		return this.children;
	}
}
