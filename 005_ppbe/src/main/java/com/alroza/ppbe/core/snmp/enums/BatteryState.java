/*
 * Maps battery states to each manufacturer's integer code and back.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum BatteryState
{
	UNKNOWN(     1, 1),
	BATTERY_NORMAL(2, 2),
	BATTERY_LOW(3, 3);
	
	/**
	 * Indexed by Manufacturer ordinal; other slots stay null.
	 */
	Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];
	BatteryState( Integer cpsValue, Integer apaValue)
	{
		values[Manufacturer.CPS.ordinal()] = cpsValue;
		values[Manufacturer.APC.ordinal()] = apaValue;
	}
	
	public Integer getValue( Manufacturer manufacturer)
	{
		return values[manufacturer.ordinal()];
	}
	
	/**
	 * Returns the first constant whose code for manufacturer equals value, or null; e.g. CPS code
	 * 2 gives BATTERY_NORMAL and code 4 gives null.
	 */
	public static BatteryState fromValue( Manufacturer manufacturer, int value)
	{
		BatteryState table = null;
		
		for (BatteryState val : BatteryState.values())
		{
			Integer possibly = val.getValue( manufacturer);
			
			if (possibly != null && possibly.intValue() ==  value)
			{
				table = val;
				break;
			}
		}
		return table;
	}
}
