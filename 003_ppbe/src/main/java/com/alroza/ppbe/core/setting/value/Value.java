/*
 * Contract for setting values: assign or test membership by int or by text, and render the current
 * value as text.
 */
package com.alroza.ppbe.core.setting.value;

public interface Value {
	public boolean assignInt(int value);

	public boolean containsInt(int value);
	
	public boolean assign(String value);
	
	public boolean contains(String value);
	
	public String toText();
}
