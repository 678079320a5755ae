/*
 * Device kinds used by Device records, with lookups by exact constant name.
 */
package com.alroza.ppbe.core.xml.network.device;

import com.alroza.ppbe.core.codec.DeviceType;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Type")
@XmlEnum
public enum Type {

    UPS,
    CLIENT,
    PDU,
    ATS,
    ANY;

    public String value() {
        return name();
    }

    public static Type fromValue(String v) {
        return valueOf(v);
    }

    /**
     * Maps null to null and both AGENT and PMU to UPS. Any other DeviceType is looked up by its
     * toString, which must equal a constant here, or valueOf throws IllegalArgumentException.
     */
    public static Type fromValue(DeviceType deviceType) {
        if (deviceType == null) {
            return null;
        } else {
            switch (deviceType) {
                case AGENT:
                case PMU:
                    return UPS;
                default:
                    return valueOf(deviceType.toString());
            }
        }
    }

}
