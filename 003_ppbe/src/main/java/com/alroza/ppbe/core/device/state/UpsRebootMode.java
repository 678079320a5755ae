package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Modes for UPS reboots.
 */
public enum UpsRebootMode {

    /**
     * Codes 1 and 2 are shared by both vendors. The graceful and sync-group reboots exist only for
     * APC, as codes 3 to 5, and are null for CPS.
     */
    NO_REBOOT_UPS(1, 1), REBOOT_UPS(2, 2), REBOOT_UPS_GRACESSFULL(null,
            3), REBOOT_SYNC_GROUP_UPS(null, 4), REBOOT_SYNC_GROUP_UPS_GRACEFULLY(
            null, 5);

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
    private UpsRebootMode(Integer cps, Integer apc) {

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
