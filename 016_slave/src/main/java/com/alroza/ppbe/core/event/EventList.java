package com.alroza.ppbe.core.event;

/**
 * The event catalog of one device category together with the listener that decides which of its
 * events are shown. The first device of a category applies its listener, later devices merge
 * theirs, so the events shown are the union of every device's defaults.
 */
public class EventList extends EventCatalog2 {

	/**
	 * The listener installed now; null until one is applied.
	 */
	private EventSetListener listener;

	/**
	 * The listener in place is uninstalled first, so only the new listener's defaults stay shown.
	 */
	public synchronized void applyListener(EventSetListener newListener) {
		if (listener != null) {
			listener.uninstall(this);
		}
		listener = newListener;
		newListener.install(this);
	}

	/**
	 * Shows the given listener's defaults as well; the installed listener stays in place.
	 */
	public synchronized void mergeListener(EventSetListener other) {
		other.merge(this);
	}

	/**
	 * Installed before the devices are looked at, so a category with no available device still
	 * has a listener; the first device found then applies its own in its place.
	 */
	public synchronized void setDefaultListener(EventSetListener defaultListener) {
		applyListener(defaultListener);
	}
}
