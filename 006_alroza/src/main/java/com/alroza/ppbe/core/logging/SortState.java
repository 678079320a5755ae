/*
 * Tracks which of two log columns, time or description, is sorted and in which direction, and
 * forwards every change to an optional listener.
 */
package com.alroza.ppbe.core.logging;

import java.io.Serializable;

public class SortState implements Serializable {
    private static final long serialVersionUID = 1484598767261485116L;
    public static final int NO_ORDER 	= 0;
    public static final int DESCENDING 	= -1;
    public static final int ASCENDING 	= 1;

    /**
     * Holds NO_ORDER, ASCENDING or DESCENDING as passed to setDescendingColumn; no check limits
     * the value.
     */
    int timeDescending;
    int descriptionDescending;

    public static final int COLUMN_TIME 		= 0;
    public static final int COLUMN_DESCRIPTION 	= 1;

    SortListener aware;
    public SortState(SortListener aware) {
        timeDescending = DESCENDING;
        descriptionDescending = NO_ORDER;

        this.aware = aware;
    }
    /**
     * Resets both columns first, so at most one is ordered at a time; (COLUMN_DESCRIPTION,
     * ASCENDING) leaves time at NO_ORDER and description at 1. An unknown column leaves both at
     * NO_ORDER, and the listener is still told.
     */
    public void setDescendingColumn(int column, int state) {
        clearDesceningState();
        switch(column) {
            case COLUMN_TIME:
                timeDescending = state;
                break;
            case COLUMN_DESCRIPTION:
                descriptionDescending = state;
                break;
        }
        if(aware != null) {
            aware.setDescendingColumn(column, state);
        }
    }
    void clearDesceningState() {
        timeDescending 			= NO_ORDER;
        descriptionDescending 	= NO_ORDER;
    }
    public int getTimeDescending() {
        return timeDescending;
    }
    public int getDescriptionDescending() {
        return descriptionDescending;
    }
    public int getTimeOrder() {
        return timeDescending;
    }
    public boolean isNoOrder() {
        return timeDescending == NO_ORDER && descriptionDescending == NO_ORDER;
    }
}
