/*
 * Pairs a sort column index with whether that column sorts descending.
 */
package com.alroza.ppbe.core.logging;

public class SortColumn {
	
	final int column;
	final boolean descending;
	
	public SortColumn(final int column, final boolean descending) {
		this.column = column;
		this.descending = descending;
	}

}
