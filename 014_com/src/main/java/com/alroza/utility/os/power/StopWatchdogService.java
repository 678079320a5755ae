package com.alroza.utility.os.power;

/**
 * Stops the watchdog service (e.g. while the software is being updated).
 */
public interface StopWatchdogService {

	/** Where it cannot be stopped: does nothing and reports failure. */
	StopWatchdogService dummy = new StopWatchdogService() {
		public boolean invoke() {
			return false;
		}
	};

	/** @return true when the stop was carried out */
	boolean invoke();
}
