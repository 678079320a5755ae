/*
 * Keeps one process-wide map from string keys to ValueSet objects, reached through the lazily
 * created getInstance singleton. Entries are added with register, looked up with getEntry or
 * containsEntry, and dropped with removeEntry or discardEntry, which behave the same.
 */
package com.alroza.ppbe.core.config.value;

import java.util.HashMap;

public class ConfigRegistry {
	private HashMap<String,ValueSet> entries = new HashMap<String,ValueSet>();	
	private static volatile ConfigRegistry instance = null;
	
	/**
	 * The first registration of a key wins and a later call with the same key is ignored, so
	 * changing an entry means removing it first.
	 */
	public void register(String key, ValueSet item)
    {
		if (!containsEntry(key))
	    {
	    	entries.put(key, item);
	    }
    }
	
	boolean removeEntry(String key)
    {
    	if (containsEntry(key))
    	{
    		entries.remove(key);
    		
    		return true;
    	}
    	
    	return false;
    }
	
	boolean discardEntry(String key)
	{
    	if (containsEntry(key))
    	{
    		entries.remove(key);
    		
    		return true;
    	}
    	
    	return false;
	}
	
	/**
	 * Returns null for a key that was never registered.
	 */
	public ValueSet getEntry(String key)
	{
		return entries.get(key);
	}	
    
    public boolean containsEntry(String key)
    {
    	if (!entries.containsKey(key))
	    {
	    	return false;
	    }
    	
    	return true;
    }
    
	// Package-private; instances are obtained through getInstance()
    ConfigRegistry(){
		super();
	}
		
	// Double-checked locking
	public static ConfigRegistry getInstance() {
		ConfigRegistry result = instance;
			
		if (result != null) {
			return result;
		}		
		
		synchronized(ConfigRegistry.class) {
			if (instance == null) {
				instance = new ConfigRegistry();
			}
			
			return instance;
		}
	}
}
