package com.alroza.ppbe.core.logging;

/**
 * defines the column to be sorted and the order to be sorted
 */
public class SortSpec
{
	/**
	 * Both fields are final, so a spec cannot change once built.
	 */
	final int columnId;
	final boolean descending;
	
	public SortSpec(int columnId, boolean descending)
	{
		this.columnId = columnId;
		this.descending = descending;
	}
}
