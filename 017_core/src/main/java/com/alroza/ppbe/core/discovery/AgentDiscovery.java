package com.alroza.ppbe.core.discovery;

import java.util.Enumeration;

/**
 * Searches the network for agents and keeps those found.
 */
public interface AgentDiscovery {

	void addListener(DiscoveryListener listener);

	void removeListener(DiscoveryListener listener);

	/**
	 * Starts a search; the listeners are told when it completes or fails.
	 */
	void search(boolean flag);

	/**
	 * The agents found by the last search, as DiscoveredAgent elements.
	 */
	Enumeration getAgents();
}
