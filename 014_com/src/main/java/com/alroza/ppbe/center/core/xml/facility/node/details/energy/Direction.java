/*
 * Declares the three navigation directions bound to the XML enum Direction. value gives the
 * constant's name, and fromValue parses it back, throwing for any other string.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Direction.
 */
@XmlType(name = "Direction")
@XmlEnum
public enum Direction {

    BACKWARD,
    CURRENT,
    FORWARD;

    public String value() {
        return name();
    }

    public static Direction fromValue(String v) {
        return valueOf(v);
    }

}
