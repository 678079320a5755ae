package com.alroza.ppbe.core.logging;

public interface LoggingContext {
	com.alroza.ppbe.core.logging.Session getSession();
	EventLog getEventLog();
}
