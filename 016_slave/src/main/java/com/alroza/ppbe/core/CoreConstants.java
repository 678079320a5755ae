package com.alroza.ppbe.core;

/**
 * Delays of the client core.
 */
public class CoreConstants {

	/**
	 * Milliseconds the service waits before it restarts, so that the reply to the request that
	 * asked for the restart goes out first.
	 */
	public static final Long RESTART_DELAY = 3000L;
}
