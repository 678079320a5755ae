package com.alroza.ppbe.center.core.event;

import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventCatalog;
import com.alroza.ppbe.core.event.EventListener;

import java.util.Collection;

public class EventStateController implements EventListener {

	private void clearAllEvents(EventCatalog catalog) {
		// Clear all events
		for (Event event : (Collection<Event>) (Collection) catalog.all()) {
			event.setCleared(true);
		}
	}

	public void resetEvents(EventCatalog catalog) {
		// Clear all events
		clearAllEvents(catalog);
	}

	public void activateEvents(EventCatalog catalog) {
		applyEventStates(catalog, false);
	}

	public void deactivateEvents(EventCatalog catalog) {
		applyEventStates(catalog, true);
	}

	private void applyEventStates(EventCatalog catalog, boolean preserveEnableStates) {
		// Activation clears every event first; deactivation keeps the other states and only
		// re-applies the four fixed ones.
		if (!preserveEnableStates) {
			clearAllEvents(catalog);
		}

		catalog.getEvent(180).setCleared(false);
		catalog.getEvent(181).setCleared(false);
		catalog.getEvent(182).setActive(true);
		catalog.getEvent(183).setActive(true);
	}
}
