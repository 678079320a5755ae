/*
 * Text setting that keeps a list of distinct allowed strings next to the current value inherited
 * from StringValue; int calls become decimal text and are handled as strings.
 */
package com.alroza.ppbe.core.setting.value;

import com.alroza.utility.awarer.StringValue;

import java.util.ArrayList;

public class StringValueList extends StringValue implements Value {
	private ArrayList<String> values = new ArrayList<String>();

	public void addValue(String v) {
		try {

			if (!contains(v)) {
				values.add(v);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<String> getValues() {
		return values;
	}

	@Override
	public boolean assignInt(int v) {
		// The result of assign is ignored; true is returned regardless.
		assign(Integer.toString(v));
		return true;
	}

	@Override
	public boolean containsInt(int value) {
		// Example: containsInt(5) looks for "5", so an entry "05" does not match.
		if (contains(Integer.toString(value))) {
			return true;
		}

		return false;
	}

	@Override
	public boolean contains(String value) {
		if (values.indexOf(value) != -1) {
			return true;
		}

		return false;
	}

	/**
	 * Accepts any text, whether or not it is in the allowed list, and always returns true.
	 */
	@Override
	public boolean assign(String v) {
		super.setValue(v);
		return true;
	}

	@Override
	public String toText() {
		return value();
	}

}
