package com.alroza.ppbe.core;

/**
 * The client's core configuration connector, reached through slave.core.AppContext.getCoreConfig().
 */
public interface CoreConfig {

	/**
	 * Re-reads the stored configuration after a setting has been written (e.g. the virtual
	 * appliance flag in etc/config.properties).
	 */
	void update();

	/**
	 * Runtime, in seconds, that a load bank must still have for its shutdown not to start.
	 */
	int getRequiredRuntime();

	/**
	 * Starts the shutdown of the device with the given address at once.
	 */
	void startShutdown(String deviceAddress);
}
