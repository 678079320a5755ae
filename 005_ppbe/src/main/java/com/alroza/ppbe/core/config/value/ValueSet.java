/*
 * Membership test for a set of values, by int or by text.
 */
package com.alroza.ppbe.core.config.value;

public interface ValueSet {
	public boolean containsInt(int value);
	public boolean containsString(String value);
}
