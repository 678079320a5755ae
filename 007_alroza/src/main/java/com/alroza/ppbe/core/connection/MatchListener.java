/*
 * Listener that filters by a criteria string, then receives a match or a miss.
 */
package com.alroza.ppbe.core.connection;

public interface MatchListener {
	boolean matches(String criteria);
	void onMatch();
	void onMiss();
}
