package com.alroza.ppbe.center.core.xml.node.operation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NodeOperation complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="NodeOperation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}type"/>
 *         &lt;element ref="{}view"/>
 *         &lt;element ref="{}nodeId"/>
 *         &lt;element ref="{}nodeType"/>
 *         &lt;element ref="{}nodeName"/>
 *         &lt;element ref="{}groupId"/>
 *         &lt;element ref="{}belongGroupId"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "nodeOperation")
@XmlType(name = "NodeOperation", propOrder = { "type", "view", "nodeId",
		"nodeType", "nodeName", "groupId", "belongGroupId" })
public class NodeOperation {

	// FIELD access makes each field name its element name, and propOrder fixes the order type,
	// view, nodeId, nodeType, nodeName, groupId, belongGroupId. Both must agree, or JAXB context
	// creation fails.
	@XmlElement(required = true)
	protected OperationType type;
	// Read and written by enum constant name, for example DEVICE.
	@XmlElement(required = true)
	protected ViewType view;
	// Each id is written as its own repeated nodeId element. For example, ids 3 and 7 give two
	// nodeId elements, and an empty list writes none.
	@XmlElement(type = Integer.class)
	protected List<Integer> nodeId;
	@XmlElement(required = true)
	protected String nodeType;
	// These three are optional: null when their element is absent, and omitted when null.
	protected String nodeName;
	protected Integer groupId;
	protected Integer belongGroupId;

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link OperationType }
	 * 
	 */
	public OperationType getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link OperationType }
	 * 
	 */
	public void setType(OperationType value) {
		this.type = value;
	}

	/**
	 * Gets the value of the view property.
	 * 
	 * @return possible object is {@link ViewType }
	 * 
	 */
	public ViewType getView() {
		return view;
	}

	/**
	 * Sets the value of the view property.
	 * 
	 * @param value
	 *            allowed object is {@link ViewType }
	 * 
	 */
	public void setView(ViewType value) {
		this.view = value;
	}

	/**
	 * Gets the live list of node ids, creating it on first access.
	 */
	public List<Integer> getNodeId() {
		// Created on demand so callers never get null. There is no setter, so ids are added
		// through the returned list, which is this object's own list.
		if (nodeId == null) {
			nodeId = new ArrayList<Integer>();
		}
		return this.nodeId;
	}

	/**
	 * Gets the value of the nodeType property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNodeType() {
		return nodeType;
	}

	/**
	 * Sets the value of the nodeType property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNodeType(String value) {
		this.nodeType = value;
	}

	/**
	 * Gets the value of the nodeName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * Sets the value of the nodeName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setNodeName(String value) {
		this.nodeName = value;
	}

	/**
	 * Gets the value of the groupId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getGroupId() {
		return groupId;
	}

	/**
	 * Sets the value of the groupId property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setGroupId(Integer value) {
		this.groupId = value;
	}

	/**
	 * Gets the value of the belongGroupId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getBelongGroupId() {
		return belongGroupId;
	}

	/**
	 * Sets the value of the belongGroupId property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setBelongGroupId(Integer value) {
		this.belongGroupId = value;
	}
}
