package com.alroza.ppbe.core.xml.client.setting.control;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ControlAction.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="ControlAction">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="SHUTDOWN"/>
 *     &lt;enumeration value="RESTART"/>
 *     &lt;enumeration value="START"/>
 *     &lt;enumeration value="LOCATE"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "ControlAction")
@XmlEnum
public enum ControlAction {

    SHUTDOWN,
    RESTART,
    START,
    LOCATE;

    /**
     * The XML text is the constant name itself, so it is uppercase and must match exactly.
     */
    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException for unknown or differently cased text, and
     * NullPointerException for null.
     */
    public static ControlAction fromValue(String v) {
        return valueOf(v);
    }

}
