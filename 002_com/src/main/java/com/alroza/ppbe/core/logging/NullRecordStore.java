package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.database.EventLog;
import com.alroza.ppbe.core.database.UpsRecord;

import java.util.Vector;

/**
 * Do-nothing record store (the built EventLog): appends are discarded and every read finds nothing.
 */
class NullRecordStore implements EventLog {
	public NullRecordStore() {
	}

	public int count() {
		return 0;
	}

	@Override
	public void add(UpsRecord record) {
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
	public UpsRecord findRecord(int position) {
		return null;
	}

	@Override
	public void flush() {
		// do nothing
	}

	@Override
	public void trim(int maxRecords) {
		// do nothing
	}

	@Override
	public void deleteOlderThan(long maxAgeMillis) {
		// do nothing
	}

	@Override
	public Vector<UpsRecord> listRecords(int first, int last, boolean descending) {
		return new Vector<UpsRecord>();
	}

	@Override
	public Vector<UpsRecord> findRecords(int first, int last, boolean descending) {
		return new Vector<UpsRecord>();
	}

	@Override
	public Object getAttribute(String name) {
		return null;
	}

	/**
	 * These return null rather than an empty vector, unlike listRecords and findRecords.
	 */
	public Vector<UpsRecord> selectBackward(int first, int last,
			boolean descending) {
		return null;
	}

	public Vector<UpsRecord> selectForward(int first, int last,
			boolean descending) {
		return null;
	}
}
