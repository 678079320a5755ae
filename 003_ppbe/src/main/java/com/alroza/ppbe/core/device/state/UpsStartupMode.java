package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Modes for UPS startup.
 */
public enum UpsStartupMode {

    /**
     * TURN_ON_UPS_SYNC_GROUP exists only for APC, as code 3. valueFor(Manufacturer.CPS) returns
     * null for it.
     */
    NO_TURN_ON_UPS(1, 1), TURN_ON_UPS(2, 2), TURN_ON_UPS_SYNC_GROUP(null, 3);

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
    private UpsStartupMode(Integer cps, Integer apc) {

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
