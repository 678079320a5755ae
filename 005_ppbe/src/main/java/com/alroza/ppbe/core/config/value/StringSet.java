/*
 * Collects distinct strings in insertion order and answers ValueSet membership queries, matching
 * ints through their decimal text.
 */
package com.alroza.ppbe.core.config.value;

import com.alroza.utility.Logger;

import java.util.ArrayList;

public class StringSet implements ValueSet {	
	private ArrayList<String> values = new ArrayList<String>();  
	
	public StringSet() {
		super();
	}
	
	/**
	 * Duplicates are skipped by an equals comparison, and null may be stored once.
	 */
	public void addString(String value) {
		try {
			if (!containsString(value)) {
				values.add(value);
			}
		}
		
		catch(Exception e) {
			Logger.println(e);
		}
	}
	
	public ArrayList<String> getValues() {		
		return values;
	}
	
	// ValueSet interface methods start from here
	public boolean containsInt(int value) {
		// Matching is exact text: 7 finds "7" but not "07" or "+7".
		if (containsString(Integer.toString(value))) {
			return true;
		}
		
		return false;
	}
	
	public boolean containsString(String value) {
		if (values.indexOf(value) != -1) {
			return true;
		}
		
		return false;
	}
	// ValueSet interface methods end here
}
