/*
 * Holds power-supply state flags and counters, which start at false and zero, and an enum naming
 * the kinds of readings.
 */
package com.alroza.ppbe.core.database;

public class Measurements {

	boolean onBattery = false;

	boolean bypassActive = false;

	int faultCount = 0;

	int retryCount = 0;

	Measurements() {

	}

	enum ReadingType {
		UTILITY_VOLT
		, UTILITY_FREQ
		, OUTPUT_VOLT
		, OUTPUT_FREQ
		, OUTPUT_LOAD
		, BATTERY_CAPACITY
		, BATTERY_VOLT
		, REMAINING_RUNTIME
		, REMAINING_CHARGE_TIME
		, TEMPERATURE
	};
	
}
