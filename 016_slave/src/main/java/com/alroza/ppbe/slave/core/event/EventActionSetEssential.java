/*
 * Extends the core event action set with a shut-time schedule: the constructor passes triggers,
 * actions and category to the superclass, and each instance owns one TimeSchedule.
 */
package com.alroza.ppbe.slave.core.event;

import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.ActionList;
import com.alroza.ppbe.core.event.EventSetCategory;
import com.alroza.ppbe.core.event.EventTriggers;
import com.alroza.ppbe.slave.core.TimeSchedule;

public class EventActionSetEssential extends EventActionSet {

	private final TimeSchedule shutTime = new TimeSchedule();

	public EventActionSetEssential(EventTriggers triggers,
			ActionList actions, EventSetCategory category) {
		super(triggers, actions, category);
	}

	/**
	 * Returns the same schedule object every time, so callers change it in place.
	 */
	public TimeSchedule getShutTime() {
		return shutTime;
	}

}
