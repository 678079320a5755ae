/*
 * Enumerates UPS output states for XML binding by constant name, and converts integer device codes
 * 0 through 7 into those states.
 */
package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OutputStatusType.
 * 
 */
@XmlType(name = "OutputStatusType")
@XmlEnum
public enum OutputStatusType {

    NORMAL,
    OVERLOAD,
    SHORT_CIRCUIT,
    NO_OUTPUT,
    BOOST,
    BUCK,
    BYPASS;

    public String value() {
        return name();
    }

    public static OutputStatusType fromValue(String v) {
        return valueOf(v);
    }

    /**
     * Maps a raw output status code reported by the device to its type.
     * 
     * @param v
     * @return OutputStatusType
     */
    public static OutputStatusType fromValue(int v) {

        // Codes 4 and 5 both give OVERLOAD, and code 1 gives BYPASS, so code order does not follow
        // declaration order.
        switch (v) {
            case 0:
                return NORMAL;
            case 4:
            case 5:
                return OVERLOAD;
            case 3:
                return SHORT_CIRCUIT;
            case 2:
                return NO_OUTPUT;
            case 6:
                return BOOST;
            case 7:
                return BUCK;
            case 1:
                return BYPASS;
        }

        // Any code outside 0 to 7, such as 8 or -1, ends here.
        throw new IllegalArgumentException("the status is not supported.");
    }

}
