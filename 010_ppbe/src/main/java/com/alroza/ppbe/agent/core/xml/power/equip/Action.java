/*
 * SETUP or REMOVE, written to XML as the constant name.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "Action")
@XmlEnum
public enum Action {

    SETUP, REMOVE;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for any other string, lowercase setup included.
     */
    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
