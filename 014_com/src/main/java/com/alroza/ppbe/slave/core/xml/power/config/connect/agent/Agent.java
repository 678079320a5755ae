package com.alroza.ppbe.slave.core.xml.power.config.connect.agent;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "agent")
public class Agent
{

	// address is the only element marked required. It is still a String, so it stays null until it
	// is set.
	@XmlElement(required = true)
	protected String address;
	// The boxed fields stay null when their element is absent, which lets a caller tell "not sent"
	// apart from a value. powerSupply and deviceOrder are primitives and read 0 instead.
	protected Integer outletId;
	protected Integer outletAmount;
	protected int powerSupply;
	protected int deviceOrder;
	// The Boolean flags are returned as-is by their is-prefixed getters and may be null, so a
	// caller that unboxes one must check it for null first. Because access is by field, these
	// getter names do not affect binding.
	protected Boolean doAgentRegister;
	// Holds one of the Type constants PDU, EPDU or UPS. It is null when the element is absent.
	protected Type type;
	protected Boolean agentConnected;
	protected Boolean negotiated;
	protected Boolean showIpSettingWarning;
	protected Boolean forceLostFromAgent;
	// The nested UPS object is bound as its own child element. It is null until it is set or read
	// from the XML.
	protected UPS ups;

	/**
	 * Gets the value of the address property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAddress()
	{
		return address;
	}

	/**
	 * Sets the value of the address property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setAddress(String value)
	{
		this.address = value;
	}

	/**
	 * Gets the value of the outletId property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getOutletId()
	{
		return outletId;
	}

	/**
	 * Sets the value of the outletId property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setOutletId(Integer value)
	{
		this.outletId = value;
	}

	/**
	 * Gets the value of the outletAmount property.
	 * 
	 * @return possible object is {@link Integer }
	 * 
	 */
	public Integer getOutletAmount()
	{
		return outletAmount;
	}

	/**
	 * Sets the value of the outletAmount property.
	 * 
	 * @param value
	 *            allowed object is {@link Integer }
	 * 
	 */
	public void setOutletAmount(Integer value)
	{
		this.outletAmount = value;
	}

	/**
	 * Gets the value of the doAgentRegister property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isDoAgentRegister()
	{
		return doAgentRegister;
	}

	/**
	 * Sets the value of the doAgentRegister property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setDoAgentRegister(Boolean value)
	{
		this.doAgentRegister = value;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link Type }
	 * 
	 */
	public Type getType()
	{
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link Type }
	 * 
	 */
	public void setType(Type value)
	{
		this.type = value;
	}

	/**
	 * Gets the value of the agentConnected property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isAgentConnected()
	{
		return agentConnected;
	}

	/**
	 * Sets the value of the agentConnected property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setAgentConnected(Boolean value)
	{
		this.agentConnected = value;
	}

	/**
	 * Gets the value of the negotiated property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isNegotiated()
	{
		return negotiated;
	}

	/**
	 * Sets the value of the negotiated property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setNegotiated(Boolean value)
	{
		this.negotiated = value;
	}

	/**
	 * Gets the value of the showIpSettingWarning property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isShowIpSettingWarning()
	{
		return showIpSettingWarning;
	}

	/**
	 * Sets the value of the showIpSettingWarning property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setShowIpSettingWarning(Boolean value)
	{
		this.showIpSettingWarning = value;
	}

	/**
	 * Gets the value of the forceLostFromAgent property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isForceLostFromAgent()
	{
		return forceLostFromAgent;
	}

	/**
	 * Sets the value of the forceLostFromAgent property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setForceLostFromAgent(Boolean value)
	{
		this.forceLostFromAgent = value;
	}

	/**
	 * Gets the value of the powerSupply property.
	 * 
	 */
	public int getPowerSupply()
	{
		return powerSupply;
	}

	/**
	 * Sets the value of the powerSupply property.
	 * 
	 */
	public void setPowerSupply(int value)
	{
		this.powerSupply = value;
	}

	/**
	 * Gets the value of the deviceOrder property.
	 * 
	 */
	public int getDeviceOrder()
	{
		return deviceOrder;
	}

	/**
	 * Sets the value of the deviceOrder property.
	 * 
	 */
	public void setDeviceOrder(int value)
	{
		this.deviceOrder = value;
	}

	/**
	 * Gets the value of the ups property.
	 * 
	 * @return possible object is {@link UPS }
	 * 
	 */
	public UPS getUps()
	{
		return ups;
	}

	/**
	 * Sets the value of the ups property.
	 * 
	 * @param value
	 *            allowed object is {@link UPS }
	 * 
	 */
	public void setUps(UPS value)
	{
		this.ups = value;
	}

}
