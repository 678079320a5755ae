package com.alroza.ppbe.agent.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The numbered flags of one status group of the UPS (an empty list: the status is unknown), and
 * whether the runtime calibration is available, as the agent's status pages read them.
 */
public class StatusFlags {

	/** One status flag: whether the UPS gives it. */
	public static class Flag {
		boolean available;

		public Flag() {
		}

		public Flag(boolean available) {
			this.available = available;
		}

		public boolean isAvailable() {
			return available;
		}
	}

	private final List<Integer> flags;
	private final Flag runtimeCalibration;

	public StatusFlags(List<Integer> flags, boolean runtimeCalibration) {
		this.flags = new ArrayList<Integer>(flags);
		this.runtimeCalibration = new Flag(runtimeCalibration);
	}

	public List<Integer> getFlagList() {
		return flags;
	}

	public boolean hasFlag(int flag) {
		return flags.contains(flag);
	}

	public Flag getRuntimeCalibration() {
		return runtimeCalibration;
	}
}
