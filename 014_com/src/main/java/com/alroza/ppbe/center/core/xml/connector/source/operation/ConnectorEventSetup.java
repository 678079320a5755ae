package com.alroza.ppbe.center.core.xml.connector.source.operation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConnectorEventSetup complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ConnectorEventSetup">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="nodeId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="nodeType" type="{}NodeType"/>
 *         &lt;element name="eventAction" type="{}EventAction" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="useCustomActionSettings" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConnectorEventSetup", propOrder = { "nodeId", "nodeType", "eventAction", "useCustomActionSettings" })
public class ConnectorEventSetup {

	// Primitive fields: an absent nodeId reads as 0 and an absent useCustomActionSettings reads as
	// false.
	protected int nodeId;
	// Required only in the schema; without validation, a missing nodeType leaves null.
	@XmlElement(required = true)
	protected NodeType nodeType;
	// Each EventAction is a bare repeated eventAction element with no wrapper element, and zero
	// occurrences are allowed.
	protected List<EventAction> eventAction;
	protected boolean useCustomActionSettings;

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
		// This is NodeType from this package, not Product; the two enums spell the ESXi constant
		// differently.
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

	/**
	 * Gets the value of the eventAction property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
	 * the returned list will be present inside the JAXB object. This is why there is not a {@code set} method for the
	 * eventAction property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEventAction().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link EventAction }
	 * 
	 * @return the list of the value to return
	 * 
	 */
	public List<EventAction> getEventAction() {
		// Creates the list on first call, so this never returns null, and edits to the returned
		// list are what gets marshalled.
		if (eventAction == null) {
			eventAction = new ArrayList<EventAction>();
		}
		return this.eventAction;
	}

	/**
	 * Gets the value of the useCustomActionSettings property.
	 * 
	 */
	public boolean isUseCustomActionSettings() {
		return useCustomActionSettings;
	}

	/**
	 * Sets the value of the useCustomActionSettings property.
	 * 
	 */
	public void setUseCustomActionSettings(boolean value) {
		this.useCustomActionSettings = value;
	}

}
