/*
 * Keeps distinct strings, which are added through addString and looked up by exact text or by an
 * int's decimal form.
 */
package com.alroza.ppbe.core.config;

import com.alroza.utility.Logger;

import java.util.ArrayList;

// A value set holding strings
public class StringSet implements ValueSet {

	private ArrayList<String> stringValues;

	public StringSet() {
		stringValues = new ArrayList<String>();
	}

	public void addString(String value) {
		try {
			if (containsString(value) == false) {
				stringValues.add(value);
			}
		} catch (Exception x) {
			Logger.println(x);
		}
	}

	/**
	 * The backing list itself is returned, not a copy.
	 */
	public ArrayList<String> getValues() {
		return stringValues;
	}

	@Override
	public boolean containsInt(int value) {
		// Only the plain decimal form matches, so 7 finds "7" but not "07" or "+7".
		if (containsString(Integer.toString(value)) == false) {
			return false;
		}
		return true;
	}

	@Override
	public boolean containsString(String value) {
		if (stringValues.indexOf(value) == -1) {
			return false;
		}
		return true;
	}

}
