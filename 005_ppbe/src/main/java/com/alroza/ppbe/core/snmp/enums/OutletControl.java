package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.Manufacturer;

public enum OutletControl
{
    ON            (1, 1),
    OFF           (2, 2),
    REBOOT        (3, 3),
    DELAY_ON      (4, 4),
    DELAY_OFF     (5, 5),
    DELAY_REBOOT  (6, 6),
    CANCEL        (7, 7),
    /**
     * The APC slot is 0, not null, so a null check on getValue does not filter this constant out
     * for APC.
     */
    SHOW_OUTLET_LED (8, 0);

    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    OutletControl( Integer cpsValue, Integer apcValue)
    {
    values[Manufacturer.CPS.ordinal()] = cpsValue;
    values[Manufacturer.APC.ordinal()] = apcValue;
    }

    public Integer getValue( Manufacturer manufacturer)
    {
        return values[manufacturer.ordinal()];
    }
    
    /**
     * Exact, case-sensitive name match; null for an unknown name.
     */
    public static Integer getValue( String name, Manufacturer manufacturer)
    {	
    	Integer value = null;
        for (OutletControl val : OutletControl.values())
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
        return enterprise.ordinal() > EnterpriseType.APC.ordinal() ? null : getValue(name, Manufacturer.values()[enterprise.ordinal()]);
    }
}
