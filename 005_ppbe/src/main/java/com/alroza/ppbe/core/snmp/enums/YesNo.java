/*
 * Yes/no flag coded 1 for YES and 2 for NO, the same for CPS and APC.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum YesNo
{
	YES(1, 1),
	NO( 2, 2);
	
	Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];
	
	YesNo( Integer cpsValue, Integer apaValue)
	{
		values[Manufacturer.CPS.ordinal()] = cpsValue;
		values[Manufacturer.APC.ordinal()] = apaValue;
	}
	
}
