/*
 * Builds the logging components from one configuration and returns them through getters: a reader
 * and a writer that share one DbStatusLog but use channels 0 and 1, plus a store over the log
 * table.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.logging.detail.LogDatabase;

public class LogComponents implements LogComponentsProvider {
	final LogWriting primaryWriter;
	final LogStore2 reader;
	final LogStore store;
	public LogComponents(LogConfig config){
		DbStatusLog dbStatusConfig = new DbStatusLog(config);
		LogFileStore fileStore = new LogFileStore(config);
		LogDatabase logTable = new LogDatabase(config);
		reader = new LogChannel(0,dbStatusConfig);
		// The writer sends to the file store and to its own channel, separate from the reader's.
		primaryWriter = new LogWriter(fileStore, new LogChannel(1,dbStatusConfig));
		store = new SysLogStore(logTable);
	}
	@Override
	public LogWriting getWriter() {
		return primaryWriter;
	}

	@Override
	public LogStore2 getReader() {
		return reader;
	}

	@Override
	public LogStore getStore() {
		return store;
	}

}
