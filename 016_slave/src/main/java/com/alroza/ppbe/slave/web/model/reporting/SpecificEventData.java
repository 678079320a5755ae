package com.alroza.ppbe.slave.web.model.reporting;

/**
 * One entry of the specific event list of the event log filter: the event id (-1 for all events),
 * its localized name, and the severities and types it belongs to.
 */
public class SpecificEventData {
	private int eventId;
	private String eventName;
	private boolean critical;
	private boolean warning;
	private boolean info;
	private boolean systemEvent;
	private boolean powerEvent;

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public boolean isCritical() {
		return critical;
	}

	public void setCritical(boolean critical) {
		this.critical = critical;
	}

	public boolean isWarning() {
		return warning;
	}

	public void setWarning(boolean warning) {
		this.warning = warning;
	}

	public boolean isInfo() {
		return info;
	}

	public void setInfo(boolean info) {
		this.info = info;
	}

	public boolean isSystemEvent() {
		return systemEvent;
	}

	public void setSystemEvent(boolean systemEvent) {
		this.systemEvent = systemEvent;
	}

	public boolean isPowerEvent() {
		return powerEvent;
	}

	public void setPowerEvent(boolean powerEvent) {
		this.powerEvent = powerEvent;
	}
}
