package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;

import java.util.Iterator;

class GatherInfoTask implements Runnable {
	final RegisterStateListener listener;
	final Outlet2 outlet;
	final int state;
	final TeamMember team;
	
	GatherInfoTask( RegisterStateListener listener, Outlet2 outlet, int state, TeamMember team )
	{
		this.listener = listener;
		this.outlet = outlet;
		this.state = state;
		 this.team = team;
	}
	
	/**
	 * Each flag is set under its own monitor before notifyAll so a woken waiter sees true;
	 * clearing the list releases each waiter only once.
	 */
	final void releaseWaiters()
	{
		Iterator<SynchronizedBoolean> iterator = outlet.getListeners().iterator();
		while( iterator.hasNext() ) {
			SynchronizedBoolean condition = iterator.next();
			synchronized( condition ) {
				condition.setValue(true);
				condition.notifyAll();
			}
		}
		outlet.getListeners().clear();
	}
	
	@Override
	public void run()
	{
		// Only states 1, 4, 5 and 7 wait for settings; any other state probes the device and
		// releases waiters at once.
		if( state != 1 && state != 4 && state != 5 && state != 7 ) {
			boolean success = listener.service.probeDevice(outlet, state);
			if( success )
				Logger.println(1, "gather info ok");
			else
				Logger.println(1, "gather info fail");
			releaseWaiters();
			return;
		}
		// State 1 drops cached data for this member before the settings are read.
		if( state == 1 )
			listener.service.cacheStore.clear(team.getId());

		DeviceSettings settings = listener.service.eventListener.getDeviceSettings(team.getId());
		if( settings != null && settings.getUpsModel().getValue() != null && !settings.getUpsModel().getValue().isEmpty() && settings.getOutletAmount().getValue() != 0) {
			listener.service.propagateDeviceSettings(settings);
			releaseWaiters();
			Logger.println(1, "After Client Service device RegisterOK release all lock! ");
		} else {
			// Incomplete settings keep waiters blocked until the retry task finishes, starting one
			// second from now.
			GatherRetryTask gatherRetryTask = new GatherRetryTask(this);
			listener.service.timer.schedule(gatherRetryTask, 1000L);
		}

		// The alarm is cleared only while the member reports online.
		if( listener.service.eventListener.isOnline(team.getId()) )
			outlet.getStateFlags().setAlarm(false);
	}
}
