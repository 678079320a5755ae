/*
 * Collects distinct integers in insertion order and answers ValueSet membership queries by int or
 * by decimal text.
 */
package com.alroza.ppbe.core.config.value;

import com.alroza.utility.Logger;

import java.util.ArrayList;

public class IntSet implements ValueSet { 
	private ArrayList<Integer> values = new ArrayList<Integer>();
	
	public void addInt(int value) {
		try {
			if (!containsInt(value)) {
				values.add(value);
			}
		}
		
		catch(Exception e) {
			Logger.println(e);
		}
	}
	
	public ArrayList<Integer> getValues() {		
		return values;
	}
	
	// ValueSet interface methods start from here
	public boolean containsInt(int value) {
		if (values.indexOf(value) != -1) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Text is parsed with Integer.valueOf, so "42" matches a stored 42. Null, " 42" or "abc"
	 * throw, are logged and give false, and "-0" is refused outright even when 0 is stored.
	 */
	public boolean containsString(String value) {
		try {
			if (value != null) {
				if (value.equals("-0")) {
					return false;
				}
			}
			
			return (containsInt(Integer.valueOf(value)));
		}
		
		catch(Exception e) {
			Logger.println(e);
		}
		
		return false;
	}
	// ValueSet interface methods end here
}
