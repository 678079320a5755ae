package com.alroza.ppbe.core.logging;

import java.util.Set;
import java.util.TreeSet;

/** The event scope of a log query: the event ids it keeps, and a manufacturer (-1 for any). */
public class LogEventScope {
	final Set<Integer> ids = new TreeSet<>();
	int manufacturer = -1;

	public void addEventId(int eventId) {
		ids.add(eventId);
	}

	public void setManufacturer(int manufacturer) {
		this.manufacturer = manufacturer;
	}
}
