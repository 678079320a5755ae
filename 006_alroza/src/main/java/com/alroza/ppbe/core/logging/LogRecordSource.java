/*
 * Read access to a stored log: paged queries, plain or sorted and optionally reversed, lookup of a
 * record or its summary by index, and a count.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public interface LogRecordSource {
    Vector<LogRecord> 	queryRecords(int startRecord, int maxRecords, boolean reverse);
    Vector<LogRecord>	querySortedRecords(int startRecord, int maxRecords, boolean reverse);
    LogRecord 			getRecord(int index);
    PowerLogRecord 		getRecordSummary(int index);
    int 				count();
}
