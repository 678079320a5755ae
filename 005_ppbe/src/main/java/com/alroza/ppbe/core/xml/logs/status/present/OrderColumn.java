/*
 * Columns an OrderScope can sort by, bound to XML by constant name; value() and fromValue()
 * convert using that same name.
 */
package com.alroza.ppbe.core.xml.logs.status.present;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "OrderColumn")
@XmlEnum
public enum OrderColumn {

    CAPACITY,
    INPUT_FREQ,
    INPUT_FREQ_P2,
    INPUT_FREQ_P3,
    INPUT_VOLT,
    INPUT_VOLT_P2,
    INPUT_VOLT_P3,
    LOAD,
    LOAD_P2,
    LOAD_P3,
    OUTPUT_FREQ,
    OUTPUT_FREQ_P2,
    OUTPUT_FREQ_P3,
    OUTPUT_VOLT,
    OUTPUT_VOLT_P2,
    OUTPUT_VOLT_P3,
    RUNTIME,
    TIME,
    BYPASS_FREQ,
    BYPASS_FREQ_P2,
    BYPASS_FREQ_P3,
    BYPASS_VOLT,
    BYPASS_VOLT_P2,
    BYPASS_VOLT_P3;

    public String value() {
        return name();
    }

    /**
     * valueOf matches exact, case-sensitive names, so text such as "load" throws
     * IllegalArgumentException.
     */
    public static OrderColumn fromValue(String v) {
        return valueOf(v);
    }

}
