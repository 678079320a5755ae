package com.alroza.ppbe.core.logging;

/** The order of a log query: a column (1 time, 4 description) and its direction. */
public interface LogOrderScope {
	void setOrder(int column, boolean descending);
}
