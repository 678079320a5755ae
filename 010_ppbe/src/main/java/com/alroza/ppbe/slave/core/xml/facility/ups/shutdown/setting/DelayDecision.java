package com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DelayDecision complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DelayDecision">
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DelayDecision")
public class DelayDecision
{
    /**
     * Boxed, so an absent attribute leaves null and a null value is left out when marshalling.
     * Null is therefore distinct from an explicit zero.
     */
    @XmlAttribute
    protected Long delayTime;
    /**
     * Primitive, so it is never null and is false in a new instance. The required flag shapes the
     * schema; a document lacking it still reads as false.
     */
    @XmlAttribute(required = true)
    protected boolean invoke;
    
    /**
     * Gets the value of the delayTime property.
     * 
     * @return possible object is {@link Long }
     * 
     */
    public Long getDelayTime()
    {
        return (delayTime);
    }
    
    /**
     * Sets the value of the delayTime property.
     * 
     * @param value
     *            allowed object is {@link Long }
     * 
     */
    public void setDelayTime(Long value)
    {
        this.delayTime = value;
    }
    
    /**
     * Gets the value of the invoke property.
     * 
     */
    public boolean isInvoke()
    {
        return (invoke);
    }
    
    /**
     * Sets the value of the invoke property.
     * 
     */
    public void setInvoke(boolean value)
    {
        this.invoke = value;
    }
    
}
