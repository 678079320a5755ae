package com.alroza.ppbe.center.core.event;

import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventCatalog;
import com.alroza.ppbe.core.event.EventListener;

import java.util.Collection;

public class DashboardEventVisibility implements EventListener {

	private void disableAll(EventCatalog catalog) {
		// The double cast reads the raw collection from all() as events; an element of another
		// type fails in this loop.
		for (Event event : (Collection<Event>) (Collection) catalog.all())
			event.setDisabled(true);
	}

	public void hideAll(EventCatalog catalog) {
		disableAll(catalog);
	}

	public void showDefaults(EventCatalog catalog) {
		applyVisibility(catalog, false);
	}

	public void showAlarms(EventCatalog catalog) {
		applyVisibility(catalog, true);
	}

	/**
	 * With showAlarms true nothing is disabled first, so events already enabled stay on; in both
	 * modes the listed events are re-enabled and flagged as alarms.
	 */
	private void applyVisibility(EventCatalog catalog, boolean showAlarms) {
		if (!showAlarms)
			disableAll(catalog);

		// re-enable these events
		catalog.getEvent(168).setDisabled(false);

		catalog.getEvent(170).setDisabled(false);
		catalog.getEvent(171).setDisabled(false);

		catalog.getEvent(173).setDisabled(false);
		catalog.getEvent(177).setDisabled(false);

		// flag these events as alarms
		catalog.getEvent(169).setAlarm(true);
		catalog.getEvent(172).setAlarm(true);
		catalog.getEvent(174).setAlarm(true);

		catalog.getEvent(175).setAlarm(true);
		catalog.getEvent(176).setAlarm(true);

	}
}
