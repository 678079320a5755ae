/*
 * JAXB enum of device control actions, used as QuickControl's action; each constant's XML text is
 * exactly its name, as value() returns.
 */
package com.alroza.ppbe.core.xml.agent.setting.control;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ControlAction")
@XmlEnum
public enum ControlAction {

    MUTE,
    ALARM_ENABLE,
    ALARM_DISABLE,
    BATTERY_TEST,
    POWER_ON,
    POWER_OFF,
    POWER_CYCLE,
    FORCED_POWER_ON,
    FORCED_POWER_OFF,
    FORCED_POWER_CYCLE,
    LOCATE,
    SHUTDOWN,
    RESTART,
    START,
    POWER_SLEEP,
    FORCED_POWER_SLEEP;

    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive, so "mute" throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static ControlAction fromValue(String v) {
        return valueOf(v);
    }

}
