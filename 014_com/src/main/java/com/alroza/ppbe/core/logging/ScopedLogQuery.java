package com.alroza.ppbe.core.logging;

/** A log query: its time, event and order scopes. */
public class ScopedLogQuery {
	public LogTimeScope time;
	public int pageSize;
	public LogEventScope event;
	public SingleColumnOrderScope order;

	/** The records a page shows. */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTimeScope(LogTimeScope time) {
		this.time = time;
	}

	public void setEventScope(LogEventScope event) {
		this.event = event;
	}

	public void setOrderScope(LogOrderScope order) {
		this.order = (SingleColumnOrderScope) order;
	}

	public java.sql.Date getBeginDate() { return time == null ? null : time.beginDate; }
	public java.sql.Date getEndDate() { return time == null ? null : time.endDate; }
	public java.sql.Time getBeginTime() { return time == null ? null : time.beginTime; }
	public java.sql.Time getEndTime() { return time == null ? null : time.endTime; }
	public java.util.Set<Integer> getDays() { return time == null ? java.util.Collections.emptySet() : time.days; }
	public java.util.Set<Integer> getEventIds() { return event == null ? java.util.Collections.emptySet() : event.ids; }
	public int getOrderColumn() { return order == null ? 1 : order.column; }
	public boolean isDescending() { return order == null || order.descending; }
}
