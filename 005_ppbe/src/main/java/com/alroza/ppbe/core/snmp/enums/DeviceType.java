package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.Manufacturer;

/** 
 * Device families identified by their SNMP product OIDs, per manufacturer.
 */
public enum DeviceType
{
	/**
	 * METER_PDU and PDU list the same CPS OID, so one CPS product ID matches both.
	 */
	METER_PDU(new String[]{"1.3.6.1.4.1.3808.1.1.3"}, new String[]{"1.3.6.1.4.1.318.1.3.4.6"}),
	PDU(new String[]{"1.3.6.1.4.1.3808.1.1.3"}, new String[]{"1.3.6.1.4.1.318.1.3.4.5"}),
	UPS(new String[]{"1.3.6.1.4.1.3808", "1.3.6.1.4.1.3808.1.1.1"}, new String[]{"1.3.6.1.4.1.318.1.3.2", "1.3.6.1.4.1.318.1.3.27", "1.3.6.1.4.1.318.1.3.30"}),
	LEGACY_PDU(new String[]{"1.3.6.1.4.1.3808"}, new String[]{});
	
	/**
	 * Each slot holds a String[] of product OIDs; getValue casts it back.
	 */
	Object[] values = new Object[Manufacturer.MAX_COUNT.ordinal()];
	
	
	DeviceType( String[] cpsValues, String[] apcValues)
	{
		values[Manufacturer.CPS.ordinal()] = cpsValues;
		values[Manufacturer.APC.ordinal()] = apcValues;
	}
	
	private String[] getValue( Manufacturer manufacturer)
	{
		return (String[])values[manufacturer.ordinal()];
	}
	
	/** CPS product IDs must match exactly; other manufacturers match by OID prefix. */
	public boolean canCommunicateUsingSNMP( Manufacturer manufacturer, String productID)
	{
		if(manufacturer == null || productID == null) return false;
		for(String possible : this.getValue( manufacturer))
		{
			// APC matching is by prefix, so one entry also covers longer IDs:
			// 1.3.6.1.4.1.318.1.3.27 already starts with the 1.3.6.1.4.1.318.1.3.2 entry.
			if( manufacturer == Manufacturer.CPS ? productID.equals( possible) : ( productID.startsWith( possible) && productID.contains( possible)))
				return true;
		}
		return false;
	}
	
	/** The same check for a request's enterprise; an enterprise with no Manufacturer entry has no product IDs. */
	public boolean canCommunicateUsingSNMP( EnterpriseType enterprise, String productID)
	{
		return (enterprise == EnterpriseType.CPS || enterprise == EnterpriseType.APC) && canCommunicateUsingSNMP( Manufacturer.valueOf( enterprise.name()), productID);
	}
	
}
