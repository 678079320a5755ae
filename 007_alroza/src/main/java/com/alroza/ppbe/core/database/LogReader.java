/*
 * Read access to stored log entries: paged reads forward or backward from a start position, plus
 * single lookups.
 */
package com.alroza.ppbe.core.database;

import java.util.Vector;

public interface LogReader {
	public Vector<LogRecord> getLogsForward(int startId, int count, boolean inclusive);
	public Vector<LogRecord> getLogsBackward(int startId, int count, boolean inclusive);
	public LogRecord getLog(int id);
	public UpsRecord getRecord(int id);

}
