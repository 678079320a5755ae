package com.alroza.utility;

public interface Bootstrap {

	public void start();
	public void stop();
	public void waitStarted();
	public void waitStopped();

	/**
	 * Whether this module is talking to the device at deviceIp; -1 from getCommunicationOutletId means
	 * no outlet. Bootstraps that talk to no device keep these defaults.
	 */
	default boolean isCommunicationWithDevice(String deviceIp) {
		return false;
	}

	default int getCommunicationOutletId(String deviceIp) {
		return -1;
	}

}
