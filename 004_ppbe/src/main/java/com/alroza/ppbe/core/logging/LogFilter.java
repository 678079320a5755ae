/*
 * Collects date, time and weekday limits for log filtering. Dates and times start as null, and
 * weekdays are held as a set of Calendar day constants.
 */
package com.alroza.ppbe.core.logging;

import java.sql.Time;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class LogFilter {
	
	Date startDate = null;
	Date endDate = null;
	Time startTime = null;
	Time endTime = null;
	Set<Integer> weekdays = new HashSet<Integer>();

	public void setEndDate(Date date) {
		endDate = date;
	}

	public void setEndTime(Time time) {
		endTime = time;
	}
	
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setStartTime(Time startTime) {
		this.startTime = startTime;
	}
	
	/**
	 * Accepts only Calendar.SUNDAY (1) through Calendar.SATURDAY (7). Any other value is ignored
	 * without error, and a repeated day is stored once.
	 */
	public void addWeekday(int i) {
		if (i >= Calendar.SUNDAY && i <= Calendar.SATURDAY)
			weekdays.add(i);
	}

}
