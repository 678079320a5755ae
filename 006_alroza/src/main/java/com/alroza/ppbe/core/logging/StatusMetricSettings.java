/*
 * Holds one metric's settings: an enabled flag, an inverted flag and a min-max range, all false or
 * zero when the object is built.
 */
package com.alroza.ppbe.core.logging;

public class StatusMetricSettings
{
	boolean enabled = false;
	boolean inverted = false;
	int minValue = 0;
	int maxValue = 0;
	
	enum StatusMetric
	{
		UTILITY_VOLT, UTILITY_FREQ, OUTPUT_VOLT, OUTPUT_FREQ, OUTPUT_LOAD, 
		BATTERY_CAPACITY, BATTERY_VOLT, REMAINING_RUNTIME, REMAINING_CHARGE_TIME, TEMPERATURE		
	}

	StatusMetricSettings()
	{
	}
}
