package com.alroza.ppbe.center.core.xml.connector.source.operation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConnectorSourceFetch complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConnectorSourceFetch">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="nodeId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="nodeType" type="{}NodeType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectorSourceFetch", propOrder = { "nodeId", "nodeType" })
@XmlRootElement(name = "connectorSourceFetch")
public class ConnectorSourceFetch {

	// Bound by field, so nodeId and nodeType must keep matching their propOrder names. Primitive
	// int: a missing nodeId element unmarshals as 0.
	protected int nodeId;
	// Without schema validation, a missing nodeType element leaves this null.
	@XmlElement(required = true)
	protected NodeType nodeType;

	/**
	 * Gets the value of the nodeId property.
	 * 
	 */
	public int getNodeId() {
		return nodeId;
	}

	/**
	 * Sets the value of the nodeId property.
	 * 
	 */
	public void setNodeId(int value) {
		this.nodeId = value;
	}

	/**
	 * Gets the value of the nodeType property.
	 * 
	 * @return possible object is {@link NodeType }
	 * 
	 */
	public NodeType getNodeType() {
		return nodeType;
	}

	/**
	 * Sets the value of the nodeType property.
	 * 
	 * @param value
	 *            allowed object is {@link NodeType }
	 * 
	 */
	public void setNodeType(NodeType value) {
		this.nodeType = value;
	}

}
