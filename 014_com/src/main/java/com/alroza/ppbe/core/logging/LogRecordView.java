package com.alroza.ppbe.core.logging;

import java.util.Vector;

/** A view of the log records a query keeps. */
public interface LogRecordView {
	/** How many records the view holds. */
	int getRecordCount();

	/** Up to size records from start (-1: the first), in the query's order (its order scope; the flag is not read). */
	Vector getRecords(int start, int size, boolean descending);
}
