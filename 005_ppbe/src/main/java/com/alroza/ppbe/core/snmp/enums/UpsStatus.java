/*
 * UPS operating states with per-manufacturer codes; fromValue turns a received code back into a
 * constant.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.Manufacturer;

public enum UpsStatus
{
    UNKNOWN	( 1, 1), 
    ON_LINE     ( 2, 2), 
    ON_BATTERY  ( 3, 3), 
    ON_SMARTBOOST( null, 4),
    TIMED_SLEEPING(null, 5),
    SOFTWARE_BYPASS(null, 6),
    /**
     * CPS codes do not follow declaration order: ON_BOOST is 4 and ON_SLEEP is 5 though they are
     * declared last, and CPS code 8 has no constant.
     */
    OFF         ( 6, 7), 
    REBOOTING	( 7, 8), 
    SWITCHED_BYPASS(null, 9),
    HARDWARE_FAILURE_BYPASS(null, 10),
    SLEEPING_UNTIL_POWER_RETURN(null, 11),
    ON_BUCK     ( 9, 12),
    ON_BOOST	( 4, null),
    ON_SLEEP	( 5, null);

    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];
    UpsStatus( Integer cpsValue, Integer apaValue)
    {
    	values[Manufacturer.CPS.ordinal()] = cpsValue;
    	values[Manufacturer.APC.ordinal()] = apaValue;
    }

    public Integer getValue( Manufacturer manufacturer)
    {
        return values[manufacturer.ordinal()];
    }

    /**
     * The first match wins, and null is returned if there is none; e.g. code 4 gives ON_BOOST for
     * CPS but ON_SMARTBOOST for APC.
     */
    public static UpsStatus fromValue( Manufacturer manufacturer, int value)
    {
        UpsStatus table = null;
        for (UpsStatus val : UpsStatus.values())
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
