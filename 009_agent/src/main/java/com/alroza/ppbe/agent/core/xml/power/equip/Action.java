package com.alroza.ppbe.agent.core.xml.power.equip;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Action.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Action">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SETUP"/>
 *     &lt;enumeration value="REMOVE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Action")
@XmlEnum
public enum Action {

    /**
     * The XML literals equal the constant names, so value() and fromValue round-trip them.
     */
    SETUP,
    REMOVE;

    public String value() {
        return name();
    }

    public static Action fromValue(String v) {
        // Throws IllegalArgumentException for any other text.
        return valueOf(v);
    }

}
