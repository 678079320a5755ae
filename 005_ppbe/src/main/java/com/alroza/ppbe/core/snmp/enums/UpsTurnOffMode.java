/*
 * UPS turn-off modes; CPS has codes 1 and 2 only, while APC adds graceful and sync-group modes up
 * to 6.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum UpsTurnOffMode
{
	NO_TURN_UPS_OFF        (1, 1),
	TURN_UPS_OFF           (2, 2),
 //these are from APC Mib	
        TURN_UPS_OFF_GRACEFULLY (null, 3),
	TURN_UPS_SYNC_GROUP_OFF (null, 4), 
	TURN_UPS_SYNC_GROUP_OFF_AFTER_DELAY (null, 5), 
	TURN_UPS_SYNC_GROUP_OFF_GRACEFULLY (null, 6);



	/**
	 * Indexed by Manufacturer ordinal; a null slot means the mode has no code for that
	 * manufacturer.
	 */
	Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

	UpsTurnOffMode( Integer cpsValue, Integer apcValue)
	{
	    values[Manufacturer.CPS.ordinal()] = cpsValue;
	    values[Manufacturer.APC.ordinal()] = apcValue;
	}

	public Integer getValue( Manufacturer manufacturer)
	{
	    return values[manufacturer.ordinal()];
	}


}
