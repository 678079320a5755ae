/*
 * Records which of two log columns, time or description, carries a sort order and in which
 * direction, and passes each change to an optional SortListener. Only one column holds an order at
 * a time, because setDescendingColumn resets both fields to NO_ORDER before storing the new state.
 * A new object starts with time DESCENDING.
 */
package com.alroza.ppbe.core.logging;

import java.io.Serializable;

public class ColumnSortState implements Serializable{

	private static final long serialVersionUID = 1484598767261485116L;
	public final static int NO_ORDER = 0;
	public final static int DESCENDING = -1;
	public final static int ASCENDING = 1;

	int timeDescending = DESCENDING;
	int descriptionDescending = NO_ORDER;
	
	public static final int COLUMN_TIME = 0;
	public static final int COLUMN_DESCRIPTION = 1;

	SortListener aware;

	public ColumnSortState(SortListener aware) {
		this.aware = aware;
	}

	public void setDescendingColumn(int col, int state) {
		clearDesceningState();
		switch (col) {
		case COLUMN_TIME:
			timeDescending = state;
			break;
		case COLUMN_DESCRIPTION:
			descriptionDescending = state;
			break;
		}
		// The listener hears every call, including one for an unknown column, which leaves both
		// fields at NO_ORDER.
		if (aware != null)
			aware.setDescendingColumn(col, state);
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
	
	public int getTimeDescendingState(){
		return timeDescending;
	}
	public boolean isNoOrder() {
		return timeDescending==NO_ORDER && descriptionDescending==NO_ORDER;
	}

}
