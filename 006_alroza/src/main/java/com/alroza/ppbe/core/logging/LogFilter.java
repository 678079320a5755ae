/*
 * Holds the criteria for a log query: an optional date range and time-of-day range, where null
 * means unset, plus a set of weekdays to match.
 */
package com.alroza.ppbe.core.logging;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * filter criteria for log queries
 */
public class LogFilter 
{
	Date startDate = null;
	Date endDate = null;
	Time startTime = null;
	Time endTime = null;
	Set<Integer> weekdays = new HashSet<Integer>();
	
	public void setEndDate(Date endDate) 
	{
		this.endDate = endDate;
	}

	public void setEndTime(Time endTime) 
	{
		this.endTime = endTime;
	}

	public void setStartDate(Date startDate) 
	{
		this.startDate = startDate;
	}

	public void setStartTime(Time startTime) 
	{
		this.startTime = startTime;
	}

	/**
	 * Accepts only Calendar.SUNDAY through Calendar.SATURDAY (1 to 7). Other values are dropped
	 * without error, and adding the same day twice leaves the set unchanged.
	 */
	public void addWeekday(int day)
	{
		if(day >= Calendar.SUNDAY && day <= Calendar.SATURDAY)
			weekdays.add(day);
	}
	
}
