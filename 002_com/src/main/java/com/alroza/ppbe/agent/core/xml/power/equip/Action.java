/*
 * Binds the XML enumeration Action to three constants, each written as XML text by its exact name.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Action.
 */
@XmlType(name = "Action")
@XmlEnum
public enum Action {

    ADD,

    MODIFY,

    REMOVE;

    public String value() {
        return name();
    }

    /**
     * Case-sensitive lookup; any text matching no constant throws IllegalArgumentException.
     */
    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
