package com.alroza.ppbe.core.logging.sort;

/**
 * Snapshot of information used for sorting.
 *
 */
public class SortEntry {
	/** Name used for sorting. */
	private String name;
	/** Value used for sorting. */
	private int value;
	/** Count. */
	private int count;

	/**
	 * Get the name used for sorting.
	 * @return name.
	 */
	public String getName() {
		// Null until setName is called. NameComparator then throws a NullPointerException for this
		// entry.
		return name;
	}

	/**
	 * Set the name used for sorting.
	 * @param name name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the value used for sorting.
	 * @return value.
	 */
	public int getValue() {
		// A new entry has value 0 and count 0. ValueComparator orders entries by this value.
		return value;
	}

	/**
	 * Set the value used for sorting.
	 * @param value value
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * The count represented by this instance.
	 * @return Count.
	 */
	public int getCount() {
		return count;
	}

	/** Setting the count.
	 * @param count Count.
	 */
	public void setCount(int count) {
		this.count = count;
	}
}
