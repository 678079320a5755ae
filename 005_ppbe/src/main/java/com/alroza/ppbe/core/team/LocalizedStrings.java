/*
 * Keeps an in-memory map from key to text; the language given at construction plays no part in
 * lookup.
 */
package com.alroza.ppbe.core.team;

import java.util.HashMap;

public class LocalizedStrings {
	private HashMap<String, String> translations;
	String language;

	public LocalizedStrings(String language) {
		translations = new HashMap<String, String>();
		this.language = language;
	}

	/**
	 * Returns null for a key that was never added.
	 */
	public String translate(String englishString) {
		String result;

		result = translations.get(englishString);

		return result;
	}

	/**
	 * A repeated key replaces its earlier text; putString does the same.
	 */
	public void addTranslation(String key, String value) {
		translations.put(key, value);
	}

	/**
	 * Same as translate: null for a key without a translation.
	 */
	public String getString(String stringKey) {
		return translate(stringKey);
	}

	public void putString(String stringKey, String value) {
		addTranslation(stringKey, value);
	}
}
