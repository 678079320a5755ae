package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Defines all possible commands for the outlets.
 */
public enum OutletSwitchCommand {

    /**
     * These codes start at 1 with ON, one lower than OutletCommand for the same names.
     * SHOW_OUTLET_LED maps to 0 for APC, not to null.
     */
    ON(1, 1), OFF(2, 2), REBOOT(3, 3), DELAY_ON(4, 4), DELAY_OFF(5, 5), DELAY_REBOOT(
            6, 6), CANCEL(7, 7), SHOW_OUTLET_LED(8, 0);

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
    private OutletSwitchCommand(Integer cps, Integer apc) {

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

        // For APC, SHOW_OUTLET_LED returns 0, which is a real code. Only a null return means the
        // name was not found.
        for (OutletSwitchCommand el : OutletSwitchCommand.values()) {
            if (el.name().equals(name)) {
                return el.valueFor(vendor);
            }
        }

        return null;
    }
};
