package com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ShutdownSetting complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ShutdownSetting">
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShutdownSetting", propOrder = {})
@XmlRootElement(name = "shutdownSetting")
public class ShutdownSetting
{
    // propOrder = {} makes these children an unordered group, so they may appear in any order.
    // With FIELD access each unannotated field maps to a child element named after the field, so
    // renaming a field changes the XML. Every child is an object type: an absent element leaves
    // null and a null field is not written, so each getter below may return null.
    protected DelayDecision powerFailure;
    // The capacity and runtime conditions use their own types rather than DelayDecision, pairing
    // the invoke flag with a threshold instead of a delay.
    protected RemainingCapacity remainingCapacity;
    protected RemainingRuntime remainingRuntime;
    // Seven conditions share DelayDecision. Each is a separate element with its own delay and
    // invoke flag, and a change to one never affects another.
    protected DelayDecision overload;
    protected DelayDecision communicateLost;
    // A separate element from communicateLost. The two are read and written independently even
    // though the names overlap.
    protected DelayDecision communicateLostInPowerFailure;
    protected DelayDecision batteryNotPresent;
    protected DelayDecision upsFaulty;
    protected DelayDecision bypass;
    // A child element, not an attribute, because it lacks @XmlAttribute. Null when absent.
    protected Long osShutdownDuring;
    // Written as the enum constant name. Null when the element is absent.
    protected ShutdownType shutdownType;
    // The only attribute of this type. It is boxed, so it may be absent and read as null, unlike
    // the required int facilityId on Target.
    @XmlAttribute
    protected Integer facilityId;
    
    /**
     * Gets the value of the powerFailure property.
     * 
     * @return possible object is {@link DelayDecision }
     * 
     */
    public DelayDecision getPowerFailure()
    {
        // Returns the held object itself, not a copy. Changes made through it alter this setting.
        return (powerFailure);
    }
    
    /**
     * Sets the value of the powerFailure property.
     * 
     * @param value
     *            allowed object is {@link DelayDecision }
     * 
     */
    public void setPowerFailure(DelayDecision value)
    {
        this.powerFailure = value;
    }
    
    /**
     * Gets the value of the remainingCapacity property.
     * 
     * @return possible object is {@link RemainingCapacity }
     * 
     */
    public RemainingCapacity getRemainingCapacity()
    {
        return (remainingCapacity);
    }
    
    /**
     * Sets the value of the remainingCapacity property.
     * 
     * @param value
     *            allowed object is {@link RemainingCapacity }
     * 
     */
    public void setRemainingCapacity(RemainingCapacity value)
    {
        this.remainingCapacity = value;
    }
    
    /**
     * Gets the value of the remainingRuntime property.
     * 
     * @return possible object is {@link RemainingRuntime }
     * 
     */
    public RemainingRuntime getRemainingRuntime()
    {
        return (remainingRuntime);
    }
    
    /**
     * Sets the value of the remainingRuntime property.
     * 
     * @param value
     *            allowed object is {@link RemainingRuntime }
     * 
     */
    public void setRemainingRuntime(RemainingRuntime value)
    {
        this.remainingRuntime = value;
    }
    
    /**
     * Gets the value of the overload property.
     * 
     * @return possible object is {@link DelayDecision }
     * 
     */
    public DelayDecision getOverload()
    {
        return (overload);
    }
    
    /**
     * Sets the value of the overload property.
     * 
     * @param value
     *            allowed object is {@link DelayDecision }
     * 
     */
    public void setOverload(DelayDecision value)
    {
        this.overload = value;
    }
    
    /**
     * Gets the value of the communicateLost property.
     * 
     * @return possible object is {@link DelayDecision }
     * 
     */
    public DelayDecision getCommunicateLost()
    {
        return (communicateLost);
    }
    
    /**
     * Sets the value of the communicateLost property.
     * 
     * @param value
     *            allowed object is {@link DelayDecision }
     * 
     */
    public void setCommunicateLost(DelayDecision value)
    {
        this.communicateLost = value;
    }
    
    /**
     * Gets the value of the communicateLostInPowerFailure property.
     * 
     * @return possible object is {@link DelayDecision }
     * 
     */
    public DelayDecision getCommunicateLostInPowerFailure()
    {
        return (communicateLostInPowerFailure);
    }
    
    /**
     * Sets the value of the communicateLostInPowerFailure property.
     * 
     * @param value
     *            allowed object is {@link DelayDecision }
     * 
     */
    public void setCommunicateLostInPowerFailure(DelayDecision value)
    {
        this.communicateLostInPowerFailure = value;
    }
    
    /**
     * Gets the value of the batteryNotPresent property.
     * 
     * @return possible object is {@link DelayDecision }
     * 
     */
    public DelayDecision getBatteryNotPresent()
    {
        return (batteryNotPresent);
    }
    
    /**
     * Sets the value of the batteryNotPresent property.
     * 
     * @param value
     *            allowed object is {@link DelayDecision }
     * 
     */
    public void setBatteryNotPresent(DelayDecision value)
    {
        this.batteryNotPresent = value;
    }
    
    /**
     * Gets the value of the upsFaulty property.
     * 
     * @return possible object is {@link DelayDecision }
     * 
     */
    public DelayDecision getUpsFaulty()
    {
        return (upsFaulty);
    }
    
    /**
     * Sets the value of the upsFaulty property.
     * 
     * @param value
     *            allowed object is {@link DelayDecision }
     * 
     */
    public void setUpsFaulty(DelayDecision value)
    {
        this.upsFaulty = value;
    }
    
    /**
     * Gets the value of the bypass property.
     * 
     * @return possible object is {@link DelayDecision }
     * 
     */
    public DelayDecision getBypass()
    {
        return (bypass);
    }
    
    /**
     * Sets the value of the bypass property.
     * 
     * @param value
     *            allowed object is {@link DelayDecision }
     * 
     */
    public void setBypass(DelayDecision value)
    {
        this.bypass = value;
    }
    
    /**
     * Gets the value of the osShutdownDuring property.
     * 
     * @return possible object is {@link Long }
     * 
     */
    public Long getOsShutdownDuring()
    {
        return (osShutdownDuring);
    }
    
    /**
     * Sets the value of the osShutdownDuring property.
     * 
     * @param value
     *            allowed object is {@link Long }
     * 
     */
    public void setOsShutdownDuring(Long value)
    {
        this.osShutdownDuring = value;
    }
    
    /**
     * Gets the value of the shutdownType property.
     * 
     * @return possible object is {@link ShutdownType }
     * 
     */
    public ShutdownType getShutdownType()
    {
        return (shutdownType);
    }
    
    /**
     * Sets the value of the shutdownType property.
     * 
     * @param value
     *            allowed object is {@link ShutdownType }
     * 
     */
    public void setShutdownType(ShutdownType value)
    {
        this.shutdownType = value;
    }
    
    /**
     * Gets the value of the facilityId property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getFacilityId()
    {
        return (facilityId);
    }
    
    /**
     * Sets the value of the facilityId property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setFacilityId(Integer value)
    {
        this.facilityId = value;
    }
    
}
