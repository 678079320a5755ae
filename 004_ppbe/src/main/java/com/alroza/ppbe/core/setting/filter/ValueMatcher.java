/*
 * Tells whether an int id or a string belongs to an allowed set.
 */
package com.alroza.ppbe.core.setting.filter;

public interface ValueMatcher {
	boolean containsId(int id);
	boolean containsValue(String value);
}
