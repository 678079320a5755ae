package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

/**
 * The UPS as the older handlers read it, over the running core's stored statuses and properties
 * ({@link UpsDevice}): what it can test, its remaining runtime and whether a test may be started.
 */
public class AgentDevice {

	/** Whether a test may be started: the core keeps no reason that forbids one. */
	public static class TestPolicy {
		public boolean isTestDenied() {
			return false;
		}
	}

	/** Whether the UPS can do one thing: its stored property, as the agent's diagnostics page reads it. */
	public static class Support {
		private final int property;

		Support(int property) {
			this.property = property;
		}

		public boolean isSupported() {
			DbDeviceProperty p = SpringUtilAgent.getBean(DbDevicePropertyService.class).getDbDeviceProperty(1L, property);
			return p != null && p.isAvailable() && p.getBooleanValue();
		}
	}

	/** A reading that the UPS may not give. */
	public static class Reading {
		private final boolean available;
		private final int value;

		Reading(boolean available, int value) {
			this.available = available;
			this.value = value;
		}

		public boolean isAvailable() {
			return available;
		}

		public int getValue() {
			return value;
		}
	}

	private UpsDevice device() {
		UpsDevice device = new UpsDevice();
		device.init();
		return device;
	}

	public TestPolicy getTestPolicy() {
		return new TestPolicy();
	}

	/** The UPS's remaining runtime in seconds, as the core last read it. */
	public Reading getRuntimeLeft() {
		UpsDevice device = device();
		return new Reading(device.hasEstimatedMinutesRemaining(), device.getEstimatedMinutesRemaining() * 60);
	}

	/** What the UPS can do; the device's capabilities are this device. */
	public AgentDevice getCapabilities() {
		return this;
	}

	/** The alarm (buzzer) test: property 185. */
	public Support getAlarmTestSupport() {
		return new Support(185);
	}

	/** The indicator test: property 186. */
	public Support getIndicatorTestSupport() {
		return new Support(186);
	}

	/** Whether the UPS has outlet banks that it switches, as the running core reads them. */
	public boolean isOutletSupported() {
		return SystemState.getInstance().getDeviceProperties().getOutletCache().isAvailable();
	}
}
