/*
 * Event-log expiration choices, ordered from NEVER_REMOVE to EVERY_YEAR.
 */
package com.alroza.ppbe.agent.web.model.eventLogs;

public enum EventLogExpiration {
	NEVER_REMOVE,
	EVERY_DAY,
	EVERY_7_DAYS,
	EVERY_14_DAYS,
	EVERY_MONTH,
	EVERY_3_MONTHS,
	EVERY_6_MONTHS,
	EVERY_YEAR;
}
