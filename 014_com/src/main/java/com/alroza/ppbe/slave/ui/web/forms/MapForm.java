package com.alroza.ppbe.slave.ui.web.forms;

import java.util.HashMap;
import java.util.Map;

import org.apache.struts.action.ActionForm;

public class MapForm extends ActionForm {
	private static final long serialVersionUID = 2852765245296691092L;
	
	Map<String, Object> map = new HashMap<String, Object>();
	
	/**
	 * @param key the property key 
	 * @param value the property value
	 */
	public void setValue(String key, Object value) {
		this.map.put(key, value);
	}
	
	/**
	 * @param key the property key
	 * @return return the property value based on the key
	 */
	public Object getValue(String key) {
		return this.map.get(key);
	}

}
