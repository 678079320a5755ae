package com.alroza.ppbe.core.settings;

import java.util.HashMap;

/**
 * Singleton class to hold configuration settings and values.
 * */
public class SettingRegistry {

    /**
     * One matcher per key. register never replaces an existing one, so the first registration of a
     * key wins.
     */
    private HashMap<String,ValueMatcher> entries = new HashMap<String,ValueMatcher>();

    private static volatile SettingRegistry instance = null;

    /**
     * Package-private, so code in this package can build registries separate from the shared
     * instance.
     */
    SettingRegistry(){
        ; // regular constructor
    }

    /**
     * This is the way to add a new setting to the registry. An existing key is left unchanged.
     * @param key is the key the value is stored under.
     * @param value is the value that is stored.
     * */
    public void register(String key, ValueMatcher value){
        // A second register call with the same key is ignored without notice; call removeEntry
        // first to replace a matcher.
        if(!containsEntry(key)){
            entries.put(key,value);
        }
    }

    /**
     * Attempts to remove an existing entry from the registry, and will result true if it was present.
     * @param key the key being removed.
     * @return true if the object was found and removed, or false if it was not present in the first place.
     * */
    boolean removeEntry(String key){
        if(containsEntry(key)){
            entries.remove(key);
            return true;
        }
        return false;
    }

    /**
     * Attempts to remove the specified setting from the registry. Will never crash for key issues.
     * @param key the key that will be removed if it is found.
     * @return true if the key was found and removed, false otherwise.
     * */
    boolean removeIfPresent(String key){
        if(containsEntry(key)){
            entries.remove(key);
            return true;
        }
        return false;
    }

    /**
     * @param key the key used to find the corresponding entry.
     * @return the ValueMatcher matching the given key, or will return null if the key doesn't exist.
     * */
    public ValueMatcher getEntry(String key){
        // Returns null both for an unknown key and for a key registered with a null matcher;
        // containsEntry tells them apart.
        return entries.get(key);
    }

    /**
     * Check if the key already exists inside of the internal HashMap.
     * This is just a helper method to allow for a more human-readable method call.
     * @param key the key to check against.
     * @return true if the HashMap contains the specified entry, false otherwise.
     * */
    public boolean containsEntry(String key){
        if(!entries.containsKey(key)){
            return false;
        }
        return true;
    }

    /**
     * used instead of a constructor to allow for control over the singleton.
     * */
    public static SettingRegistry getInstance() {
        // Double-checked locking: the volatile field allows the lock-free fast path. The second
        // null check under the lock stops two threads from each creating an instance.
        SettingRegistry result = instance;
        if(result != null){
            return result;
        }
        synchronized (SettingRegistry.class){
            if(instance == null){
                instance = new SettingRegistry();
            }
            return instance;
        }
    }

}
