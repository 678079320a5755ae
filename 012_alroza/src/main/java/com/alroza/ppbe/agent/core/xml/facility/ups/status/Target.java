package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The desitination facilty.
 *         
 *         
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target")
@XmlRootElement(name = "target")
public class Target
{

    /**
     * Primitive int, so when the attribute is missing and nothing rejects it, the getter returns
     * 0, not null.
     */
    @XmlAttribute(required = true)
    protected int facilityId;

    /**
     * Gets the value of the facilityId property.
     * 
     * @return
     *     the facility id
     *     
     */
    public int getFacilityId() {
        return facilityId;
    }

    /**
     * Sets the value of the facilityId property.
     * 
     * @param value
     *     the facility id
     *     
     */
    public void setFacilityId(int value) {
        this.facilityId = value;
    }
}
