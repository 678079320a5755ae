/*
 * Mutable description of a log query: a source filter, a list of chart metrics to read, an
 * optional event id filter, a sort column and a row limit, all set through plain setters. The
 * values and sortColumns vectors start empty, and the other references stay null until set.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public class LogQuery {

	LogFilter sourceSpec = null;
	Vector<ChartMetrics> values;
	EventIdFilter eventIdFilter = null;
	Vector<LogSorter> sortColumns;
	LogSorter sortColumn = null;
	/**
	 * Starts at 100 rows unless setLimit changes it.
	 */
	int limit = 100;
	EventListenerSet timeRange = null;

	public LogQuery(){
		values = new Vector<ChartMetrics>();
		sortColumns = new Vector<LogSorter>();
	}
	
	public void setSource(LogFilter source) {
		sourceSpec = source;
	}

	public void addValue(ChartMetrics metric) {
		values.addElement(metric);
	}

	public LogFilter getSource() {
		return sourceSpec;
	}
	
	public Vector<ChartMetrics> getValues() {
		return values;
	}
	
	public void setEventIdFilter(EventIdFilter filter){
		this.eventIdFilter=filter;
	}
	
	public EventIdFilter getEventIdFilter(){
		return eventIdFilter;
	}

	public void setSortColumn(LogSorter sorter){
		this.sortColumn = sorter;
	}
	
	public LogSorter getSortColumn(){
		return this.sortColumn;
	}
	
	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
	
}
