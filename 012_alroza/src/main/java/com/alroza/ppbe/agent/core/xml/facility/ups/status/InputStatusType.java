package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for InputStatusType.
 * 
 */
@XmlType(name = "InputStatusType")
@XmlEnum
public enum InputStatusType {

    BLACKOUT,
    FREQUENCE_FAILURE,
    NORMAL,
    OVER_VOLTAGE,
    UNDER_VOLTAGE;

    public String value() {
        return name();
    }

    public static InputStatusType fromValue(String v) {
        return valueOf(v);
    }

    /**
     * Maps a raw input status code reported by the device to its type.
     * 
     * @param v
     * @return InputStatusType
     */
    public static InputStatusType fromValue(int v) {

        // Codes 0 through 4 map one to one, but not in constant order. NORMAL has ordinal 2 and
        // code 0, so ordinal() cannot replace this switch.
        switch (v) {
            case 0:
                return NORMAL;
            case 1:
                return BLACKOUT;
            case 2:
                return OVER_VOLTAGE;
            case 3:
                return UNDER_VOLTAGE;
            case 4:
                return FREQUENCE_FAILURE;
        }

        // Every code outside 0 to 4 ends here.
        throw new IllegalArgumentException("the status is not supported.");
    }

}
