/*
 * Plain holder for one log entry: time, message template, detail strings, source device name,
 * address and type, event and record ids, and archived and flagged flags. Getters and setters pass
 * values straight through. getDetails hands out the live vector, and content returns the same
 * template as getTemplate.
 */
package com.alroza.ppbe.core.logging;

import java.util.Vector;

public class LogRecord {

	/**
	 * Starts at -1, as do eventId and recordId, until a setter runs.
	 */
	int id = -1;
	long time;
	String template;
	Vector<String> details;
	String deviceName;
	String deviceIp;
	int deviceType;
	boolean flagged = false;;
	int eventId = -1;
	int recordId = -1;
	boolean archived;
	
	public LogRecord(){
		details = new Vector<String>();
		// Device name and address start empty rather than null, while template stays null until it
		// is set.
		deviceName = "";
		deviceIp = "";
	}
	
	public int id() {
		return id;
	}
	public long getTime() {
		return time;
	}
	public String getTemplate() {
		return template;
	}
	public String content() {
		return template;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public String getDeviceIp() {
		return deviceIp;
	}
	public int getDeviceType() {
		return deviceType;
	}
	public Vector<String> getDetails(){
		return details;
	}
	public int getRecordId() {
		return recordId;
	}
	public int getEventId() {
		return eventId;
	}
	
	
	public boolean isArchived() {
		return this.archived;
	}
	public boolean isFlagged() {
		return flagged;
	}
	
	

	public void setId(int id) {
		this.id = id;
	}
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setRecordId(int recorduid) {
		this.recordId = recorduid;
	}
	public void setArchived(boolean archived) {
		this.archived = archived;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setDeviceIp(String deviceIp) {
		this.deviceIp = deviceIp;
	}
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
	
	/**
	 * Package-private, so only classes in this package can append details.
	 */
	void addDetail(String s){
		details.add(s);
	}
	
	
}
