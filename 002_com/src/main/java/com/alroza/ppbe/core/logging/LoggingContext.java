/*
 * Gives access to a LogService session and an EventLog from the database package.
 */
package com.alroza.ppbe.core.logging;

import com.alroza.ppbe.core.database.EventLog;

public interface LoggingContext {
	com.alroza.ppbe.core.database.LogService getSession();
	EventLog getEventLog();
}
