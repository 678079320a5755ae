/*
 * Outlet control actions bound to XML by constant name; fromValue accepts only exactly OFF, ON or
 * REBOOT.
 */
package com.alroza.ppbe.agent.core.xml.ups.outlet.ctrl;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Action")
@XmlEnum
public enum Action
{

    OFF,
    ON,
    REBOOT;

    public String value() {
        return name();
    }

    /**
     * Any other string, including a different letter case, throws IllegalArgumentException.
     */
    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
