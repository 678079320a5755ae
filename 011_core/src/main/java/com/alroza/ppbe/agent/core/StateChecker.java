package com.alroza.ppbe.agent.core;

public class StateChecker
{
	public boolean isEnabled(DeviceProperties.Setting setting)
	{
		return setting.isActive();
	}

	/**
	 * Active needs both isActive and isConfigurable; enabled needs only isActive.
	 */
	public boolean isActive(DeviceProperties.Setting setting)
	{
		return isEnabled(setting) && setting.isConfigurable();
	}
}
