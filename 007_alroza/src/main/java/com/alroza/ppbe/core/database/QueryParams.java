package com.alroza.ppbe.core.database;

/**
 * Parameters pertinent to most records queries
 *
 */
public class QueryParams {
	final int limit;
	final boolean descending;
	
	public QueryParams(int limit, boolean sort){
		this.limit = limit;
		// true means descending order.
		this.descending = sort;
	}
}
