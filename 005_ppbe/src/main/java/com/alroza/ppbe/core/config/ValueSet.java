package com.alroza.ppbe.core.config;

/**
 * Set of allowed values that can be queried as int or string. Each implementation converts between
 * the two in its own way.
 */
public interface ValueSet {

	/**
	 * Check if specified integer is in this value set.
	 * 
	 * @param valueToLookFor
	 *            integer to look for
	 * @return true if found, otherwise false
	 */
	boolean containsInt(int valueToLookFor);

	/**
	 * Check if specified string is in this value set.
	 * 
	 * @param valueToLookFor
	 *            string to look for
	 * @return true if found, otherwise false
	 */
	boolean containsString(String valueToLookFor);
}
