/*
 * Enumerates UPS types bound to the XML UpsType type, written as each constant's name.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for UpsType.
 * 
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
     * valueOf throws IllegalArgumentException for text that matches no constant name exactly.
     */
    public static UpsType fromValue(String v) {
        return valueOf(v);
    }

}
