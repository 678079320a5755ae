/*
 * Opens two DatabaseRecordStore instances over one shared ConnectionProvider: instance 0 is
 * returned directly by getRecordStore, and instance 1 backs the DatabaseSession returned by
 * getSession.
 */
package com.alroza.ppbe.core.logging;

public class LogBackendPair implements LoggingContext {
	final Session querier;
	final RecordStore store;

	public LogBackendPair(DatabaseSettings settings) {
		ConnectionProvider cp = new ConnectionProvider(settings);
		SessionStore ss = new SessionStore(settings);
		store = new DatabaseRecordStore(0, cp);
		querier = new DatabaseSession(ss,
				new DatabaseRecordStore(1, cp));
	}

	public Session getSession() {
		return querier;
	}

	public RecordStore getRecordStore() {
		return store;
	}
}
