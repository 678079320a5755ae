package com.alroza.ppbe.center.core.xml.vm.server.add;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for State.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;simpleType name="State">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="NONE"/>
 *     &lt;enumeration value="PROCESS"/>
 *     &lt;enumeration value="FINISH"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "State")
@XmlEnum
public enum State {

    NONE,
    PROCESS,
    FINISH;

    /**
     * The constant name is the XML text.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf matches the exact constant name. Other text throws IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static State fromValue(String v) {
        return valueOf(v);
    }

}
