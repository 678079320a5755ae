package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.core.event.EventDefinition;

import java.util.Collection;

/**
 * Gives the agent's Struts screens the running core's event catalogue.
 */
public class EventProxy {

	/** Every event of the agent's catalogue, in the catalogue's order. */
	public Collection<EventDefinition> getEvents() {
		return EventManager.getInstance().getEvents().all();
	}
}
