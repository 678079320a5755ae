/*
 * Holds a custom time zone offset as separate hour and minute strings, stored as given with no
 * parsing or range check; both are null until set.
 */
package com.alroza.ppbe.slave.core.json.preference.timezone;

public class CustomTimeZone {

	private String timeZoneHour;

	private String timeZoneMinute;

	public String getTimeZoneHour() {
		return timeZoneHour;
	}

	public void setTimeZoneHour(String timeZoneHour) {
		this.timeZoneHour = timeZoneHour;
	}

	public String getTimeZoneMinute() {
		return timeZoneMinute;
	}

	public void setTimeZoneMinute(String timeZoneMinute) {
		this.timeZoneMinute = timeZoneMinute;
	}
}
