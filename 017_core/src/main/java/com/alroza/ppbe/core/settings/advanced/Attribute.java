package com.alroza.ppbe.core.settings.advanced;

/**
 * One advanced setting, read and written as text.
 */
public interface Attribute {

	boolean isValid(String value);

	String getValue();

	void setValue(String value);
}
