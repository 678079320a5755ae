package com.alroza.ppbe.core.logging;

import java.util.Set;
import java.util.TreeSet;

/** The time scope of a log query: a date range, an hour range and the week days (Calendar's numbers). */
public class LogTimeScope {
	java.sql.Date beginDate, endDate;
	java.sql.Time beginTime, endTime;
	final Set<Integer> days = new TreeSet<>();

	public void setBeginDate(java.sql.Date begin) {
		beginDate = begin;
	}

	public void setEndDate(java.sql.Date end) {
		endDate = end;
	}

	public void setBeginTime(java.sql.Time begin) {
		beginTime = begin;
	}

	public void setEndTime(java.sql.Time end) {
		endTime = end;
	}

	public void addDayOfWeek(int day) {
		days.add(day);
	}
}
