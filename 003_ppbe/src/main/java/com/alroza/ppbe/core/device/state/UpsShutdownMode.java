package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Modes for UPS shutdown.
 */
public enum UpsShutdownMode {

    /**
     * Codes 1 and 2 are shared by both vendors. The graceful and sync-group modes, codes 3 to 6,
     * exist only for APC and are null for CPS.
     */
    NO_TURN_UPS_OFF(1, 1), TURN_UPS_OFF(2, 2), TURN_UPS_OFF_GRACEFULLY(
            null, 3), TURN_UPS_SYNC_GROUP_OFF(null, 4), TURN_UPS_SYNC_GROUP_OFF_AFTER_DELAY(
            null, 5), TURN_UPS_SYNC_GROUP_OFF_GRACEFULLY(null, 6);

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
    private UpsShutdownMode(Integer cps, Integer apc) {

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
