package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The class holds only the facilityId attribute and marshals directly as a root, for example
 * <target facilityId="3"/>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target")
@XmlRootElement(name = "target")
public class Target {

    /**
     * Required is not enforced without a schema, so a missing attribute leaves 0.
     */
    @XmlAttribute(required = true)
    protected int facilityId;

    /**
     * Gets the value of the facilityId property.
     *
     */
    public int getFacilityId() {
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
