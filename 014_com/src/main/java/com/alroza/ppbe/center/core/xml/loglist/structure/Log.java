package com.alroza.ppbe.center.core.xml.loglist.structure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Log complex type. One row of the structure log: time, event, description and
 * status, with the targets of the entry and their messages paired by index.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Log", propOrder = {"logId", "time", "event", "description", "status", "targets", "msgs"})
public class Log {

	protected int logId;
	protected String time;
	protected String event;
	protected String description;
	protected String status;
	@XmlElement(name = "target")
	protected List<Target> targets;
	@XmlElement(name = "msg")
	protected List<Msg> msgs;

	public int getLogId() {
		return logId;
	}

	public void setLogId(int value) {
		this.logId = value;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String value) {
		this.time = value;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String value) {
		this.event = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	// Creates the list on first access and returns the live reference, so callers add
	// entries through it.
	public List<Target> getTargets() {
		if (targets == null) {
			targets = new ArrayList<Target>();
		}
		return this.targets;
	}

	// Creates the list on first access and returns the live reference, so callers add
	// entries through it.
	public List<Msg> getMsgs() {
		if (msgs == null) {
			msgs = new ArrayList<Msg>();
		}
		return this.msgs;
	}
}
