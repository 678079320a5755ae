/*
 * Lists the fixed set of data log retention choices, from never removing records up to yearly
 * removal.
 */
package com.alroza.ppbe.agent.web.model.dataLogs;

public enum DataLogExpiration {
	NEVER_REMOVE,
	EVERY_DAY,
	EVERY_7_DAYS,
	EVERY_14_DAYS,
	EVERY_MONTH,
	EVERY_3_MONTHS,
	EVERY_6_MONTHS,
	EVERY_YEAR
}
