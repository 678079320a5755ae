/*
 * Builds one record database and one log table from a single config. The record database is shared
 * by two RecordingManagers: source 0 is exposed as the event log, and source 1 is the one the
 * LogManager stores linked records in.
 */
package com.alroza.ppbe.core.database;

public class LoggingComponents implements DataStore {
	final LogService logService;
	final EventLog recordingService;
	
	public LoggingComponents(DatabaseConfig config){
		StatusRecordDatabase recordStore = new StatusRecordDatabase(config);
		EventLogDao storeTable = new EventLogDao(config);
		this.recordingService = new RecordingManager(0, recordStore);
		this.logService = new LogManager(storeTable, new RecordingManager(1, recordStore));
	}

	@Override
	public LogService getStatus() {
		return this.logService;
	}

	@Override
	public EventLog getEventLog() {
		return this.recordingService;
	}
}
