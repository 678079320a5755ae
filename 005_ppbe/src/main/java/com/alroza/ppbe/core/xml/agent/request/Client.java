package com.alroza.ppbe.core.xml.agent.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Client complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="Client">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="action" type="{}Action"/>
 *         &lt;element name="connectType" type="{}ConnectType" minOccurs="0"/>
 *         &lt;element name="deviceId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="deviceIp" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="contact" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="location" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="outletId" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="hasSlaveDevice" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false"/>
 *         &lt;element name="hasSlaveParallelDevice" type="{http://www.w3.org/2001/XMLSchema}boolean" default="false"/>
 *         &lt;element name="deviceOrder" type="{}DeviceOrder" default="MASTER_DEVICE"/>
 *         &lt;element name="powerSupplyOrder" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Client", propOrder = {

})
@XmlRootElement(name = "client")
public class Client {

	// The empty propOrder maps to xs:all, so elements may arrive in any order. action is the only
	// element marked required, and only the schema enforces that.
	@XmlElement(required = true)
	protected Action action;
	// The optional reference-typed fields from here through name stay null when their element is
	// absent.
	protected ConnectType connectType;
	protected String deviceId;
	protected String deviceIp;
	protected String contact;
	protected String location;
	protected String name;
	// Declared as Integer so an absent outletId is null rather than 0. Unboxing a null value
	// throws NullPointerException.
	protected Integer outletId;
	// The schema default equals the primitive default, so an absent element and an explicit false
	// read the same.
	@XmlElement(defaultValue = "false")
	protected boolean hasSlaveDevice;
	@XmlElement(defaultValue = "false")
	protected boolean hasSlaveParallelDevice;
	// The field has no initializer. A Client made by the constructor or ObjectFactory returns null
	// here until setDeviceOrder is called, even though the schema declares a default.
	@XmlElement(defaultValue = "MASTER_DEVICE")
	protected DeviceOrder deviceOrder;
	// Declared as Integer like outletId, so it is null when the element is absent.
	protected Integer powerSupplyOrder;

	/**
	 * Gets the value of the action property.
	 * 
	 * @return possible object is {@link Action }
	 * 
	 */
	public Action getAction() {
		return action;
	}

	/**
	 * Gets the value of the connectType property.
	 * 
	 * @return possible object is {@link ConnectType }
	 * 
	 */
	public ConnectType getConnectType() {
		return connectType;
	}

	/**
	 * Gets the value of the deviceId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Gets the value of the deviceIp property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDeviceIp() {
		return deviceIp;
	}

	/**
	 * Gets the value of the contact property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getContact() {
		return contact;
	}

	/**
	 * Gets the value of the location property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the value of the outletId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getOutletId() {
		return outletId;
	}

	/**
	 * Gets the value of the hasSlaveDevice property.
	 * 
	 */
	public boolean isHasSlaveDevice() {
		return hasSlaveDevice;
	}

	/**
	 * Gets the value of the hasSlaveParallelDevice property.
	 * 
	 */
	public boolean isHasSlaveParallelDevice() {
		return hasSlaveParallelDevice;
	}

	/**
	 * Gets the value of the deviceOrder property.
	 * 
	 * @return possible object is {@link DeviceOrder }
	 * 
	 */
	public DeviceOrder getDeviceOrder() {
		// May return null; callers cannot assume MASTER_DEVICE.
		return deviceOrder;
	}

	/**
	 * Gets the value of the powerSupplyOrder property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getPowerSupplyOrder() {
		return powerSupplyOrder;
	}

	/**
	 * Sets the value of the action property.
	 * 
	 * @param value
	 *            allowed object is {@link Action }
	 * 
	 */
	public void setAction(Action value) {
		// Nothing checks the value here, so null is stored even though action is required.
		this.action = value;
	}

	/**
	 * Sets the value of the connectType property.
	 * 
	 * @param value
	 *            allowed object is {@link ConnectType }
	 * 
	 */
	public void setConnectType(ConnectType value) {
		this.connectType = value;
	}

	/**
	 * Sets the value of the deviceId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDeviceId(String value) {
		this.deviceId = value;
	}

	/**
	 * Sets the value of the deviceIp property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDeviceIp(String value) {
		this.deviceIp = value;
	}

	/**
	 * Sets the value of the contact property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setContact(String value) {
		this.contact = value;
	}

	/**
	 * Sets the value of the location property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLocation(String value) {
		this.location = value;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Sets the value of the outletId property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setOutletId(Integer value) {
		this.outletId = value;
	}

	/**
	 * Sets the value of the hasSlaveDevice property.
	 * 
	 */
	public void setHasSlaveDevice(boolean value) {
		this.hasSlaveDevice = value;
	}

	/**
	 * Sets the value of the hasSlaveParallelDevice property.
	 * 
	 */
	public void setHasSlaveParallelDevice(boolean value) {
		this.hasSlaveParallelDevice = value;
	}

	/**
	 * Sets the value of the deviceOrder property.
	 * 
	 * @param value
	 *            allowed object is {@link DeviceOrder }
	 * 
	 */
	public void setDeviceOrder(DeviceOrder value) {
		this.deviceOrder = value;
	}

	/**
	 * Sets the value of the powerSupplyOrder property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setPowerSupplyOrder(Integer value) {
		this.powerSupplyOrder = value;
	}

}
