package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Outlet commands.
 */
public enum OutletCommand {

    /**
     * Only CPS codes are defined here. Every APC slot is null, so valueFor(Manufacturer.APC)
     * returns null for every command.
     */
    NONE(1, null), ON(2, null), OFF(3, null), REBOOT(4, null), DELAY_ON(5,
            null), DELAY_OFF(6, null), DELAY_REBOOT(7, null), CANCEL(8, null);

    /**
     * Indexed by Manufacturer ordinal and sized by MAX_COUNT's ordinal. Every vendor looked up
     * here must be declared before MAX_COUNT, or the index is out of bounds.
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
    private OutletCommand(Integer cps, Integer apc) {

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
     * Get the command with the given name.
     * 
     * @param name
     *            Name of the desired command.
     * 
     * @param vendor
     *            Desired vendor.
     * 
     * @return Value of the object with the given name. Null if not found.
     */
    public static Integer fromName(String name, Manufacturer vendor) {

        // The match is exact and case-sensitive against the constant name. A null or unknown name
        // falls through to null.
        for (OutletCommand el : OutletCommand.values()) {
            if (el.name().equals(name)) {
                return el.valueFor(vendor);
            }
        }

        return null;
    }
};
