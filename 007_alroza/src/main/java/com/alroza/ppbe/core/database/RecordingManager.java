/*
 * Wraps a StatusRecordDatabase for one source id, so inserts, queries, trimming and age-based
 * deletes are scoped to that source. getAttribute hands out a factory for RecordingView readers.
 * Each view queries the same store and source through an EventQuery built from a QueryState.
 */
package com.alroza.ppbe.core.database;

import java.util.Vector;

public class RecordingManager implements EventLog {
	protected int sourceId;
	protected StatusRecordDatabase store;
	protected EventLogFactory viewFactory;
	
	RecordingManager(int sourceId, StatusRecordDatabase store){
		this.sourceId = sourceId;
		this.store = store;
		viewFactory = new EventLogFactory() {			
			@Override
			public RecordSource create(QueryState event) {
				RecordingView view = new RecordingView(EventQuery.build(event));
				return view;
			}
		};
	}

	@Override
	public void add(UpsRecord record) {
		this.store.insert(this.sourceId, record);
	}
	
	/**
	 * listRecords and findRecords differ only in the boolean passed to queryRecords. Both use
	 * EventQuery.EMPTY, so no view filter is applied.
	 */
	@Override
	public Vector<UpsRecord> listRecords(int maxRecords,
			int startRecord, boolean sort) {
		return this.store.queryRecords(this.sourceId, maxRecords, startRecord, sort, 
				true, EventQuery.EMPTY);
	}
	
	@Override
	public Vector<UpsRecord> findRecords(int maxRecords,
			int startRecord, boolean sort) {
		return this.store.queryRecords(this.sourceId, maxRecords, startRecord, sort, 
				false, EventQuery.EMPTY);
	}

	/**
	 * Looks up by record id alone; no sourceId is passed, unlike the query methods.
	 */
	@Override
	public UpsRecord findRecord(int recordId) {
		return this.store.findRecord(recordId);
	}

	/**
	 * No sourceId is passed here, unlike trim and deleteOlderThan.
	 */
	@Override
	public void clear() {	
		this.store.clear();
	}

	@Override
	public void flush() {
		this.store.ensureSchema();
	}

	@Override
	public void trim(int maxRecords) {
		this.store.trimRecords(this.sourceId, maxRecords);
	}
	
	@Override
	public void deleteOlderThan(long cutOffTime){
		this.store.deleteOlderThan(this.sourceId, cutOffTime);
	}
	
	/**
	 * Only the key "Recording2" is recognised; any other key gives null.
	 */
	@Override
	public Object getAttribute(String key) {
		if ("Recording2".equals(key))
			return this.viewFactory;
		else
			return null;
	}
	
	/**
	 * Non-static inner class, so each view reads the store and sourceId of the manager that
	 * created it at call time.
	 */
	public class RecordingView implements RecordSource {
		private EventQuery sort;		
		public RecordingView(EventQuery sort){
			this.sort = sort;
		}
		
		@Override
		public Vector<UpsRecord> listRecords(int maxRecords,
				int startRecord, boolean sort) {
			return RecordingManager.this.store.queryRecords(RecordingManager.this.sourceId,
					maxRecords, startRecord, sort, true, this.sort);
		}
		
		@Override
		public Vector<UpsRecord> findRecords(int maxRecords,
				int startRecord, boolean sort) {
			return RecordingManager.this.store.queryRecords(RecordingManager.this.sourceId,
					maxRecords, startRecord, sort, false, this.sort);
		}

		@Override
		public UpsRecord findRecord(int recordId) {
			return RecordingManager.this.store.findRecord(recordId);
		}
	}

}
