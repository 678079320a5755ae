/*
 * Mutable status record for one device, holding group id, address, device id, connect state, init
 * and registered flags, and the connected source; it starts in ConnectState.NONE with all other
 * fields at Java defaults.
 */
package com.alroza.ppbe.core.team;

public class PowerSystemStatus
{
	private long groupId;

	private String deviceAddress;

	private int deviceId;

	private ConnectState state;

	private boolean init;

	private boolean registered;

	private String connectedSource;

	/**
	 * state starts as NONE rather than null, so getState returns null only if setState(null) is
	 * called.
	 */
	public PowerSystemStatus()
	{
		this.state = ConnectState.NONE;
	}

	public long getGroupId()
	{
		return this.groupId;
	}

	public String getDeviceAddress()
	{
		return this.deviceAddress;
	}

	public int getDeviceId()
	{
		return this.deviceId;
	}

	public ConnectState getState()
	{
		return this.state;
	}

	public boolean isInit()
	{
		return this.init;
	}

	public boolean isRegistered()
	{
		return this.registered;
	}

	public String getConnectedSource()
	{
		return this.connectedSource;
	}

	public void setGroupId(long groupId)
	{
		this.groupId = groupId;
	}

	public void setDeviceAddress(String deviceAddress)
	{
		this.deviceAddress = deviceAddress;
	}

	public void setDeviceId(int deviceId)
	{
		this.deviceId = deviceId;
	}

	public void setState(ConnectState state)
	{
		this.state = state;
	}

	public void setInit(boolean init)
	{
		this.init = init;
	}

	public void setRegistered(boolean registered)
	{
		this.registered = registered;
	}

	public void setConnectedSource(String connectedSource)
	{
		this.connectedSource = connectedSource;
	}

	/**
	 * NONE is the initial value; SUCCEED and FAILED record a connect outcome.
	 */
	public static enum ConnectState
	{
		NONE, SUCCEED, FAILED;
	}
}
