/*
 * Builds the stores from one DatabaseConfig: a status-record database shared by RecordingManager
 * instances of types 0 and 1, and an event-log database wrapped in a LogManager.
 */
package com.alroza.ppbe.core.database;

/**
 * UpsRecord Storage
 */
public class LogStorage implements DataStore {

	final LogService eventStore;
	final EventLog statusStore;

	public LogStorage(DatabaseConfig config) {
		StatusRecordDatabase2 dbMirror = new StatusRecordDatabase2(config);
		EventLogDatabase store = new EventLogDatabase(config);
		this.statusStore = new RecordingManager(0, dbMirror);
		this.eventStore = new LogManager(store, new RecordingManager(1, dbMirror));
	}

	@Override
	public LogService getStatus() {
		return eventStore;
	}

	@Override
	public EventLog getEventLog() {
		return statusStore;
	}
}
