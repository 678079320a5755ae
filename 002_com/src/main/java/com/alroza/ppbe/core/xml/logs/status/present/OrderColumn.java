/*
 * Enum bound to XML strings identical to its constant names.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OrderColumn")
@XmlEnum
public enum OrderColumn {

    CAPACITY,
    INPUT_FREQ,
    INPUT_VOLT,
    LOAD,
    OUTPUT_FREQ,
    OUTPUT_VOLT,
    RUNTIME,
    TIME;

    public String value() {
        return name();
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown or differently cased string such
     * as time, and NullPointerException for null.
     */
    public static OrderColumn fromValue(String v) {
        return valueOf(v);
    }

}
