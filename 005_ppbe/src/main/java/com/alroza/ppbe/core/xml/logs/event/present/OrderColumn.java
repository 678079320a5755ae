package com.alroza.ppbe.core.xml.logs.event.present;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OrderColumn.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="OrderColumn">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DESC"/>
 *     &lt;enumeration value="TIME"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "OrderColumn")
@XmlEnum
public enum OrderColumn {

    DESC,
    TIME;

    /**
     * The XML value is exactly the constant name.
     */
    public String value() {
        return name();
    }

    /**
     * This uses valueOf, so matching is exact and case-sensitive: "desc" throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static OrderColumn fromValue(String v) {
        return valueOf(v);
    }

}
