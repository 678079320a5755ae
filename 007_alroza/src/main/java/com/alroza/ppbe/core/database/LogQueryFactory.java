package com.alroza.ppbe.core.database;

/**
 * Interface for objects for creating log query objects.
 */
public interface LogQueryFactory
{
	/**
	 * Create an log reader/writer.
     * 
	 * @param qs the query state
     * @return the log query
     */
    public LogReader create(QueryState qs);
}
