/*
 * Groups chart view settings, namely flags for hiding empty or zero values and a page size and
 * index, together with an enum of metric kinds.
 */
package com.alroza.ppbe.core.logging;

public class ChartMetrics {
	
	static enum MetricType {
		UTILITY_VOLT,
		UTILITY_FREQ,
		OUTPUT_VOLT,
		OUTPUT_FREQ,
		OUTPUT_LOAD,
		BATTERY_CAPACITY,
		BATTERY_VOLT,
		REMAINING_RUNTIME,
		REMAINING_CHARGE_TIME,
		TEMPERATURE
	}
	
	boolean hideEmpty = false;
	boolean hideZero = false;
	int pageSize = 0;
	int pageIndex = 0;

	ChartMetrics() {
	}

}
