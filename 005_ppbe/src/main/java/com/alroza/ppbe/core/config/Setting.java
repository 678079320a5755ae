package com.alroza.ppbe.core.config;

// A setting can allow integer or string data types
public interface Setting {

	/**
	 * Set int value.
	 * 
	 * @param newValue
	 *            value to set
	 * @return true on success, false on failure
	 */
	boolean setIntValue(int newValue);

	/**
	 * Searches set for existence of specified integer.
	 * 
	 * @param valueToLookFor
	 *            integer to look for
	 * @return true if found, otherwise false
	 */
	boolean containsInt(int valueToLookFor);

	/**
	 * Set string value.
	 * 
	 * @param newValue
	 *            value to set
	 * @return true on success, false on failure
	 */
	boolean setStringValue(String newValue);

	/**
	 * Searches set for existence of specified string value.
	 * 
	 * @param valueToLookFor
	 *            string to look for
	 * @return true if found, otherwise false
	 */
	boolean containsString(String valueToLookFor);

	/**
	 * Get string value.
	 * 
	 * @return value
	 */
	String getValue();

}
