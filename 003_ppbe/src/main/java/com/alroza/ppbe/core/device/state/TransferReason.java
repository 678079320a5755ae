package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Possible reasons for a transfer.
 */
public enum TransferReason {

    /**
     * Codes 1 to 3 agree across vendors. SELF_TEST is 4 for CPS but 9 for APC, and APC's 4 is
     * BLACKOUT. So findByValue(CPS, 4) gives SELF_TEST, while findByValue(APC, 4) gives BLACKOUT.
     */
    NO_TRANSFER(1, 1), HIGH_LINE_VOLTAGE(2, 2), BROWNOUT(
            3, 3), SELF_TEST(4, 9), BLACKOUT(null, 4), SMALL_MOMENTARY_SAG(
            null, 5), DEEP_MOMENTARY_SAG(null, 6), SMALL_MOMENTARY_SPIKE(
            null, 7), LARGE_MOMENTARY_SPIKE(null, 8), RATE_OF_VOLTAGE_CHANGE(
            null, 10);

    /**
     * One slot per vendor, indexed by Manufacturer ordinal. The length is MAX_COUNT's ordinal.
     */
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
    private TransferReason(Integer cps, Integer apc) {

        values[Manufacturer.CPS.ordinal()] = cps;
        values[Manufacturer.APC.ordinal()] = apc;
    }

    /***
     * Get the value for the given vendor.
     */
    public Integer valueFor(Manufacturer vendor) {

        return values[vendor.ordinal()];
    }

    /***
     * Find a {@linkplain TransferReason} by the value for the given vendor.
     * 
     * @param vendor
     *            SNMP vendor to match by.
     * 
     * @param value
     *            Value to match by.
     * 
     * @return {@linkplain TransferReason} matching given parameters, or null if
     *         not found.
     */
    public static TransferReason findByValue(Manufacturer vendor, int value) {

        // The scan returns the first match in declaration order. A CPS value outside 1 to 4
        // returns null, because every later constant is null for CPS.
        for (TransferReason el : TransferReason.values()) {
            Integer qwe = el.valueFor(vendor);

            if (qwe != null && qwe.intValue() == value) {
                return el;
            }
        }

        return null;
    }
};
