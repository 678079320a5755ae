/*
 * Declares a record store extending RecordSource: callers add, fetch, page or range-query and
 * remove LogRecord objects, clear all of them, flush and set a time.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public interface LogStore extends RecordSource {
	
	public void clearAll();
	@Override
	public LogRecord getRecord(int i);
	public void addRecord(LogRecord record);
	public void flush();
	public void setTime(long time);
	public void removeRecord(int index);
	@Override
	public Vector<LogRecord> getRecords(int rows, int offset, boolean desc);

	@Override
	public Vector<LogRecord> getRecordsInRange(int from, int to, boolean desc);

	public Object lookup(String name);

}
