/*
 * Keyed store of arbitrary objects: test, read, write or clear one key.
 */
package com.alroza.ppbe.core.xmlservice;

public interface ValueStore {
	
	boolean hasValue(String key);
	
	Object getValue(String key);
	
	void clear(String key);

	void setValue(String key, Object value);
	

}
