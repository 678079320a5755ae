/*
 * Names the event_log table and its column positions, and narrows ORDER BY generation to the two
 * sort keys this table supports.
 */
package com.alroza.ppbe.core.logging;

public class EventLogSql extends SortedLogQuery {
    static final int COLUMN_ID 		= 0;
    static final int COLUMN_DATE 	= 1;
    static final int COLUMN_TIME 	= 2;
    static final int COLUMN_WEEKDAY 	= 3;
    static final int COLUMN_EVENT_ID 	= 4;
    static final int COLUMN_TEMPLATE = 5;
    static final int COLUMN_EXTRA	= 6;

    static final String[] COLUMN_NAMES = {"id", "date", "time", "weekday", "event_id", "template"};
    static final String TABLE_NAME = "event_log";

    public EventLogSql() {
    }

    /**
     * Only SORT_TIMESTAMP and SORT_DESCRIPTION map to an expression; any other valid column gives
     * null, like an invalid one. For example a descending timestamp spec yields "TIMESTAMP(date,
     * time) DESC".
     */
    @Override
    public String getOrderClause(SortSpec spec) {
        if(isValidColumn(spec.columnId) == false) {
            return null;
        }

        String result = null;

        switch(spec.columnId) {
            case SORT_TIMESTAMP:
                result = "TIMESTAMP(date, time)";
                break;
            case SORT_DESCRIPTION:
                result = "description_sort";
                break;

        }

        if(result != null && spec.descending == true) {
            result += " DESC";
        }

        return result;
    }
}
