/*
 * Enumerates battery states for XML binding by constant name, and maps integer device codes onto
 * them, rejecting codes the table does not cover.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BatteryStatusType.
 * 
 */
@XmlType(name = "BatteryStatusType")
@XmlEnum
public enum BatteryStatusType {

    NORMAL,
    NOT_PRESENT,
    TESTING,
    FULL,
    CHARGE,
    DISCHARGE,
    CRITICAL_LOW;

    public String value() {
        return name();
    }

    public static BatteryStatusType fromValue(String v) {
        return valueOf(v);
    }

    /**
     * Maps a raw battery status code reported by the device to its type.
     * 
     * @param v
     * @return BatteryStatusType
     */
    public static BatteryStatusType fromValue(int v) {

        // Codes 3 and 4 both give CRITICAL_LOW, and TESTING comes only from 7; code 5 has no case,
        // so it falls through to the exception.
        switch (v) {
            case 1:
                return DISCHARGE;
            case 2:
                return CHARGE;
            case 0:
                return FULL;
            case 3:
                return CRITICAL_LOW;
            case 4:
                return CRITICAL_LOW;
            case 8:
                return NORMAL;
            case 6:
                return NOT_PRESENT;
            case 7:
                return TESTING;
        }

        // Reached for any code without a case, such as 5, 9 or a negative value.
        throw new IllegalArgumentException("the status is not supported.");
    }
}
