/*
 * Bank kinds whose XML text matches the constant name, except Surge and Battery, which are
 * mixed-case.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "BankType")
@XmlEnum
public enum BankType {

    NCL("NCL"),
    CL("CL"),
    /**
     * XmlEnumValue makes JAXB write Surge rather than SURGE, and the value string must match it.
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
     * Linear search on the exact XML text. fromValue("SURGE") throws IllegalArgumentException, and
     * so does null, since equals(null) is false for every constant.
     */
    public static BankType fromValue(String v) {
        for (BankType b : BankType.values()) {
            if (b.value.equals(v)) {
                return b;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
