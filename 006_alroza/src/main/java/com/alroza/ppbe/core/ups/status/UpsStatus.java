/*
 * Translates UPS operating states to and from the number each manufacturer reports for them. Every
 * constant keeps one slot per manufacturer, where null means that manufacturer cannot report the
 * state, and fromValue scans the constants in declaration order for the first slot equal to the
 * given number.
 */
package com.alroza.ppbe.core.ups.status;

import com.alroza.ppbe.core.snmp.EnterpriseType;

public enum UpsStatus {
    UNKNOWN(1, 1, 1),
    ON_LINE(2, 2, null),
    ON_BATTERY(3, 3, 5),
    ON_SMARTBOOST(null, 4, null),
    TIMED_SLEEPING(null, 5, null),
    SOFTWARE_BYPASS(null, 6, null),
    OFF(6, 7, 2),
    REBOOTING(7, 8, null),
    SWITCHED_BYPASS(null, 9, null),
    HARDWARE_FAILURE_BYPASS(null, 10, null),
    SLEEPING_UNTIL_POWER_RETURN(null, 11, null),
    /**
     * The same state has a different number in each column: 8, 13 and 12.
     */
    ON_ECO(8, 13, 12),
    HOT_STANDBY(null, 14, null),
    ON_BATTERY_TEST(null, 15, null),
    EMERGENCY_STATIC_BYPASS(null, 16, null),
    STATIC_BYPASS_STANDBY(null, 17, null),
    POWERSAVINGMODE(null, 18, null),
    SPOT_MODE(null, 19, null),
    E_CONVERSION(null, 20, null),
    CHARGER_SPOT_MODE(null, 21, null),
    INVERTER_SPOT_MODE(null, 22, null),
    ACTIVE_LOAD(null, 23, null),
    BATTERY_DISCHARGE_SPOT_MODE(null, 24, null),
    INVERTER_STANDBY(null, 25, null),
    ON_BYPASS(9, null, 4),
    ON_BUCK(10, 12, 7),
    ON_BOOST(4, null, 6),
    ON_SLEEP(5, null, null),
    ON_OVERLOAD(11, null, null),

    /**
     * These five states exist only in the third column.
     */
    NORMAL(null, null, 3),
    PARALLEL_CAPACITY(null, null, 8),
    PARALLEL_REDUNDANT(null, null, 9),
    HIGH_EFFICIENCY_MODE(null, null, 10),
    MAINTENANCE_BYPASS(null, null, 11);

    /**
     * Holds one code per EnterpriseType before MAX_COUNT. getValue indexes it by ordinal, so
     * passing MAX_COUNT itself falls past the end.
     */
    Integer[] values = new Integer[EnterpriseType.MAX_COUNT.ordinal()];

    private UpsStatus(Integer cpsValue, Integer apcValue,Integer eatonValue) {
        values[EnterpriseType.CPS.ordinal()] = cpsValue;
        values[EnterpriseType.APC.ordinal()] = apcValue;
        values[EnterpriseType.EATON.ordinal()] = eatonValue;
    }

    public Integer getValue(EnterpriseType manufacturer) {
        return values[manufacturer.ordinal()];
    }

    public static UpsStatus fromValue(EnterpriseType manufacturer, int value) {
        for (UpsStatus status : values()) {
            Integer statusTemp = status.getValue(manufacturer);
            // Compares the unboxed value and skips null slots. No number repeats within a column,
            // so declaration order never changes the result; for example, the first column's 4
            // gives ON_BOOST.
            if (statusTemp != null && statusTemp == value) {
                return status;
            }
        }
        // Returns null for a number the manufacturer's column does not contain, such as 12 in the
        // first column.
        return null;
    }
}
