/*
 * Sort columns an OrderScope can name, written to XML as each constant's exact name.
 */
package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OrderColumn.</p> 
 */
@XmlType(name = "OrderColumn")
@XmlEnum
public enum OrderColumn {

    DESC,
    TIME;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive; unknown text throws IllegalArgumentException.
     */
    public static OrderColumn fromValue(String v) {
        return valueOf(v);
    }

}
