/*
 * A string setting value with a duplicate-free list of allowed strings. Integer arguments are
 * turned into decimal text, and selecting stores the text in the inherited value without checking
 * the list.
 */
package com.alroza.ppbe.core.setting.filter;

import com.alroza.utility.awarer.StringValue;

import java.util.ArrayList;

public class StringChoice extends StringValue implements ValueChoice {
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
	
	public boolean selectInt(int selected) {
		//stores the number as its decimal string
		selectString(Integer.toString(selected));
		return true;
	}
	
	/**
	 * Matches on exact decimal text, so 7 matches "7" but not "07".
	 */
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
	
	public boolean selectString(String selected) {
		this.setValue(selected);
		return true;
	}
	
	public String getValue(){
		return this.value();
	}
}
