/*
 * Adds writing, clearing, purging, saving and service lookup to the read operations of LogReader.
 * It also allows swapping the EventLog that holds linked records.
 */
package com.alroza.ppbe.core.database;

import java.util.Vector;

public interface LogService extends LogReader {
	public void clear();
	
	@Override
	public LogRecord getLog(int id);
	
	@Override
	public UpsRecord getRecord(int recordId);
	
	public void append(LogRecord log);
	
	public void appendRecord(LogRecord log, UpsRecord record);
	
	@Override
	public Vector<LogRecord> getLogsForward(int limit, int offset, boolean oldestFirst);
	
	@Override
	public Vector<LogRecord> getLogsBackward(int limit, int offset, boolean oldestFirst);
	
	public void save();
	
	public void purgeBefore(long time);

	public void removeLog(int logId);
	
	/**
	 * Returns an extra service object by name, or null when the name is not known.
	 */
	public Object getService(String contract);
	
	public void setRecordings(EventLog recordings);
}
