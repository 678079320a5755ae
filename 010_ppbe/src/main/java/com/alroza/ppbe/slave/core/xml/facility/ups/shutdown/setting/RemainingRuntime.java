package com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RemainingRuntime complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RemainingRuntime">
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RemainingRuntime")
public class RemainingRuntime
{
    /**
     * Primitive, so it defaults to false and is never null. The required flag does not stop an
     * unvalidated document from omitting it.
     */
    @XmlAttribute(required = true)
    protected boolean invoke;
    /**
     * Long here, unlike the Integer threshold in RemainingCapacity. Null when the attribute is
     * absent, so callers must check before unboxing.
     */
    @XmlAttribute
    protected Long thresholdValue;
    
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
     * @return possible object is {@link Long }
     * 
     */
    public Long getThresholdValue()
    {
        return (thresholdValue);
    }
    
    /**
     * Sets the value of the thresholdValue property.
     * 
     * @param value
     *            allowed object is {@link Long }
     * 
     */
    public void setThresholdValue(Long value)
    {
        this.thresholdValue = value;
    }
    
}
