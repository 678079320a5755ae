/*
 * Declares a key-value store contract mapping String keys to arbitrary Object values.
 */
package com.alroza.ppbe.core.xmlservice;

public interface XmlServiceStore {
    public void put(String key, Object value);
    public void remove(String key);
    public Object get(String key);
    public boolean containsKey(String key);
}
