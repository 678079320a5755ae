/*
 * Translates battery states to and from the number each manufacturer reports for them. Each
 * constant stores one slot per manufacturer, where null means that manufacturer has no number for
 * the state; fromValue searches the constants in order for a match.
 */
package com.alroza.ppbe.core.ups.status;

import com.alroza.ppbe.core.snmp.EnterpriseType;

public enum BatteryStatus {
    UNKNOWN(1, 1, 5),
    BATTERY_NORMAL(2, 2, null),
    BATTERY_LOW(3, 3, null),
    BATTERY_IN_FAULT_CONDITION(null, 4, null),
    BATTERY_NOT_PRESENT(4, null, null),

    BATTERY_CHARGING(null, null, 1),
    BATTERY_DISCHARGING(null, null, 2),
    BATTERY_FLOATING(null, null, 3),
    BATTERY_RESTING(null, null, 4),
    BATTERY_DISCONNECTED(null, null, 6),
    BATTERY_UNDERTEST(null, null, 7),
    CHECK_BATTERY(null, null, 8);

    /**
     * Holds one code per EnterpriseType before MAX_COUNT; any slot the constructor does not fill
     * stays null.
     */
    Integer[] values = new Integer[EnterpriseType.MAX_COUNT.ordinal()];


    private BatteryStatus(Integer cpsValue, Integer apcValue, Integer eatonValue) {
        values[EnterpriseType.CPS.ordinal()] = cpsValue;
        values[EnterpriseType.APC.ordinal()] = apcValue;
        values[EnterpriseType.EATON.ordinal()] = eatonValue;
    }

    public Integer getValue(EnterpriseType manufacturer) {
        return values[manufacturer.ordinal()];
    }

    public static BatteryStatus fromValue(EnterpriseType manufacturer, int value) {
        for (BatteryStatus status : values()) {
            Integer statusTemp = status.getValue(manufacturer);
            // Unboxes and compares by value, skipping null slots. For example, the third column's
            // 5 maps to UNKNOWN, and no number repeats within a column.
            if (statusTemp != null && statusTemp == value) {
                return status;
            }
        }
        // Returns null when no state has that number for the manufacturer.
        return null;
    }
}
