/*
 * Names four bank types; value returns the constant name, and fromValue parses it back, throwing
 * IllegalArgumentException for unmatched names.
 */
package com.alroza.ppbe.slave.core.json.power.device.query;

public enum BankType {

    CL,
    NCL,
    SURGE,
    BATTERY;

    public String value() {
        return name();
    }

    public static BankType fromValue(String v) {
        return valueOf(v);
    }

}
