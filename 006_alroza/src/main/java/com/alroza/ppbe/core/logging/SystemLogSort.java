/*
 * Builds ORDER BY text for system_log queries from a SortSpec, returning null for ids it does not
 * handle.
 */
package com.alroza.ppbe.core.logging;

public class SystemLogSort extends SortedLogQuery{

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

	static final int COLUMN_COUNT = 15;

	static final String[] COLUMN_NAMES = new String[] { "id", "date", "time", "weekday", "sys_event_id",
			"before_value", "after_value", "target_type", "target_name", "message", "status", "details_num",
			"error_id", "template" };
	static final String TABLE_NAME = "system_log";

	@Override
	public String getOrderClause(SortSpec columnSpec)
	{	
		// When isValidColumn rejects the id, null is returned before any mapping is tried.
		if(!isValidColumn(columnSpec.columnId))
			return null;
		String sortClause = null;
		// Only four ids give a clause. Ids 22 and 23 give the table-qualified status and message
		// columns. COLUMN_DATE gives TIMESTAMP(date, time), so rows are ordered by date and time
		// together. COLUMN_SYS_EVENT_ID gives description_sort. Every other id yields null.
		switch(columnSpec.columnId)
		{
		case 22:
			sortClause = SystemLogSort.TABLE_NAME + "." + SystemLogSort.COLUMN_NAMES[SystemLogSort.COLUMN_STATUS];
			break;
		case SystemLogSort.COLUMN_DATE:
			sortClause = "TIMESTAMP(date, time)";
			break;
		case SystemLogSort.COLUMN_SYS_EVENT_ID:
			sortClause = "description_sort";
			break;
		case 23:
			sortClause = SystemLogSort.TABLE_NAME + "." + SystemLogSort.COLUMN_NAMES[SystemLogSort.COLUMN_MESSAGE];
			break;
		}
		
		// DESC is appended only for a descending spec, for example "TIMESTAMP(date, time) DESC".
		if(sortClause != null)
		{
			if(columnSpec.descending)
				sortClause += " DESC";
		}
		return sortClause;
	}

}
