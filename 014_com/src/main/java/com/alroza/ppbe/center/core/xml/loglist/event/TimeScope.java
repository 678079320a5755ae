package com.alroza.ppbe.center.core.xml.loglist.event;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TimeScope complex type. The time-of-day range of an event log filter.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TimeScope", propOrder = {"begin", "end"})
public class TimeScope {

	protected Long begin;
	protected Long end;

	public Long getBegin() {
		return begin;
	}

	public void setBegin(Long value) {
		this.begin = value;
	}

	public Long getEnd() {
		return end;
	}

	public void setEnd(Long value) {
		this.end = value;
	}
}
