/*
 * Outlet control actions with CPS codes 1 to 8, including SHOW_OUTLET_LED, and null for APC. Name
 * lookups resolve a constant name to the code for a manufacturer or a request enterprise.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.Manufacturer;

public enum OutletControlCps
{
    ON            (1, null),
    OFF           (2, null),
    REBOOT        (3, null),
    DELAY_ON      (4, null),
    DELAY_OFF     (5, null),
    DELAY_REBOOT  (6, null),
    CANCEL        (7, null),
    SHOW_OUTLET_LED (8, null);

    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    OutletControlCps( Integer cpsValue, Integer apcValue)
    {
    values[Manufacturer.CPS.ordinal()] = cpsValue;
    values[Manufacturer.APC.ordinal()] = apcValue;
    }

    public Integer getValue( Manufacturer manufacturer)
    {
        return values[manufacturer.ordinal()];
    }
    
    /**
     * Exact, case-sensitive name match; ("SHOW_OUTLET_LED", CPS) gives 8, while an APC lookup or
     * an unknown name gives null.
     */
    public static Integer getValue( String name, Manufacturer manufacturer)
    {	
    	Integer value = null;
        for (OutletControlCps val : OutletControlCps.values())
        {
        	if (val.name().equals(name))
        	{
        		value = val.getValue(manufacturer);
        		break;
        	}
        }
    	return value;	
    }
    

    /**
     * The same value for the enterprise types of the SNMP request layer: CPS and APC share their
     * ordinals with Manufacturer, and the other enterprises have no value.
     */
    public static Integer getValue( String name, EnterpriseType enterprise)
    {
        // Both enums must keep CPS and APC at matching ordinals, since the enterprise ordinal
        // indexes Manufacturer.values().
        return enterprise.ordinal() > EnterpriseType.APC.ordinal() ? null : getValue(name, Manufacturer.values()[enterprise.ordinal()]);
    }
}
