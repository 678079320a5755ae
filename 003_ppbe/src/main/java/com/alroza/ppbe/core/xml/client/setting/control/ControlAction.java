/*
 * Lists the control actions a quickControl element can carry, each written in XML as its constant
 * name.
 */
package com.alroza.ppbe.core.xml.client.setting.control;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ControlAction")
@XmlEnum
public enum ControlAction {

    SHUTDOWN, RESTART, START, LOCATE;

    public String value() {
        return name();
    }

    public static ControlAction fromValue(String v) {
        // Matching is case-sensitive: unknown text throws IllegalArgumentException and null throws
        // NullPointerException.
        return valueOf(v);
    }

}
