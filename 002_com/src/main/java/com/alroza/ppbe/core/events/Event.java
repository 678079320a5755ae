package com.alroza.ppbe.core.events;

import java.util.Vector;

public class Event {			
	final Device owner;
	final long time;

	/**
	 * Description of an event code, used when this Event is an entry of EventTable rather than an
	 * occurrence (such an entry has no owner and no time).
	 */
	public int code;
	public int id;
	/** 0, 1 or 2. */
	public int severity;
	public EventGroup group;
	public DeviceType deviceType;
	public EventKind kind;
	public String title;
	public String description;
	/** Codes of other entries of the same EventTable. */
	public final Vector<Integer> relatedCodes = new Vector<Integer>();

	/**
	 * An EventTable entry: no owner, time 0.
	 */
	public Event(){
		this(null, 0L);
	}
	
	public Event(Device owner, long t){
		time = t;
		this.owner = owner;
	}
	
	/**
	 * Stamps the event with the current wall-clock time in milliseconds.
	 */
	Event(Device owner){
		time = System.currentTimeMillis();
		this.owner = owner;
	}
	
	public Device getOwner(){
		return owner;
	}
	
	public long getTime(){
		return time;
	}

	public int getId(){
		return id;
	}

	public String getName(){
		return title;
	}

	public String getDescription(){
		return description;
	}

	public int getLevel(){
		return severity;
	}

	/**
	 * True for an event that no other event cancels (no related codes), e.g. "Battery test
	 * initiated": its actions run on every firing and it is never kept among the scheduled events,
	 * where nothing would ever remove it.
	 */
	public boolean isImmediate(){
		return relatedCodes.isEmpty();
	}
}
