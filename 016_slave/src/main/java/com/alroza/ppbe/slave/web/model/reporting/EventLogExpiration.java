/*
 * Event log retention choices, written to JSON as their position, e.g. EVERY_DAY as 1.
 */
package com.alroza.ppbe.slave.web.model.reporting;

import com.fasterxml.jackson.annotation.JsonValue;

public enum EventLogExpiration {

	NEVER_REMOVE,
	EVERY_DAY,
	EVERY_7_DAYS,
	EVERY_14_DAYS,
	EVERY_MONTH,
	EVERY_3_MONTHS,
	EVERY_6_MONTHS,
	EVERY_YEAR;
	
	@JsonValue
	public int toValue() {
		return ordinal();
	}
}
