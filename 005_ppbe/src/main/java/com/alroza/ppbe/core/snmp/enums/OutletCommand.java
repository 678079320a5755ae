package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.Manufacturer;

/**
 * CPS and APC share the same codes, 1 through 8 in declaration order.
 */
public enum OutletCommand
{
    NONE          (1, 1),
    ON            (2, 2),
    OFF           (3, 3),
    REBOOT        (4, 4),
    DELAY_ON      (5, 5),
    DELAY_OFF     (6, 6),
    DELAY_REBOOT  (7, 7),
    CANCEL        (8, 8);


    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    OutletCommand( Integer cpsValue, Integer apcValue)
    {
	values[Manufacturer.CPS.ordinal()] = cpsValue;
	values[Manufacturer.APC.ordinal()] = apcValue;
    }

    public Integer getValue( Manufacturer manufacturer)
    {
	return values[manufacturer.ordinal()];
    }

    /**
     * Exact, case-sensitive name match; an unknown or null name returns null.
     */
    public static Integer getValue( String name, Manufacturer manufacturer)
    {	
    	Integer value = null;
	for (OutletCommand command : OutletCommand.values())
        {
	    if (command.name().equals(name))
	    {
	    	value = command.getValue(manufacturer);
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
