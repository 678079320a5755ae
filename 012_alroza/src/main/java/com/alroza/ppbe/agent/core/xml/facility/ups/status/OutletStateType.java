package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for OutletStateType.
 * 
 */
@XmlType(name = "OutletStateType")
@XmlEnum
public enum OutletStateType {

    ON,
    OFF;

    public String value() {
        return name();
    }

    public static OutletStateType fromValue(String v) {
        return valueOf(v);
    }

    /**
     * Maps a raw outlet state code reported by the device to its type.
     * 
     * @param v
     * @return OutletStateType
     */
    public static OutletStateType fromValue(int v) {

        // Four raw codes collapse to two states: 0 and 3 read as OFF, and 1 and 2 read as ON. The
        // raw code is lost.
        switch (v) {
            case 0:
            case 3:
                return OFF;
            case 1:
            case 2:
                return ON;
        }
        // Any other code, such as 4 or -1, throws.
        throw new IllegalArgumentException("the status is not supported.");
    }

}
