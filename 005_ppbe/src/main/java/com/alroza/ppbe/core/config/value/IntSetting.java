/*
 * Pairs a current integer value, held by the IntValue base class, with a separate list of distinct
 * integers that containsInt and containsString search. The Setting methods read and write the
 * current value as an int or as decimal text, and setting it does not consult the list.
 */
package com.alroza.ppbe.core.config.value;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.IntValue;

import java.util.ArrayList;

public class IntSetting extends IntValue implements Setting {	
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
	
	public boolean containsInt(int value) {
		if (values.indexOf(value) != -1) {
			return true;
		}
		
		return false;
	}
		
	// Setting interface methods start from here
	public boolean setIntValue(int value) {
		super.setValue(value);
				
		return true;
	}
	
	/**
	 * Returns false for "-0", for null and for text Integer.valueOf rejects, which is logged; "17"
	 * stores 17 and returns true.
	 */
	public boolean setStringValue(String value) {
		try {
			if (value != null) {
				if (value.equals("-0")) {
					return false;
				}
			}
			
			setIntValue(Integer.valueOf(value));
				
			return true;
		}
		
		catch(Exception e) {
			Logger.println(e);
		}
		
		return false;
	}
	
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
	
	/**
	 * Example: a stored -5 is returned as "-5".
	 */
	public String getValue() {
		return Integer.toString(value());
	}
	// Setting interface methods end here
}
