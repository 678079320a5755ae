/*
 * State carried by Devices; fromValue needs the exact constant name and throws
 * IllegalArgumentException for any other string.
 */
package com.alroza.ppbe.core.xml.network.device;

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

    public static State fromValue(String v) {
        return valueOf(v);
    }

}
