/*
 * Causes of a UPS transfer with per-manufacturer codes: CPS defines 1 to 4 and APC 1 to 10, and
 * from converts a received code back to a constant.
 */
package com.alroza.ppbe.core.snmp.enums;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.Manufacturer;

public enum TransferReason
{
    NO_TRANSFER             ( 1,  1),
    HIGH_LINE_VOLTAGE       ( 2,  2),      // line voltage too high
    BROWNOUT                ( 3,  3),      // line voltage too low
    /**
     * Codes diverge here: CPS 4 and APC 9 both mean SELF_TEST, while APC 4 is BLACKOUT.
     */
    SELF_TEST               ( 4,  9),      // UPS self-test
    BLACKOUT                ( null,  4),
    SMALL_MOMENTARY_SAG     ( null,  5),
    DEEP_MOMENTARY_SAG      ( null,  6),
    SMALL_MOMENTARY_SPIKE   ( null,  7),
    LARGE_MOMENTARY_SPIKE   ( null,  8),
    RATE_OF_VOLTAGE_CHANGE  ( null,  10);

    Integer[] values = new Integer[Manufacturer.MAX_COUNT.ordinal()];

    TransferReason( Integer cpsValue, Integer apcValue)
    {
        values[Manufacturer.CPS.ordinal()] = cpsValue;
        values[Manufacturer.APC.ordinal()] = apcValue;
    }
    
    public Integer getValue( Manufacturer manufacturer)
    {
        return values[manufacturer.ordinal()];
    }
    
    /**
     * Returns the first constant whose code matches, or null; e.g. from(APC, 9) gives SELF_TEST
     * and from(CPS, 5) gives null.
     */
    public static TransferReason from( Manufacturer manufacturer, int value)
    {
	TransferReason table = null;
	for (TransferReason val : TransferReason.values())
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

    /**
     * Same lookup by enterprise; only CPS and APC define causes, so any other enterprise gives null.
     */
    public static TransferReason from( EnterpriseType enterprise, int value)
    {
        // The enterprise ordinal indexes Manufacturer.values(), so CPS and APC must sit at the
        // same ordinals in both enums.
        return enterprise.ordinal() > EnterpriseType.APC.ordinal() ? null : from( Manufacturer.values()[enterprise.ordinal()], value);
    }
    
}
