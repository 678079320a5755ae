package com.alroza.ppbe.core.database;

/**
 * Interface for data storage for an application. This interface allows access to the different
 * log services provided.
 */
public interface DataStore
{
    /**
     * Returns the data logging interface for status updates.
     * 
     * @return the interface to read and write status update logs
     */
    public LogService getStatus();

    /**
     * Returns the event log.
     * 
     * @return the interface to read and write event logs
     */
    public EventLog getEventLog();
}
