/*
 * Stores a device name after an SNMP rename request completes and signals a waiting thread. done()
 * reads the name from the response and writes it to the stored device found by address and
 * daisy-chain role. For the chain master (role 0), it also renames the daisy-chain group the
 * device belongs to. Whether or not a name was stored, it then saves the user action log and,
 * under the shared lock, saves the event and calls notifyAll. onError() saves the event as failed
 * under the same lock and also calls notifyAll, so a waiter on lock wakes on either outcome.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.database.model.filedb.DbDaisyChainGroup;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbDaisyChainGroupService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.FailReason;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.PowerOid;
import com.alroza.utility.Logger;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * Task for rename device.
 * */
public class DeviceRenameDemand extends AbstractSnmpRequest {

	private DbDevice device;
	/**
	 * Must not be null, since both done() and onError() synchronize on it.
	 */
	private Object lock;
	private EventInfo event;
	private DbUserActionLog actionLog;

	public DeviceRenameDemand(RequestType type, String dest, SnmpVersion settings,
			ConnectionSettings deviceInfo, EnterpriseType l, DbDevice device, EventInfo event,
			Object lock, DbUserActionLog actionLog) {
		super(type, dest, settings, deviceInfo, l);
		this.device = device;
		this.lock = lock;
		this.event = event;
		this.actionLog = actionLog;
	}

	/** Called after specific SNMP operation result is done. */
	@Override
	public void done() {
		SnmpVariable nameCell = findVariable(PowerOid.DEVICE_NAME);
		DbDeviceService deviceService = SpringUtilCenter.getBean(DbDeviceService.class);
		Integer daisyChainRole = device.getDaisyChainRole();
		// The device is reloaded by address and role, without its properties and state; the passed
		// device only supplies these keys and is not saved itself.
		DbDevice deviceDb = deviceService.getDeviceByAddressAndDaisyChainRoleWithoutPropertyAndState(
				device.getAddress(), daisyChainRole);
		if (deviceDb != null && nameCell != null) {
			deviceDb.setName((String) nameCell.getValue());
			// The instance returned by saveDevice replaces the local copy and supplies the name
			// and group id used below.
			deviceDb = deviceService.saveDevice(deviceDb);
			Logger.println("Device rename from snmp is successful.");

			// update daisy-chain group name if this is the master of daisy-chain
			if (daisyChainRole == 0) {
				DbDaisyChainGroupService daisyChainGroupService = SpringUtilCenter
						.getBean(DbDaisyChainGroupService.class);
				DbDaisyChainGroup daisyChainGroup = daisyChainGroupService
						.getDaisyChainGroupById(deviceDb.getBelongDaisyChainGroupId());
				if (daisyChainGroup != null) {
					daisyChainGroup.setName(deviceDb.getName());
					daisyChainGroupService.save(daisyChainGroup);
				}
			}
		}

		// save user log
		if (actionLog != null) {
			actionLog.setTimestamp(new Timestamp(System.currentTimeMillis()));
			SpringUtilCenter.getBean(DbUserActionLogService.class).addDbUserActionLog(actionLog);
		}

		synchronized (lock) {
			// save event log
			CoreHub.getInstance().saveEvent(event);
			lock.notifyAll();
		}
	}

	/** Called if SNMP operation is failed. */
	@Override
	public void onError() {
		Logger.println("Device rename from snmp is failed.");

		// save event log
		synchronized (lock) {
			CoreHub.getInstance().saveFailedEvent(event, FailReason.UNKNOWN);
			lock.notifyAll();
		}
	}

	@Override
	public void broadcast(String addr, Vector<SnmpVariable<?>> data) {
		assert false : "should use BroadcastSnmpDemand instead";
	}
}
