/*
 * Holds the action configuration, an id and the event for one task, along with a time and a count
 * that start at the given time and zero. Both time and count are non-final, so code in this
 * package can change them, and the getters expose them.
 */
package com.alroza.ppbe.core.events;

public class ActionTask{

	final ActionConfig action;

	final int id;

	final Event event;
	long time = 0;
	int count = 0;

	ActionTask(ActionConfig action, int id, Event event, long time)
	{
		this.action = action;
		this.id = id;
		this.event = event;
		this.time = time;
	}

	public ActionConfig getAction()
	{
		return action;
	}

	public int getId()
	{
		return id;
	}

	public Event getEvent()
	{
		return event;
	}

	public int getCount()
	{
		return count;
	}

	public long getTime()
	{
		return time;
	}
}
