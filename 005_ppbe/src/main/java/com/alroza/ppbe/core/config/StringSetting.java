/*
 * Holds one current string from StringValue plus a list of distinct allowed strings. Int input is
 * turned into decimal text before it is stored or looked up, and the setters do not consult the
 * list.
 */
package com.alroza.ppbe.core.config;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.StringValue;

import java.util.ArrayList;

public class StringSetting extends StringValue implements Setting {

	private ArrayList<String> stringValues;

	public StringSetting() {
		super();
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

	public ArrayList<String> getValues() {
		return stringValues;
	}

	@Override
	public boolean setIntValue(int number) {
		// Stores the decimal text, so -42 is kept as "-42".
		setStringValue(Integer.toString(number));
		return true;
	}

	@Override
	public boolean containsInt(int value) {
		// Only the plain decimal form matches, so 5 finds "5" but not "05".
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

	@Override
	public boolean setStringValue(String newValue) {
		super.setValue(newValue);
		return true;
	}

	@Override
	public String getValue() {
		return super.value();
	}

}
