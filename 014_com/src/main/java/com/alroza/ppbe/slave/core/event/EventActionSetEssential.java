package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.slave.core.TimeSchedule;

/**
 * Event action set with its own TimeSchedule. The field is final, so getShutTime always
 * returns that one instance.
 */
public class EventActionSetEssential extends EventActionSet 
{
	private final TimeSchedule shutTime;

	private final EventList events;

	public EventActionSetEssential(EventList parent, DbActionManager context, DeviceType source) 
	{
		super( parent, context, source );
		
		shutTime = new TimeSchedule();
		events = parent;
	}

	/**
	 * The same list the set was built on, with its listeners.
	 */
	@Override
	public EventList getEvents()
	{
		return events;
	}
	
	public TimeSchedule getShutTime()
	{
		return shutTime;
	}
}
