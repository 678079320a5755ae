package com.alroza.utility.os.power;

/**
 * Asks whether the watchdog service is running.
 */
public interface QueryWatchdogServiceStatus {

	/** Where it cannot be asked: reported as not running. */
	QueryWatchdogServiceStatus dummy = new QueryWatchdogServiceStatus() {
		public boolean invoke() {
			return false;
		}
	};

	/** @return true when the watchdog service is running */
	boolean invoke();
}
