/*
 * Tracks which one of three table columns is sorted and in which direction, and passes each change
 * to an optional SortListener. Every change clears all three states first, so at most one column
 * holds ASCENDING or DESCENDING at a time. A new instance starts with the time column descending.
 */
package com.alroza.ppbe.core.logging;

import java.io.Serializable;

/**
 * keeps the current sort state of the table columns
 */
public class SortState2 implements Serializable
{
	private static final long serialVersionUID = -491710102556569194L;
	
	public static final int NO_ORDER = 0;
	public static final int DESCENDING = -1;
	public static final int ASCENDING = 1;

	int timeDescending = SortState2.DESCENDING;
	int descriptionDescending = NO_ORDER;
	int thirdDescending = NO_ORDER;
	
	public static final int COLUMN_TIME = 0;
	public static final int COLUMN_DESCRIPTION = 1;
	public static final int COLUMN_THIRD = 2;
	
	SortListener aware;
	
	public SortState2(SortListener aware)
	{
		this.aware = aware;
	}
	
	/**
	 * An unknown columnIdx leaves all three columns at NO_ORDER, so isNoOrder then returns true.
	 * The listener is still told of the call.
	 */
	public void setDescendingColumn(int columnIdx, int decendingState)
	{
		clearDesceningState();
		
		switch(columnIdx)
		{
		case SortState2.COLUMN_TIME:
			timeDescending = decendingState;
			break;
		case SortState2.COLUMN_DESCRIPTION:
			descriptionDescending = decendingState;
			break;
		case SortState2.COLUMN_THIRD:
			thirdDescending = decendingState;
			break;
		}
		
		// The listener may be null. It is called after the fields are updated, so it sees the new
		// state through the getters.
		if(aware != null)
			aware.setDescendingColumn(columnIdx, decendingState);
	}

	void clearDesceningState()
	{
		timeDescending = NO_ORDER;
		descriptionDescending = NO_ORDER;
		thirdDescending = NO_ORDER;
	}
	
	public int getTimeDescending()
	{
		return timeDescending;
	}

	public int getDescriptionDescending() 
	{
		return descriptionDescending;
	}

	public int getThirdDescending() 
	{
		return thirdDescending;
	}

	public boolean isNoOrder()
	{
		return timeDescending == NO_ORDER && descriptionDescending == NO_ORDER && thirdDescending == NO_ORDER;
	}

	
}
