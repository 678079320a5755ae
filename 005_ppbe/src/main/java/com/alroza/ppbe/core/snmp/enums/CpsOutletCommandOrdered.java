/*
 * Carries the same command names as CpsOutletCommand with different CPS codes: ON through CANCEL
 * are 1 to 7 and NONE is 8; APC has no codes.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.Manufacturer;

public enum CpsOutletCommandOrdered
{
    /**
     * NONE is declared first but carries the highest code, so codes do not follow declaration
     * order.
     */
    NONE          (8, null),
    ON            (1, null),
    OFF           (2, null),
    REBOOT        (3, null),
    DELAY_ON      (4, null),
    DELAY_OFF     (5, null),
    DELAY_REBOOT  (6, null),
    CANCEL        (7, null);

    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    CpsOutletCommandOrdered( Integer cpsValue, Integer apcValue)
    {
    values[Manufacturer.CPS.ordinal()] = cpsValue;
    values[Manufacturer.APC.ordinal()] = apcValue;
    }

    public Integer getValue( Manufacturer manufacturer)
    {
        return values[manufacturer.ordinal()];
    }
    
    /**
     * Exact name match; ("NONE", CPS) gives 8, while any APC lookup or an unknown name gives null.
     */
    public static Integer getValue( String name, Manufacturer manufacturer)
    {	
    	Integer value = null;
        for (CpsOutletCommandOrdered val : CpsOutletCommandOrdered.values())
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
        // Manufacturer.values() is indexed by the enterprise ordinal, so both enums must keep CPS
        // and APC at matching positions.
        return enterprise.ordinal() > EnterpriseType.APC.ordinal() ? null : getValue(name, Manufacturer.values()[enterprise.ordinal()]);
    }
}
