package com.alroza.ppbe.core.database;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * EventQuery.build reads these fields directly. A null bound or an empty weekday set adds no
 * condition for that part.
 */
public class DateTimeFilter
{
    Date startDate;
    Date endDate;
    Time startTime;
    Time endTime;
    Set<Integer> weekdays;

    /**
     * Default constructor.
     */
    public DateTimeFilter()
    {
        startDate = null;
        endDate = null;
        startTime = null;
        endTime = null;
        // An empty set means no weekday restriction, and weekdayClause can iterate it without a
        // null check.
        weekdays = new HashSet<Integer>();
    }

    /**
     * Sets the end date.
     * 
     * @param date the date to set
     */
    public void setEndDate(Date date)
    {
        endDate = date;
    }

    /**
     * Sets the end time.
     * 
     * @param time the time to set
     */
    public void setEndTime(Time time)
    {
        endTime = time;
    }

    /**
     * Sets the start date.
     * 
     * @param date the date to set
     */
    public void setStartDate(Date date)
    {
        startDate = date;
    }

    /**
     * Sets the start time.
     * 
     * @param time the time to set
     */
    public void setStartTime(Time time)
    {
        startTime = time;
    }

    /**
     * Adds a weekday to the filter. Days must be one of
     * <ul>
     * <li>{@link Calendar#SUNDAY}</li>
     * <li>{@link Calendar#MONDAY}</li>
     * <li>{@link Calendar#TUESDAY}</li>
     * <li>{@link Calendar#WEDNESDAY}</li>
     * <li>{@link Calendar#THURSDAY}</li>
     * <li>{@link Calendar#FRIDAY}</li>
     * <li>{@link Calendar#SATURDAY}</li>
     * </ul>
     * This method does nothing if the day is invalid.
     * 
     * @param day the day to add to the filter
     */
    public void addWeekday(int day)
    {
        // SUNDAY is 1 and SATURDAY is 7, the same numbering insertSql stores in weekday. A
        // duplicate day is ignored by the set.
        if ((day < Calendar.SUNDAY) || (day > Calendar.SATURDAY))
        {
            return;
        }

        weekdays.add(day);
    }
}
