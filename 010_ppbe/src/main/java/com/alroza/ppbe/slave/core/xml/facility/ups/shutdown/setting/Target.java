package com.alroza.ppbe.slave.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Target complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Target">
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target")
@XmlRootElement(name = "target")
public class Target
{
    /**
     * Primitive int, so a new Target holds 0 until set. A document lacking the attribute also
     * yields 0, indistinguishable from an explicit 0.
     */
    @XmlAttribute(required = true)
    protected int facilityId;
    
    /**
     * Gets the value of the facilityId property.
     * 
     */
    public int getFacilityId()
    {
        return (facilityId);
    }
    
    /**
     * Sets the value of the facilityId property.
     * 
     */
    public void setFacilityId(int value)
    {
        this.facilityId = value;
    }
    
}
