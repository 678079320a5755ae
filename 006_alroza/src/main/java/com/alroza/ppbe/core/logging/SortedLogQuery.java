/*
 * Keeps the requested sort for a log query and turns each sort spec into an SQL ORDER BY
 * expression. setSortOrder records the column and direction, iterateSortEntries hands them out,
 * and getOrderClause, which subclasses override for their own tables, maps each to a column
 * expression. Column ids run from 0 to 29.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public abstract class SortedLogQuery {
    public static final int SORT_ID 			= 0;
    public static final int SORT_TIMESTAMP 		= 1;
    public static final int SORT_DATE 			= 2;
    public static final int SORT_TIME 			= 3;
    public static final int SORT_DESCRIPTION 	= 4;
    public static final int SORT_COLUMN_5 		= 5;
    public static final int SORT_COLUMN_6 		= 6;
    public static final int SORT_COLUMN_7 		= 7;
    public static final int SORT_COLUMN_8 		= 8;
    public static final int SORT_COLUMN_9 		= 9;
    public static final int SORT_COLUMN_10 		= 10;
    public static final int SORT_COLUMN_11 		= 11;
    public static final int SORT_COLUMN_12 		= 12;
    public static final int SORT_COLUMN_13 		= 13;
    public static final int SORT_COLUMN_14 		= 14;
    public static final int SORT_COLUMN_15 		= 15;
    public static final int SORT_COLUMN_16 		= 16;
    public static final int SORT_COLUMN_17 		= 17;
    public static final int SORT_COLUMN_18 		= 18;
    public static final int SORT_COLUMN_19 		= 19;
    public static final int SORT_COLUMN_20 		= 20;
    public static final int SORT_COLUMN_21 		= 21;
    public static final int SORT_STATUS 		= 22;
    public static final int SORT_MESSAGE 		= 23;
    public static final int SORT_COLUMN_24 		= 24;
    public static final int SORT_COLUMN_25 		= 25;
    public static final int SORT_COLUMN_26 		= 26;
    public static final int SORT_COLUMN_27 		= 27;
    public static final int SORT_COLUMN_28 		= 28;
    public static final int SORT_COLUMN_29 		= 29;
    public static final int SORT_COLUMN_30 		= 30;

    static final int DEFAULT_SORT_COLUMN 	= SORT_TIMESTAMP;

    /**
     * Holds at most one SortSpec after any setSortOrder call.
     */
    protected Vector<SortSpec> sortEntries;
    public SortedLogQuery() {
        sortEntries = new Vector<SortSpec>();
    }

    LogCursor<SortSpec> iterateSortEntries() {
        return new LogIterator<SortSpec>(sortEntries.iterator());
    }
    /**
     * Returns false and changes nothing for a column outside 0..29. Otherwise any entry for the
     * same column is removed, the new one appended and the oldest dropped, so only the latest
     * request remains: [TIMESTAMP] then (SORT_STATUS, true) gives [TIMESTAMP, STATUS desc], then
     * [STATUS desc].
     */
    public boolean setSortOrder(int columnId, boolean descending) {
        if(isValidColumn(columnId) == false) {
            return false;
        }

        // remove previous sort info for this column
        int i, size = sortEntries.size();
        for(i = 0; i < size; i++) {
            if(columnId == sortEntries.elementAt(i).columnId) {
                sortEntries.removeElementAt(i);
                break;
            }
        }

        // add new sort info
        sortEntries.addElement(new SortSpec(columnId, descending));

        // limit entries to 1 column
        if(sortEntries.size() > 1){
            sortEntries.removeElementAt(0);
        }

        return true;
    }
    /**
     * Maps six columns to expressions and returns null for every other column, valid or not; "
     * DESC" is appended only to a mapped descending spec, so SORT_DATE descending gives "date
     * DESC".
     */
    public String getOrderClause(SortSpec spec) {
        if(isValidColumn(spec.columnId) == false) {
            return null;
        }

        String result = null;

        switch(spec.columnId) {
            case SORT_ID:
                result = "id";
                break;
            case SORT_TIMESTAMP:
                result = "TIMESTAMP(date,time)";
                break;
            case SORT_DATE:
                result = "date";
                break;
            case SORT_TIME:
                result = "time";
                break;
            case SORT_STATUS:
                result = "status";
                break;
            case SORT_MESSAGE:
                result = "message";
                break;

        }

        if(result != null && spec.descending == true) {
            result += " DESC";
        }

        return result;
    }

    /**
     * Accepts 0 through 29; SORT_COLUMN_30 (30) falls outside the range.
     */
    protected boolean isValidColumn(int column) {
        if(column < 0 || column >= SORT_COLUMN_30) {
            return false;
        }
        else {
            return true;
        }
    }
}
