package com.alroza.ppbe.core.logging;

/**
 * LogStore factory interface
 *
 */
public interface LogStoreFactory {
	/**
	 * Construct the requested kind of store
	 * @param logConfig
	 * @return LogSource2 of the kind indicated by the configuration
	 */
	public LogSource2 createStore(LogConfig2 logConfig);
}
