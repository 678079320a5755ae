/*
 * Contract for a configuration value that can be set, tested and read as int or text.
 */
package com.alroza.ppbe.core.config.value;

public interface Setting {	
	public boolean setIntValue(int value);
	public boolean containsInt(int value);
	
	public boolean setStringValue(String value);
	public boolean containsString(String value);
	
	public String getValue();
}
