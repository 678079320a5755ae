/*
 * Maps string keys to values for one language; getString returns null for a key never stored, and
 * putString replaces an earlier value for the same key.
 */
package com.alroza.ppbe.core.team;

import java.util.HashMap;

/**
 * Container for localized strings.
 * 
 */
public class LocalizedStrings {
	private HashMap<String, String> strings = new HashMap<>();
	String language;

	public LocalizedStrings(String language) {
		this.language = language;
	}

	public String getString(String stringKey) {
		return strings.get(stringKey);
	}

	public void putString(String stringKey, String value) {
		strings.put(stringKey, value);
	}

}
