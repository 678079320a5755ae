/*
 * Finishes device registration on a worker thread and releases the device's wait flags. For
 * registerState 1, 4, 5 or 7 it syncs the stored property when it is complete, or hands the
 * waiting to PropertyPollTask on the core timer. Any other state runs an SNMP probe and releases
 * the flags right after, whether the probe worked or not.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;

import java.util.ArrayList;

class RegisterLockTask implements Runnable {
	final RegisterStateReporter reporter;
	final DbDevice device;
	final int registerState;
	final AgentConnection connection;

	RegisterLockTask(RegisterStateReporter reporter, DbDevice device, int registerState, AgentConnection connection) {
		this.reporter = reporter;
		this.device = device;
		this.registerState = registerState;
		this.connection = connection;
	}

	/**
	 * Sets each wait flag of the device to true and calls notifyAll while holding that flag's
	 * monitor, which notifyAll requires. It then clears the list that getFlags returned.
	 */
	final void releaseLock() {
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

	@Override
	public void run() {
		if (registerState == 1 || registerState == 4 || registerState == 5 || registerState == 7) {
			// State 1 also asks the registry for the load list before the property is checked.
			if (registerState == 1) SlaveDeviceService.getInstance().getRegistry().requestLoadList(connection
					.getAddress());

			DbDeviceProperty dbDeviceProperty = SlaveDeviceService.getInstance().getDeviceProperty(connection
					.getAddress());
			// A property counts as complete only with a non-empty model and a non-zero outlet
			// count. Otherwise the flags stay held until PropertyPollTask releases them, one
			// second later at the earliest.
			if (dbDeviceProperty == null || dbDeviceProperty.getUpsModel() == null || dbDeviceProperty.getUpsModel()
					.isEmpty() || dbDeviceProperty.getOutletAmount() == 0) {
				// poll until the device property is complete
				PropertyPollTask task = new PropertyPollTask(this);
				reporter.core.coreTimer.schedule(task, 1000);

			} else {
				SlaveDeviceService.getInstance().syncDeviceProperty(dbDeviceProperty);
				// unlock source switch lock
				releaseLock();
				Logger.println(1, "After Client Service device RegisterOK release all lock! ");
			}

			// This runs after either branch, so the switch-pending mark clears even while property
			// polling goes on.
			if (SlaveDeviceService.getInstance().isKeepaliveActive(connection.getAddress())) {
				SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device
						.getId()).setSwitchPending(false);
			}
		} else {
			// registerState is passed as the preset, so 2 and 3 choose the probe directly and
			// other values fall back to the device's own type.
			if (reporter.core.probeDevice(device, registerState)) {
				Logger.println(1, "gather info ok");
			} else Logger.println(1, "gather info fail");
			releaseLock();
		}
	}
}
