/*
 * Records which of two log columns, time or description, is sorted and in which direction,
 * starting with time descending. setDescendingColumn keeps one column active at a time and reports
 * each change to the optional SortListener.
 */
package com.alroza.ppbe.core.logging;

import java.io.Serializable;

public class LoggingSort implements Serializable {
	private static final long serialVersionUID = -491710102556569194L;
	public static final int NO_ORDER = 0;
	public static final int DESCENDING = -1;
	public static final int ASCENDING = 1;
	int timeDescending = DESCENDING;
	int descriptionDescending = NO_ORDER;
	public static final int COLUMN_TIME = 0;
	public static final int COLUMN_DESCRIPTION = 1;
	SortListener aware;

	public LoggingSort(SortListener aware) {
		super();
		this.aware = aware;
	}

	/**
	 * Both columns are reset first, so the other one always ends at NO_ORDER; an unknown column
	 * such as 5 leaves both at NO_ORDER and is still passed to the listener.
	 */
	public void setDescendingColumn(int column, int state) {
		clearDesceningState();
		switch (column) {
		case COLUMN_TIME:
			timeDescending = state;
			break;
		case COLUMN_DESCRIPTION:
			descriptionDescending = state;
			break;
		default:
			break;
		}
		if (aware != null) {
			aware.onSortChanged(column, state);
		}
	}

	void clearDesceningState() {
		timeDescending = NO_ORDER;
		descriptionDescending = NO_ORDER;
	}

	public int getTimeDescending() {
		return timeDescending;
	}

	public int getDescriptionDescending() {
		return descriptionDescending;
	}

	public boolean isNoOrder() {
		return (timeDescending == NO_ORDER) && (descriptionDescending == NO_ORDER);
	}
}
