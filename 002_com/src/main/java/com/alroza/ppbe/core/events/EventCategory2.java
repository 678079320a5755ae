/*
 * Event categories, each paired with a fixed dotted string key that getValue returns.
 */
package com.alroza.ppbe.core.events;

public enum EventCategory2 {	
	CONFIG_CHANGE("config.change"),
	LOAD_THRESHOLD("load.threshold"),
	OUTLET_CONTROL("outlet.control"),
	SECURITY("security");
	
	private String value; 
	
	private EventCategory2(String v){
		value = v;
	}
	
	public String getValue(){
		return value;
	}
}
