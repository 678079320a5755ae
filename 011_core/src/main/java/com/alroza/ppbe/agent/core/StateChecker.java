package com.alroza.ppbe.agent.core;

public class StateChecker
{
	public boolean isEnabled(DeviceProperties.StateFlags setting)
	{
		return setting.isAvailable();
	}

	/**
	 * Active needs both isAvailable and isConfigurable; enabled needs only isAvailable (the
	 * built DeviceProperties names the older Setting flags StateFlags, active as available).
	 */
	public boolean isActive(DeviceProperties.StateFlags setting)
	{
		return isEnabled(setting) && setting.isConfigurable();
	}
}
