package com.alroza.ppbe.core.logging;

import java.util.Vector;

/**
 * A source of stored log data
 *
 */
public interface LogSource2 {
	/**
	 * Get records by range
	 * @param from The first log record to return 
	 * @param number The number of records to return
	 * @param desc True if these records should be sorted in descending order
	 * @return Vector of status records
	 */
	public Vector<LogDetail> getRecords(int from, int number, boolean desc);
	/**
	 * Get records by range and sort specification
	 * @param from The first log record to return 
	 * @param number The number of records to return
	 * @param desc True if these records should be sorted in descending order
	 * @return Vector of status records
	 */
	public Vector<LogDetail> getRecordsSorted(int from, int number, boolean desc);
	/**
	 * Get a specific status record
	 * @param recordId The specific log record to return 
	 * @return Matching status record
	 */
	public LogDetail getRecord(int recordId);
	/**
	 * The number of available data records
	 * @return Number of data records
	 */
	public int count();
}
