package com.alroza.utility.os.power;

/**
 * Starts the watchdog service again.
 */
public interface StartWatchdogService {

	/** Where it cannot be started: does nothing and reports failure. */
	StartWatchdogService dummy = new StartWatchdogService() {
		public boolean invoke() {
			return false;
		}
	};

	/** @return true when the start was carried out */
	boolean invoke();
}
