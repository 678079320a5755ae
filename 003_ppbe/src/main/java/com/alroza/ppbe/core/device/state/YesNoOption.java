package com.alroza.ppbe.core.device.state;

import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * Options that can be "Yes" or "No".
 */
public enum YesNoOption {

    /**
     * YES is 1 and NO is 2 for both vendors. This enum has no valueFor, so its codes are read only
     * through the package-private values field.
     */
    YES(1, 1), NO(2, 2);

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
    private YesNoOption(Integer cps, Integer apc) {

        values[Manufacturer.CPS.ordinal()] = cps;
        values[Manufacturer.APC.ordinal()] = apc;
    }
};
