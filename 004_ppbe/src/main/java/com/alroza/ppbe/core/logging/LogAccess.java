/*
 * Gives access to a log's store, its LogFilter2 sink and its SystemLogView catalog.
 */
package com.alroza.ppbe.core.logging;

public interface LogAccess {

	LogStore getStore();
	LogFilter2 getSink();
	SystemLogView getCatalog();
	
}
