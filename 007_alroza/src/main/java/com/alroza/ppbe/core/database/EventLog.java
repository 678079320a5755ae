package com.alroza.ppbe.core.database;

import java.util.Vector;

/**
 * Interface for accessing an event log.
 */
public interface EventLog extends RecordSource
{
    /**
     * Clear the event log.
     */
    public void clear();

    /*
     * We override RecordSource's definition of findRecord() 
     * simply to change the return type.
     */
    @Override
    public UpsRecord findRecord(int id);

    /**
     * Add a record to the log.
     * @param record the record to add
     */
    public void add(UpsRecord record);

    /**
     * Flush the logs.
     */
    public void flush();

    /**
     * Delete older records than <code>age</code>.
     * @param age the threshold after which to delete
     */
    public void deleteOlderThan(long age);

    /**
     * Trim the logs to a certain size.
     * @param max the maximum number of logs to keep
     */
    public void trim(int max);

    /*
     * We override RecordSource's definition of findRecords() 
     * simply to change the return type.
     */
    @Override
    public Vector<UpsRecord> findRecords(int startId, int numRecords, boolean inclusive);

    /*
     * We override RecordSource's definition of listRecords() 
     * simply to change the return type.
     */
    @Override
    public Vector<UpsRecord> listRecords(int startId, int numRecords, boolean inclusive);

	/**
     * Retrieves an attribute of this log by name.
     * @param name the name of the attribute to retrieve
     * @return the attribute's value
     */
    public Object getAttribute(String name);
}
