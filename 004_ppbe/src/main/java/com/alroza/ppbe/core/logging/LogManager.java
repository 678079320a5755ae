/*
 * Serves the event log and links each inserted event to an optional detail record held by a
 * LogFilter2. Unfiltered reads go to EventLogStore with LogQueryBuilder.DEFAULT. The "Logging2"
 * property returns a factory of FilteredLogView objects, which run the same store queries with a
 * where-builder built from a LogQuery. The field nextRecordId carries state from one attachEntry
 * call to the next.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.team.i18nMessages;

import java.util.Vector;

public class LogManager implements LogStore {
	private EventLogStore store;
	LogFilter2 recording;
	LogQueryRunner readerFactory;
	
	LogManager(EventLogStore store, LogFilter2 recording) {
		super();
		this.store = store;
		this.recording = recording;
		// Each call to this factory converts the query into a builder and wraps it in a view that
		// shares this manager's store.
		this.readerFactory = new LogQueryRunner() {
			@Override
			public LogRepository createQuery(LogQuery query) {
				return new FilteredLogView(LogQueryBuilder.buildWhere(query));
			}
		};
	}
	
	@Override
	public void addRecord(LogRecord record) {
		attachEntry(record, null);
	}

	@Override
	public void attachEntry(LogRecord record, LogDetail detail) {
		// The event is stamped with the expected detail id before the insert, so the stored row
		// already points at the detail that is about to be added.
		if (detail != null) {
			record.recordId = nextRecordId;
		}
		store.insert(record);
		if (detail != null) {
			// Links the detail back to the event through record.id, read after the insert.
			detail.getLogId().setValue(record.id);
			recording.addRecord(detail);
			int id = detail.id();
			// If the sink assigned a different id, the stored event is corrected and the counter
			// resyncs. For example, with nextRecordId at -1 and a detail given id 5, the row is
			// updated to 5 and the counter becomes 6. A next detail that gets id 6 then needs no
			// update.
			if (id != nextRecordId) {
				store.updateRecordId(record.id, id);
				nextRecordId = id;
			}
			nextRecordId += 1;
		}
	}
	
	@Override
	public Vector<LogRecord> getEntriesInRange(int from, int offsetFromFirst,
			boolean desc) {
		return store.selectPage(from, offsetFromFirst, desc, true, LogQueryBuilder.DEFAULT);
	}

	@Override
	public Vector<LogRecord> getEntries(int from, int count, boolean desc) {
		return store.selectPage(from, count, desc, false, LogQueryBuilder.DEFAULT);
	}

	/**
	 * Differs from listUnfiltered only by passing true instead of false as selectByIdBound's
	 * fourth argument.
	 */
	public Vector<LogRecord> listDescendingUnfiltered(int startId, int maxCount,
			boolean from) {
		return store.selectByIdBound(startId, maxCount, from, true, LogQueryBuilder.DEFAULT);
	}

	public Vector<LogRecord> listUnfiltered(int startId, int maxCount,
			boolean from) {
		return store.selectByIdBound(startId, maxCount, from, false, LogQueryBuilder.DEFAULT);
	}

	@Override
	public int count() {
		return store.countEvents(LogQueryBuilder.DEFAULT);
	}

	@Override
	public LogRecord getEntry(int entryId) {
		return store.findById(entryId);
	}

	@Override
	public LogDetail getDetail(int entryId) {
		LogRecord entry = getEntry(entryId);
		LogDetail detail = null;
		// A record id of -1 means no detail is linked, so the method returns null. entryId must
		// name an existing entry, because the result is dereferenced.
		if (entry.getRecordId() != -1) {
			detail = recording.getRecord(entry.getRecordId());
		}
		return detail;
	}

	@Override
	public void clear() {
		store.clear();
	}

	@Override
	public void removeRecord(int entryId) {
		store.trim(entryId);
	}

	@Override
	public void purgeBefore(long from) {
		store.deleteOlderThan(from);
	}

	@Override
	public void applyFilter(LogFilter2 filter) {
		// Replaces the sink used by later attachEntry and getDetail calls. nextRecordId is not
		// reset.
		recording = filter;
	}
	
	@Override
	public void setMessages(i18nMessages _messages) {
		store.upgradeSchema(_messages);
	}

	public boolean isSupported() {
		return true;
	}

	@Override
	public Object getProperty(String name) {
		// Only "Logging2" returns the filtered-view factory. Any other name gives null.
		if ("Logging2".equals(name)) {
			return readerFactory;
		}
		return null;
	}

	@Override
	public void flush() {
		store.ensureEventLogTable();
	}
	
	/**
	 * Detail id expected for the next attached event. It stays -1 until the first detail arrives,
	 * then holds one past the last detail id.
	 */
	int nextRecordId = -1; 
	
	/**
	 * Range reads and counts go through this view's builder, while getEntry and getDetail defer to
	 * the outer manager by id.
	 */
	class FilteredLogView implements LogRepository {
		private LogQueryBuilder builder;

		public FilteredLogView(LogQueryBuilder buildWhere) {
			builder = buildWhere;
		}

		@Override
		public Vector<LogRecord> getEntriesInRange(int from, int count,
				boolean desc) {
			return store.selectPage(from, count, desc, true, builder);
		}

		@Override
		public Vector<LogRecord> getEntries(int from, int count, boolean desc) {
			return store.selectPage(from, count, desc, false, builder);
		}

		@Override
		public LogRecord getEntry(int entryId) {
			return LogManager.this.getEntry(entryId);
		}

		@Override
		public LogDetail getDetail(int entryId) {
			return LogManager.this.getDetail(entryId);
		}

		public Vector<LogRecord> listDescending(int start, int maxCount,
				boolean start0) {
			return store.selectByIdBound(start, maxCount, start0, true, builder);
		}

		public Vector<LogRecord> list(int start, int maxCount,
				boolean start0) {
			return store.selectByIdBound(start, maxCount, start0, false, builder);
		}

		@Override
		public int count() {
			return store.countEvents(builder);
		}
	}
}
