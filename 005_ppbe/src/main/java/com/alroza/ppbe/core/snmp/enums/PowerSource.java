package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * CPS-only codes 1 to 3; getValue returns null for APC.
 */
public enum PowerSource
{
	SOURCE_A( 1, null),
	SOURCE_B( 2, null),
	NONE( 3, null);
	
	Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];
	PowerSource( Integer cpsValue, Integer apaValue)
	{
		values[Manufacturer.CPS.ordinal()] = cpsValue;
		values[Manufacturer.APC.ordinal()] = apaValue;
	}
	
	public Integer getValue( Manufacturer manufacturer)
	{
		return values[manufacturer.ordinal()];
	}
	

	/**
	 * The same value for the enterprise types of the SNMP request layer: CPS and APC share their
	 * ordinals with Manufacturer, and the other enterprises have no value.
	 */
	public Integer getValue( EnterpriseType enterprise)
	{
		return enterprise.ordinal() > EnterpriseType.APC.ordinal() ? null : values[enterprise.ordinal()];
	}
}
