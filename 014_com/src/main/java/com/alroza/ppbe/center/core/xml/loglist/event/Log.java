package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Log complex type. One row of the event log grid.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Log", propOrder = {"logId", "name", "time", "level", "event"})
public class Log {

	protected int logId;
	protected String name;
	protected String time;
	protected Level level;
	protected String event;

	public int getLogId() {
		return logId;
	}

	public void setLogId(int value) {
		this.logId = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String value) {
		this.time = value;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level value) {
		this.level = value;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String value) {
		this.event = value;
	}
}
