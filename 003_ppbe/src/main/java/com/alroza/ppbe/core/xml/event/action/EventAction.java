/*
 * Binds one event action: cmdName and seven Long or Integer values are child elements, and
 * eventName is the only attribute. The type has no root element annotation, so it is marshalled
 * only when nested inside another bound type or wrapped in a JAXBElement. Every field is a wrapper
 * or String, so any value absent from the input stays null.
 */
package com.alroza.ppbe.core.xml.event.action;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventAction", propOrder = {})
public class EventAction {

	// These fields carry no annotations but are still bound as elements under field access. The
	// empty propOrder lets them appear in any order.
	protected Long cmdDelay;
	protected Long cmdExecute;
	protected String cmdName;
	protected Integer equalToEventId;
	protected Long notifyDelay;
	protected Long renotifyDelay;
	protected Long shutdownDelay;
	protected Integer eventId;

	// The attribute takes the field name, eventName, as no other name is given.
	@XmlAttribute
	protected String eventName;

	public Long getCmdDelay() {
		return cmdDelay;
	}

	public void setCmdDelay(Long value) {
		this.cmdDelay = value;
	}

	public Long getCmdExecute() {
		return cmdExecute;
	}

	public void setCmdExecute(Long value) {
		this.cmdExecute = value;
	}

	public String getCmdName() {
		return cmdName;
	}

	public void setCmdName(String value) {
		this.cmdName = value;
	}

	public Integer getEqualToEventId() {
		return equalToEventId;
	}

	public void setEqualToEventId(Integer value) {
		this.equalToEventId = value;
	}

	public Long getNotifyDelay() {
		return notifyDelay;
	}

	public void setNotifyDelay(Long value) {
		this.notifyDelay = value;
	}

	public Long getRenotifyDelay() {
		return renotifyDelay;
	}

	public void setRenotifyDelay(Long value) {
		this.renotifyDelay = value;
	}

	public Long getShutdownDelay() {
		return shutdownDelay;
	}

	public void setShutdownDelay(Long value) {
		this.shutdownDelay = value;
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer value) {
		this.eventId = value;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String value) {
		this.eventName = value;
	}

}
