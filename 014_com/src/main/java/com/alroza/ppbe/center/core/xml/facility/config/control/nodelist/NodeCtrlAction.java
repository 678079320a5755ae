/*
 * Lists the control actions a node-list query can request. Each constant's XML value is its own
 * name, and fromValue throws IllegalArgumentException for an unknown name.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control.nodelist;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "NodeCtrlAction")
@XmlEnum
public enum NodeCtrlAction {
    POWER_OFF,
    POWER_ON,
    POWER_CYCLE,
    BATTERY_TEST,
    SHUTDOWN,
    RESTART;

    public String value() {
        return name();
    }

    public static NodeCtrlAction fromValue(String v) {
        return valueOf(v);
    }
}
