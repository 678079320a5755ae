package com.alroza.ppbe.core.database;

/**
 * This class provides a universal index table to give the order of certain
 * event types
 */
public class IndexTable {
	/**
	 * Array elements can still be reassigned through this shared reference, so treat it as
	 * read-only. Reordering the entries changes the resulting event order.
	 */
	public static final int[] ORDER_TABLE = { 26, 25, 30, 29, 50, 74, 75, 60,
			61, 62, 21, 18, 17, 34, 20, 58, 64, 63, 65, 24, 22, 23, 37, 35, 32,
			33, 38, 36, 13, 19, 55, 39, 41, 40, 42, 48, 49, 51, 57, 56, 59, 47,
			31, 67, 66, 3, 52, 2, 53, 1, 54, 27, 28, 16, 15, 5, 14, 7, 68, 12,
			69, 10, 73, 43, 44, 45, 6, 46, 4, 8, 70, 11, 71, 9, 72 };
}
