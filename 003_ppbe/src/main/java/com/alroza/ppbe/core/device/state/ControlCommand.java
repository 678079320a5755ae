package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Defines possible control commands.
 */
public enum ControlCommand {

    /**
     * Both vendors use the same codes, 1 to 8, in declaration order.
     */
    NONE(1, 1), ON(2, 2), OFF(3, 3), REBOOT(4, 4), DELAY_ON(5, 5), DELAY_OFF(
            6, 6), DELAY_REBOOT(7, 7), CANCEL(8, 8);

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
    private ControlCommand(Integer cps, Integer apc) {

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

        // The match is exact and case-sensitive on the constant name. A null or unknown name
        // returns null, and so does a known name whose vendor slot is null.
        for (ControlCommand el : ControlCommand.values()) {
            if (el.name().equals(name)) {
                return el.valueFor(vendor);
            }
        }

        return null;
    }
};
