package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Defines possible UPS states. One enumeration covers both vendors; a null
 * value means the state does not exist for that vendor.
 */
public enum UpsState {

    /**
     * A null code means the vendor has no such state. CPS codes skip 8 and do not follow
     * declaration order: ON_BOOST 4, ON_SLEEP 5, OFF 6, ON_BUCK 9. Each code must stay unique per
     * vendor, because findByValue returns the first match.
     */
    UNKNOWN(1, 1), ON_LINE(2, 2), ON_BATTERY(3, 3), ON_SMARTBOOST(
            null, 4), TIMED_SLEEPING(null, 5), SOFTWARE_BYPASS(null, 6), OFF(
            6, 7), REBOOTING(7, 8), SWITCHED_BYPASS(null,
            9), HARDWARE_FAILURE_BYPASS(null, 10), SLEEPING_UNTIL_POWER_RETURN(
            null, 11), ON_BUCK(9, 12), ON_BOOST(4, null), ON_SLEEP(5, null);

    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    /**
     * Constructor.
     * 
     * @param cps
     *            Value of this field for CPS.
     * 
     * @param apc
     *            Value of this field for APC.
     */
    private UpsState(Integer cps, Integer apc) {

        values[Manufacturer.CPS.ordinal()] = cps;
        values[Manufacturer.APC.ordinal()] = apc;
    };

    /***
     * Get the value for the given vendor.
     */
    public Integer valueFor(Manufacturer vendor) {

        return values[vendor.ordinal()];
    }

    /***
     * Find a {@linkplain UpsState} by the value for the given vendor.
     * 
     * @param vendor
     *            SNMP vendor to match by.
     * 
     * @param value
     *            Value to match by.
     * 
     * @return {@linkplain UpsState} matching given parameters, or null if not
     *         found.
     */
    public static UpsState findByValue(Manufacturer vendor, int value) {

        // The scan runs in declaration order and returns the first match. An unmatched code
        // returns null, not UNKNOWN.
        for (UpsState el : UpsState.values()) {
            Integer qwe = el.valueFor(vendor);

            if (qwe != null && qwe.intValue() == value) {
                return el;
            }
        }

        return null;
    }
}
