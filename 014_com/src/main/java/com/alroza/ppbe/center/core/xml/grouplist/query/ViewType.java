package com.alroza.ppbe.center.core.xml.grouplist.query;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Java class for ViewType.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="ViewType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="DEVICE"/>
 *     &lt;enumeration value="LOAD"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ViewType")
@XmlEnum
public enum ViewType {

    DEVICE, LOAD;

    /**
     * The XML value is exactly the constant name, "DEVICE" or "LOAD".
     */
    public String value() {
        return name();
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown string and NullPointerException
     * for null.
     */
    public static ViewType fromValue(String v) {
        return valueOf(v);
    }

}
