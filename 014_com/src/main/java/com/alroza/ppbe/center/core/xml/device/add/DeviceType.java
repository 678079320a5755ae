/*
 * Lists the four device kinds used in device-add XML, bound to XML by their constant names.
 */
package com.alroza.ppbe.center.core.xml.device.add;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeviceType")
@XmlEnum
public enum DeviceType {

    AGENT,
    PDU,
    RMC,
    ATS;

    public String value() {
        return name();
    }

    /**
     * Uses valueOf, so text that is not an exact constant name throws IllegalArgumentException.
     */
    public static DeviceType fromValue(String v) {
        return valueOf(v);
    }

}
