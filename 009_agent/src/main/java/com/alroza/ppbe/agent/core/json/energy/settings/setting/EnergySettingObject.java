package com.alroza.ppbe.agent.core.json.energy.settings.setting;

import com.alroza.ppbe.agent.core.jsonservice.JsonWrapper;

/**
 *
 *         EnergySettingObject is a wrapper to contain the EnergySetting for
 *         JSON serialization.
 */
public class EnergySettingObject implements JsonWrapper
{

	private EnergySetting energySetting;

	public EnergySetting getEnergySetting()
	{
		return energySetting;
	}

	public void setEnergySetting(final EnergySetting energySetting)
	{
		this.energySetting = energySetting;
	}

	/**
	 * Returns the inner setting rather than this wrapper. The result is null if setEnergySetting
	 * was never called.
	 */
	@Override
	public Object getObject()
	{
		return energySetting;
	}

}
