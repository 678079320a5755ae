package com.alroza.ppbe.core.xml.facility.client.info;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for slaveParallelDevice complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "slaveParallelDevice")
public class SlaveParallelDevice {

	/**
	 * Mirrors SlaveDevice field for field, but its schema type name is lowercase
	 * "slaveParallelDevice". A generated schema will keep the two types distinct.
	 */
	@XmlAttribute
	protected Boolean available;
	@XmlAttribute
	protected Boolean agentConnected;
	@XmlAttribute
	protected String deviceIp;
	@XmlAttribute
	protected Integer outletId;
	/**
	 * Written as the Type constant name. Renaming a Type constant changes the XML for this
	 * attribute too.
	 */
	@XmlAttribute
	protected Type connectType;

	/**
	 * Gets the value of the available property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isAvailable() {
		// Returns null when the attribute was absent. Unboxing it directly into a boolean throws
		// NullPointerException.
		return available;
	}

	/**
	 * Sets the value of the available property.
	 * 
	 * @param available
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAvailable(Boolean available) {
		this.available = available;
	}

	/**
	 * Gets the value of the agentConnected property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isAgentConnected() {
		return agentConnected;
	}

	/**
	 * Sets the value of the agentConnected property.
	 * 
	 * @param agentConnected
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAgentConnected(Boolean agentConnected) {
		this.agentConnected = agentConnected;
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
	 * Sets the value of the deviceIp property.
	 * 
	 * @param deviceIp
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}

	/**
	 * Gets the value of the outletId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getOutletId() {
		// Null when absent. Check before unboxing into an int.
		return outletId;
	}

	/**
	 * Sets the value of the outletId property.
	 * 
	 * @param outletId
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setOutletId(Integer outletId) {
		this.outletId = outletId;
	}

	public Type getConnectType() {
		return connectType;
	}

	public void setConnectType(Type connectType) {
		this.connectType = connectType;
	}

}
