/*
 * Pairs a policy number with the list of DeviceData entries that make up one power configuration.
 */
package com.alroza.ppbe.slave.web.model.powerConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PowerConfigurationData
{
	private int policy;
	private List<DeviceData> deviceData;

	/**
	 * Starts with an empty list so callers can add entries without a null check. setDeviceData
	 * replaces the list reference outright, even with null.
	 */
	public PowerConfigurationData()
	{
		this.deviceData = new ArrayList<DeviceData>();
	}

	public int getPolicy()
	{
		return policy;
	}

	public void setPolicy(int policy)
	{
		this.policy = policy;
	}

	public List<DeviceData> getDeviceData()
	{
		return deviceData;
	}

	public void setDeviceData(List<DeviceData> powerSupplyData)
	{
		this.deviceData = powerSupplyData;
	}
}
