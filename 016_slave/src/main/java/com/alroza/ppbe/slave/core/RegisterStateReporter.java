/*
 * Reacts to registration results from the foundation's agent registry. A failed registration
 * updates the device's source state and wakes every thread waiting on its flags. A successful one
 * marks the source established, saves the power system type, starts keepalive handling for some
 * types, may ask for PDU info and records the host IP. It then hands the slower property work to
 * RegisterLockTask on the service's worker pool, so the registry's callback thread does not sit
 * through SNMP probes that can wait 15 seconds or more.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.core.team.RegisterStateListener;
import com.alroza.ppbe.slave.core.device.SourceStatus;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

class RegisterStateReporter implements RegisterStateListener {
	final SlaveCoreService core;

	RegisterStateReporter(SlaveCoreService core) {
		this.core = core;
	}

	@Override
	public void registerFailed(AgentConnection connection) {
		Logger.println(1, "register Fail from registerStateReporter");
		DbDevice device = SlaveDeviceService.getInstance().getConnections().getDeviceByConnection(connection);
		// Connections that match no configured device are ignored.
		if (device == null) return;
		SourceStatus ps = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());
		// Connect type 0 stays established after a failure; every other connect type is marked not
		// established.
		if (device.getConnectType() == 0) ps.setEstablished(true);
		else ps.setEstablished(false);
		ps.setSwitchDone(false);

		// Waiters are woken the same way as in RegisterLockTask.releaseLock: each flag is set true
		// and notified under its own monitor, then the list is cleared.
		ArrayList<SynchronizedBoolean> waitLocks = SlaveDeviceService.getInstance().getConnections().getFlags(device
				.getPowerSupplyId(), device.getId());

		for (SynchronizedBoolean waitLock : waitLocks) {
			synchronized (waitLock) {
				waitLock.setValue(true);
				waitLock.notifyAll();
			}
		}
		waitLocks.clear();
	}

	public void registerOk(AgentConnection connection, String machineIp, int powerSystemType) {
		Logger.println(1, "Service register state: register OK, need gather ups information");
		DbDevice device = SlaveDeviceService.getInstance().getConnections().getDeviceByConnection(connection);
		if (device == null) return;
		SourceStatus ps = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());
		// The source is marked established with power failure set and switch done cleared before
		// the device is saved.
		ps.setEstablished(true);
		ps.setPowerFailure(true);
		ps.setSwitchDone(false);
		device.setPowerSystemType(powerSystemType);

		core.dbDeviceService.save(device);

		EventManager.getInstance().updateAvailability();
		// Types 1, 4, 5 and 7 start keepalive handling from the connection's current keepalive;
		// types 5 and 7 first check the outlet shutdown time through updateShutdownState with
		// needUpdate true.
		if (powerSystemType == 1 || powerSystemType == 4 || powerSystemType == 5 || powerSystemType == 7) {
			if (powerSystemType == 5 || powerSystemType == 7) SlaveCoreService.getInstance().updateShutdownState(device, true);
			Logger.println("Service::RegisterStateReceiver::registerOk: to start status updater");
			SlaveDeviceService.getInstance().handleKeepalive(connection.getAddress(), connection.getKeepalive());
		}

		// Type 1 with device role 2 asks for PDU info through the device with id 1 on the
		// connection's power supply, using that device's PDU id and address.
		if (powerSystemType == 1 && device.getDeviceRole() == 2) {
			DbDevice pduDevice = SlaveDeviceService.getInstance().getConnections().getDevice(connection.getPowerSupplyId(), 1);
			SlaveCoreService.getInstance().queryPduInfo(pduDevice, connection.getAddress(), pduDevice.getPduId(), pduDevice
					.getAddress(), null);
		}

		Logger.println(1, "Service register state: localAddress is " + machineIp);
		try {
			// Addresses starting with "127." are not stored as the host IP; an address that cannot
			// be resolved is logged and skipped.
			if (machineIp != null && !machineIp.startsWith("127.")) {
				if (InetAddress.getByName(machineIp) != null) SlaveCoreService2.getInstance().getInformation().setHostIp(
						machineIp);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		// getting init info are done in thread
		core.executor.execute(new RegisterLockTask(this, device, powerSystemType, connection));
	}

	/**
	 * True when any configured device uses the connection's address.
	 */
	public boolean isManaged(AgentConnection connection) {
		return SlaveDeviceService.getInstance().getConnections().hasDeviceAddress(connection.getAddress());
	}
}
