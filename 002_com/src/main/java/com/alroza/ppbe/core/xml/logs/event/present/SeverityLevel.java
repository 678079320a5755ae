/*
 * Severity levels a Record carries, written to XML as each constant's exact name.
 */
package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SeverityLevel.</p> 
 */
@XmlType(name = "SeverityLevel")
@XmlEnum
public enum SeverityLevel {

    INFORMATION,
    SEVERE,
    WARNING;

    public String value() {
        return name();
    }

    /**
     * Exact, case-sensitive match; other text throws IllegalArgumentException.
     */
    public static SeverityLevel fromValue(String v) {
        return valueOf(v);
    }

}
