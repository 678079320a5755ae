package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.core.UpsDevice;

/**
 * Gives the agent's Struts screens the UPS's stored properties, read through the running core's
 * UpsDevice (each value is read from the database when asked).
 */
public class DevicePropertyProxy {

	private final UpsDevice device = new UpsDevice();

	/**
	 * The flag asked for values read afresh; the stored properties are read on every call, so
	 * both kinds of proxy read the same.
	 */
	public DevicePropertyProxy(boolean refresh) {
		device.init();
	}

	/** Whether the UPS keeps a turn-off delay, after which it turns itself off. */
	public boolean hasShutdownDelay() {
		return device.isTurnOffDelaySupported();
	}

	/** The UPS's turn-off delay in seconds, as text. */
	public String getRatingShutdownDelay() {
		return String.valueOf(device.getTurnOffDelay());
	}

	/** Whether the UPS keeps a restart delay, after which it turns itself on again. */
	public boolean hasSchedule() {
		return device.isStartupDelaySupported();
	}

	/** The UPS's restart delay in whole minutes, as text. */
	public String getScheduleMinutes() {
		return String.valueOf(device.getTurnOnDelay() / 60);
	}

	/** Whether the UPS can be turned off by the agent (it keeps a turn-off delay). */
	public boolean isUpsShutdownVisible() {
		return device.isTurnOffDelaySupported();
	}
}
