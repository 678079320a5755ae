package com.alroza.ppbe.core.xml.agent.setting.control;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DiagnosticResult.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="DiagnosticResult">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="PASS"/>
 *     &lt;enumeration value="FAIL"/>
 *     &lt;enumeration value="ABORT"/>
 *     &lt;enumeration value="NEVER"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "DiagnosticResult")
@XmlEnum
public enum DiagnosticResult {

    /**
     * The constant names double as the XML values, so their spelling must match the schema
     * enumeration exactly.
     */
    PASS,
    FAIL,
    ABORT,
    NEVER;

    public String value() {
        return name();
    }

    public static DiagnosticResult fromValue(String v) {
        // Null throws NullPointerException, and any text outside the four constants throws
        // IllegalArgumentException.
        return valueOf(v);
    }

}
