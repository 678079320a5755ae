package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema for collecting facility spec
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target")
@XmlRootElement(name = "target")
public class Target {

    /**
     * The facility ID of the facility that target used to be
     */
    @XmlAttribute(required = true)
    protected int facilityId;

    /**
     * Gets the value of the facilityId property.
     * 
     */
    public int getFacilityId() {
        // Target is a root element holding only this attribute. Without schema validation, a
        // missing attribute reads as 0.
        return facilityId;
    }

    /**
     * Sets the value of the facilityId property.
     * 
     */
    public void setFacilityId(int value) {
        this.facilityId = value;
    }

}
