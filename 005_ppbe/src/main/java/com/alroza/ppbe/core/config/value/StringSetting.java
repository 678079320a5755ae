/*
 * Pairs a current text value, held by the StringValue base class, with a separate list of distinct
 * strings that containsString and containsInt search. Ints are stored and matched as their decimal
 * text.
 */
package com.alroza.ppbe.core.config.value;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.StringValue;

import java.util.ArrayList;

public class StringSetting extends StringValue implements Setting {	
	private ArrayList<String> values = new ArrayList<String>();  
	
	public StringSetting() {
		super();
	}
	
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
	
	// Setting interface methods start from here
	public boolean setIntValue(int value) {
		// Example: 12 is stored as "12", so getValue then returns "12".
		setStringValue(Integer.toString(value));
				
		return true;
	}
	
	public boolean containsInt(int value) {
		if (containsString(Integer.toString(value))) {
			return true;
		}
		
		return false;
	}
	
	public boolean containsString(String value) {
		// This is an exact equals match, and null finds a stored null.
		if (values.indexOf(value) != -1) {
			return true;
		}
		
		return false;
	}
	
	public boolean setStringValue(String value) {
		super.setValue(value);
		
		return true;
	}
	
	public String getValue() {
		return value();
	}
	// Setting interface methods end here
}
