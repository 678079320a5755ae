/*
 * Keeps a list of team listeners, ignoring duplicate registrations, and passes each device record
 * to every listener whose accepts check passes. The three-argument form asks those listeners to
 * monitor the record with a community name and port. The one-argument form asks them to refresh
 * it.
 */
package com.alroza.ppbe.core.team;

import java.util.Vector;

public class EventDispatcher 
{
	private Vector <TeamListener> listeners = new Vector<TeamListener>();
	
	public void addListener(TeamListener listener) 
	{
		if(!listeners.contains(listener)) listeners.add(listener);
	}
	public void removeListener(TeamListener listener) 
	{
		listeners.remove(listener);
	}
	
	public void notifyListeners(com.alroza.ppbe.core.team.DeviceRecord deviceRecord, String communityName, int port) 
	{
		for (TeamListener listener : listeners) 
		{
			if(listener.accepts(deviceRecord)) listener.monitor(deviceRecord, communityName, port);
		}
	}
	
	public void notifyListeners(com.alroza.ppbe.core.team.DeviceRecord deviceRecord) 
	{
		for (TeamListener listener : listeners) 
		{
			if(listener.accepts(deviceRecord)) listener.refresh(deviceRecord);
		}
	}
}
