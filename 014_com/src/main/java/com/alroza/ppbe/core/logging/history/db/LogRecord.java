package com.alroza.ppbe.core.logging.history.db;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One row of the centre's event log (DB_EVENT_LOG) as the log handlers read it: scope is the
 * source's DeviceType ordinal, params the event's variables.
 */
public class LogRecord {
	private final int id;
	private final Date date;
	private final int eventId;
	private final int scope;
	private final String name;
	private final String address;
	private final ArrayList<String> params;

	LogRecord(int id, Date date, int eventId, int scope, String name, String address, ArrayList<String> params) {
		this.id = id;
		this.date = date;
		this.eventId = eventId;
		this.scope = scope;
		this.name = name;
		this.address = address;
		this.params = params;
	}

	public int getId() { return id; }
	public Date getDate() { return date; }
	public int getEventId() { return eventId; }
	public int getScope() { return scope; }
	public String getName() { return name; }
	public String getAddress() { return address; }
	public ArrayList<String> getParams() { return params; }

	public int getHour() {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.HOUR_OF_DAY);
	}
}
