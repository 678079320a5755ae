package com.alroza.ppbe.core.logging;

import java.util.Set;
import java.util.TreeSet;

/** The time scope of a log query: a date range, an hour range and the week days (Calendar's numbers). */
public class ap {
	java.sql.Date beginDate, endDate;
	java.sql.Time beginTime, endTime;
	final Set<Integer> days = new TreeSet<>();

	public void b(java.sql.Date begin) {
		beginDate = begin;
	}

	public void a(java.sql.Date end) {
		endDate = end;
	}

	public void b(java.sql.Time begin) {
		beginTime = begin;
	}

	public void a(java.sql.Time end) {
		endTime = end;
	}

	public void a(int day) {
		days.add(day);
	}
}
