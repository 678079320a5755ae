package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.database.service.DbEventLogService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.event.EventDefinition;

import java.util.Collection;

/**
 * Gives the agent's Struts screens the running core's event catalogue and its stored event log.
 */
public class EventProxy {

	/** Every event of the agent's catalogue, in the catalogue's order. */
	public Collection<EventDefinition> getEvents() {
		return EventManager.getInstance().getEvents().all();
	}

	/** Removes every stored event log entry, as the agent's event log clear does. */
	public static void clearAllEventLogs() {
		SpringUtilAgent.getBean(DbEventLogService.class).deleteAll();
	}
}
