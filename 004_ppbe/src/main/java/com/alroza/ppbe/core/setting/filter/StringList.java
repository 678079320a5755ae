/*
 * A duplicate-free list of allowed strings, used as a ValueMatcher. Ids are checked as decimal
 * text, so 5 matches only "5", and lookups use equals.
 */
package com.alroza.ppbe.core.setting.filter;

import java.util.ArrayList;

public class StringList implements ValueMatcher {
	private ArrayList<String> values = new ArrayList<String>();
	
	public void addValue(String choice) {
		try {
			if (!containsValue(choice))
				values.add(choice);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<String> getValues() {
		return values;
	}
	
	public boolean containsId(int id) {
		if (containsValue(Integer.toString(id))) 
			return true;
		else 
			return false;
	}
	

	public boolean containsValue(String choice){
		if (values.indexOf(choice) != -1) 
			return true;
		else 
			return false;
	}
}
