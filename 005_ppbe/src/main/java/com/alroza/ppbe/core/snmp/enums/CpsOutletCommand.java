/*
 * Outlet commands carrying codes 1 to 8 for CPS and null for APC, looked up by constant name for a
 * manufacturer or a request enterprise.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.Manufacturer;

public enum CpsOutletCommand
{
    NONE          ( 1, null),
    ON            ( 2, null),
    OFF           ( 3, null),
    REBOOT        ( 4, null),
    DELAY_ON      ( 5, null),
    DELAY_OFF     ( 6, null),
    DELAY_REBOOT  ( 7, null),
    CANCEL        ( 8, null);

    /**
     * One slot per Manufacturer ordinal below MAX_COUNT; a manufacturer at or past that ordinal
     * makes getValue throw ArrayIndexOutOfBoundsException.
     */
    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    CpsOutletCommand( Integer cpsValue, Integer apcValue)
    {
    values[Manufacturer.CPS.ordinal()] = cpsValue;
    values[Manufacturer.APC.ordinal()] = apcValue;
    }

    public Integer getValue( Manufacturer manufacturer)
    {
        return values[manufacturer.ordinal()];
    }
    
    /**
     * Exact, case-sensitive name match; an unknown name and a manufacturer without a code both
     * give null, e.g. ("OFF", CPS) gives 3 and ("OFF", APC) gives null.
     */
    public static Integer getValue( String name, Manufacturer manufacturer)
    {	
    	Integer value = null;
        for (CpsOutletCommand val : CpsOutletCommand.values())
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
