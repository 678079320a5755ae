/*
 * Tracks power-configuration progress: whether registering or searching is under way, plus
 * per-slot arrays of communication-established flags and lost addresses. A new instance starts
 * idle, with all flags false and all addresses null.
 */
package com.alroza.ppbe.slave.web.model.powerConfiguration;

public class PowerConfigurationState
{
	private boolean registering;
	private boolean searching;
	private boolean[] deviceCommunicationEstablish;
	private String[] deviceCommunicationLostIP;
	
	/**
	 * Both arrays start with four slots. The setters swap in whatever array they are given, with
	 * no copy or length check, so the length can change after a set.
	 */
	public PowerConfigurationState()
	{
		this.registering = false;
		this.searching = false;
		this.deviceCommunicationEstablish = new boolean[] { false, false, false, false };
		this.deviceCommunicationLostIP = new String[]{ null, null, null, null };
	}

	public boolean isRegistering()
	{
		return registering;
	}

	public void setRegistering(boolean registering)
	{
		this.registering = registering;
	}

	public boolean isSearching()
	{
		return searching;
	}

	public void setSearching(boolean searching)
	{
		this.searching = searching;
	}

	/**
	 * Returns the live array, so a caller that writes into it changes this state directly.
	 */
	public boolean[] getDeviceCommunicationEstablish()
	{
		return deviceCommunicationEstablish;
	}
	
	public void setDeviceCommunicationEstablish(boolean[] deviceCommunicationEstablish)
	{
		this.deviceCommunicationEstablish = deviceCommunicationEstablish;
	}
	
	public String[] getDeviceCommunicationLostIP()
	{
		return deviceCommunicationLostIP;
	}
	
	public void setDeviceCommunicationLostIP(String[] deviceCommunicationLostIP)
	{
		this.deviceCommunicationLostIP = deviceCommunicationLostIP;
	}
}
