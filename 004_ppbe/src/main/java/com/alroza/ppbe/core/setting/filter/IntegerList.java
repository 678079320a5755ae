/*
 * A duplicate-free list of allowed integer ids, used as a ValueMatcher; text is parsed before the
 * membership check.
 */
package com.alroza.ppbe.core.setting.filter;

import com.alroza.utility.Logger;

import java.util.ArrayList;

public class IntegerList implements ValueMatcher {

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
	
	public ArrayList<Integer> getIds() {
		return ids;
	}
	
	public boolean containsId(int id) {
		if (ids.indexOf(id) != -1) 
			return true;
		else 
			return false;
	}
	public boolean containsValue(String selected){
		try {
			// "-0" is refused outright, and unparsable or null text is logged and reported as
			// absent; for example, "12" matches id 12 but "12a" does not.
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
	
}
