/*
 * Contract for a per-device registration step. invoke reports whether the device registered, given
 * a retry flag and earlier alive failures, and may throw. resetAliveInfo clears the alive record
 * stored under a device id.
 */
package com.alroza.ppbe.core.team;

import java.util.List;

public abstract interface RegisterInvoker
{
	public static final String SEPARATOR = " ";

	public static final int MODE_A = 1;

	public static final int MODE_B = 2;

	public static final int MODE_C = 3;

	public static final int MODE_D = 4;

	public abstract boolean invoke(Device device, boolean retryOnOk,
			List<AliveFailure> prevFailures) throws Exception;

	public abstract String getLocalAddress();

	public abstract void resetAliveInfo(int deviceId);
}
