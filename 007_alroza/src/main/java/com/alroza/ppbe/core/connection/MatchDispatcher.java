/*
 * Fans out match and miss notifications to registered MatchListeners, each deciding through its
 * own matches test whether a criteria string concerns it.
 */
package com.alroza.ppbe.core.connection;

import java.util.Vector;

public class MatchDispatcher {	
	private Vector<MatchListener> listeners;
	
	public MatchDispatcher() {
		listeners = new Vector<MatchListener>();
	}
	
	public void addListener(MatchListener listener) {
		// contains uses equals, so a listener equal to one already present is registered only
		// once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(MatchListener listener) {
		listeners.remove(listener);
	}
	
	public void fireMatched(String criteria) {
		for (MatchListener listener : listeners) {
			if (listener.matches(criteria)) {
				listener.onMatch();
			}
		}
	}
	
	public void fireMissed(String criteria) {
		for (MatchListener listener : listeners) {
			if (listener.matches(criteria)) {
				listener.onMiss();
			}
		}
	}
}
