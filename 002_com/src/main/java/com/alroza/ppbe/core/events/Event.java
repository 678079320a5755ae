/*
 * Base event whose source device and time are fixed at construction.
 */
package com.alroza.ppbe.core.events;

public class Event {			
	final Device owner;
	final long time;
	
	public Event(Device owner, long t){
		time = t;
		this.owner = owner;
	}
	
	/**
	 * Package-private; stamps the event with the current wall-clock time in milliseconds.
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
}
