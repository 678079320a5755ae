/*
 * UPS kinds, written to XML as the constant names unchanged.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "UpsType")
@XmlEnum
public enum UpsType {

    ONLINE,
    SINE,
    INTERACTIVE,
    OFFLINE;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive. It throws IllegalArgumentException for an unknown name and
     * NullPointerException for null.
     */
    public static UpsType fromValue(String v) {
        return valueOf(v);
    }

}
