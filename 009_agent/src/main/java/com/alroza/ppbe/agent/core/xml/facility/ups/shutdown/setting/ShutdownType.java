/*
 * XML enumeration whose text form is the constant name.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.shutdown.setting;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ShutdownType")
@XmlEnum
public enum ShutdownType {

    HIBERNATION,
    SHUTDOWN;

    public String value() {
        return name();
    }

    /**
     * Matching is case-sensitive; unknown text throws IllegalArgumentException.
     */
    public static ShutdownType fromValue(String v) {
        return valueOf(v);
    }

}
