/*
 * Sets visibility and availability flags on the event definitions in a catalog. Reset hides every
 * event. Activate hides every event, then shows 180 and 181 and marks 182 and 183 available.
 * Deactivate makes only those four changes and leaves the other events' flags as they are.
 */
package com.alroza.ppbe.center.core.event;

import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventDefinition;

public class EventStateController {

	private void clearAllEvents(EventCatalog2 catalog) {
		// Clear all events
		for (EventDefinition event : catalog.all()) {
			event.setHidden(true);
		}
	}

	public void resetEvents(EventCatalog2 catalog) {
		// Clear all events
		clearAllEvents(catalog);
	}

	public void activateEvents(EventCatalog2 catalog) {
		applyEventStates(catalog, false);
	}

	public void deactivateEvents(EventCatalog2 catalog) {
		applyEventStates(catalog, true);
	}

	private void applyEventStates(EventCatalog2 catalog, boolean preserveEnableStates) {
		if (!preserveEnableStates) {
			clearAllEvents(catalog);
		}

		catalog.getEvent(180).setHidden(false);
		catalog.getEvent(181).setHidden(false);
		catalog.getEvent(182).setAvailable(true);
		catalog.getEvent(183).setAvailable(true);
	}
}
