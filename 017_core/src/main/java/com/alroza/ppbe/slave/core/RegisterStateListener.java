package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.team.RegisterStateReceiver;
import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.StateFlags;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;

class RegisterStateListener implements RegisterStateReceiver {
	final SlaveService service;
	RegisterStateListener(SlaveService service)
	{
		this.service = service;
	}
	
	@Override
	public void onRegisterFail( TeamMember member )
	{
		Logger.println(1,"register Fail from registerStateReporter");
		Outlet2 outlet = service.deviceRegistry.findOutlet(member);
		if( outlet == null )
			return;
		// Only connect type 0 stays locked after a failed registration.
		if( outlet.getConnectType().value() == 0 )
			outlet.getStateFlags().setLocked(true);
		else
			outlet.getStateFlags().setLocked(false);
		outlet.getStateFlags().setFault(false);
		// Wakes every waiter the same way as GatherInfoTask.releaseWaiters, so no caller stays
		// blocked on a failure.
		Iterator<SynchronizedBoolean> iterator = outlet.getListeners().iterator();
		while( iterator.hasNext() ) {
			SynchronizedBoolean condition = iterator.next();
			synchronized( condition ) {
				condition.setValue(true);
				condition.notifyAll();
			}
		}
		outlet.getListeners().clear();
		service.schedulePreferenceStore();
	}
	
	public void onRegisterOk(TeamMember member, String localAddress, int state) {
		Logger.println(1, "Service register state: register OK, need gather ups information");
		Outlet2 target = service.deviceRegistry.findOutlet(member);
		if (target == null)
			return;
		// The outlet is marked locked and switching before any information is gathered.
		StateFlags flags = target.getStateFlags();
		flags.setLocked(true);
		flags.setSwitching(true);
		flags.setFault(false);
		target.getAgentType().setValue(state);

		if (state == 1 || state == 4 || state == 5 || state == 7) {
			// States 5 and 7 get the device config applied before the status updater starts.
			if (state == 5 || state == 7) {
				service.applyDeviceConfig(target);
			}
			Logger.println("Service::RegisterStateReceiver::registerOk: to start status updater");
			service.eventListener.startStatusUpdater(member.getId(), member.getConnection());
		}
		// State 1 on unit 2 also queries outlet 1 of unit group 1.
		if( state == 1 && target.getUnit() == 2 ) {
			Outlet2 backup = service.deviceRegistry.getUnitGroup(1).getOutletAt(1);
			service.sendPduQuery(backup, backup.getSettings(), member.getId(), backup.getPduIdValue().value(), backup.getAgentAddress().value(), null);
		}
		service.schedulePreferenceStore();
		Logger.println(1, "Service register state: localAddress is "+localAddress);

		try {
			// Loopback addresses are never stored; an address that fails to resolve is only
			// printed and not stored.
			if( localAddress != null && !localAddress.startsWith("127.") && InetAddress.getByName(localAddress) != null )
				service.config.setLocalAddress(localAddress);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		// Gathering runs on the executor, so this callback returns without waiting for it.
		service.executor.execute(new GatherInfoTask(this, target, state, member));
	}
	
	public boolean isRegistered(TeamMember member) {
		return service.deviceRegistry.contains(member.getId());
	}
}
