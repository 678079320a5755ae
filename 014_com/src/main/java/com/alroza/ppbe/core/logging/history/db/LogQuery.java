package com.alroza.ppbe.core.logging.history.db;

import java.util.Calendar;
import java.util.List;

/**
 * The event-log grid's query: paging, sort (column 0 time, 1 event; order 0 ascending, 1
 * descending), date range, hour range, weekdays, node type (a DeviceType ordinal, 0 for all),
 * keyword and event ids. Unset parts match every record.
 */
public class LogQuery {
	int start, pageSize, sortColumn, sortOrder = 1, nodeType, beginHour = 0, endHour = 23;
	long beginDate = -1, endDate = -1;
	boolean[] days = {true, true, true, true, true, true, true};
	String keyword;
	List<Integer> eventIds;

	public void setStart(int start) { this.start = start; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
	public void setSortColumn(int sortColumn) { this.sortColumn = sortColumn; }
	public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
	public void setDateRange(long begin, long end) { beginDate = begin; endDate = end; }
	public void setTimeRange(int begin, int end) { beginHour = begin; endHour = end; }
	public void setDays(boolean sun, boolean mon, boolean tue, boolean wed, boolean thu, boolean fri, boolean sat) {
		days = new boolean[] {sun, mon, tue, wed, thu, fri, sat};
	}
	public void setNodeType(int nodeType) { this.nodeType = nodeType; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
	public void setEventIds(List<Integer> eventIds) { this.eventIds = eventIds; }

	/** Whole days count: the range runs from the begin date's midnight to the end date's last second. */
	boolean matches(LogRecord log) {
		Calendar c = Calendar.getInstance();
		c.setTime(log.getDate());
		if (beginDate >= 0 && log.getDate().getTime() < dayStart(beginDate)) return false;
		if (endDate >= 0 && log.getDate().getTime() >= dayStart(endDate) + 24L * 3600 * 1000) return false;
		int hour = c.get(Calendar.HOUR_OF_DAY);
		if (hour < beginHour || hour > endHour) return false;
		if (!days[c.get(Calendar.DAY_OF_WEEK) - 1]) return false;
		if (nodeType != 0 && log.getScope() != nodeType) return false;
		if (eventIds != null && !eventIds.contains(log.getEventId())) return false;
		return keyword == null || keyword.isEmpty()
				|| (log.getName() != null && log.getName().contains(keyword))
				|| (log.getAddress() != null && log.getAddress().contains(keyword));
	}

	private static long dayStart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
