package com.alroza.ppbe.core.config;

import java.util.HashMap;

/**
 * Single shared map from key to allowed ValueSet. Access to entries is not synchronized; only
 * creating the instance is.
 */
public class ConfigRegistry {

	private HashMap<String, ValueSet> entries;
	private static volatile ConfigRegistry instance = null;

	ConfigRegistry() {
		entries = new HashMap<String, ValueSet>();
	}

	/**
	 * Inserts an entry unless the key already exists.
	 * 
	 * @param key
	 *            key of the entry
	 * @param value
	 *            value set of the entry
	 */
	public void put(String key, ValueSet value) { // ensures no dups keys
		// The first value stored for a key wins. To replace it, remove the key first.
		if (!contains(key)) {
			entries.put(key, value);
		}
	}

	/**
	 * Remove an entry, if there is no such entry return false
	 * 
	 * @param key
	 *            key of the entry to remove
	 * @return true if remove success otherwise false
	 */
	boolean remove(String key) {
		if (contains(key)) {
			entries.remove(key);
			return true;
		}
		return false; // no such entry
	}

	/**
	 * Discard entry with specified key.
	 * 
	 * @param key
	 *            key of the Entry to discard from the table
	 * @return true if discard success, otherwise false (may not exist)
	 */
	boolean discard(String key) {
		if (contains(key)) {
			entries.remove(key);
			return true;
		}
		return false;
	}

	/**
	 * Return ValueSet for specified key.
	 * 
	 * @param key
	 *            key of the entry
	 * @return null if key is not found in ConfigRegistry or ValueSet found
	 */
	public ValueSet get(String key) {
		return entries.get(key);
	}

	/**
	 * A null key is allowed, as HashMap accepts it.
	 */
	public boolean contains(String key) {
		if (entries.containsKey(key) == false) {
			return false;
		}
		return true;
	}

	/**
	 * The volatile field lets the unlocked read see a fully built instance. The local copy avoids
	 * a second volatile read on the fast path.
	 */
	public static ConfigRegistry getInstance() {
		ConfigRegistry registry = instance;
		if (registry != null) {
			return registry;
		}
		synchronized (ConfigRegistry.class) {
			if (instance == null) {
				instance = new ConfigRegistry();
			}
			return instance;
		}
	}

}
