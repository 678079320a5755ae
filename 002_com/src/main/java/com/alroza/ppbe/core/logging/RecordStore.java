package com.alroza.ppbe.core.logging;

import java.util.Vector;

/**
 * A store of log records, read by position; XmlRecordStore keeps them in files and NullRecordStore
 * keeps none.
 */
public interface RecordStore {
	int count();

	void append(LogRecord record);

	void clear();

	LogRecord get(int position);

	void compact();

	void trim(int maxRecords);

	void expire(long maxAgeMillis);

	Vector<LogRecord> readAscending(int first, int last, boolean descending);

	Vector<LogRecord> readDescending(int first, int last, boolean descending);

	Object lookup(String name);
}
