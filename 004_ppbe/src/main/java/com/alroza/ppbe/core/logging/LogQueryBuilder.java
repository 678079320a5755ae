/*
 * Turns a LogQuery into SQL text fragments. buildWhere reads the source spec's date range, weekday
 * set and clock-time range, and joins the non-empty pieces with AND. It stores the result in a new
 * builder along with an event-id IN list, an ORDER BY clause and per-column direction flags. Each
 * helper returns an empty string when it has nothing to add, and buildWhere uses that to decide
 * what to join.
 */
package com.alroza.ppbe.core.logging;

import java.sql.Time;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Builds the WHERE, event selection and ORDER BY parts of a log query as SQL text.
 */
public class LogQueryBuilder {
            
	final static String DATE_COLUMN = "date";
	final static String TIME_COLUMN = "time";
	final static String WEEKDAY_COLUMN = "weekday";
	
	final static String EVENT_ID_COLUMN = "event_log.event_id";
	final static String DEVICE_TYPE_COLUMN = "event_log.deviceType";
	
	
	/**
	 * Fragments start empty, so DEFAULT, and any builder whose spec lacks a part, adds no text for
	 * that part.
	 */
	String whereClause = "";
	String eventStatement = "";
	public String orderClause = "";

	public Map<Integer, Boolean> descendingFlags =  new HashMap<Integer, Boolean>();

	static final LogQueryBuilder DEFAULT = new LogQueryBuilder();
	
	static LogQueryBuilder buildWhere(LogQuery querySpec) {
	
		LogQueryBuilder result = new LogQueryBuilder();
		
		String dateTimeStatement = "";
		String weekDayStatement = "";
		String clockTimeStatement = "";
		
		// Without a source spec, all three pieces stay empty and the WHERE text is empty.
		if (querySpec.sourceSpec != null) {
			dateTimeStatement = buildDateRange(querySpec.sourceSpec.startDate, querySpec.sourceSpec.endDate);
			weekDayStatement = buildWeekdayClause(querySpec.sourceSpec.weekdays);
			clockTimeStatement = buildTimeRange(querySpec.sourceSpec.startTime, querySpec.sourceSpec.endTime);
		}

		
		// A present piece is parenthesised whenever another piece is also present. Example: date
		// and clock time only give (date>=... AND date<=...) AND (time>=... OR time<=...), and the
		// weekday step is skipped.
		StringBuffer whereBuffer = new StringBuffer();
		if (!dateTimeStatement.isEmpty()) {
			if (weekDayStatement.isEmpty() && clockTimeStatement.isEmpty()) {
				whereBuffer.append(dateTimeStatement);
			}
			else {
				whereBuffer.append("(").append(dateTimeStatement).append(")");
			}
		}
		if (!weekDayStatement.isEmpty()) {
			if (dateTimeStatement.isEmpty()  && clockTimeStatement.isEmpty() ) {
				whereBuffer.append(weekDayStatement);
			}
			else {
				// The weekday piece needs a leading AND only if the date piece came before it;
				// with no date, it opens the buffer.
				if (!dateTimeStatement.isEmpty() ) {
					whereBuffer.append(" AND ");
				}
				whereBuffer.append("(").append(weekDayStatement).append(")");
			}
		}
		if (!clockTimeStatement.isEmpty() ) {
			if (dateTimeStatement.isEmpty()  && weekDayStatement.isEmpty()) {
				whereBuffer.append(clockTimeStatement);
			}
			else {
				// This branch runs only when a date or weekday piece was already appended, so the
				// AND always has a left side.
				whereBuffer.append(" AND ");
				whereBuffer.append("(").append(clockTimeStatement).append(")");
			}
		}
		result.whereClause = whereBuffer.toString();

		if (querySpec.eventIdFilter != null) {
		    result.eventStatement = buildEventIdClause(querySpec.eventIdFilter.idIterator(), querySpec.eventIdFilter.getThreshold());
		}
		
		if (querySpec.sortColumn != null) {
			result.orderClause = buildOrderBy(querySpec.sortColumn);
			result.descendingFlags = buildDescendingFlags(querySpec.sortColumn);
		}
		
		return result;
	}

	/**
	 * Walks the sorter's columns in order and asks the sorter for each column's clause. A null
	 * clause skips that column, and the first kept clause opens the " ORDER BY " text. If every
	 * clause is null, the result is empty.
	 */
	static String buildOrderBy(LogSorter sortColumn) {
		
		StringBuffer result = new StringBuffer();
		boolean first = true;
		

		LogCursor<SortColumn> sortColumns = sortColumn.sortIterator();	    	        	
    	while(sortColumns.hasNext()) {
    		String clause = sortColumn.toOrderByClause(sortColumns.next());
    		if (clause == null) {
    			continue;
    		}
    		if (first) {
    			result.append(" ORDER BY ");
    			first = false;
    		}
    		else {
    			result.append(", ");
    		}
    		result.append(clause);
    	}

	    return result.toString();
	}

	/**
	 * Maps each column index to false when it sorts descending and to true otherwise; a column
	 * listed twice keeps its last flag.
	 */
	static Map<Integer, Boolean> buildDescendingFlags(LogSorter sortColumn) {

		Map<Integer, Boolean> result = new HashMap<Integer, Boolean>() ;
		

		LogCursor<SortColumn> sortColumns = sortColumn.sortIterator();	    	        	
    	while(sortColumns.hasNext()) {
    		SortColumn useColumn = sortColumns.next();
    		if (useColumn.descending) {
    			result.put(useColumn.column, false);
    		}
    		else {
    			result.put(useColumn.column, true);
    		}
    	}

	    return result;
	}

	
	/**
	 * Example: ids 3 and 5 with device type 2 give event_log.event_id IN (3,5) AND
	 * event_log.deviceType=2. With no ids but a non-zero type, the text starts with " AND ".
	 */
	static String buildEventIdClause(LogCursor<Integer> eventIds, int deviceType) {

	    StringBuffer eventSelection = new StringBuffer();
	    boolean first = true;
	    while (eventIds.hasNext()) {
	        if (first) {
	            eventSelection.append(EVENT_ID_COLUMN).append(" IN (");
	        }
	        if (first) {
	             first = false;
	        }
	        else {
	             eventSelection.append(",");
	        }
	        eventSelection.append(eventIds.next());
	    }
	    // first is still true only when the cursor gave no ids, so the parenthesis is closed only
	    // if it was opened.
	    if (!first) {
	        eventSelection.append(")");
	    }
	    
	    //optionally restrict to one device type
	    if (deviceType != 0) {
	        eventSelection.append(" AND ").append(DEVICE_TYPE_COLUMN).append("=").append(deviceType);
	    }
	    
	    return eventSelection.toString();
	}
	
	
	
	/**
	 * Either bound may be null. Both give date>='start' AND date<='end', one gives only its own
	 * inclusive comparison, and none gives an empty string; each value is written as its
	 * toString() text.
	 */
	static String buildDateRange(Date startDate, Date endDate) {
		StringBuffer start = new StringBuffer();
		if (startDate != null) {
			start.append(DATE_COLUMN);
			start.append(">=");
			start.append("'");
			start.append(startDate.toString());
			start.append("'");
		}
		StringBuffer end = new StringBuffer();
		if (endDate != null) {
			end.append(DATE_COLUMN);
			end.append("<=");
			end.append("'");
			end.append(endDate.toString());
			end.append("'");
		}
	
		String result = "";
		if (startDate != null && endDate != null ) {
			StringBuffer between = new StringBuffer();
			between.append(start);
			between.append(" AND ");
			between.append(end);
			result = between.toString();
		}
		else if (startDate != null ) {
			result = start.toString();
		}
		else if (endDate != null ) {
			result = end.toString();
		}
		return result;
	}
	
	/**
	 * Crossing time is represented by 'OR' connection.
	 * @param startTime start time.
	 * @param endTime end time.
	 */
	static String buildTimeRange(Time startTime, Time endTime) {

		//crossing times are when start is later than end time.
		boolean crossingTime = (startTime != null && endTime != null && startTime.compareTo(endTime) > 0);
		
		StringBuffer start = new StringBuffer();
		if (startTime != null) {
			start.append(TIME_COLUMN);
			start.append(">=");
			start.append("'");
			start.append(startTime.toString());
			start.append("'");
		}
		StringBuffer end = new StringBuffer();
		if (endTime != null) {
			end.append(TIME_COLUMN);
			end.append("<=");
			end.append("'");
			end.append(endTime.toString());
			end.append("'");
		}
	
		String result = "";
		// Example: start 22:00:00 and end 06:00:00 is a crossing range and gives time>='22:00:00'
		// OR time<='06:00:00'. Equal times are not crossing and use AND.
		if (startTime != null && endTime != null ) {
			StringBuffer between = new StringBuffer();
			between.append(start);
			if (!crossingTime) {
				between.append(" AND ");
			} 
			else {
				between.append(" OR ");
			}
			between.append(end);
			result = between.toString();
		}
		else if (startTime != null ) {
			result = start.toString();
		}
		else if (endTime != null ) {
			result = end.toString();
		}
		return result;
	}
	
	/**
	 * weekdays is iterated directly, so it must not be null. A set iterating 1 then 3 gives
	 * (weekday=1 OR weekday=3), a single day stays unwrapped, and an empty set gives an empty
	 * string.
	 */
	static String buildWeekdayClause(Set<Integer> weekdays) {

		StringBuffer result = new StringBuffer();
		
		for (Integer weekday : weekdays) {
			if (result.length() != 0) {
				result.append(" OR ");
			}
			result.append(WEEKDAY_COLUMN);
			result.append("=");
			result.append(weekday);
		}

		//wrap in parentheses when there is more than one weekday.
		if (weekdays.size() > 1) {
			result.insert(0, '(');
			result.insert(result.length(), ')');
		}
		
		return result.toString();
	}
	
}
