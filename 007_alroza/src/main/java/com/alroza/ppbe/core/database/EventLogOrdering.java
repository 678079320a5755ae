/*
 * Names the event_log table and its column constants, and limits sort expressions to the ones
 * event_log queries use.
 */
package com.alroza.ppbe.core.database;

public class EventLogOrdering extends RecordOrdering {

	//index is field key
	static final int COL_ID = 0;
	static final int COL_TIMESTAMP = 1;
	static final int COL_DATE = 2;
	static final int COL_TIME = 3;
	static final int COL_EVENT_ID = 4;
	static final int COL_RECORD_ID = 5;
	static final int COL_TEMPLATE = 6;

	static final String[] COLUMNS = {
		"id"
		, "date"
		, "time"
		, "weekday"
		, "event_id"
		, "template"
	};

	static final String TABLE_NAME = "event_log";

	/**
	 * Only timestamp and description keys yield an expression, with DESC appended when descending;
	 * other valid fields give null, and description_sort makes queryEvents join the description
	 * table.
	 */
	@Override
	public String sortExpression(QueryParams keyInfo) {
		if (!isValidSortField(keyInfo.limit)) return null;
		String expr = null;
		switch (keyInfo.limit) {
			case SORT_TIMESTAMP:
				expr = "TIMESTAMP(date, time)";
				break;
			case SORT_DESCRIPTION:
				expr = "description_sort";
				break;
			default:
		}
		if (expr != null && keyInfo.descending) expr += " DESC";
		return expr;
	}

}
