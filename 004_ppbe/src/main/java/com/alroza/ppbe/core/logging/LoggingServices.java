/*
 * Builds all logging services from one ConnectionSettings. These are a detail sink under recording
 * id 0, an event log manager whose details go under id 1, and a system log on OrmLiteLogStore.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.logging.database.OrmLiteLogStore;

public class LoggingServices implements LogAccess {

	final LogStore logManager;
	final LogFilter2 recording;
	final SystemLogView systemLog;
	
	public LoggingServices(ConnectionSettings connData) {
		
		DatabaseLogStore databaseLogStore = new DatabaseLogStore(connData);
		DatabaseEventLog EventLogDatabase = new DatabaseEventLog(connData);
		OrmLiteLogStore ormLiteStore = new OrmLiteLogStore(connData);
		
		recording = new Recording(0, databaseLogStore);
		// Both Recording instances share databaseLogStore and stay apart only by their ids 0 and
		// 1.
		logManager = new LogManager(EventLogDatabase, new Recording(1, databaseLogStore));
		systemLog = new SystemLog(ormLiteStore);
		
	}
	
	@Override
	public LogStore getStore() {
		return logManager;
	}

	@Override
	public LogFilter2 getSink() {
		return recording;
	}

	@Override
	public SystemLogView getCatalog() {
		return systemLog;
	}


}
