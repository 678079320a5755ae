/*
 * Reacts to registration results for the outlet mapped to an agent connection. On failure it
 * updates the outlet's connection flags, wakes every thread waiting on its flags and saves the
 * outlet. On success it marks the outlet established, records the power system state and starts
 * keepalive handling for states 1, 4, 5 and 7. It may also query a backup device and record the
 * host address. It then saves the outlet and hands information gathering to a GatherInfoTask on
 * the service executor.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.slave.core.device.SourceStatus;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

class RegisterStateListener implements com.alroza.ppbe.core.team.RegisterStateListener {
	final SlaveCoreService service;
	RegisterStateListener(SlaveCoreService service)
	{
		this.service = service;
	}
	
	@Override
	public void registerFailed( AgentConnection member )
	{
		Logger.println(1,"register Fail from registerStateReporter");
		DbDevice outlet = SlaveDeviceService.getInstance().getConnections().getDeviceByConnection(member);
		// Connections with no mapped device are ignored.
		if( outlet == null )
			return;
		SourceStatus flags = SlaveDeviceService.getInstance().getConnections().getOutletState(outlet.getPowerSupplyId(), outlet.getId());
		// Connect type 0 still counts as established after a failure; any other type does not.
		if( outlet.getConnectType() == 0 )
			flags.setEstablished(true);
		else
			flags.setEstablished(false);
		flags.setSwitchDone(false);
		// Same release as GatherInfoTask.releaseWaiters: set each flag, notify under its lock,
		// then clear the list.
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
		service.dbDeviceService.save(outlet);
	}
	
	public void registerOk(AgentConnection member, String localAddress, int state) {
		Logger.println(1, "Service register state: register OK, need gather ups information");
		DbDevice target = SlaveDeviceService.getInstance().getConnections().getDeviceByConnection(member);
		if (target == null)
			return;
		SourceStatus flags = SlaveDeviceService.getInstance().getConnections().getOutletState(target.getPowerSupplyId(), target.getId());
		flags.setEstablished(true);
		flags.setPowerFailure(true);
		flags.setSwitchDone(false);
		target.setPowerSystemType(state);

		// States 5 and 7 also update the shutdown state before keepalive handling begins.
		if (state == 1 || state == 4 || state == 5 || state == 7) {
			if (state == 5 || state == 7) {
				service.updateShutdownState(target, true);
			}
			Logger.println("Service::RegisterStateReceiver::registerOk: to start status updater");
			SlaveDeviceService.getInstance().handleKeepalive(member.getAddress(), member.getKeepalive());
		}
		// For state 1 with device role 2, the device at index 1 under the same power supply is
		// queried. Its fields are read directly, so that device is expected to exist.
		if( state == 1 && target.getDeviceRole() == 2 ) {
			DbDevice backup = SlaveDeviceService.getInstance().getConnections().getDevice(member.getPowerSupplyId(), 1);
			service.queryPduInfo(backup, member.getAddress(), backup.getPduId(), backup.getAddress(), null);
		}
		service.dbDeviceService.save(target);
		Logger.println(1, "Service register state: localAddress is "+localAddress);

		try {
			// Addresses starting with "127." are not recorded as the host IP. An unresolvable name
			// throws UnknownHostException, which is printed and skips the update.
			if( localAddress != null && !localAddress.startsWith("127.") && InetAddress.getByName(localAddress) != null )
				SlaveCoreService2.getInstance().getInformation().setHostIp(localAddress);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		// Gathering runs on the executor, so this callback returns without waiting for the probe
		// or the retries.
		service.executor.execute(new GatherInfoTask(this, target, state, member));
	}
	
	/**
	 * A connection is managed when its address matches a known device address.
	 */
	public boolean isManaged(AgentConnection member) {
		return SlaveDeviceService.getInstance().getConnections().hasDeviceAddress(member.getAddress());
	}
}
