/*
 * Holds an in-memory list of log entries together with a listener, filter, sort order and
 * capacity, each set and read through plain accessors. Nothing here applies the filter, sort order
 * or capacity to the entries.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public class LogStore {
	LogListener listener = null;
	Vector<LogEntry> entries;
	LogFilter filter = null;
	Vector<ColumnMapper> sortOrders;
	ColumnMapper sortOrder = null;
	int capacity = 100;

	public LogStore() {
		super();
		entries = new Vector<LogEntry>();
		sortOrders = new Vector<ColumnMapper>();
	}

	public void setListener(LogListener listener) {
		this.listener = listener;
	}

	/**
	 * Appends unconditionally, so the vector can grow past the capacity value.
	 */
	public void addEntry(LogEntry entry) {
		entries.addElement(entry);
	}

	public LogListener getListener() {
		return listener;
	}

	/**
	 * Returns the live vector, not a copy, so changes made through it show up in this store.
	 */
	public Vector<LogEntry> getEntries() {
		return entries;
	}

	public void setFilter(LogFilter filter) {
		this.filter = filter;
	}

	public LogFilter getFilter() {
		return filter;
	}

	public void setSortOrder(ColumnMapper sortOrder) {
		this.sortOrder = sortOrder;
	}

	public ColumnMapper getSortOrder() {
		return sortOrder;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
}
