/*
 * Records the outcome of a request to one agent address in the DeviceStatus of each device
 * registered there. A reply stores its variables in the device's result holder, marks the outlet
 * setting as queried and sets outletStartupPending. It then fires event 103 where the shutdown
 * time was flagged insufficient and clears that flag. A failure only marks the setting queried and
 * clears outletStartupPending. Clearing the flag turns off the branch in OutletStateDemand that
 * sends a setup demand in place of event 41.
 */
package com.alroza.ppbe.slave.core.demand;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.device.DeviceStatus;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import java.util.ArrayList;
import java.util.Vector;

public class ShutdownDemand extends SnmpDemand {

	SlaveDeviceService slaveCore;

	private DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);

	public ShutdownDemand(RequestType type, String address,
			ConnectionSettings.SnmpVersion version, ConnectionSettings settings,
			EnterpriseType vendor, SlaveDeviceService slaveCore) {
		super(type, address, version, settings, vendor, null);
		this.slaveCore = slaveCore;
	}

	@Override
	public void done() {
		ArrayList<DbDevice> devices = slaveCore.getConnections().getDevicesByAddress(getAddress());

		if(devices == null)
			return;
		boolean isFirst = true;
		

		for(DbDevice device : devices) {

			SlaveDeviceService.getInstance().getConnections().getDeviceEntry(device.getPowerSupplyId(),device.getId()).getResultHolder().update(getResult());

			DeviceStatus state = SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(),device.getId());
			state.setOutletSettingQueried(1);
			// onError writes false, so after either callback this flag tells whether the last
			// request got a reply.
			state.setOutletStartupPending(true);
			DbDeviceProperty deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
					device.getId().intValue(),
					device.getPowerSupplyId());
			
			if (state.isOutletShutdownTimeInsufficient()) {
				slaveCore.getConnections().getEventHandler(device.getPowerSupplyId()).fire(
									EventManager.getInstance().getEventActionSetByCode(device.getConnectType()),
									103,
									isFirst,
									deviceProperty.getName(),
									device.getAddress());
			}
			// Cleared for every device after a reply, whether or not 103 fired, so each time the
			// flag is raised it yields at most one 103 here.
			state.setOutletShutdownTimeInsufficient(false);
			isFirst = false;
		}
	}

	@Override
	public void onError() {
		ArrayList<DbDevice> devices = slaveCore.getConnections().getDevicesByAddress(getAddress());
		if(devices == null)
			return;

		for (DbDevice device : devices) {
			DeviceStatus state = SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(),device.getId());
			// Failure also writes 1, so isOutletSettingQueried does not tell success from failure;
			// the insufficient-time flag is left as it was.
			state.setOutletSettingQueried(1);
			state.setOutletStartupPending(false);
		}
	}

	@Override
	public void broadcast(String address, Vector<SnmpVariable<?>> storage) {
		assert(false):"should use BroadcastSnmpDemand instead";
	}

	/**
	 * The variables of this demand as the reply filled them.
	 */
	java.util.List<SnmpVariable<?>> getResult() {
		return java.util.Collections.list(variables());
	}
}
