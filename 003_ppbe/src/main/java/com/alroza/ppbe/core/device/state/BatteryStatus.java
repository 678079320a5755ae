package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Defines various battery statuses.
 */
public enum BatteryStatus {

    /**
     * The codes are the same for both vendors, so findByValue returns the same constant for either
     * vendor.
     */
    UNKNOWN(1, 1), BATTERY_NORMAL(2, 2), BATTERY_LOW(3, 3);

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
    private BatteryStatus(Integer cps, Integer apc) {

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
     * Find a {@linkplain BatteryStatus} by the value for the given vendor.
     * 
     * @param vendor
     *            SNMP vendor to match by.
     * 
     * @param value
     *            Value to match by.
     * 
     * @return {@linkplain BatteryStatus} matching given parameters, or null if
     *         not found.
     */
    public static BatteryStatus findByValue(Manufacturer vendor, int value) {

        // The scan runs in declaration order and returns the first constant whose vendor code
        // equals value. An unmatched value returns null, not UNKNOWN.
        for (BatteryStatus el : BatteryStatus.values()) {
            Integer qwe = el.valueFor(vendor);

            // The null check skips constants with no code for this vendor. Unboxing a null would
            // throw.
            if (qwe != null && qwe.intValue() == value) {
                return el;
            }
        }

        return null;
    }
}
