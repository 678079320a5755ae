package com.alroza.ppbe.center.core.xml.loglist.action;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for LogListAction complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LogListAction">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}type"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LogListAction", propOrder = { "type" })
public class LogListAction {

	// Required in the schema but nullable here, and JAXB writes the enum constant name. The class
	// has no XmlRootElement, so it must be wrapped with ObjectFactory.createLogListAction(value)
	// to be a document root.
	@XmlElement(required = true)
	protected ActionType type;

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link ActionType }
	 * 
	 */
	public ActionType getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link ActionType }
	 * 
	 */
	public void setType(ActionType value) {
		this.type = value;
	}

}
