/*
 * Root element target carrying only a required facilityId attribute, bound through its field.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Target")
@XmlRootElement(name = "target")
public class Target {

    /**
     * Being a primitive int, an absent attribute leaves 0 rather than null, so callers cannot tell
     * a missing id from zero.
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
