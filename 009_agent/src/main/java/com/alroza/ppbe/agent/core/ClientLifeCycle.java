/*
 * Declares the two calls for restarting and stopping a client life cycle.
 */
package com.alroza.ppbe.agent.core;

public interface ClientLifeCycle {
	void restart();
	void stop();
}
