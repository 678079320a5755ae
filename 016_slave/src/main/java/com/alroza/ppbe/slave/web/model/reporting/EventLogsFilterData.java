package com.alroza.ppbe.slave.web.model.reporting;

import java.util.List;

/**
 * The event log filter as the reporting page shows and edits it: the time scope (start and end
 * day, hour and minute, and the week days), the severities and types, one specific event id, the
 * records per page, and the list of events to choose from.
 */
public class EventLogsFilterData {
	private long startDay;
	private long endDay;
	private long startHour;
	private long endHour;
	private long startMin;
	private long endMin;
	private boolean sun;
	private boolean mon;
	private boolean tue;
	private boolean wed;
	private boolean thu;
	private boolean fri;
	private boolean sat;
	private boolean critical;
	private boolean warning;
	private boolean info;
	private boolean systemEvent;
	private boolean powerEvent;
	private int eventId;
	private int recordsPerPage;
	private List<SpecificEventData> specificEvents;

	public long getStartDay() {
		return startDay;
	}

	public void setStartDay(long startDay) {
		this.startDay = startDay;
	}

	public long getEndDay() {
		return endDay;
	}

	public void setEndDay(long endDay) {
		this.endDay = endDay;
	}

	public long getStartHour() {
		return startHour;
	}

	public void setStartHour(long startHour) {
		this.startHour = startHour;
	}

	public long getEndHour() {
		return endHour;
	}

	public void setEndHour(long endHour) {
		this.endHour = endHour;
	}

	public long getStartMin() {
		return startMin;
	}

	public void setStartMin(long startMin) {
		this.startMin = startMin;
	}

	public long getEndMin() {
		return endMin;
	}

	public void setEndMin(long endMin) {
		this.endMin = endMin;
	}

	public boolean isSun() {
		return sun;
	}

	public void setSun(boolean sun) {
		this.sun = sun;
	}

	public boolean isMon() {
		return mon;
	}

	public void setMon(boolean mon) {
		this.mon = mon;
	}

	public boolean isTue() {
		return tue;
	}

	public void setTue(boolean tue) {
		this.tue = tue;
	}

	public boolean isWed() {
		return wed;
	}

	public void setWed(boolean wed) {
		this.wed = wed;
	}

	public boolean isThu() {
		return thu;
	}

	public void setThu(boolean thu) {
		this.thu = thu;
	}

	public boolean isFri() {
		return fri;
	}

	public void setFri(boolean fri) {
		this.fri = fri;
	}

	public boolean isSat() {
		return sat;
	}

	public void setSat(boolean sat) {
		this.sat = sat;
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

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getRecordsPerPage() {
		return recordsPerPage;
	}

	public void setRecordsPerPage(int recordsPerPage) {
		this.recordsPerPage = recordsPerPage;
	}

	public List<SpecificEventData> getSpecificEvents() {
		return specificEvents;
	}

	public void setSpecificEvents(List<SpecificEventData> specificEvents) {
		this.specificEvents = specificEvents;
	}
}
