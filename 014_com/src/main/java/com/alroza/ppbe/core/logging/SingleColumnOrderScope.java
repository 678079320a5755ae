package com.alroza.ppbe.core.logging;

/** An order scope as the log page builds it: the last column set wins; by time when none is set. */
public class SingleColumnOrderScope implements LogOrderScope {
	int column = 1;
	boolean descending = true;

	@Override
	public void setOrder(int column, boolean descending) {
		this.column = column;
		this.descending = descending;
	}
}
