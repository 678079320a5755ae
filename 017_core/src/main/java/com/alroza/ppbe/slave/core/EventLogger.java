/*
 * Writes each applied event to the log as a LogRecord and, when event-log forwarding is enabled,
 * republishes the same record on the application event bus. Only apply does work; the other
 * routing methods have empty bodies. isSourceLost sets the record's source-lost flag from the
 * event id and the state of session 1's outlets.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.event.EventBus;
import com.alroza.ppbe.core.event.EventHandler;
import com.alroza.ppbe.core.event.EventSource;
import com.alroza.ppbe.core.logging.LogRecord;
import com.alroza.ppbe.core.logging.LogWriter;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;

import java.util.ArrayList;

class EventLogger implements EventHandler
{
	LogWriter logger;

	SlavePreference settings;
	
	/**
	 * Read from AppContext when the logger is constructed, so the context must already hold its
	 * bus.
	 */
	final EventBus eventBus = AppContext.instance.getEventBus();

	EventLogger(LogWriter logger, SlavePreference settings)
	{
		this.logger = logger;
		this.settings = settings;
	}

	@Override
	public void apply(EventRecord eventApplied)
	{
		LogRecord event = new LogRecord();
		event.setTime(eventApplied.source.getTime());
		event.setEventId(eventApplied.definition.getId());
		event.setCategory(eventApplied.definition.getCategory());
		for (String array : (ArrayList<String>) (ArrayList) eventApplied.source.getArguments())
		{
			event.getArguments().add(array);
		}
		// The level is stored as its enum ordinal, so reordering that enum changes what stored
		// numbers mean.
		event.setLevel(eventApplied.source.getLevel().ordinal());
		event.setPrimaryValue(eventApplied.source.getPrimaryValue());
		event.setSecondaryValue(eventApplied.source.getSecondaryValue());
		// New records always start unacknowledged.
		event.setAcknowledged(false);
		event.setSourceLost(isSourceLost(eventApplied.definition.getId()));
		logger.write(event);

		// Publishing follows the write, so an exception from write stops forwarding.
		if (settings.action.eventLog.forward.value())
		{			
			eventBus.publish(eventApplied);
		}
	}

	public void route(EventRecord event)
	{
	}

	public void notifyDetail(EventRecord event)
	{
	}

	public void broadcast(EventRecord event)
	{
	}

	public void sendEmail(EventRecord event)
	{
	}

	public void clearPending()
	{
	}
	
	public void removePending(EventSource event)
	{		
	}
	
	public void routePending()
	{	
	}
	
	/**
	 * True only for ids 42 and 43 when outlet 1's agent type is 5 or 3 and outlet 2 is enabled;
	 * every other case returns false.
	 */
	private boolean isSourceLost(int evtId)
	{
		boolean matchesFound = false;
		switch(evtId)
		{
		case 42:
		case 43:
			matchesFound = true;
			break;			
		}
		if(!matchesFound){
			return matchesFound;
		}
		Outlet2 outlet = AppContext.getInstance().getSessionRegistry().getSession(1)
		.getOutlet(1);
		if(outlet.getAgentType().value() != 5 && outlet.getAgentType().value() != 3 ){
			return false;
		}
		Outlet2 generatorOutlet = AppContext.getInstance().getSessionRegistry().getSession(1).getOutlet(2);
		
		if(!generatorOutlet.isEnabled()){
			return false;
		}
		
		return true;
	}
}
