/*
 * UPS types, each written to XML as its exact constant name.
 */
package com.alroza.ppbe.slave.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Schema for collecting facility spec
 */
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
     * valueOf throws IllegalArgumentException on unknown or wrongly cased text.
     */
    public static UpsType fromValue(String v) {
        return valueOf(v);
    }

}
