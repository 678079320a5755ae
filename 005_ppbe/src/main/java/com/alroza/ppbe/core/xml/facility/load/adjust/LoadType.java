package com.alroza.ppbe.core.xml.facility.load.adjust;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LoadType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="LoadType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="ppbea"/>
 *     &lt;enumeration value="ppbec"/>
 *     &lt;enumeration value="equip"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "LoadType")
@XmlEnum
public enum LoadType {

    /**类型为ppbea的Load**/
    @XmlEnumValue("ppbea")
    PPBEA("ppbea"),
    /**类型为ppbec的Load**/
    @XmlEnumValue("ppbec")
    PPBEC("ppbec"),
    /**类型为equip的Load**/
    @XmlEnumValue("equip")
    EQUIP("equip");
    /**
     * value holds the lowercase XML token, which differs from the constant name. XML input must
     * therefore go through fromValue, not valueOf.
     */
    private final String value;

    LoadType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * This is a linear scan over the constants. An unknown token, or null, throws
     * IllegalArgumentException carrying the input.
     */
    public static LoadType fromValue(String v) {
        for (LoadType c: LoadType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
