package com.alroza.ppbe.core.xml.facility.client.info;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Client complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Client", //
propOrder = { "uid", "ip", "name", "location", "contact", "outletId", "agentConnected", "deviceIp", "slaveDevice",
		"slaveParallelDevice", "shutTime", "shutTimeDelay", "connectType", "powerSupplyId", "redundantPolicy" })
@XmlRootElement(name = "client")
public class Client {

	// Marked required for schema generation only. Unmarshalling does not reject a missing uid
	// unless a schema is set on the unmarshaller, so it can still be null.
	@XmlElement(required = true)
	protected String uid;
	@XmlElement(required = true)
	protected String ip;
	protected String name;
	protected String location;
	protected String contact;
	// A primitive int, so a missing outletId element reads as 0 and cannot be told apart from an
	// explicit 0.
	protected int outletId;
	// A primitive boolean, so a missing element reads as false. SlaveDevice keeps the same name as
	// a nullable Boolean attribute instead.
	protected boolean agentConnected;
	@XmlElement(required = true)
	protected String deviceIp;
	// Field order does not decide XML order. propOrder writes slaveDevice and slaveParallelDevice
	// before shutTime and shutTimeDelay, so a new field must also be added to propOrder.
	protected int shutTime;
	protected int shutTimeDelay;
	// A null reference omits the element entirely. When present, its values are written as
	// attributes on the child element, not as nested elements.
	protected SlaveDevice slaveDevice;
	protected SlaveParallelDevice slaveParallelDevice;
	// Written as the Type constant name, for example UPS, because Type declares no separate XML
	// values.
	protected Type connectType;
	// The client's power supply and its redundancy policy (the policy's ordinal), as the newer
	// copy of this document carries them.
	protected int powerSupplyId;
	protected int redundantPolicy;

	/**
	 * Gets the value of the uid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * Gets the value of the ip property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIp() {
		return ip;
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
	 * Gets the value of the location property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocation() {
		return location;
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
	 * Gets the value of the outletId property.
	 * 
	 */
	public int getOutletId() {
		return outletId;
	}

	/**
	 * Gets the value of the agentConnected property.
	 * 
	 */
	public boolean isAgentConnected() {
		return agentConnected;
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
	 * Gets the value of the slaveDevice property.
	 * 
	 * @return possible object is {@link SlaveDevice }
	 * 
	 */
	public SlaveDevice getSlaveDevice() {
		return slaveDevice;
	}

	/**
	 * Gets the value of the slaveParallelDevice property.
	 * 
	 * @return possible object is {@link SlaveParallelDevice }
	 * 
	 */
	public SlaveParallelDevice getSlaveParallelDevice() {
		return slaveParallelDevice;
	}

	public int getShutTime() {
		return shutTime;
	}

	public int getShutTimeDelay() {
		return shutTimeDelay;
	}

	public Type getConnectType() {
		return connectType;
	}

	/**
	 * Sets the value of the uid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUid(String value) {
		this.uid = value;
	}

	/**
	 * Sets the value of the ip property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setIp(String value) {
		this.ip = value;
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
	 * Sets the value of the outletId property.
	 * 
	 */
	public void setOutletId(int value) {
		this.outletId = value;
	}

	/**
	 * Sets the value of the agentConnected property.
	 * 
	 */
	public void setAgentConnected(boolean value) {
		this.agentConnected = value;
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
	 * Sets the value of the slaveDevice property.
	 * 
	 * @param value
	 *            allowed object is {@link SlaveDevice }
	 * 
	 */
	public void setSlaveDevice(SlaveDevice value) {
		this.slaveDevice = value;
	}

	/**
	 * Sets the value of the slaveParallelDevice property.
	 * 
	 * @param value
	 *            allowed object is {@link SlaveParallelDevice }
	 * 
	 */
	public void setSlaveParallelDevice(SlaveParallelDevice value) {
		this.slaveParallelDevice = value;
	}

	public void setShutTime(int shutTime) {
		this.shutTime = shutTime;
	}

	public void setShutTimeDelay(int shutTimeDelay) {
		this.shutTimeDelay = shutTimeDelay;
	}

	public void setConnectType(Type connectType) {
		this.connectType = connectType;
	}

	public int getPowerSupplyId() {
		return powerSupplyId;
	}

	public void setPowerSupplyId(int value) {
		this.powerSupplyId = value;
	}

	public int getRedundantPolicy() {
		return redundantPolicy;
	}

	public void setRedundantPolicy(int value) {
		this.redundantPolicy = value;
	}

}
