/*
 * Turns a QueryState into three SQL fragments that EventLogDao.query splices after its own id
 * bound: a where clause built from the date range, weekday set and time range of filter.source; an
 * extra clause limiting event ids from filter.filter; and an order clause from filter.sortOrder.
 * An empty string means no constraint. The DAO wraps the where and extra fragments in parentheses
 * and ANDs them, but appends orderClause as is, so that fragment must carry its own leading "
 * ORDER BY ". Values are written into the SQL as quoted literals, not bound as parameters.
 */
package com.alroza.ppbe.core.database;

import java.util.Set;

/**
 * Encapsulates parameters for queries against the event logs.
 */
public class EventQuery
{
    /**
     * EventLogDao.insertSql and readRecord use the same names, so a change here changes the stored
     * and read columns too.
     */
    static final String DATE_COLUMN = "date";
    static final String TIME_COLUMN = "time";
    static final String WEEKDAY_COLUMN = "weekday";
    /**
     * Table-qualified because the description-sort query joins event_description_sort, which also
     * has an event_id column, so a bare name would be ambiguous.
     */
    static final String EVENT_ID_COLUMN = "event_log.event_id";

    /** The SQL WHERE clause */
    String whereClause;

    /**
     * Holds the event-id IN list, kept apart from whereClause so the DAO can AND it in its own
     * parentheses.
     */
    String extraClause;

    /** The SQL ORDER BY clause */
    String orderClause;

    /** An empty EventQuery */
    static final EventQuery EMPTY = new EventQuery();

    /**
     * Default constructor.
     */
    public EventQuery()
    {
        // Empty rather than null because EventLogDao calls isEmpty() on each fragment, which would
        // throw on null.
        whereClause = "";
        extraClause = "";
        orderClause = "";
    }

    /**
     * The filter must be non-null; a null source only leaves the where clause empty. The steps
     * below join whichever of date (D), weekday (W) and time (T) are present: D alone gives "D", W
     * with T gives "(W) AND (T)", and all three give "(D) AND (W) AND (T)".
     */
    static EventQuery build(QueryState filter)
    {
        EventQuery query = new EventQuery();
        String dateClause = "";
        String weekdayClause = "";
        String timeClause = "";
        if (filter.source != null)
        {
            dateClause = dateRangeClause(filter.source.startDate, filter.source.endDate);
            weekdayClause = weekdayClause(filter.source.weekdays);
            timeClause = timeRangeClause(filter.source.startTime, filter.source.endTime);
        }

        // Assemble the where clause of this query
        StringBuffer buf = new StringBuffer();
        if (!dateClause.isEmpty())
        {
            if (!weekdayClause.isEmpty() || !timeClause.isEmpty())
            {
                // The date clause can hold its own AND, so it is bracketed whenever another clause
                // follows it.
                buf.append("(").append(dateClause).append(")");
            }
            else
            {
                buf.append(dateClause);
            }
        }

        if (!weekdayClause.isEmpty())
        {
            if (dateClause.isEmpty() && timeClause.isEmpty())
            {
                buf.append(weekdayClause);
            }
            else
            {
                // " AND " is added only after a date clause. When only a time clause follows, the
                // weekday clause opens the buffer.
                if (!dateClause.isEmpty())
                {
                    buf.append(" AND ");
                }
                buf.append("(").append(weekdayClause).append(")");
            }
        }

        if (!timeClause.isEmpty())
        {
            if (dateClause.isEmpty() && weekdayClause.isEmpty())
            {
                buf.append(timeClause);
            }
            else
            {
                // Reaching this branch means a date or weekday clause was already written, so the
                // joining AND is always needed.
                buf.append(" AND ").append("(").append(timeClause).append(")");
            }
        }

        query.whereClause = buf.toString();

        // Extra clause
        if (filter.filter != null)
        {
            query.extraClause = eventIdsClause(filter.filter.idIterator());
        }

        // Order by clause
        if (filter.sortOrder != null)
        {
            query.orderClause = orderByClause(filter.sortOrder);
        }

        return query;
    }

    /**
     * Sort keys whose expression is null are skipped. For keys yielding null then "a", "b", the
     * result is " ORDER BY a, b". With no usable key it is "", and the DAO then orders backward
     * queries by id DESC.
     */
    static String orderByClause(RecordOrdering order)
    {
        StringBuffer buf = new StringBuffer();
        boolean firstTerm = true;
        Cursor<QueryParams> terms = order.sortKeyIterator();
        while (terms.hasNext())
        {
            String expression = order.sortExpression(terms.next());
            if (expression == null)
            {
                continue;
            }
            if (firstTerm)
            {
                firstTerm = false;
                buf.append(" ORDER BY ");
            }
            else
            {
                buf.append(", ");
            }
            buf.append(expression);
        }
        return buf.toString();
    }

    /**
     * Generates the extra clause used to filter the event log.
     * 
     * @param ids the iterator over allowed id values
     * @return the WHERE clause used to filter the event log
     */
    static String eventIdsClause(Cursor<Integer> ids)
    {
        StringBuffer buf = new StringBuffer();

        boolean hasId = false;
        // The ids 3 and 7 give "event_log.event_id IN (3,7)". An empty cursor gives "", never "IN
        // ()", so no event-id filter applies.
        while (ids.hasNext())
        {
            if (!hasId)
            {
                buf.append(EVENT_ID_COLUMN).append(" IN (");
            }
            if (hasId)
            {
                buf.append(",");
            }
            else
            {
                hasId = true;
            }
            buf.append(ids.next());
        }
        if (hasId)
        {
            buf.append(")");
        }

        return buf.toString();
    }

    /**
     * Generates a date range clause.
     * 
     * @param start the start date time
     * @param end the end date time
     * @return the date range clause for a SQL query
     */
    static String dateRangeClause(java.util.Date start, java.util.Date end)
    {
        // Both bounds are inclusive and either may be null. With both null the result is "", which
        // build treats as no date constraint.
        StringBuffer buf1 = new StringBuffer();
        if (start != null)
        {
            buf1.append(EventQuery.DATE_COLUMN);
            buf1.append(">=");
            buf1.append("'");
            buf1.append(start.toString());
            buf1.append("'");
        }

        StringBuffer buf2 = new StringBuffer();
        if (end != null)
        {
            buf2.append(EventQuery.DATE_COLUMN);
            buf2.append("<=");
            buf2.append("'");
            buf2.append(end.toString());
            buf2.append("'");
        }

        String substring = "";
        if ((start != null) && (end != null))
        {
            StringBuffer buf3 = new StringBuffer();
            buf3.append(buf1);
            buf3.append(" AND ");
            buf3.append(buf2);
            substring = buf3.toString();
        }
        else
        {
            if (start != null)
            {
                substring = buf1.toString();
            }
            else if (end != null)
            {
                substring = buf2.toString();
            }
        }
        return substring;
    }

    /**
     * Generates a time range clause.
     * 
     * @param start the start date time
     * @param end the end date time
     * @return the time range clause for a SQL query
     */
    static String timeRangeClause(java.sql.Time start, java.sql.Time end)
    {
        // Both bounds are inclusive. A start of 08:00:00 and a null end give "time>='08:00:00'",
        // since java.sql.Time prints as hh:mm:ss.
        StringBuffer buf1 = new StringBuffer();
        if (start != null)
        {
            buf1.append(EventQuery.TIME_COLUMN);
            buf1.append(">=");
            buf1.append("'");
            buf1.append(start.toString());
            buf1.append("'");
        }

        StringBuffer buf2 = new StringBuffer();
        if (end != null)
        {
            buf2.append(EventQuery.TIME_COLUMN);
            buf2.append("<=");
            buf2.append("'");
            buf2.append(end.toString());
            buf2.append("'");
        }

        String substring = "";
        if ((start != null) && (end != null))
        {
            StringBuffer buf3 = new StringBuffer();
            buf3.append(buf1);
            buf3.append(" AND ");
            buf3.append(buf2);
            substring = buf3.toString();
        }
        else
        {
            if (start != null)
            {
                substring = buf1.toString();
            }
            else if (end != null)
            {
                substring = buf2.toString();
            }
        }
        return substring;
    }

    /**
     * The set {2, 6} gives "(weekday=2 OR weekday=6)", in the set's iteration order. A single day
     * stays bare as "weekday=2", and an empty set gives "". The parentheses keep the ORs grouped
     * when this is ANDed with other clauses.
     */
    static String weekdayClause(Set<Integer> weekdays)
    {
        StringBuffer buf = new StringBuffer();
        for (Integer day : weekdays)
        {
            if (buf.length() != 0)
            {
                buf.append(" OR ");
            }
            buf.append(EventQuery.WEEKDAY_COLUMN);
            buf.append("=");
            buf.append(day);
        }
        if (weekdays.size() > 1)
        {
            buf.insert(0, '(');
            buf.insert(buf.length(), ')');
        }
        return buf.toString();
    }
}
