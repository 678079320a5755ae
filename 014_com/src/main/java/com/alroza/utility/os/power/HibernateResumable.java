package com.alroza.utility.os.power;

/**
 * A source of the system's suspend and resume events: init starts watching, destroy stops, and
 * the registered listeners are told of each event.
 */
public interface HibernateResumable {

	/**
	 * For systems with no suspend and resume events: nothing to watch, nothing is ever told.
	 */
	HibernateResumable dummy = new HibernateResumable() {
		public boolean init() {
			return false;
		}

		public boolean destroy() {
			return false;
		}

		public void register(PowerEventListener listener) {
		}

		public void unregister(PowerEventListener listener) {
		}
	};

	boolean init();

	boolean destroy();

	void register(PowerEventListener listener);

	void unregister(PowerEventListener listener);
}
