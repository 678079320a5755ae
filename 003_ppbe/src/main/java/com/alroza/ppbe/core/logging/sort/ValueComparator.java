package com.alroza.ppbe.core.logging.sort;

import java.util.Comparator;

/**
 * A simple comparator for sorting by value (integers).
 *
 */
public class ValueComparator implements Comparator {
	/**
	 * Method to compare values.
	 * @param o1 first sort entry.
	 * @param o2 second sort entry.
	 * @return -1 when value of o1 < o2, 0 when o1 == o2, otherwise 1
	 */
	public int compareValues(SortEntry o1, SortEntry o2) {
		int comparison;

		// Comparing with == and > rather than subtracting cannot overflow, so extreme values such
		// as Integer.MIN_VALUE keep the right sign.
		if (o1.getValue() == o2.getValue())
			comparison = 0;
		else if (o1.getValue() > o2.getValue())
			comparison = 1;
		else
			comparison = -1;

		return comparison;
	}
	/**
	 * Method to compare two values.
	 * @param o1 first sort entry.
	 * @param o2 second sort entry.
	 * @return int comparison result of the two values
	 */
	@Override
	public int compare(Object o1, Object o2) {
		// An element that is not a SortEntry throws ClassCastException.
		return compareValues((SortEntry) o1, (SortEntry) o2);
	}
}
