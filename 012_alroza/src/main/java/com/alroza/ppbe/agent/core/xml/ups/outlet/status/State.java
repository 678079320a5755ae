/*
 * Outlet on/off state bound to XML by constant name; fromValue accepts only exactly OFF or ON.
 */
package com.alroza.ppbe.agent.core.xml.ups.outlet.status;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * State of the outlet
 * 
 * 
 */
@XmlType(name = "State")
@XmlEnum
public enum State
{

    OFF,
    ON;

    public String value() {
        return name();
    }

    /**
     * Any other string throws IllegalArgumentException, and a null string throws
     * NullPointerException.
     */
    public static State fromValue(String v) {
        return valueOf(v);
    }

}
