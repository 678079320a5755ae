/*
 * Holds one current integer from IntValue plus a list of distinct allowed integers. The setters
 * change the current value without consulting the list, and only containsInt and containsString
 * read that list.
 */
package com.alroza.ppbe.core.config;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.IntValue;

import java.util.ArrayList;

public class IntegerSetting extends IntValue implements Setting {

	private ArrayList<Integer> intValues;

	public IntegerSetting() {
		super();
		intValues = new ArrayList<Integer>();
	}

	public void addInt(int value) {
		try {
			if (containsInt(value) == false) {
				intValues.add(value);
			}
		} catch (Exception x) {
			Logger.println(x);
		}
	}

	public ArrayList<Integer> getValues() {
		return intValues;
	}

	@Override
	public boolean setIntValue(int number) {
		super.setValue(number);
		return true;
	}

	@Override
	public boolean containsInt(int value) {
		if (intValues.indexOf(value) == -1) {
			return false;
		}
		return true;
	}

	@Override
	public boolean setStringValue(String newValue) {
		try {
			// "-0" is never accepted
			if (newValue != null && newValue.equals("-0")) {
				return false;
			}
			// Null or unparsable text such as "12a" throws here, so setIntValue is never reached
			// and false is returned.
			setIntValue(Integer.valueOf(newValue));
			return true;
		} catch (Exception x) {
			Logger.println(x);
		}
		return false;
	}

	@Override
	public boolean containsString(String value) {
		try {
			// "-0" is never accepted
			if (value != null && value.equals("-0")) {
				return false;
			}
			Integer val = Integer.valueOf(value);
			if (containsInt(val) == false) {
				return false;
			}
			return true;
		} catch (Exception x) {
			Logger.println(x);
		}
		return false;
	}

	@Override
	public String getValue() {
		// Renders the inherited value as decimal text, so a stored -5 reads back as "-5".
		return Integer.toString(super.value);
	}

}
