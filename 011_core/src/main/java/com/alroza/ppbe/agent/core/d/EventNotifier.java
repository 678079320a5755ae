package com.alroza.ppbe.agent.core.d;

import com.alroza.ppbe.core.event.EventAction;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventComponent;
import com.alroza.ppbe.core.event.EventEmitter;
import com.alroza.ppbe.core.event.EventListener;
import com.alroza.ppbe.core.event.EventModule;

import java.util.ArrayList;

/**
 * Emits events for one owner and source pair. Every event carries the same action set, built with
 * EventAction.NONE.
 */
public class EventNotifier extends EventEmitter
{
	final EventModule owner;
	final EventComponent source;
	final EventActionSet actionSet;
	
	/**
	 * Constructor
	 * @param owner The owner of the events
	 * @param source The target of the events
	 * @param listener The listener for events
	 */
	public EventNotifier(EventModule owner, EventComponent source, EventListener listener)
	{
		super(listener);
        this.owner = owner;
        this.source = source;
		this.actionSet = new EventActionSet(owner, source, EventAction.NONE);
	}
	
	/**
	 * The fire methods are synchronized so events from one notifier are emitted one at a time. The
	 * cancel methods are not synchronized.
	 */
	public synchronized void fire(int event)
	{
		super.fireEvent(actionSet, event);
	}
	
	public synchronized void fireWithList(int event, ArrayList<String> list)
	{
		super.fireEvent(actionSet, event, list);
	}
	
	public synchronized void fireWithValue(int component, int severity)
	{
		super.fireEvent(actionSet, component, severity);
	}
	
	public synchronized void fireWithListAndValue(int event, ArrayList<String> list, int severity)
	{
		super.fireEvent(actionSet, event, list, severity);
	}
	
	public synchronized void fireWithListAndTwoValues(int event, ArrayList<String> list, int type, int severity)
	{
		super.fireEvent(actionSet, event, list, type, severity);
	}
	
	public synchronized void fireFull(int event, long index, boolean recurring, int severity, ArrayList<String> list)
	{
		super.fireEvent(actionSet, event, index, recurring, severity, list);
	}
	
	public void cancel(int event)
	{
		super.cancelEvent(actionSet, event);
	}
	
	public void cancelWithText(int event, String with, String also)
	{
		super.cancelEvent(actionSet, event, with, also);
	}
}
