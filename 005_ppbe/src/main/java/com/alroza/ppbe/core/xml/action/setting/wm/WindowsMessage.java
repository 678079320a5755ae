package com.alroza.ppbe.core.xml.action.setting.wm;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for WindowsMessage complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="WindowsMessage">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="activate" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="service" type="{}Service"/>
 *         &lt;element name="start" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WindowsMessage", propOrder = {

})
@XmlRootElement(name = "windowsMessage")
public class WindowsMessage {

	// The empty propOrder maps to xs:all, so the three elements may come in any order. As a
	// primitive, an absent activate reads as false.
	protected boolean activate;
	// Required in the schema only. Nothing here stops service from being null.
	@XmlElement(required = true)
	protected Service service;
	// Primitive even though start is optional. A missing start element reads as false, the same as
	// an explicit false.
	protected boolean start;

	/**
	 * Gets the value of the activate property.
	 * 
	 */
	public boolean isActivate() {
		return activate;
	}

	/**
	 * Sets the value of the activate property.
	 * 
	 */
	public void setActivate(boolean value) {
		this.activate = value;
	}

	/**
	 * Gets the value of the service property.
	 * 
	 * @return possible object is {@link Service }
	 * 
	 */
	public Service getService() {
		return service;
	}

	/**
	 * Sets the value of the service property.
	 * 
	 * @param value
	 *            allowed object is {@link Service }
	 * 
	 */
	public void setService(Service value) {
		this.service = value;
	}

	/**
	 * Gets the value of the start property.
	 * 
	 */
	public boolean isStart() {
		return start;
	}

	/**
	 * Sets the value of the start property.
	 * 
	 */
	public void setStart(boolean value) {
		this.start = value;
	}

}
