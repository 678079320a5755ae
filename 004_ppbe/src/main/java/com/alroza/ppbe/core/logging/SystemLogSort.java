/*
 * Turns a sort column code for the system_log table into an SQL ORDER BY fragment, adding DESC
 * when the sort is descending, and returns null for codes that have no clause.
 */
package com.alroza.ppbe.core.logging;

public class SystemLogSort extends LogSorter {

	static final int COLUMN_ID = 0;
	static final int COLUMN_DATE = 1;
	static final int COLUMN_TIME = 2;
	static final int COLUMN_WEEKDAY = 3;
	static final int COLUMN_SYS_EVENT_ID = 4;
	static final int COLUMN_BEFORE_VALUE = 5;
	static final int COLUMN_AFTER_VALUE = 6;
	static final int COLUMN_TARGET_TYPE = 7;
	static final int COLUMN_TARGET_NAME = 8;
	static final int COLUMN_MESSAGE = 9;
	static final int COLUMN_STATUS = 10;
	static final int COLUMN_DETAILS_NUM = 11;
	static final int COLUMN_ERROR_ID = 12;
	static final int COLUMN_TEMPLATE = 13;
	static final int COLUMN_15 = 15;

	/**
	 * Holds 14 names, matched by position to codes 0 to 13.
	 */
	static final String[] COLUMN_NAMES = {"id", "date", "time", "weekday", "sys_event_id",
			"before_value", "after_value", "target_type", "target_name", "message", "status", "details_num", "error_id", "template"};

	static final String TABLE_NAME = "system_log";

	@Override
	public String toOrderByClause(SortColumn sortColumn) {
		// Codes rejected by isValidColumn return null before the switch is reached.
		if (!isValidColumn(sortColumn.column)) {
			return null;
		}

		String orderBy = null;
		// Only code 1 (COLUMN_DATE), code 4 (COLUMN_SYS_EVENT_ID), 22 and 23 map to a clause. Any
		// other valid code yields null, and no DESC is added. For example, code 1 with descending
		// set gives "TIMESTAMP(date, time) DESC".
		switch (sortColumn.column) {
			case COLUMN_DATE:
				orderBy = "TIMESTAMP(date, time)";
				break;
			case COLUMN_SYS_EVENT_ID:
				orderBy = "description_sort";
				break;
			case 22:
				orderBy = "system_log.status";
				break;
			case 23:
				orderBy = "system_log.message";
				break;
		}

		if (orderBy != null && sortColumn.descending) {
			orderBy += " DESC";
		}

		return orderBy;
	}

}
