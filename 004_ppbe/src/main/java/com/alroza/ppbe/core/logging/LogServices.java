/*
 * Builds all logging services from one set of connection settings. A single StatusRecordDao is
 * shared by two Recording wrappers, built with 0 and 1. The second wrapper is paired with an
 * EventLogStore inside a LogManager, and an EventLogDatabase is wrapped in SystemLog. Each getter
 * returns the same object on every call.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.logging.database.EventLogDatabase;

public class LogServices implements LogAccess {

	final LogStore recordAccess;
	final LogFilter2 summaryAccess;
	final SystemLogView settingAccess;
	
	public LogServices(ConnectionSettings connectionSettings) {
		StatusRecordDao recordAccess = new StatusRecordDao(connectionSettings);
		EventLogStore eventLogAccess = new EventLogStore(connectionSettings);
		EventLogDatabase settingAccess = new EventLogDatabase(connectionSettings);
		this.summaryAccess = new Recording(0, recordAccess);
		this.recordAccess = new LogManager(eventLogAccess, new Recording(1, recordAccess));
		this.settingAccess = new SystemLog(settingAccess);
	}
	
	@Override
	public LogStore getStore() {
		return this.recordAccess;
	}
	
	@Override
	public LogFilter2 getSink() {
		return this.summaryAccess;
	}

	@Override
	public SystemLogView getCatalog() {
		return this.settingAccess;
	}


}
