/*
 * Severity values that JAXB binds to XML by their constant names.
 */
package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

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
     * Unknown text throws IllegalArgumentException; null throws NullPointerException.
     */
    public static SeverityLevel fromValue(String v) {
        return valueOf(v);
    }

}
