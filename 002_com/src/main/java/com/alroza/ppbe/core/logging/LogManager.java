/*
 * Builds the log store and the archive under one base directory and hands them out through
 * LoggingContext.
 */
package com.alroza.ppbe.core.logging;

public class LogManager implements LoggingContext {

	protected static LogManager instance = null;
	final RecordStore archive;
	final Session logStore;

	public LogManager(String baseDir) {
		this(baseDir, false, false);
	}

	public LogManager(String baseDir, boolean inMemLogStore, boolean inMemArchive) {
		// Passing inMemArchive as true leaves archive null.
		this.archive = (!inMemArchive) ? new XmlRecordStore(baseDir) : null;
		// With inMemLogStore true, the store keeps the default NullRecordStore archive; otherwise
		// it gets its own XmlRecordStore named "by_event".
		if (inMemLogStore)
			this.logStore = new XmlLogStore(baseDir);
		else
			this.logStore = new XmlLogStore(baseDir, new XmlRecordStore(baseDir, "by_event"));
	}

	@Override
	public Session getLogStore() {
		return this.logStore;
	}

	@Override
	public RecordStore getArchive() {
		return this.archive;
	}
}
