package com.alroza.ppbe.core.xml.facility.load.adjust;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Action.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="Action">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="ADD"/>
 *     &lt;enumeration value="REMOVE"/>
 *     &lt;enumeration value="MODIFY"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "Action")
@XmlEnum
public enum Action {

    /**
     * The constant names are the XML tokens themselves, so renaming a constant changes the
     * attribute value that is read and written.
     */
    ADD,
    REMOVE,
    MODIFY;

    public String value() {
        return name();
    }

    /**
     * This uses Enum.valueOf, so matching is case-sensitive. An unknown token throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static Action fromValue(String v) {
        return valueOf(v);
    }

}
