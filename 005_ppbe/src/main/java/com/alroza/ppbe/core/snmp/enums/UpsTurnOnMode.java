/*
 * UPS turn-on modes coded 1 and 2 for both manufacturers; TURN_ON_UPS_SYNC_GROUP has only an APC
 * code, 3.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum UpsTurnOnMode
{
	NO_TURN_ON_UPS      	       (1, 1),
	TURN_ON_UPS          	       (2, 2),
 //these are from APC Mib	
        TURN_ON_UPS_SYNC_GROUP         (null, 3);


	/**
	 * Indexed by Manufacturer ordinal; null where a manufacturer has no code.
	 */
	Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

	UpsTurnOnMode( Integer cpsValue, Integer apcValue)
	{
	    values[Manufacturer.CPS.ordinal()] = cpsValue;
	    values[Manufacturer.APC.ordinal()] = apcValue;
	}

	public Integer getValue( Manufacturer manufacturer)
	{
	    return values[manufacturer.ordinal()];
	}


}
