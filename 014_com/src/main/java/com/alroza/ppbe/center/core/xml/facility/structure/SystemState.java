/*
 * Binds a system's condition to XML by constant name; fromValue uses valueOf, so an unknown name
 * throws IllegalArgumentException.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SystemState")
@XmlEnum
public enum SystemState {

    NORMAL,
    OVERHEAT,
    HARDWARE_FAULT,
    WIRING_FAULT,
    POWER_SUPPLY_FAILURE ;

    public String value() {
        return name();
    }

    public static SystemState fromValue(String v) {
        return valueOf(v);
    }

}
