/*
 * Holds one attribute and value pair together with an action telling whether to write or load it,
 * stored and returned unchanged by plain setters and getters.
 */
package com.alroza.ppbe.slave.core.json.AdvanceSettings;

public class Settings {

	/**
	 * The two operations a setting can request.
	 */
	public enum Action {
		WRITE,
		LOAD,
	}
	
	private String  attribute;
	private String  value;
	private Action  action;
	
	public void setAttribute(String value) {
		this.attribute = value;
	}
	
	public void setValue(String value) {
		this.value = value;
	} 
	
	public void setAction(Action value) {
		this.action = value;
	} 
	
	public String getAttribute() {
		return attribute;
	}
	
	public String getValue() {
		return value;
	} 
	
	public Action getAction() {
		return action;
	}
}
