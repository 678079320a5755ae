/*
 * Sets the hidden and available flags of events in an EventCatalog2 for the dashboard. hideAll
 * hides every event in the catalog. showDefaults and showAlarms both go through applyVisibility
 * and differ only in whether everything is hidden first.
 */
package com.alroza.ppbe.center.core.event;

import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventDefinition;

public class DashboardEventVisibility {

	private void disableAll(EventCatalog2 catalog) {
		for (EventDefinition event : catalog.all())
			event.setHidden(true);
	}

	public void hideAll(EventCatalog2 catalog) {
		disableAll(catalog);
	}

	public void showDefaults(EventCatalog2 catalog) {
		applyVisibility(catalog, false);
	}

	public void showAlarms(EventCatalog2 catalog) {
		applyVisibility(catalog, true);
	}

	private void applyVisibility(EventCatalog2 catalog, boolean showAlarms) {
		// Only the default view wipes earlier visibility. In the alarm view, events hidden before
		// stay hidden, and only the listed ids are changed.
		if (!showAlarms)
			disableAll(catalog);

		// re-enable these events
		catalog.getEvent(168).setHidden(false);

		catalog.getEvent(170).setHidden(false);
		catalog.getEvent(171).setHidden(false);

		catalog.getEvent(173).setHidden(false);
		catalog.getEvent(177).setHidden(false);

		// flag these events as alarms
		catalog.getEvent(169).setAvailable(true);
		catalog.getEvent(172).setAvailable(true);
		catalog.getEvent(174).setAvailable(true);

		catalog.getEvent(175).setAvailable(true);
		catalog.getEvent(176).setAvailable(true);

	}
}
