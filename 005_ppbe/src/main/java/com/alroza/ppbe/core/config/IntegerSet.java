/*
 * Keeps distinct integers, which are added through addInt and looked up either by int or by
 * decimal text.
 */
package com.alroza.ppbe.core.config;

import com.alroza.utility.Logger;

import java.util.ArrayList;

public class IntegerSet implements ValueSet {

	private ArrayList<Integer> intValues;

	public IntegerSet() {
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
	public boolean containsInt(int value) {
		if (intValues.indexOf(value) == -1) {
			return false;
		}
		return true;
	}

	@Override
	public boolean containsString(String value) {
		try {
			// "-0" is never accepted
			if (value != null && value.equals("-0")) {
				return false;
			}
			// Null, non-numeric or out-of-range text such as "2147483648" throws here, is logged,
			// and ends in false.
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

}
