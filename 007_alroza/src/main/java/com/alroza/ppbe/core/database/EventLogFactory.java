package com.alroza.ppbe.core.database;

/**
 * Interface for objects for creating event logs.
 */
public interface EventLogFactory
{
    /**
     * Create an event log.
     * 
     * @param filter the query state
     * @return the new event log
     */
    public RecordSource create(QueryState filter);
}
