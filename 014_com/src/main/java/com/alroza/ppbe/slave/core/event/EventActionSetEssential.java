package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.slave.core.TimeSchedule;

/**
 * Event action set with its own TimeSchedule. The field is final, so getShutTime always
 * returns that one instance.
 */
public class EventActionSetEssential extends EventActionSet 
{
	private final TimeSchedule shutTime;

	public EventActionSetEssential(EventCatalog2 parent, DbActionManager context, DeviceType source) 
	{
		super( parent, context, source );
		
		shutTime = new TimeSchedule();
	}
	
	public TimeSchedule getShutTime()
	{
		return shutTime;
	}
}
