/*
 * Process-wide map from key to Value, reached through getInstance, which creates the single
 * instance on first use.
 */
package com.alroza.ppbe.core.setting.value;

import java.util.HashMap;

public class ValueRegistry {
	private HashMap<String, Value> entries = new HashMap<String, Value>();

	ValueRegistry() {

	}

	/**
	 * The first registration of a key wins; a later register with the same key is ignored without
	 * notice.
	 */
	public void register(String key, Value entry) {
		if (!contains(key)) {
			entries.put(key, entry);
		}
	}

	boolean unregister(String key) {
		if (contains(key)) {
			entries.remove(key);

			return true;
		}

		return false;
	}

	/**
	 * Returns null for an unknown key.
	 */
	public Value lookup(String key) {
		return entries.get(key);
	}

	public boolean contains(String url) {
		if (!entries.containsKey(url)) {
			return false;
		}

		return true;
	}
	
	
	static private ValueRegistry instance = null;
	public static ValueRegistry getInstance() {
		if ((instance) == null) {
			instance = new ValueRegistry();
		}
		return instance;
	}
}
