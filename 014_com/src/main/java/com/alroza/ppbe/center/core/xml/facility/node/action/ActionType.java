/*
 * Names the EXPAND and CLOSE node actions, each serialized as its constant name. fromValue rejects
 * any other string with IllegalArgumentException.
 */
package com.alroza.ppbe.center.core.xml.facility.node.action;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ActionType")
@XmlEnum
public enum ActionType {
    EXPAND,
    CLOSE;

    public String value() {
        return name();
    }

    public static ActionType fromValue(String v) {
        return valueOf(v);
    }
}
