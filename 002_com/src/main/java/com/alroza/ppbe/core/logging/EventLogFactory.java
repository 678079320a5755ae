/*
 * Opens a LogHandler for a given LogStore.
 */
package com.alroza.ppbe.core.logging;

public interface EventLogFactory {
	LogHandler open(LogStore store);
}
