/*
 * Stores detail records under one recording id in a StatusRecordDao that other instances may
 * share. Scoped calls pass recordingId and use LogQueryBuilder.DEFAULT when unfiltered. The
 * "Recording2" service returns a factory of FilteredRecordingView objects, which apply a
 * where-builder from a LogQuery to the same id.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public class Recording implements LogFilter2 {

	/**
	 * Partition key passed to each scoped DAO call. LoggingServices creates instances with ids 0
	 * and 1.
	 */
	protected int recordingId;
	protected StatusRecordDao store;
	protected RecordingViewFactory viewFactory;

	Recording(int recordingId, StatusRecordDao store) {
		this.recordingId = recordingId;
		this.store = store;
		viewFactory = new RecordingViewFactory() {

			@Override
			public LogSource create(LogQuery query) {
				return new FilteredRecordingView(LogQueryBuilder.buildWhere(query));
			}
		};
	}
	
	@Override
	public void addRecord(LogDetail record) {
		store.insert(recordingId, record);
	}

	@Override
	public Vector<LogDetail> listDescending(int start, int maxCount,
			boolean start0) {
		return store.selectRecords(recordingId, start, maxCount, start0, true, LogQueryBuilder.DEFAULT);
	}

	@Override
	public Vector<LogDetail> list(int start, int maxCount,
			boolean start0) {
		return store.selectRecords(recordingId, start, maxCount, start0, false, LogQueryBuilder.DEFAULT);
	}

	@Override
	public int count() {
		return store.countRecords(recordingId, LogQueryBuilder.DEFAULT);
	}

	/**
	 * Looks up by record id alone, without the recording id.
	 */
	@Override
	public LogDetail getRecord(int recordId) {
		return store.findById(recordId);
	}

	/**
	 * Calls the DAO's clear without passing the recording id, as restore also does.
	 */
	@Override
	public void clear() {
		store.clear();

	}

	@Override
	public void restore() {
		store.restore();
	}

	@Override
	public void removeRecord(int recordId) {
		store.trimRecords(recordingId, recordId);
	}

	@Override
	public void deleteOlderThan(long before) {
		store.deleteOlderThan(recordingId, before);
	}

	@Override
	public Object getService(String name) {
		if ("Recording2".equals(name)) {
			return viewFactory;
		}
		return null;
	}
	
	/**
	 * Filtered view sharing the outer recording's id and DAO. getLatestRecords passes true and
	 * getRecords passes false, in the same argument position as listDescending and list.
	 */
	public class FilteredRecordingView implements LogSource {

		private LogQueryBuilder builder;

		public FilteredRecordingView(LogQueryBuilder builder) {
			super();
			this.builder = builder;
		}

		@Override
		public Vector<LogDetail> getLatestRecords(int id, int count,
				boolean from) {
			return store.selectRecords(recordingId, id, count, from, true, builder);
		}

		@Override
		public Vector<LogDetail> getRecords(int id, int count,
				boolean from) {
			return store.selectRecords(recordingId, id, count, from, false, builder);
		}

		@Override
		public LogDetail getRecord(int eventId) {
			return store.findById(eventId);
		}

		@Override
		public int count() {
			return store.countRecords(recordingId, builder);
		}
		
	}
}
