/*
 * Declares a paged source of PowerLogRecord entries that can be read by index range or from a time
 * stamp, read one at a time, or counted.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public interface LogRecordSource2
{
	public abstract Vector<PowerLogRecord> fetchRecords(int startIdx, int count, boolean descendingFetch);

	public abstract Vector<PowerLogRecord> fetchRecordsFrom(int timeStamp,
			int startIdx, boolean inclusive);

	public abstract PowerLogRecord getRecord(int startIdx);

	public abstract int count();
}
