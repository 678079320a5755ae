package com.alroza.ppbe.core.logging.sort;

import java.util.Comparator;

/**
 * A simple comparator for sorting by name (strings).
 *
 */

public class NameComparator implements Comparator {
	/**
	 * Method to compare names.
	 * @param o1 first sort entry.
	 * @param o2 second sort entry.
	 * @return negative, zero or positive as the name of o1 is less than, equal to or greater than the name of o2
	 */
	public int compareNames(SortEntry o1, SortEntry o2) {
		// The comparison is case sensitive and goes by UTF-16 code unit, so "Z" sorts before "a".
		// A null name on either side throws.
		return o1.getName().compareTo(o2.getName());
	}
	/**
	 * Method to compare two values.
	 * @param o1 first sort entry.
	 * @param o2 second sort entry.
	 * @return int comparison result of the two values
	 */
	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((SortEntry) o1, (SortEntry) o2);
	}
}
