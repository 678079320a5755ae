package com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RemainingCapacity complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RemainingCapacity">
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RemainingCapacity")
public class RemainingCapacity
{
    /**
     * Primitive, so it defaults to false and is never null. The required flag does not stop an
     * unvalidated document from omitting it.
     */
    @XmlAttribute(required = true)
    protected boolean invoke;
    /**
     * Integer here, while RemainingRuntime uses Long for its threshold. Null when the attribute is
     * absent, so callers must check before unboxing.
     */
    @XmlAttribute
    protected Integer thresholdValue;
    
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
    
    /**
     * Gets the value of the thresholdValue property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getThresholdValue()
    {
        return (thresholdValue);
    }
    
    /**
     * Sets the value of the thresholdValue property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setThresholdValue(Integer value)
    {
        this.thresholdValue = value;
    }
    
}
