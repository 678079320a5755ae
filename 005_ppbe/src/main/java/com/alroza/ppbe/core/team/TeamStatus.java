/*
 * Mutable holder for one device's connection status in a group: group id, address, priority,
 * connect state, init and connecting flags, and connected source. Setters store any value without
 * checks or locking.
 */
package com.alroza.ppbe.core.team;

public class TeamStatus 
{
	public enum ConnectState
	{
		NONE,
		SUCCEED,
		FAILED;
	}
	
	private long groupId;
	private String deviceAddress;
	private int priority;
	/**
	 * Starts as NONE rather than null, so getState returns null only after setState(null); the
	 * other fields start at 0, false or null.
	 */
	private ConnectState state = ConnectState.NONE;
	private boolean init;
	private boolean connecting;
	private String connectedSource;
	
	
	public long getGroupId() 
	{
		return groupId;
	}

	public String getDeviceAddress() 
	{
		return deviceAddress;
	}

	public int getPriority() 
	{
		return priority;
	}

	public ConnectState getState() 
	{
		return state;
	}

	public boolean isInit() 
	{
		return init;
	}

	public boolean isConnecting()
	{
		return connecting;
	}

	public String getConnectedSource() 
	{
		return connectedSource;
	}

	public void setGroupId(long groupId) 
	{
		this.groupId = groupId;
	}

	public void setDeviceAddress(String deviceAddress) 
	{
		this.deviceAddress = deviceAddress;
	}

	public void setPriority(int priority) 
	{
		this.priority = priority;
	}

	public void setState(ConnectState state) 
	{
		this.state = state;
	}

	public void setInit(boolean init) 
	{
		this.init = init;
	}

	public void setConnecting(boolean connecting) 
	{
		this.connecting = connecting;
	}

	public void setConnectedSource(String connectedSource) 
	{
		this.connectedSource = connectedSource;
	}
}
