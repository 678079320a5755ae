/*
 * Maps setting keys to ValueMatcher entries through one shared instance, created on the first
 * getInstance call. Registration keeps the first entry for a key. removeEntry and deleteEntry
 * behave the same, each returning whether the key was present.
 */
package com.alroza.ppbe.core.setting.filter;

import java.util.HashMap;

/*
 * Holds all of the settings
 */
public class SettingRegistry{
	private HashMap<String, ValueMatcher>entries;
	private static SettingRegistry INSTANCE = null;

	SettingRegistry(){
		entries = new HashMap<String, ValueMatcher>();
	}

	/**
	 * A second register call with the same key is ignored, so the earlier matcher stays in place.
	 */
	public void register(String key, ValueMatcher selections){
		if(!contains(key)){
			entries.put(key, selections);
		}
	}

	boolean removeEntry(String key) {
		if(contains(key)){
			entries.remove(key);
			return true;
		}
		return false;
	}
	boolean deleteEntry(String key) {
		if(contains(key)){
			entries.remove(key);
			return true;
		}
		return false;
	}
	public ValueMatcher get(String key){
		return entries.get(key);
	}

	public boolean contains(String key){
		if(!entries.containsKey(key)){
			return false;
		}
		
		return true;
	}
	public static SettingRegistry getInstance() {
		//synchronized can be used here.
		if(INSTANCE == null) {
			INSTANCE = new SettingRegistry();
		}
		return INSTANCE;
	}
}
