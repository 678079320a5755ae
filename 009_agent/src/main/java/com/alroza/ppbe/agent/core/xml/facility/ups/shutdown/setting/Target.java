/*
 * Root element target carrying one required facilityId attribute.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target")
@XmlRootElement(name = "target")
public class Target {

    /**
     * This is a primitive int, so a missing attribute unmarshals as 0 instead of failing.
     */
    @XmlAttribute(required = true)
    protected int facilityId;

    public int getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(int value) {
        this.facilityId = value;
    }

}
