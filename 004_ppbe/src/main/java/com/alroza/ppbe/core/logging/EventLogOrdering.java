/*
 * Turns a SortColumn into an SQL ORDER BY fragment for the event log. The date column sorts by the
 * combined date and time, and the event id column sorts by description_sort. DESC is appended when
 * the column is descending.
 */
package com.alroza.ppbe.core.logging;

public class EventLogOrdering extends LogSorter {

	static final int COLUMN_ID2 = 0;
	static final int COLUMN_DATE2 = 1;
	static final int COLUMN_TIME2 = 2;
	static final int COLUMN_WEEKDAY = 3;
	static final int COLUMN_EVENT_ID = 4;
	static final int COLUMN_TEMPLATE = 5;
	static final int COLUMN_EXTRA = 6;

	static final String[] COLUMN_NAMES = { "id", "date", "time", "weekday",
			"event_id", "template" };

	static final String EVENT_LOG_TABLE = "event_log";

	public EventLogOrdering() {
		super();
	}

	@Override
	public String toOrderByClause(SortColumn sortColumn) {

		// A column that isValidColumn rejects yields null.
		if (!isValidColumn(sortColumn.column))
			return null;

		String orderClause = null;
		switch (sortColumn.column) {
		case COLUMN_DATE2:
			orderClause = "TIMESTAMP(date, time)";
			break;
		case COLUMN_EVENT_ID:
			orderClause = "description_sort";
			break;
		// Time and all other columns set no clause, so null is returned and callers get no
		// ordering from this sorter.
		case COLUMN_TIME2:
		}

		if (orderClause != null && sortColumn.descending)
			orderClause += " DESC";
		return orderClause;

	}

}
