/*
 * Public array that lists each column index from 0 to 35 exactly once, in a fixed order.
 */
package com.alroza.ppbe.core.logging;

public class ColumnOrder {
	public static final int[] columnOrder = {
		0, 3, 4, 2, 1, 24, 26, 27, 28, 29, 25, 30, 31, 32, 33, 35, 12, 13, 14, 15, 16, 10,
		23, 9, 22, 8, 21, 7, 20, 6, 19, 11, 5, 18, 34, 17
	};

}
