package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Events in a bank.
 */
public enum BankEvent {

    /**
     * Only CPS codes are defined. valueFor(Manufacturer.APC) returns null for every event.
     */
    IMMEDIATE_ON(1, null), IMMEDIATE_OFF(2, null), BANK_NOT_EXIST(3, null), CRITICAL_BANK(
            4, null);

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
    private BankEvent(Integer cps, Integer apc) {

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
