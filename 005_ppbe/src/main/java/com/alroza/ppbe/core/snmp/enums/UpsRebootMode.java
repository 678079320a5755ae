/*
 * UPS reboot modes; CPS defines codes 1 and 2 and APC codes 1 to 5, and getValue returns null for
 * the graceful and sync-group modes on CPS.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum UpsRebootMode
{
    NO_REBOOT_UPS        (1, 1),
    REBOOT_UPS           (2, 2),
//these are from APC Mib	
    REBOOT_UPS_GRACESSFULL   (null, 3),
    /**
     * Has no CPS code, so getValue(CPS) gives null.
     */
    REBOOT_SYNC_GROUP_UPS (null, 4),
    REBOOT_SYNC_GROUP_UPS_GRACEFULLY (null, 5) ;
    
    
    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    UpsRebootMode( Integer cpsValue, Integer apcValue)
    {
    	values[Manufacturer.CPS.ordinal()] = cpsValue;
    	values[Manufacturer.APC.ordinal()] = apcValue;
    }

    public Integer getValue( Manufacturer manufacturer)
    {
    	return values[manufacturer.ordinal()];
    }

    
}
