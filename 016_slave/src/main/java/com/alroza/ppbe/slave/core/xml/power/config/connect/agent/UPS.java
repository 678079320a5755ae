package com.alroza.ppbe.slave.core.xml.power.config.connect.agent;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 存放UPS的数据
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UPS", propOrder = {
		"state", "connected", "address" })
public class UPS {

	// propOrder fixes the output order as state, connected, address. Renaming a field requires the
	// same change in propOrder, or the JAXB context fails to build. UPS has no root element, so it
	// only appears nested, as in Agent.
	protected Integer state;
	protected Boolean connected;
	protected String address;

	// Codes for the state field. state is an Integer, so null matches none of them and must be
	// handled separately.
	public static final int STATE_COMM_ESTABLISHED = 0;
	public static final int STATE_LOCAL_COMM_LOST = 1;
	public static final int STATE_NETWORK_COMM_LOST = 2;
	public static final int STATE_NOT_ASSIGNED = 3;

	/**
	 * Gets the value of the state property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setState(Integer value) {
		this.state = value;
	}

	/**
	 * Gets the value of the connected property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isConnected() {
		return connected;
	}

	/**
	 * Sets the value of the connected property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setConnected(Boolean value) {
		this.connected = value;
	}

	/**
	 * Gets the value of the address property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * Sets the value of the address property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAddress(String value) {
		this.address = value;
	}

}
