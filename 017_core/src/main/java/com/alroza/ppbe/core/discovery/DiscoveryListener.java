package com.alroza.ppbe.core.discovery;

/**
 * Told when a network search for agents ends.
 */
public interface DiscoveryListener {

	void searchCompleted();

	void searchFailed();
}
