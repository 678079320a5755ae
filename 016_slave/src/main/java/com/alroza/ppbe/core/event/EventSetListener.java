package com.alroza.ppbe.core.event;

/**
 * Decides which events of one list are shown for a kind of device. install shows the listener's
 * defaults only, merge adds them to what is shown already, and uninstall hides what it showed.
 */
public interface EventSetListener {

	void install(EventList events);

	void uninstall(EventList events);

	void merge(EventList events);
}
