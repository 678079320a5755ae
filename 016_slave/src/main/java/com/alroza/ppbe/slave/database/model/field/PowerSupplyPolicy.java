/*
 * Enum of power supply policies; value() and fromValue() convert to and from the exact,
 * case-sensitive constant name, throwing on unknown or null text.
 */
package com.alroza.ppbe.slave.database.model.field;

public enum PowerSupplyPolicy {
    NONE,
    ONE_ONE,
    TWO_ONE,
    TWO_TWO,
    THREE_ONE;

    public String value() {
        return name();
    }

    public static PowerSupplyPolicy fromValue(String v) {
        return valueOf(v);
    }
    
}
