package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Buzzer modes.
 */
public enum BuzzerMode {

    /**
     * CPS and APC swap codes 1 and 2: TIMED is 1 for CPS but 2 for APC, and ENABLE is the reverse.
     * Always translate through valueFor, never by ordinal.
     */
    TIMED(1, 2), ENABLE(2, 1), DISABLE(3, 3), MUTE(4, 4);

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
    private BuzzerMode(Integer cps, Integer apc) {

        values[Manufacturer.CPS.ordinal()] = cps;
        values[Manufacturer.APC.ordinal()] = apc;
    };

    /***
     * Get the value for the given vendor.
     */
    public Integer valueFor(Manufacturer vendor) {

        return values[vendor.ordinal()];
    }
};
