/*
 * Tracks which of three log columns is sorted and in which direction, and forwards each change to
 * an optional SortListener. After setDescendingColumn, only the chosen column may hold a value
 * other than NO_ORDER.
 */
package com.alroza.ppbe.core.logging;

import java.io.Serializable;

public class SortState implements Serializable {

	private static final long serialVersionUID = -491710102556569194L;

	public static final int NO_ORDER = 0;
    public static final int DESCENDING = -1;
    public static final int ASCENDING = 1;
    
    /**
     * Starts with time set to DESCENDING and the other columns unsorted, so isNoOrder is initially
     * false.
     */
    int timeDescending = DESCENDING;
    int descriptionDescending = NO_ORDER;
    int otherDescending = NO_ORDER;
    
    public static final int COLUMN_TIME = 0;
    public static final int COLUMN_DESCRIPTION = 1;
    public static final int COLUMN_OTHER = 2;
	
	SortListener aware;
    
    public SortState(SortListener aware) {
    	this.aware = aware;
    }
    
    public void setDescendingColumn(int columnIdx, int decendingState) {
    	// Resets all three columns first, so only the chosen one keeps an order. An unknown index
    	// leaves all three at NO_ORDER but still notifies the listener.
    	clearDesceningState();
    	switch(columnIdx) {
    	case COLUMN_TIME:
    		timeDescending = decendingState;
    		break;
		case COLUMN_DESCRIPTION:
			descriptionDescending = decendingState;
			break;
		case COLUMN_OTHER:
			otherDescending = decendingState;
			break;
    	}
    	// The listener may be null, in which case the change is only recorded locally.
    	if (aware != null)
    		aware.setDescendingColumn(columnIdx, decendingState);
    }

	void clearDesceningState() {
		timeDescending = NO_ORDER;
		descriptionDescending = NO_ORDER;
		otherDescending = NO_ORDER;
	}

	public int getTimeDescending() {
		return timeDescending;
	}

	public int getDescriptionDescending() {
		return descriptionDescending;
	}
	
	public int getOtherDescending() {
		return otherDescending;
	}

	public boolean isNoOrder() {
		return timeDescending == NO_ORDER && descriptionDescending == NO_ORDER && otherDescending == NO_ORDER;
	}

}
