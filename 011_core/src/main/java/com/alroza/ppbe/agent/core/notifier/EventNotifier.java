package com.alroza.ppbe.agent.core.notifier;

import com.alroza.ppbe.agent.core.trap.TrapSender;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventProcessor;
import com.alroza.ppbe.core.event.EventSink;

import java.util.ArrayList;

/**
 * Emits events for one owner and source pair. Every event carries the same action set, built with
 * DeviceType.NONE.
 */
public class EventNotifier extends EventProcessor
{
	final EventCatalog2 owner;
	final DbActionManager source;
	final EventActionSet actionSet;
	
	/**
	 * Constructor
	 * @param owner The owner of the events
	 * @param source The target of the events
	 * @param listener The listener for events
	 */
	public EventNotifier(EventCatalog2 owner, DbActionManager source, EventSink listener)
	{
		super(listener, TrapSender.NO_PRIORITY);
        this.owner = owner;
        this.source = source;
		this.actionSet = new EventActionSet(owner, source, DeviceType.NONE);
	}
	
	/**
	 * The fire methods are synchronized so events from one notifier are emitted one at a time. The
	 * cancel methods are not synchronized.
	 */
	public synchronized void fire(int event)
	{
		super.fire(actionSet, event);
	}
	
	public synchronized void fireWithList(int event, ArrayList<String> list)
	{
		super.fire(actionSet, event, list);
	}
	
	public synchronized void fireWithValue(int component, int severity)
	{
		super.fire(actionSet, component, severity);
	}
	
	public synchronized void fireWithListAndValue(int event, ArrayList<String> list, int severity)
	{
		super.fire(actionSet, event, list, severity);
	}
	
	public synchronized void fireWithListAndTwoValues(int event, ArrayList<String> list, int type, int severity)
	{
		super.fire(actionSet, event, list, type, severity);
	}
	
	public synchronized void fireFull(int event, long index, boolean recurring, int severity, ArrayList<String> list)
	{
		super.fire(actionSet, event, index, recurring, severity, list);
	}
	
	public void cancel(int event)
	{
		super.cancelEvent(event, null, null);
	}
	
	public void cancelWithText(int event, String with, String also)
	{
		super.cancelEvent(event, null, null);
	}
}
