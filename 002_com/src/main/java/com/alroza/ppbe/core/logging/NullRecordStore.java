package com.alroza.ppbe.core.logging;

import java.util.Vector;

/**
 * Do-nothing RecordStore: appends are discarded and every read finds nothing.
 */
class NullRecordStore implements RecordStore {
	public NullRecordStore() {
	}

	@Override
	public int count() {
		return 0;
	}

	@Override
	public void append(LogRecord record) {
		// do nothing
	}

	@Override
	public void clear() {
		// do nothing
	}

	/**
	 * Returns null, so callers must check before using the result.
	 */
	@Override
	public LogRecord get(int position) {
		return null;
	}

	@Override
	public void compact() {
		// do nothing
	}

	@Override
	public void trim(int maxRecords) {
		// do nothing
	}

	@Override
	public void expire(long maxAgeMillis) {
		// do nothing
	}

	@Override
	public Vector<LogRecord> readAscending(int first, int last, boolean descending) {
		return new Vector<LogRecord>();
	}

	@Override
	public Vector<LogRecord> readDescending(int first, int last, boolean descending) {
		return new Vector<LogRecord>();
	}

	@Override
	public Object lookup(String name) {
		return null;
	}

	/**
	 * These return null rather than an empty vector, unlike readAscending and readDescending.
	 */
	public Vector<LogRecord> selectBackward(int first, int last,
			boolean descending) {
		return null;
	}

	public Vector<LogRecord> selectForward(int first, int last,
			boolean descending) {
		return null;
	}
}
