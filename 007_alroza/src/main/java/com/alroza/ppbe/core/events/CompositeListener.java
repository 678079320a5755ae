/*
 * Forwards each event to two listeners, the first then the second, skipping either one that is
 * null.
 */
package com.alroza.ppbe.core.events;

public class CompositeListener implements EventListener {

	private EventListener first;
	private EventListener second;

	public CompositeListener(EventListener one, EventListener two) {
		this.first = one;
		this.second = two;
	}

	@Override
	public void onEvent(Event event) {
		if (first != null) {
			first.onEvent(event);
		}
		if (second != null) {
			second.onEvent(event);
		}
	}
}
