package com.alroza.ppbe.agent.core.xml.facility.ups.spec;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for UpsType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="UpsType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="ONLINE"/>
 *     &lt;enumeration value="SINE"/>
 *     &lt;enumeration value="INTERACTIVE"/>
 *     &lt;enumeration value="OFFLINE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "UpsType")
@XmlEnum
public enum UpsType {

    /**
     * No XmlEnumValue is given, so each XML literal is exactly the constant name.
     */
    ONLINE,
    SINE,
    INTERACTIVE,
    OFFLINE;

    public String value() {
        return name();
    }

    public static UpsType fromValue(String v) {
        // Case-sensitive. An unknown name throws IllegalArgumentException, and null throws
        // NullPointerException.
        return valueOf(v);
    }

}
