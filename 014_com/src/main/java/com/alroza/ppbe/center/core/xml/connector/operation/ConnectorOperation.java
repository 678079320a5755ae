package com.alroza.ppbe.center.core.xml.connector.operation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConnectorOperation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConnectorOperation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="nodeId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="nodeType" type="{}Product"/>
 *         &lt;element name="action" type="{}Action"/>
 *         &lt;element name="connector" type="{}Connector" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectorOperation", propOrder = { "nodeId", "nodeType", "action", "connector" })
@XmlRootElement(name = "connectorOperation")
public class ConnectorOperation {

	// Primitive int: an absent nodeId element leaves 0, which cannot be told apart from an
	// explicit 0.
	protected int nodeId;
	// Without schema validation, a missing nodeType or action element leaves the field null
	// despite required.
	@XmlElement(required = true)
	protected Product nodeType;
	@XmlElement(required = true)
	protected Action action;
	// Optional, so this is null when the operation carries no connector. Check it before use.
	protected Connector connector;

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
	 * @return possible object is {@link Product }
	 * 
	 */
	public Product getNodeType() {
		return nodeType;
	}

	/**
	 * Sets the value of the nodeType property.
	 * 
	 * @param value
	 *            allowed object is {@link Product }
	 * 
	 */
	public void setNodeType(Product value) {
		this.nodeType = value;
	}

	/**
	 * Gets the value of the action property.
	 * 
	 * @return possible object is {@link Action }
	 * 
	 */
	public Action getAction() {
		// May be null on input that lacks the action element; a switch on it would then throw
		// NullPointerException.
		return action;
	}

	/**
	 * Sets the value of the action property.
	 * 
	 * @param value
	 *            allowed object is {@link Action }
	 * 
	 */
	public void setAction(Action value) {
		this.action = value;
	}

	/**
	 * Gets the value of the connector property.
	 * 
	 * @return possible object is {@link Connector }
	 * 
	 */
	public Connector getConnector() {
		return connector;
	}

	/**
	 * Sets the value of the connector property.
	 * 
	 * @param value
	 *            allowed object is {@link Connector }
	 * 
	 */
	public void setConnector(Connector value) {
		this.connector = value;
	}

}
