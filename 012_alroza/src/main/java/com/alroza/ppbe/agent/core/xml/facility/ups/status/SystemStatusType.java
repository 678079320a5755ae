package com.alroza.ppbe.agent.core.xml.facility.ups.status;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for SystemStatusType.
 * 
 */
@XmlType(name = "SystemStatusType")
@XmlEnum
public enum SystemStatusType {

    NORMAL,
    OVERHEAT,
    FAULT;

    public String value() {
        return name();
    }

    public static SystemStatusType fromValue(String v) {
        return valueOf(v);
    }

    /**
     * Maps a raw system status code reported by the device to its type.
     * 
     * @param v
     * @return SystemStatusType
     */
    public static SystemStatusType fromValue(int v) {

        // Code 1 is FAULT and code 2 is OVERHEAT, the reverse of constant order, so ordinal() does
        // not give the code. All other codes throw.
        switch (v) {
            case 0:
                return NORMAL;
            case 2:
                return OVERHEAT;
            case 1:
                return FAULT;
        }

        throw new IllegalArgumentException("the status is not supported.");
    }

}
