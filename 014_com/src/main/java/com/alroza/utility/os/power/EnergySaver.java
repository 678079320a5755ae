package com.alroza.utility.os.power;

/**
 * The operating system's own UPS shutdown options (the energy saver of Mac OS X). Each getter
 * gives -1 when that option is off.
 */
public interface EnergySaver {

	/**
	 * For systems without such options: every option reads as off and nothing can be disabled.
	 */
	EnergySaver dummy = new EnergySaver() {
		public int getShutdownAfterPowerFailure() {
			return -1;
		}

		public int getShutdownAtRemainingRuntime() {
			return -1;
		}

		public int getShutdownAtBatteryCapacity() {
			return -1;
		}

		public boolean disableAllOption() {
			return false;
		}
	};

	/** Seconds on battery before the system shuts down, or -1. */
	int getShutdownAfterPowerFailure();

	/** Remaining runtime in seconds at which the system shuts down, or -1. */
	int getShutdownAtRemainingRuntime();

	/** Battery capacity in percent at which the system shuts down, or -1. */
	int getShutdownAtBatteryCapacity();

	/** Turns every option off; true when all were turned off. */
	boolean disableAllOption();
}
