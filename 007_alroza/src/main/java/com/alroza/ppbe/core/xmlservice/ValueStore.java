package com.alroza.ppbe.core.xmlservice;

/**
 * The value store for request.
 */
public interface ValueStore {
	/**
	 * check the value store contains key or not.
	 * 
	 * @param key
	 *            - the key.
	 * 
	 * @return the checking result.
	 */
	public boolean contains(String key);

	/**
	 * Behaviour for absent keys and null values is left to implementations.
	 */
	public Object get(String key);

	public void remove(String key);

	public void put(String key, Object dat);
}
