/*
 * Integer setting that keeps a list of distinct allowed ints next to the current value inherited
 * from IntValue. Text input goes through Integer.valueOf: "-0" is refused, and parse errors are
 * logged and answered with false.
 */
package com.alroza.ppbe.core.setting.value;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.IntValue;

import java.util.ArrayList;

public class IntValueList extends IntValue implements Value {
	private ArrayList<Integer> values = new ArrayList<Integer>();

	public void addValue(int v) {
		try {

			// Duplicates are ignored, so the list holds each int once, in insertion order.
			if (!containsInt(v)) {
				values.add(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ArrayList<Integer> getValues() {
		return values;
	}

	/**
	 * Sets the value without checking it against the allowed list, and always reports success.
	 */
	@Override
	public boolean assignInt(int value) {
		super.setValue(value);
		return true;
	}

	@Override
	public boolean containsInt(int value) {
		if (values.indexOf(value) != -1) {
			return true;
		}

		return false;
	}

	/**
	 * Example: "42" sets 42 and returns true; "abc" or null makes Integer.valueOf throw
	 * NumberFormatException, which is logged, and false is returned.
	 */
	@Override
	public boolean assign(String value) {

		try {

			// "-0" is treated as not supported, so the value is never set

			if (value != null && value.equals("-0")) {
				return false;
			}

			assignInt(Integer.valueOf(value));
			return true;
		} catch (Exception e) {
		Logger.println(	e);
		}

		return false;
	}

	@Override
	public boolean contains(String value) {

		try {

			if (value != null && value.equals("-0")) {
				return false;
			}

			// Membership is by numeric value, so "007" matches an allowed 7.
			if (!containsInt(Integer.valueOf(value))) {
				return false;
			}

			return true;
		} catch (Exception e) {
			Logger.println(	e);
		}

		return false;
	}

	@Override
	public String toText() {
		return Integer.toString(value);
	}
}
