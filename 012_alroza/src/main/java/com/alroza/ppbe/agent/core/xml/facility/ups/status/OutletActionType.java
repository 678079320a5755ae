/*
 * Enumerates outlet actions for XML binding, where each constant's XML text is its own name.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OutletActionType.
 * 
 */
@XmlType(name = "OutletActionType")
@XmlEnum
public enum OutletActionType {

    NOTHING,
    OFF,
    ON;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for text that does not exactly match a constant name.
     */
    public static OutletActionType fromValue(String v) {
        return valueOf(v);
    }

}
