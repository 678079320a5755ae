package com.alroza.ppbe.agent.core;

/**
 * Callback interface to notify that an operation
 * has completed.
 */
public interface DoneCallback {
	/**
	 * Takes no arguments, so any result has to be passed some other way.
	 */
	void done();
}
