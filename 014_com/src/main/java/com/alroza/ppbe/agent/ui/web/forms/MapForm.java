/*
 * Base Struts form that keeps every field as an untyped value in a per-instance HashMap keyed by
 * field name; callers cast what getValue returns, which is null for a key never set.
 */
package com.alroza.ppbe.agent.ui.web.forms;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.action.ActionForm;

public class MapForm extends ActionForm{
	private static final long serialVersionUID = 1L;
	Map<String, Object> map = new HashMap<String, Object>();
	
	public void setValue(String key, Object value){
		this.map.put(key,value);
	}
	
	public Object getValue(String key){
		return this.map.get(key);
	}
}
