/*
 * Calibration states are coded as declaration position plus one, so reordering the constants
 * changes their codes.
 */
package com.alroza.ppbe.core.snmp.enums;

public enum CalibrationStatus
{
	OK, INVALID ,CALIBRATION_IN_PROGRESS;
	
	public int getValue()
	{
		return ordinal()+1;
	}
	
	/**
	 * Unmatched codes give null, e.g. 0 or 4.
	 */
	public static CalibrationStatus fromValue(int value)
	{
		CalibrationStatus table = null;
                

		for (CalibrationStatus val : CalibrationStatus.values())
		{
			Integer possibly = val.getValue();
			if (possibly != null && possibly.intValue() ==  value)
			{
				table = val;
				break;
			}
		}
		return table;
	}
}
