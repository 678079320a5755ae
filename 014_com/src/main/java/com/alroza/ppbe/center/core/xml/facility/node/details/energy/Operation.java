/*
 * Lists the five operations an energy setting can carry in its XML. value returns the constant
 * name, and fromValue maps a name back, throwing for unknown names.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Operation.
 */
@XmlType(name = "Operation")
@XmlEnum
public enum Operation {

    RENDER,
    SETUP,
    DRAW,
    PREV,
    NEXT;

    public String value() {
        return name();
    }

    public static Operation fromValue(String v) {
        return valueOf(v);
    }

}
