package com.alroza.ppbe.core.demand;

/**
 * Told when a demand had to log in first: it receives the login demand that succeeded, before the
 * original demand is sent again.
 */
public interface LoginListener {
	void onLogin(DemandRequest<?, ?> loginDemand);
}
