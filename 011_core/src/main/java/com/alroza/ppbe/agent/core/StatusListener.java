/*
 * Callbacks for start, stop and reset, each passed a wait value.
 */
package com.alroza.ppbe.agent.core;

public interface StatusListener {

	public abstract void onStart(int wait);

	public abstract void onStop(int wait);

	public abstract void onReset(int wait);

}
