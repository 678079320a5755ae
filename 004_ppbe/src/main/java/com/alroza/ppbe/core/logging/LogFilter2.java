package com.alroza.ppbe.core.logging;

import java.util.Vector;

/**
 * A recording of status records (LogDetail): adding, paging, lookup and upkeep. getService
 * returns a factory by name ("Recording2" gives a RecordingViewFactory), or null for unknown
 * names.
 */
public interface LogFilter2 {
	void addRecord(LogDetail record);
	Vector<LogDetail> listDescending(int start, int maxCount, boolean start0);
	Vector<LogDetail> list(int start, int maxCount, boolean start0);
	int count();
	LogDetail getRecord(int recordId);
	void clear();
	void restore();
	void removeRecord(int recordId);
	void deleteOlderThan(long before);
	Object getService(String name);
}
