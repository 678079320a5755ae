/*
 * Reasons an outlet command can be refused, coded 1 to 4 for CPS; getValue returns null for APC.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum OutletRejectReason
{

    IMMEDIATE_ON       (1, null), // Immediate on not allowed
    IMMEDIATE_OFF      (2, null), // Immediate off not allowed
    BANK_NOT_EXIST     (3, null),
    CRITICAL_BANK      (4, null);

    /**
     * Indexed by Manufacturer ordinal; slots other than CPS and APC stay null.
     */
    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    OutletRejectReason( Integer cpsValue, Integer apcValue)
    {
    values[Manufacturer.CPS.ordinal()] = cpsValue;
    values[Manufacturer.APC.ordinal()] = apcValue;
    }

    public Integer getValue( Manufacturer manufacturer)
    {
        return values[manufacturer.ordinal()];
    }

}
