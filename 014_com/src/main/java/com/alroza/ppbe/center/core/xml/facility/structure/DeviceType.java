/*
 * Lists the four device kinds bound to XML by constant name; fromValue throws
 * IllegalArgumentException for any other string.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DeviceType")
@XmlEnum
public enum DeviceType {


    RMC,
    AGENT,
    PDU,
    ATS;



    public String value() {
        return name();
    }

    public static DeviceType fromValue(String v) {
        return valueOf(v);
    }

}
