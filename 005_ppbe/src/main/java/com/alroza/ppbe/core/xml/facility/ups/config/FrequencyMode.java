package com.alroza.ppbe.core.xml.facility.ups.config;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * frequency mode for output.
 */
@XmlType(name = "FrequencyMode")
@XmlEnum
public enum FrequencyMode {

    /**
     * The XML text of each constant is its name. fromValue(int) depends on this declaration order.
     */
    FIXED, FOLLOW_UP;

    public String value() {
        return name();
    }

    public static FrequencyMode fromValue(String v) {
        return valueOf( v );
    }

    /**
     * Maps a numeric frequency working mode to the constant with the same ordinal.
     */
    public static FrequencyMode fromValue(int frequencyWorkingMode) {
        // 0 gives FIXED and 1 gives FOLLOW_UP; any other number throws.
        if ( frequencyWorkingMode == FIXED.ordinal() ) {
            return FIXED;
        }
        if ( frequencyWorkingMode == FOLLOW_UP.ordinal() ) {
            return FOLLOW_UP;
        }
        throw new IllegalArgumentException( "the frequencyWorkingMode is not supported." );
    }

}
