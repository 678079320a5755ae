package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.DeviceVendor;

/**
 * Defines the possible power sources.
 */
public enum PowerSource {

    /**
     * Only CPS codes are defined. valueFor(DeviceVendor.APC) returns null for every source.
     */
    SOURCE_A(1, null), SOURCE_B(2, null), NONE(3, null);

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
    private PowerSource(Integer cps, Integer apc) {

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
