/*
 * A setting value that can be selected and checked by int or by text.
 */
package com.alroza.ppbe.core.setting.filter;

public interface ValueChoice {
	boolean selectInt(int selected);
	boolean containsId(int id);
	boolean selectString(String selected);
	boolean containsValue(String selected);
	String getValue();
}
