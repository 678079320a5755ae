package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.utility.MutableBoolean;

import java.util.ArrayList;

/**
 * Starts and stops the client core (Service) at most once each way, and reports whether a device has
 * a live channel.
 */
public class Bootstrap implements com.alroza.utility.Bootstrap 
{
	MutableBoolean started = new MutableBoolean();
	
	private boolean launched;
	
	MutableBoolean stopped = new MutableBoolean();
	
	public Bootstrap()
	{
	}
	
	/**
	 * Returns at once because the store starts on a separate "Slave" thread. Call waitStarted to
	 * block until it is up.
	 */
	public void start()
	{
		synchronized( started )
		{
			// started becomes true only after waitStarted has seen the store finish starting.
			if( started.value || launched )
				return;
			launched = true;
		}
		
		new Thread("Slave")
		{
			@Override
			public void run()
			{
				Service.getInstance().run();
			}
		}.start();
	}
	
	/**
	 * Unlike start, this calls stop on the calling thread.
	 */
	public void stop()
	{
		synchronized( stopped )
		{
			if( stopped.value )
				return;
		}
		
		Service.getInstance().stop();
	}

	public void waitStarted()
	{
		synchronized( started )
		{
			if( started.value )
				return;
		}
		
		// The lock is not held here, so other callers are not blocked while this one waits.
		Service.getInstance().waitStarted();
		
		synchronized( started )
		{
			started.value = true;
		}
	}
	
	public void waitStopped()
	{
		synchronized( stopped )
		{
			if( stopped.value )
				return;
		}

		Service.getInstance().waitStopped();
		
		synchronized( stopped )
		{
			stopped.value = true;
		}
	}

	/**
	 * Checks whether any enabled channel registered for the given device is connected.
	 * @param slaveDeviceUserName the device to look up
	 * @return true if an enabled, connected channel exists, otherwise false
	 */
	public boolean isCommunicationWithDevice(String slaveDeviceUserName) 
	{
		ArrayList<ChannelSetting> settings = SlaveContext.getInstance().getChannelRegistry().getChannels( slaveDeviceUserName );
		if( settings == null || settings.size()==0 )
			return false;
		
		for( ChannelSetting setting : settings )
		{
			// A disabled channel is skipped even when its link is connected.
			if( !setting.isEnabled() )
				continue;
			
			if( setting.getConnection().isConnected() )
				return true;
		}
		
		return false;
	}

	/**
	 * Gets the outlet id of the first enabled, connected channel registered for the given device.
	 * @param slaveDeviceUserName the device to look up
	 * @return the outlet id, or -1 if no such channel exists
	 */
	public int getCommunicationOutletId(String slaveDeviceUserName) 
	{
		ArrayList<ChannelSetting> settings = SlaveContext.getInstance().getChannelRegistry().getChannels( slaveDeviceUserName );
		if( settings == null || settings.size()==0 )
			return -1;
		
		for( ChannelSetting setting : settings )
		{
			if( !setting.isEnabled() )
				continue;
			
			// The first enabled, connected channel in registry order wins.
			if( setting.getConnection().isConnected() )
				return setting.getOutlet().getId().value();
		}
		
		return -1;
	}
}
