package com.alroza.ppbe.core.discovery;

/**
 * An agent found by a network search.
 */
public interface DiscoveredAgent {

	/** MAC address as the agent reports it, e.g. "aa:bb:cc:dd:ee:ff"; null when unknown. */
	String getMacAddress();

	/** IP address or host name the agent answered from. */
	String getAddress();
}
