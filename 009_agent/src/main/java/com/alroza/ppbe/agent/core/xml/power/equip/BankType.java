package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BankType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="BankType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NCL"/>
 *     &lt;enumeration value="CL"/>
 *     &lt;enumeration value="Surge"/>
 *     &lt;enumeration value="Battery"/>
 *     &lt;enumeration value="PDU"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "BankType")
@XmlEnum
public enum BankType {

    NCL("NCL"),
    CL("CL"),
    /**
     * These XML literals are mixed case and differ from the constant names, so they must be given
     * explicitly.
     */
    @XmlEnumValue("Surge")
    SURGE("Surge"),
    @XmlEnumValue("Battery")
    BATTERY("Battery"),
    PDU("PDU");
    private final String value;

    BankType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matches the XML literal, not the constant name: "Surge" gives SURGE, while "SURGE" throws.
     * Null matches nothing and also throws IllegalArgumentException.
     */
    public static BankType fromValue(String v) {
        for (BankType c: BankType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
