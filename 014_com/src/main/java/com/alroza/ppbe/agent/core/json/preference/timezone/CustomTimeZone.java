/*
 * Holds a time zone offset as separate hour and minute Strings. No parsing, trimming or range
 * check is done, so whatever text is set, null included, is returned as it was given.
 */
package com.alroza.ppbe.agent.core.json.preference.timezone;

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
