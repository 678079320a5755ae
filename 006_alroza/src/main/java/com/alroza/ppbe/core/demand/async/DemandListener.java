package com.alroza.ppbe.core.demand.async;

/**
 * Told when a demand had to log in first: it receives the login demand that succeeded, with its
 * session id set, before the original demand is sent again.
 */
public interface DemandListener {
	void onLogin(Demand<?, ?> loginDemand);
}
