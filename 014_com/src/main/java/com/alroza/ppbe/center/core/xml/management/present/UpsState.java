/*
 * Converts between the five XML tokens for a UPS supply state and enum constants. JAXB reads the
 * @XmlEnumValue strings, and value() and fromValue() give the same mapping to code that handles
 * the raw token.
 */
package com.alroza.ppbe.center.core.xml.management.present;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * UPS Power supply state.
 * 
 */

@XmlType(name = "UpsState")
@XmlEnum
public enum UpsState {
    /**
     * Power failure.
     * 
     */
    @XmlEnumValue("ups_power_failure")
    UPS_POWER_FAILURE("ups_power_failure"),
    /**
     * Buck.
     * 
     */
    @XmlEnumValue("ups_buck")
    UPS_BUCK("ups_buck"),
    /**
     * Boost.
     * 
     */
    @XmlEnumValue("ups_boost")
    UPS_BOOST("ups_boost"),
    /**
     * Bypass.
     * 
     */
    @XmlEnumValue("ups_bypass")
    UPS_BYPASS("ups_bypass"),
    /**
     * Normal.
     * 
     */
    @XmlEnumValue("ups_normal")
    UPS_NORMAL("ups_normal");
    private final String value;

    UpsState(String v) {
        value = v;
    }

    /**
     * Get value.
     * 
     */
    public String value() {
        return value;
    }

    /**
     * From value.
     * 
     */
    public static UpsState fromValue(String v) {
        // Scans the constants in declaration order. For example, "ups_bypass" returns UPS_BYPASS,
        // while "UPS_BYPASS" or null matches nothing and reaches the throw below.
        for (UpsState c: UpsState.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
