package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.EventActionOwner;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventContext;
import com.alroza.ppbe.core.event.EventSource2;
import com.alroza.ppbe.slave.core.ShutdownSchedule;

/**
 * Event action set with its own ShutdownSchedule. The field is final, so getShutTime always
 * returns that one instance.
 */
public class EventActionSetEssential extends EventActionSet 
{
	private final ShutdownSchedule shutTime;

	public EventActionSetEssential(EventActionOwner parent, EventContext context, EventSource2 source) 
	{
		super( parent, context, source );
		
		shutTime = new ShutdownSchedule();
	}
	
	public ShutdownSchedule getShutTime()
	{
		return shutTime;
	}
}
