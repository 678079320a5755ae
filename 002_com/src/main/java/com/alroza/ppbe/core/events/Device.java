package com.alroza.ppbe.core.events;

import java.util.Vector;

/**
 * One entry of the EventRegistry table: the description of an event code, not an occurrence
 * (an occurrence is an Event whose owner is this entry).
 */
public class Device {
	/** Index of the entry in the registry table. */
	public int code;
	public int eventId;
	/** 0, 1 or 2; entries reporting that a condition has ended use 0. */
	public int severity;
	public EventGroup category;
	public DeviceType deviceType;
	public EventKind kind;
	public String name;
	public String description;
	/** Codes of the events that this event clears. */
	public final Vector<Integer> clearCodes = new Vector<Integer>();
	/** Codes cancelled by this event; filled when forceCancel is set. */
	public final Vector<Integer> cancelCodes = new Vector<Integer>();
	public boolean forceCancel;
}
