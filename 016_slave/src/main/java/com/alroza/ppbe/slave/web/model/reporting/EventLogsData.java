package com.alroza.ppbe.slave.web.model.reporting;

/**
 * One row of the event log page: the localized description, the level, and the time in the
 * 12-hour and the 24-hour form.
 */
public class EventLogsData {
	private String description;
	private EventLevel level;
	private String time;
	private String time24H;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public EventLevel getLevel() {
		return level;
	}

	public void setLevel(EventLevel level) {
		this.level = level;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime24H() {
		return time24H;
	}

	public void setTime24H(String time24H) {
		this.time24H = time24H;
	}
}
