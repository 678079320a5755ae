/*
 * Applies the system name, contact and location returned by an SNMP request to either a stored
 * device or a stored device load, then records the user's action and signals completion. The
 * constructor chosen sets isDevice, which decides which of the two records done() reloads and
 * saves. Both done() and onError() save the completion event and call notifyAll on the shared
 * lock. A thread waiting on that same object is therefore woken whether the request succeeds or
 * fails.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceLoad;
import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.service.DbDeviceLoadService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbUserActionLogService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.FailReason;
import com.alroza.utility.Logger;

import java.sql.Timestamp;
import java.util.Vector;

public class DeviceRenameTask extends AbstractSnmpRequest {

	/**
	 * Set only by the first constructor; read in done() only when isDevice is true.
	 */
	private DbDevice dbDevice;

	private Object lock;

	private EventInfo completionEvent;

	/**
	 * Chooses the record type in done(): true from the first constructor, false from the second,
	 * and the record field of the other kind stays null.
	 */
	private Boolean isDevice;

	private DbDeviceLoad dbDeviceLoad;

	/**
	 * May be null, in which case no action log entry is written.
	 */
	private DbUserActionLog userActionLog;

	public DeviceRenameTask(RequestType type, String address, SnmpVersion query, ConnectionSettings device,
			EnterpriseType vendor, DbDevice dbDevice, EventInfo completionEvent, Object lock,
			DbUserActionLog log) {
		super(type, address, query, device, vendor);
		this.dbDevice = dbDevice;
		this.lock = lock;
		this.completionEvent = completionEvent;
		this.isDevice = true;
		this.userActionLog = log;
	}

	public DeviceRenameTask(RequestType type, String address, SnmpVersion query, ConnectionSettings device,
			EnterpriseType vendor, DbDeviceLoad dbDeviceLoad, EventInfo completionEvent, Object lock,
			DbUserActionLog log) {
		super(type, address, query, device, vendor);
		this.dbDeviceLoad = dbDeviceLoad;
		this.lock = lock;
		this.completionEvent = completionEvent;
		this.isDevice = false;
		this.userActionLog = log;
	}

	@Override
	public void broadcast(String address, Vector<SnmpVariable<?>> rejected) {
		assert false : "should use BroadcastSnmpDemand instead";
	}

	@Override
	public void done() {
		// Each lookup may return null when the response lacks that OID. Only a missing variable is
		// skipped below; a present one has its value cast to String and written.
		SnmpVariable name = findVariable(SystemOid.NAME);
		SnmpVariable contact = findVariable(SystemOid.CONTACT);
		SnmpVariable location = findVariable(SystemOid.LOCATION);
		if (isDevice) {
			DbDeviceService deviceService = SpringUtilCenter.getBean(DbDeviceService.class);
			// Reloads the row by id so the save writes the stored record with just these three
			// fields changed, not the copy captured when the task was built. If the row is gone,
			// nothing is saved.
			DbDevice device = deviceService.getDeviceById(dbDevice.getId());
			if (device != null) {
				if (name != null) {
					device.setName((String) name.getValue());
					Logger.println("Device rename from snmp is successful.");
				}
				if (contact != null) {
					device.setContact((String) contact.getValue());
				}
				if (location != null) {
					device.setLocation((String) location.getValue());
				}
				// Saved once after all three fields are applied, even when none of the variables
				// was present.
				deviceService.saveDevice(device);
			}
		}
		else {
			DbDeviceLoadService deviceLoadService = SpringUtilCenter.getBean(DbDeviceLoadService.class);
			DbDeviceLoad dbDeviceLoadFromDb = deviceLoadService.getDeviceLoadById(dbDeviceLoad.getId());
			if (dbDeviceLoadFromDb != null) {
				if (name != null) {
					dbDeviceLoadFromDb.setName((String) name.getValue());
					Logger.println("Device rename from snmp is successful.");
				}
				if (contact != null) {
					dbDeviceLoadFromDb.setContact((String) contact.getValue());
				}
				if (location != null) {
					dbDeviceLoadFromDb.setLocation((String) location.getValue());
				}
				deviceLoadService.save(dbDeviceLoadFromDb);
			}
		}

		// The log entry is written even when the record was not found, and it is stamped with the
		// completion time rather than the request time.
		if (userActionLog != null) {
			userActionLog.setTimestamp(new Timestamp(System.currentTimeMillis()));
			DbUserActionLogService logService = SpringUtilCenter.getBean(DbUserActionLogService.class);
			logService.addDbUserActionLog(userActionLog);
		}

		// The event is saved before notifyAll, inside the lock, so a woken waiter finds it already
		// stored.
		synchronized (lock) {
			CoreHub.getInstance().saveEvent(completionEvent);
			lock.notifyAll();
		}
	}

	@Override
	public void onError() {
		// The error path writes no action log entry and marks the event as failed with reason
		// UNKNOWN.
		Logger.println("Device rename from snmp is failed.");
		synchronized (lock) {
			CoreHub.getInstance().saveFailedEvent(completionEvent, FailReason.UNKNOWN);
			lock.notifyAll();
		}
	}

}
