/*
 * Holds which of two log columns, time or description, is sorted and in which direction, starting
 * with time descending. setDescendingColumn clears both states, sets the chosen one and then
 * passes the same arguments to the optional listener.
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
		this.aware = aware;
	}

	/**
	 * An index other than COLUMN_TIME or COLUMN_DESCRIPTION matches no case, so both states stay
	 * NO_ORDER and isNoOrder returns true. The listener is still told.
	 */
	public void setDescendingColumn(final int columnIdx, final int decendingState) {
		this.clearDesceningState();
		switch (columnIdx) {
		case COLUMN_TIME:
			this.timeDescending = decendingState;
			break;
		case COLUMN_DESCRIPTION:
			this.descriptionDescending = decendingState;
			break;
		}
		if (this.aware != null) {
			this.aware.setDescendingColumn(columnIdx, decendingState);
		}
	}

	void clearDesceningState() {
		this.timeDescending = NO_ORDER;
		this.descriptionDescending = NO_ORDER;
	}

	public int getTimeDescending() {
		return this.timeDescending;
	}

	public int getDescriptionDescending() {
		return this.descriptionDescending;
	}

	public boolean isNoOrder() {
		return this.timeDescending == NO_ORDER && this.descriptionDescending == NO_ORDER;
	}

}
