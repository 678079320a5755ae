package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.DeviceVendor;

/**
 * Events in a bank.
 */
public enum BankEvent {

    /**
     * Only CPS codes are defined. valueFor(DeviceVendor.APC) returns null for every event.
     */
    IMMEDIATE_ON(1, null), IMMEDIATE_OFF(2, null), BANK_NOT_EXIST(3, null), CRITICAL_BANK(
            4, null);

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
    private BankEvent(Integer cps, Integer apc) {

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
