/*
 * Implements EventLog with no storage: writes, clears, trims and deletions do nothing, lookups
 * return null, and both listing methods return an empty Vector.
 */
package com.alroza.ppbe.core.database;

import java.util.Vector;

class NullRecordStore implements EventLog {

	public NullRecordStore() {
	}

	@Override
	public void add(UpsRecord newLog) {
	}

	@Override
	public void clear() {
	}

	@Override
	public UpsRecord findRecord(int take) {
		return null;
	}

	@Override
	public void flush() {
	}

	@Override
	public void trim(int maxRows) {
	}

	@Override
	public void deleteOlderThan(long timestamp) {
	}

	@Override
	public Vector<UpsRecord> listRecords(
		int offset,
		int limit,
		boolean forward) {
		// A new Vector is made on each call, so a caller can change its copy without affecting
		// others.
		Vector<UpsRecord> result = new Vector<UpsRecord>();
		return result;
	}

	@Override
	public Vector<UpsRecord> findRecords(int offset, int limit, boolean forward) {
		Vector<UpsRecord> result = new Vector<UpsRecord>();
		return result;
	}

	@Override
	public Object getAttribute(String key) {
		return null;
	}

}
