/*
 * Runs after a successful registration to collect device information and then wake threads waiting
 * on the outlet's flags. For states other than 1, 4, 5 and 7 it probes the device directly. For
 * those four states it checks whether the stored device property is complete, then either syncs it
 * at once or hands off to a GatherRetryTask on the core timer. The retry task calls back into
 * releaseWaiters, so waiters are woken on each path.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;

import java.util.ArrayList;
import java.util.Iterator;

class GatherInfoTask implements Runnable {
	final RegisterStateListener listener;
	final DbDevice outlet;
	final int state;
	final AgentConnection team;
	
	GatherInfoTask( RegisterStateListener listener, DbDevice outlet, int state, AgentConnection team )
	{
		this.listener = listener;
		this.outlet = outlet;
		this.state = state;
		 this.team = team;
	}
	
	/**
	 * Sets each waiting flag to true and calls notifyAll under its lock, so a waiter that rechecks
	 * the value sees it. It then empties the shared list, so later calls find nothing left to
	 * release.
	 */
	final void releaseWaiters()
	{
		ArrayList<SynchronizedBoolean> listeners = SlaveDeviceService.getInstance().getConnections().getFlags(outlet.getPowerSupplyId(), outlet.getId());
		Iterator<SynchronizedBoolean> iterator = listeners.iterator();
		while( iterator.hasNext() ) {
			SynchronizedBoolean condition = iterator.next();
			synchronized( condition ) {
				condition.setValue(true);
				condition.notifyAll();
			}
		}
		listeners.clear();
	}
	
	@Override
	public void run()
	{
		if( state != 1 && state != 4 && state != 5 && state != 7 ) {
			boolean success = listener.service.probeDevice(outlet, state);
			if( success )
				Logger.println(1, "gather info ok");
			else
				Logger.println(1, "gather info fail");
			releaseWaiters();
			return;
		}
		// State 1 also asks the registry to load the list from the agent's address before the
		// property is checked.
		if( state == 1 )
			SlaveDeviceService.getInstance().getRegistry().requestLoadList(team.getAddress());

		DbDeviceProperty settings = SlaveDeviceService.getInstance().getDeviceProperty(team.getAddress());
		// A property counts as complete only with a non-empty UPS model and a non-zero outlet
		// amount; otherwise a retry is scheduled one second later.
		if( settings != null && settings.getUpsModel() != null && !settings.getUpsModel().isEmpty() && settings.getOutletAmount() != 0) {
			SlaveDeviceService.getInstance().syncDeviceProperty(settings);
			releaseWaiters();
			Logger.println(1, "After Client Service device RegisterOK release all lock! ");
		} else {
			GatherRetryTask gatherRetryTask = new GatherRetryTask(this);
			listener.service.coreTimer.schedule(gatherRetryTask, 1000L);
		}

		// When keepalive is active for the agent, the outlet's pending switch is cleared, whether
		// the property was synced or a retry was scheduled.
		if( SlaveDeviceService.getInstance().isKeepaliveActive(team.getAddress()) )
			SlaveDeviceService.getInstance().getConnections().getOutletState(outlet.getPowerSupplyId(), outlet.getId()).setSwitchPending(false);
	}
}
