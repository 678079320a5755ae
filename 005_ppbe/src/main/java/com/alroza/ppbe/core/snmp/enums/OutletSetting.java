/*
 * Outlet setting codes per manufacturer; TIMED and ENABLE swap codes between CPS and APC, so code
 * 1 means TIMED for CPS but ENABLE for APC.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum OutletSetting
{
    TIMED        	  (1, 2),
    ENABLE            (2, 1),
    DISABLE           (3, 3),
    MUTE     	  	  (4, 4);

    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    OutletSetting( Integer cpsValue, Integer apcValue)
    {
    values[Manufacturer.CPS.ordinal()] = cpsValue;
    values[Manufacturer.APC.ordinal()] = apcValue;
    }

    public Integer getValue( Manufacturer manufacturer)
    {
        return values[manufacturer.ordinal()];
    }
}
