package com.alroza.ppbe.core.xml.facility.client.info;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SlaveDevice complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SlaveDevice")
public class SlaveDevice {

	/**
	 * Wrapper types let an absent attribute stay null, unlike the primitive fields of the same
	 * name in Client. Unboxing a null value here throws NullPointerException.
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
	 * The attribute value is the Type constant name. Renaming a constant in Type changes what is
	 * read and written here.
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
		// May return null when the attribute was absent. Test for null before using it in a
		// boolean condition.
		return available;
	}

	/**
	 * Sets the value of the available property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAvailable(Boolean value) {
		this.available = value;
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
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAgentConnected(Boolean value) {
		this.agentConnected = value;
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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDeviceIp(String value) {
		this.deviceIp = value;
	}

	/**
	 * Gets the value of the outletId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getOutletId() {
		// Returns null when the attribute was absent. Assigning it to an int without a check
		// throws NullPointerException.
		return outletId;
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

	public Type getConnectType() {
		return connectType;
	}

	public void setConnectType(Type connectType) {
		this.connectType = connectType;
	}

}
