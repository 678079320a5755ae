/*
 * Stores log rows through an EventLogDao and links a log to an optional UpsRecord kept in an
 * EventLog. When a record is attached, the log row is inserted with the record id it is expected
 * to get. The record then learns the log's id. If the EventLog assigns a different id, the row is
 * corrected afterwards. Read methods pass straight to the DAO, and getService hands out a factory
 * for filtered LogView readers over the same store.
 */
package com.alroza.ppbe.core.database;

import java.util.Vector;

public class LogManager implements LogService {
	private EventLogDao store;
	LogQueryFactory viewFactory;
	EventLog recordings;
	
	/**
	 * Record id expected for the next added {@link UpsRecord}
	 */
	int currentIndex = -1;

	LogManager(EventLogDao logsTable, EventLog source) {
		this.store = logsTable;
		this.recordings = source;
		viewFactory = new LogQueryFactory() {
			@Override
			public LogReader create(QueryState event) {
				LogView view = new LogView(EventQuery.build(event));
				return view;				
			}
		};
	}

	@Override
	public void clear() {
		store.clearLogs();
	}

	@Override
	public void append(LogRecord log) {
		appendRecord(log, null);
	}
	
	/**
	 * Worked example: with currentIndex -1, the log is inserted with recordId -1. If the EventLog
	 * then gives the record id 5, the row is updated to 5 and currentIndex becomes 6. The next
	 * linked log is inserted with 6, so no update is needed if its record also gets 6. Plain logs
	 * (record null) keep recordId -1 and leave currentIndex unchanged.
	 */
	@Override
	public void appendRecord(LogRecord log, UpsRecord record) {
		if (record!=null){
			log.recordId = currentIndex;
		}
		store.insert(log);
		
		if (record != null){
			int recordId;
			// This runs after insert, so the record takes whatever logId the log holds once it has
			// been stored.
			record.logId.setValue(log.logId);
			recordings.add(record);
			recordId = record.getRecordId();	
			if (recordId != currentIndex){
				/*Update recordId field in the most recent log */
				this.store.updateRecordId(log.logId, recordId);
				currentIndex = recordId;
			}
			
			currentIndex++;
		}
	}

	@Override
	public LogRecord getLog(int logId) {
		return store.findById(logId);
	}

	/**
	 * A recordId of -1 means the log has no linked record, and null is returned.
	 */
	@Override
	public UpsRecord getRecord(int logId) {
		UpsRecord data = null;
		LogRecord log = getLog(logId);
		
		if (log.getRecordId() != -1) {
			data = this.recordings.findRecord(log.getRecordId());
		}
		
		return data;
	}

	@Override
	public Vector<LogRecord> getLogsForward(int limit, int offset,
			boolean oldestFirst) {
		// Forward and backward reads differ only in the direction flag passed to query.
		// EventQuery.EMPTY applies no view filter.
		return this.store.query(limit, offset, oldestFirst, true, EventQuery.EMPTY);
	}

	@Override
	public Vector<LogRecord> getLogsBackward(int limit, int offset,
			boolean oldestFirst) {
		return this.store.query(limit, offset, oldestFirst, false, EventQuery.EMPTY);
	}

	@Override
	public void removeLog(int logId) {
		store.trimRows(logId);
	}

	@Override
	public void purgeBefore(long time) {
		store.deleteOlderThan(time);
	}

	@Override
	public void save() {
		store.createTables();
	}

	/**
	 * Only the name "Logging2" is recognised, and it returns the factory built in the constructor.
	 */
	@Override
	public Object getService(String name) {
		if ("Logging2".equals(name))
			return viewFactory;
		else
			return null;
	}

	/**
	 * Reads logs with the EventQuery it was built with. Single-log and record lookups ignore that
	 * query and go to the outer manager.
	 */
	class LogView implements LogReader {
		private EventQuery sort;

		public LogView(EventQuery sort) {
			this.sort = sort;
		}

		@Override
		public LogRecord getLog(int logId) {
			return LogManager.this.getLog(logId);
		}

		@Override
		public UpsRecord getRecord(int logId) {
			return LogManager.this.getRecord(logId);
		}

		@Override
		public Vector<LogRecord> getLogsForward(int limit, int offset,
				boolean oldestFirst) {
			return LogManager.this.store.query(limit, offset, oldestFirst, true,
					this.sort);
		}

		@Override
		public Vector<LogRecord> getLogsBackward(int limit, int offset,
				boolean oldestFirst) {
			return LogManager.this.store.query(limit, offset, oldestFirst, false,
					this.sort);
		}
	}

	/**
	 * Replaces the EventLog used by later appendRecord and getRecord calls. currentIndex is not
	 * reset.
	 */
	@Override
	public void setRecordings(EventLog recordings) {
		this.recordings = recordings;
	}

}
