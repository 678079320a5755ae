/*
 * Pairs an Event with a timestamp, which the caller either supplies or leaves to the
 * package-private constructor to take from System.currentTimeMillis.
 */
package com.alroza.ppbe.core.events;

public class Event2 {

	final Event device;
	final long timestamp;

	public Event2(Event device, long timestamp)
	{
		this.timestamp = timestamp;
		this.device = device;
	}

	Event2(Event device)
	{
		this.timestamp = System.currentTimeMillis();
		this.device = device;
	}

	public Event getDevice()
	{
		return device;
	}

	public long getTimestamp()
	{
		return timestamp;
	}
}
