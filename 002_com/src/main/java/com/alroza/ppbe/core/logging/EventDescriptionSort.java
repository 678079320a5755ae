/*
 * Holds one shared static table, enSort, of 83 integers; only the array reference is final, so any
 * caller can overwrite its elements.
 */
package com.alroza.ppbe.core.logging;

public class EventDescriptionSort {
	public static final int[] enSort = {
		30, 29, 38, 34, 35, 81, 82, 68, 69, 70, 25, 22, 21, 39, 23, 66, 53, 71, 72, 42, 41,
		36, 37, 43, 40, 12, 54, 60, 45, 47, 46, 48, 20, 19, 58, 28, 27, 26, 62, 61, 67, 44,
		31, 73, 74, 2, 63, 1, 64, 0, 65, 32, 33, 18, 17, 4, 13, 5, 75, 10, 76, 8, 80, 49,
		50, 51, 52, 11, 3, 6, 77, 9, 78, 7, 79, 16, 15, 14, 59, 57, 24,	56, 55
	};
}
