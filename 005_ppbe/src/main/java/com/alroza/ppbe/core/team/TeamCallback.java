package com.alroza.ppbe.core.team;

/**
 * Called once a team task has finished.
 */
public interface TeamCallback {
	void done();
}
