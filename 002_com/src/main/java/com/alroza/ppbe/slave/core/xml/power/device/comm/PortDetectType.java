/*
 * XML enum whose element text is exactly AUTO or FIXED; fromValue throws IllegalArgumentException
 * on any other string.
 */
package com.alroza.ppbe.slave.core.xml.power.device.comm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "PortDetectType")
@XmlEnum
public enum PortDetectType {

    AUTO, FIXED;

    public String value() {
        return name();
    }

    public static PortDetectType fromValue(String v) {
        return valueOf(v);
    }
}
