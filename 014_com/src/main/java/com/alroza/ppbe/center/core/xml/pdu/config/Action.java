package com.alroza.ppbe.center.core.xml.pdu.config;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Action.
 * <p>
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Action">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="PRESENT"/>
 *     &lt;enumeration value="SETUP"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "Action")
@XmlEnum
public enum Action {

    PRESENT,
    SETUP;

    /**
     * Returns the constant name, which is the text used for this value in XML.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf is case-sensitive. A name that is not a constant throws IllegalArgumentException,
     * and null throws NullPointerException.
     */
    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
