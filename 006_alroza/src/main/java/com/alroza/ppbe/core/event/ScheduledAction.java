/*
 * Holds one pending run of an action for an event. The action, its index and the event are fixed
 * at construction. The timestamp and the counter can be changed by whoever schedules the runs.
 * quiet is set only by the five-argument constructor and is false otherwise.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.database.model.filedb.DbAction;

public class ScheduledAction {
	final DbAction action;
	final int index;
	final EventRecord event;
	long timestamp = 0;
	/**
	 * Starts at 0 in both constructors; only setCounter changes it.
	 */
	int counter = 0;
	boolean quiet = false;

	public ScheduledAction(DbAction action, int index, EventRecord event, long time) {
		super();

		this.action = action;
		this.index = index;
		this.event = event;
		this.timestamp = time;
	}

	public ScheduledAction(DbAction action, int index, EventRecord event, long time, boolean quiet) {
		super();

		this.action = action;
		this.index = index;
		this.event = event;
		this.timestamp = time;
		this.quiet = quiet;
	}

	public DbAction getAction() {
		return action;
	}

	public int getIndex() {
		return index;
	}

	public EventRecord getEvent() {
		return event;
	}

	public int getCounter() {
		return counter;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isQuiet() {
		return quiet;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
