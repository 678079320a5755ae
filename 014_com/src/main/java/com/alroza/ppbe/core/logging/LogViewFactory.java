package com.alroza.ppbe.core.logging;

/** Makes a view of the records that a query keeps. */
public interface LogViewFactory {
	LogRecordView createView(ScopedLogQuery query);
}
