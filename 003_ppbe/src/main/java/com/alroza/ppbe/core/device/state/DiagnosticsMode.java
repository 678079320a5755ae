package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.DeviceVendor;

/**
 * Diagnostics mode of the UPS.
 */
public enum DiagnosticsMode {

    /**
     * Only CPS codes are defined. The APC slot is null for both modes.
     */
    NO_TEST_DIAGNOSTICS(1, null), TEST_DIAGNOSTICS(2, null);

    /**
     * One slot per vendor, indexed by DeviceVendor ordinal. The length is MAX_COUNT's ordinal.
     */
    Integer[] values = new Integer[DeviceVendor.MAX_COUNT.ordinal()];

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

        values[DeviceVendor.CPS.ordinal()] = cps;
        values[DeviceVendor.APC.ordinal()] = apc;
    }

    /***
     * Get the value for the given vendor.
     */
    public Integer valueFor(DeviceVendor vendor) {

        return values[vendor.ordinal()];
    }
};
