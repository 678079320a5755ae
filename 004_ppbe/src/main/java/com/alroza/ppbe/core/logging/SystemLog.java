/*
 * Adapts EventLogDatabase to SystemLogView by passing entries, descriptions and event updates
 * straight to the store. Unfiltered listings use LogQueryBuilder.DEFAULT. The "SysLogging2"
 * service returns a factory whose FilteredSystemLogView applies a where-builder from a LogQuery to
 * the same store. The entry type shares this class's simple name, so it must be written fully
 * qualified.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.logging.database.DetailLog;
import com.alroza.ppbe.core.logging.database.EventLogDatabase;

import java.util.ArrayList;
import java.util.Vector;

public class SystemLog implements SystemLogView {
	
	private EventLogDatabase store;
	SystemLogViewFactory viewFactory;

	SystemLog(EventLogDatabase store) {
		this.store = store;
		viewFactory = new SystemLogViewFactory() {
			@Override
			public LogReader create(LogQuery query) {
				return new FilteredSystemLogView(LogQueryBuilder.buildWhere(query));	
			}
		};
	}
	
	@Override
	public int addEntry(com.alroza.ppbe.core.logging.database.SystemLog entry) {
		return store.addEvent(entry);
	}

	@Override
	public void addCategory(DetailLog record) {
		store.addDescription(record);
	}
	
	@Override
	public void addEvent(int eventId, String errorId, ArrayList<String> args, int status, long timestamp) {
		// Calls updateEvent on the store for the given eventId, passing the error id, arguments,
		// status and timestamp.
		store.updateEvent(eventId, errorId, args, status, timestamp);
	}

	/**
	 * list passes true as queryEvents' fourth argument, and listDescending passes false. The
	 * details flag is passed through unchanged.
	 */
	@Override
	public Vector<com.alroza.ppbe.core.logging.database.SystemLog> list(int id, int count,
			boolean from, boolean details) {
		return store.queryEvents(id, count, from, true, LogQueryBuilder.DEFAULT, details);
	}

	@Override
	public Vector<com.alroza.ppbe.core.logging.database.SystemLog> listDescending(int id, int count,
			boolean from, boolean details) {
		return store.queryEvents(id, count, from, false,	LogQueryBuilder.DEFAULT, details);
	}
	
	/**
	 * The details flag decides whether the store loads the event's details with it.
	 */
	@Override
	public com.alroza.ppbe.core.logging.database.SystemLog  getEntry(int eventId, boolean details) {
		return store.getEvent(eventId, details);
	}

	@Override
	public void clear() {
		store.clear();
	}

	@Override
	public void restore() {
		store.restore();
	}

	@Override
	public Object getService(String name) {
		
		// Only "SysLogging2" returns the filtered-view factory. Any other name gives null.
		if ("SysLogging2".equals(name)) {
			return viewFactory;
		}
		return null;
	}
	
	@Override
	public int totalCount() {
		return store.totalCount();
	}
	
	/**
	 * Listings go through this view's builder, while getEntry defers to the outer log and is not
	 * filtered.
	 */
	class FilteredSystemLogView implements LogReader {

		private LogQueryBuilder builder;

		public FilteredSystemLogView(LogQueryBuilder buildWhere) {
			super();
			this.builder = buildWhere;
		}

		@Override
		public Vector<com.alroza.ppbe.core.logging.database.SystemLog> list(int id, int count,
				boolean from, boolean details) {
			return store.queryEvents(id, count, from, true, builder, details);
		}

		@Override
		public Vector<com.alroza.ppbe.core.logging.database.SystemLog> listDescending(int id, int count,
				boolean from, boolean details) {
			return store.queryEvents(id, count, from, false, builder, details);
		}

		@Override
		public com.alroza.ppbe.core.logging.database.SystemLog getEntry(int eventId, boolean details) {
			return SystemLog.this.getEntry(eventId, details);
		}
		
	}
}
