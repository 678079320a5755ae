/*
 * Lists four diagnostic outcomes bound to XML by constant name; value returns that name, and
 * fromValue rejects unknown strings with IllegalArgumentException.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DiagnosticResult")
@XmlEnum
public enum DiagnosticResult {


    PASS,
    FAIL,
    ABORT,
    NEVER;



    public String value() {
        return name();
    }

    public static DiagnosticResult fromValue(String v) {
        return valueOf(v);
    }

}
