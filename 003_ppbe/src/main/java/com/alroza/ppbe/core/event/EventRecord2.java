/*
 * Records one occurrence of an event. Its config, level and source are fixed at construction,
 * while its time and count can be changed later through setters.
 */
package com.alroza.ppbe.core.event;

public class EventRecord2 {
	final EventConfig type;
	final int level;
	final ScheduledEvent source;
	long time = 0;
	/**
	 * Starts at 0 and changes only through setCount; neither constructor sets it.
	 */
	int count = 0;
	boolean test = false;

	public EventRecord2(EventConfig type, int level, ScheduledEvent source, long currentTime) {
		this.type = type;
		this.level = level;
		this.source = source;
		this.time = currentTime;
	}

	/**
	 * Same as the four-argument constructor, which leaves test false, except that it marks the
	 * record as a test.
	 */
	public EventRecord2(EventConfig type, int level, ScheduledEvent source, long currentTime, boolean test) {
		this.type = type;
		this.level = level;
		this.source = source;
		this.time = currentTime;
		this.test = test;
	}

	public EventConfig getType() {
		return this.type;
	}

	public int getLevel() {
		return this.level;
	}

	public ScheduledEvent getSource() {
		return this.source;
	}

	public int getCount() {
		return this.count;
	}

	public long getTime() {
		return this.time;
	}

	public boolean isTest() {
		return test;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
