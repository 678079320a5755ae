/*
 * XML enum for the five types AGENT, NONE, PDU, PMU and RMC; fromValue throws
 * IllegalArgumentException for any other text.
 */
package com.alroza.ppbe.slave.core.xml.power.device.comm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Type")
@XmlEnum
public enum Type {

    AGENT, NONE, PDU, PMU, RMC;

    public String value() {
        return name();
    }

    public static Type fromValue(String v) {
        return valueOf(v);
    }
}
