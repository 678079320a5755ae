package com.alroza.ppbe.core.logging;

import java.util.Vector;

/**
 * A writable store of status records
 *
 */
public interface LogStore2 extends LogSource2 {
	/**
	 * Clear the store
	 */
	public void clear();
	/**
	 * Get a specific status record
	 * @param recordId
	 * @return Matching status record
	 */
	@Override
	public LogDetail getRecord(int recordId);
	/**
	 * Add a new status
	 * @param status
	 */
	public void add(LogDetail status);
	/**
	 * Flush the store's cache if possible
	 */
	public void flush();
	/**
	 * Delete all records before the given timestamp
	 * @param timestamp
	 */
	public void deleteBefore(long timestamp);
	/**
	 * Delete a specific status record
	 * @param recordId
	 */
	public void deleteRecord(int recordId);
	/**
	 * Get records by range
	 * @param from
	 * @param number
	 * @param desc
	 * @return Vector of status records
	 */
	@Override
	public Vector<LogDetail> getRecords(int from, int number, boolean desc);
	/**
	 * Get records by range and sort specification
	 * @param from
	 * @param number
	 * @param desc
	 * @return Vector of status records
	 */
	@Override
	public Vector<LogDetail> getRecordsSorted(int from, int number, boolean desc);
	/**
	 * Get a named property
	 * @param property
	 * @return Object containing the requested property
	 */
	public Object getProperty(String property);
}
