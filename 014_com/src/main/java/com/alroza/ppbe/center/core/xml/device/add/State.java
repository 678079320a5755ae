/*
 * Lists the three progress states of a device-add exchange, bound to XML by their constant names.
 */
package com.alroza.ppbe.center.core.xml.device.add;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "State")
@XmlEnum
public enum State {

    NONE,
    PROCESS,
    FINISH;

    public String value() {
        return name();
    }

    /**
     * Uses valueOf, so any text other than an exact constant name throws IllegalArgumentException.
     */
    public static State fromValue(String v) {
        return valueOf(v);
    }

}
