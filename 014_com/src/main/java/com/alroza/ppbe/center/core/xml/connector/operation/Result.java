package com.alroza.ppbe.center.core.xml.connector.operation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Result complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Result">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="success" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="connector" type="{}Connector" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Result", propOrder = { "success", "connector" })
public class Result {

	// Both elements are optional, so each field is null when absent. A null success is neither
	// true nor false and must not be unboxed blindly.
	protected Boolean success;
	// Null unless the reply includes a connector.
	protected Connector connector;

	/**
	 * Gets the value of the success property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isSuccess() {
		// Returns Boolean; Boolean.TRUE.equals(isSuccess()) avoids a NullPointerException on
		// absent input.
		return success;
	}

	/**
	 * Sets the value of the success property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setSuccess(Boolean value) {
		this.success = value;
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
