package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Diagnostics mode of the UPS.
 */
public enum DiagnosticsMode {

    /**
     * Only CPS codes are defined. The APC slot is null for both modes.
     */
    NO_TEST_DIAGNOSTICS(1, null), TEST_DIAGNOSTICS(2, null);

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
    private DiagnosticsMode(Integer cps, Integer apc) {

        values[Manufacturer.CPS.ordinal()] = cps;
        values[Manufacturer.APC.ordinal()] = apc;
    }

    /***
     * Get the value for the given vendor.
     */
    public Integer valueFor(Manufacturer vendor) {

        return values[vendor.ordinal()];
    }
};
