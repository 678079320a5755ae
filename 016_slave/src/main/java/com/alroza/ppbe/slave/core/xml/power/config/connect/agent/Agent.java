package com.alroza.ppbe.slave.core.xml.power.config.connect.agent;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields directly, so renaming a field renames its
 * XML element. The empty propOrder lets child elements come in any order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
})
@XmlRootElement(name = "agent")
public class Agent {

    // required does not stop unmarshalling a document without an address. In that case address
    // stays null.
    @XmlElement(required = true)
    protected String address;
    // Wrapper-typed fields stay null when their element is missing. Callers must null-check them
    // before unboxing.
    protected Integer outletId;
    protected Integer outletAmount;
    // powerSupply and deviceOrder are primitives. A missing element reads as 0, which cannot be
    // told apart from an explicit 0.
    protected int powerSupply;
    protected int deviceOrder;
    protected Boolean doAgentRegister;
    // The XML text must match a Type constant name exactly.
    protected Type type;
    protected Boolean agentConnected;
    protected Boolean negotiated;
    protected Boolean showIpSettingWarning;
    protected Boolean forceLostFromAgent;
    // Nested element mapped by UPS. It is null when the agent has no ups child.
    protected UPS ups;

    /**
     * Gets the value of the address property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddress(String value) {
        this.address = value;
    }

    /**
     * Gets the value of the outletId property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOutletId() {
        return outletId;
    }

    /**
     * Sets the value of the outletId property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOutletId(Integer value) {
        this.outletId = value;
    }

    /**
     * Gets the value of the outletAmount property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOutletAmount() {
        return outletAmount;
    }

    /**
     * Sets the value of the outletAmount property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOutletAmount(Integer value) {
        this.outletAmount = value;
    }

    /**
     * Gets the value of the doAgentRegister property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isDoAgentRegister() {
        // The is-getters in this class return Boolean and may return null. Using one directly in
        // an if or with ! throws NullPointerException when the element was absent.
        return doAgentRegister;
    }

    /**
     * Sets the value of the doAgentRegister property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setDoAgentRegister(Boolean value) {
        this.doAgentRegister = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link Type }
     *     
     */
    public Type getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link Type }
     *     
     */
    public void setType(Type value) {
        this.type = value;
    }

    /**
     * Gets the value of the agentConnected property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isAgentConnected() {
        return agentConnected;
    }

    /**
     * Sets the value of the agentConnected property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setAgentConnected(Boolean value) {
        this.agentConnected = value;
    }

    /**
     * Gets the value of the negotiated property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isNegotiated() {
        return negotiated;
    }

    /**
     * Sets the value of the negotiated property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setNegotiated(Boolean value) {
        this.negotiated = value;
    }

    /**
     * Gets the value of the showIpSettingWarning property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isShowIpSettingWarning() {
        return showIpSettingWarning;
    }

    /**
     * Sets the value of the showIpSettingWarning property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setShowIpSettingWarning(Boolean value) {
        this.showIpSettingWarning = value;
    }

    /**
     * Gets the value of the forceLostFromAgent property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isForceLostFromAgent() {
        return forceLostFromAgent;
    }

    /**
     * Sets the value of the forceLostFromAgent property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setForceLostFromAgent(Boolean value) {
        this.forceLostFromAgent = value;
    }

	public int getPowerSupply() {
		return powerSupply;
	}

	public void setPowerSupply(int powerSupply) {
		this.powerSupply = powerSupply;
	}

	public int getDeviceOrder() {
		return deviceOrder;
	}

	public void setDeviceOrder(int deviceOrder) {
		this.deviceOrder = deviceOrder;
	}

	/**
	 * @return the ups
	 */
	public UPS getUps() {
		return ups;
	}

	/**
	 * @param value the ups to set
	 */
	public void setUps(UPS value) {
		this.ups = value;
	}
	
}
