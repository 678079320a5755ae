/*
 * Enum of the three agent device kinds, bound by JAXB so that each constant's XML text is its own
 * name.
 */
package com.alroza.ppbe.slave.core.xml.power.config.connect.agent;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Type")
@XmlEnum
public enum Type {

    PDU, EPDU, UPS;

    public String value() {
        return name();
    }

    /**
     * valueOf matches exact, case-sensitive names: "pdu" or an unknown string throws
     * IllegalArgumentException.
     */
    public static Type fromValue(String v) {
        return valueOf(v);
    }

}
