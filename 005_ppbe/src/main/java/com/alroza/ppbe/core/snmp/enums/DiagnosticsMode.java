/*
 * Diagnostics test modes coded 1 and 2 for CPS; the APC slot is null for both, so getValue(APC)
 * returns null.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum DiagnosticsMode
{
    NO_TEST_DIAGNOSTICS       (1, null),
    TEST_DIAGNOSTICS          (2, null);

    /**
     * Indexed by Manufacturer ordinal.
     */
    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    DiagnosticsMode( Integer cpsValue, Integer apcValue)
    {
        values[Manufacturer.CPS.ordinal()] = cpsValue;
        values[Manufacturer.APC.ordinal()] = apcValue;
    }

    public Integer getValue( Manufacturer manufacturer)
    {
        return values[manufacturer.ordinal()];
    }
    
}
