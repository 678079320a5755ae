/*
 * XML enum whose element text is exactly the constant name; fromValue throws
 * IllegalArgumentException for any other string, including a different case.
 */
package com.alroza.ppbe.slave.core.xml.power.device.comm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Action")
@XmlEnum
public enum Action {

    START, STOP, UPDATE;

    public String value() {
        return name();
    }

    public static Action fromValue(String v) {
        return valueOf(v);
    }
}
