/*
 * Holds one firing of an event: its definition, its action config, the catalog, action manager and
 * category taken from the EventActionSet, the fire time, a copied argument list, priority, mode
 * and two texts. EventProcessor matches active events on priority and mode, and keys pending
 * records to this object by identity. The visited list is the only state that changes after
 * construction; consumeCommandCount rewrites it on every call.
 */
package com.alroza.ppbe.core.event;

import java.util.ArrayList;

/** A event is scheduled with the arguments. This is the source of the EventRecord */
public class ScheduledEvent
{
	final EventDefinition event;
	final EventConfig action;
	final DbActionManager actionSet;
	final EventCatalog2 eventSet;
	final DeviceType category;
	final long time;
	final ArrayList<String> args;
	final boolean hasArgs;
    final String textOne;
    final String textTwo;
	
	public ScheduledEvent(	EventDefinition definition,
							EventConfig action,
							EventActionSet eventActionSet,
                            long time,
							ArrayList<String> args,
							int priority,
							int mode,
							String textOne,
							String textTwo)
	{
		this.time=time;
		this.event=definition;
		this.action=action;
		this.eventSet = eventActionSet.getEvents();
		this.actionSet = eventActionSet.getActions();
		this.category = eventActionSet.getCategory();
		// A private copy is made. Null or empty input gives an empty list with hasArgs false.
		this.args = new ArrayList<String>();
		if ( args != null && args.size() != 0 )
		{
		    this.args.addAll(args);
		    hasArgs = true;
		}
		else
		{
		    hasArgs = false;
		}
		this.mode = mode;
		this.priority = priority;
		visited = new ArrayList<Integer>();
	    this.textOne = textOne; 
	    this.textTwo = textTwo; 
	}

    public EventCatalog2 getEvents()
    {
        return  eventSet;
    }
    public DbActionManager getActions()
    {
        return  actionSet;
    }
    public DeviceType getCategory()
    {
        return  category;
    }	
	public EventDefinition getEvent()
	{
		return event;
	}
	public EventConfig getAction()
	{
		return action;
	}
	
	public long getTime()
	{ 
		return time;
	}
	/**
	 * Zero equals DEFAULT_PRIORITY and means unprioritized; EventProcessor compares priorities
	 * only when both events are prioritized.
	 */
	private final int priority;
	/**
	 * These are the ids whose command counts the latest consumeCommandCount call consumed for this
	 * event.
	 */
	private final ArrayList<Integer> visited;
	private final int mode;
	public static final int DEFAULT_PRIORITY = 0;
	public static final int DEFAULT_MODE     = 0;
	public static final String EMPTY_TEXT_ONE   = "";
	public static final String EMPTY_TEXT_TWO   = "";

	
	public int getPriority()
	{
		return priority;
	}
    public int getMode()
    {
        return mode;
    }
	public boolean isPrioritized()
    {
        return this.priority != DEFAULT_PRIORITY;
    }
    public ArrayList<String> getArgs()
    {
        return args;
    }
    public boolean hasArgs()
    {
        return hasArgs;
    }
    public void clearVisited()
    {
        this.visited.clear();
    }
    public ArrayList<Integer> getVisited()
    {
        return visited;
    }
    public String getTextOne()
    {
        return textOne;
    }
    public String getTextTwo()
    {
        return textTwo;
    }
    
    public void addVisited(int indexId)
    {
        // Duplicate ids are ignored, so each id appears at most once.
        if(visited.contains(indexId) == false)
            visited.add(Integer.valueOf(indexId));
    }
}
