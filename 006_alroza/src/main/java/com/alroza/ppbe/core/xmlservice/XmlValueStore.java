package com.alroza.ppbe.core.xmlservice;

/**
 * <p>
 * Interface specifying the methods that must be implemented by any object wishing to be a
 * repository of XML service related key value pairs.
 * </p>
 */
public interface XmlValueStore {
	
	/**
	 * Keys are plain strings and values are untyped Objects, so callers must cast what getValue
	 * returns.
	 */
	public boolean containsKey(String key);
	public Object getValue(String key);
	public void clear(String key);
	public void setValue(String key, Object value);
	
}
