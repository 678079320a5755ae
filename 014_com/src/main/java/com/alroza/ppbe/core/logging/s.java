package com.alroza.ppbe.core.logging;

/** The order of a log query: a column (1 time, 4 description) and its direction. */
public interface s {
	void a(int column, boolean descending);
}
