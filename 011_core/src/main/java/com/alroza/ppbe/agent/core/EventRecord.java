/*
 * Stores an event in the inherited Schedule fields. Every setter except setDescription writes into
 * a field with a different name, such as the message into name and the priority into outletId.
 */
package com.alroza.ppbe.agent.core;

public class EventRecord extends Schedule {
	EventRecord() { super(); }
	
	public void setLevel(int level) { this.scheduleId = level; }
	public void setMessage(String message) { this.name = message; }
	public void setDescription(String description) { this.description = description; }
	/**
	 * The start time also goes into expectOffTime, so the two fields are equal right after this
	 * call.
	 */
	public void setStartTime(long startTime) { this.offTime = startTime; expectOffTime = startTime; }
	public void setEndTime(long endTime) { this.onTime = endTime; }
	public void setCode(int code) { this.type = code; }
	public void setEnabled(boolean enabled) { this.active = enabled; }
	public void setVisible(boolean visible) { this.onActive = visible; }
	public void setPriority(int priority) { this.outletId = priority; }
	public void setRequired(boolean required) { this.onlyNcl = required; }
}
