package com.alroza.ppbe.core.logging;

import java.util.Vector;

/** A view of the log records a query keeps. */
public interface r {
	/** How many records the view holds. */
	int c();

	/** Up to size records from start (-1: the first), in the query's order (descending as given). */
	Vector a(int start, int size, boolean descending);
}
