package com.alroza.ppbe.agent.core;

public class StateChecker
{
	public boolean isEnabled(DeviceConfigSync.ItemStatus setting)
	{
		return setting.isAvailable();
	}

	/**
	 * Active needs both isAvailable and isConfigurable; enabled needs only isAvailable (the
	 * built DeviceConfigSync names the older Setting flags ItemStatus, active as available).
	 */
	public boolean isActive(DeviceConfigSync.ItemStatus setting)
	{
		return isEnabled(setting) && setting.isConfigurable();
	}
}
