/*
 * An integer setting value with a list of allowed ids. addId skips duplicates, and membership is
 * checked by number or by decimal text. Selecting stores the number in the inherited value without
 * checking that it is in the list.
 */
package com.alroza.ppbe.core.setting.filter;

import com.alroza.utility.Logger;
import com.alroza.utility.awarer.IntValue;

import java.util.ArrayList;

public class IntChoice extends IntValue implements ValueChoice {

	/**
	 * List of possible values
	 */
	private ArrayList<Integer> ids = new ArrayList<Integer>();
	
	public void addId(int id) {
		try {
			if (!containsId(id))
				ids.add(id);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the live list, so changes made through it bypass addId's duplicate check.
	 */
	public ArrayList<Integer> getIds() {
		return ids;
	}
	
	public boolean selectInt(int selected) {
		this.setValue(selected);
		return true;
		
	}
	
	public boolean containsId(int id) {
		if (ids.indexOf(id) != -1) 
			return true;
		else 
			return false;
	}
	
	public boolean selectString(String selected) {
		try {
			// The literal "-0" is rejected even though it would parse as 0. Null or non-numeric
			// text throws inside the try, is logged, and gives false.
			if(selected!=null && selected.equals("-0"))
				return false;
			int id = Integer.valueOf(selected);
			selectInt(id);	
			return true;
		}
		catch (Exception e) {
			Logger.println(e);
			return false;
		}
		
	}
	
	public boolean containsValue(String selected){
		try {
			if(selected!=null && selected.equals("-0"))
				return false;
			if (!containsId(Integer.valueOf(selected)))
				return false;
			else 
				return true;
		}
		catch (Exception e) {
			Logger.println(e);
			return false;
		}
		
	}

	public String getValue(){
		return Integer.toString(this.value);
	}
	
}
