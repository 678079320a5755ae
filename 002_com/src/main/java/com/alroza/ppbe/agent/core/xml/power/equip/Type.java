/*
 * Binds the XML enumeration Type to six constants, converting to and from XML text by each
 * constant's exact name.
 */
package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Type.
 */
@XmlType(name = "Type")
@XmlEnum
public enum Type {

    COMPUTER,

    EQUIPMENT,

    AGENT,

    CLIENT,

    EMPTY,

    PDU;

    public String value() {
        return name();
    }

    /**
     * Throws IllegalArgumentException for text that matches no constant.
     */
    public static Type fromValue(String v) {
        return valueOf(v);
    }

}
