package com.alroza.ppbe.core.xmlservice;

/**
 * XML Service value stored interface for reader and writer.
 *
 */
public interface XmlValueStore {

	/**
	 * Check whether there is a value for a specific key exists in the XML value store.
	 * @param key for value.
	 * @return true if it exists otherwise false.
	 */
	public boolean containsKey(String key);
	
	/**
	 * Get value from XML value store for a specific key.
	 * @param key for value.
	 * @return Object for a specific key.
	 */
	public Object getValue(String key);
	
	/**
	 * Clear value from XML value store for a specific key.
	 * @param key for value.
	 */
	public void clear(String key);
	
	/**
	 * Set value into a specific key in the XML value store.
	 * @param key for value.
	 * @param value for set.
	 */
	public void setValue(String key, Object value);
}
