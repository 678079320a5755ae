/*
 * Reacts only to the failure of a request sent to one agent address; a reply changes nothing. On
 * failure each device registered at the address gets event 41 through its power supply's event
 * handler, and its eventSent flag is set. That flag lets OutletStateDemand fire event 79 on a
 * later poll that finds the outlet ON. A null device list means nothing is fired.
 */
package com.alroza.ppbe.slave.core.demand;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import java.util.ArrayList;
import java.util.Vector;

public class PowerOnDemand extends SnmpDemand {

	SlaveDeviceService slaveCore;

	private DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);

	public PowerOnDemand(RequestType type, String address,
			ConnectionSettings.SnmpVersion version, ConnectionSettings settings,
			EnterpriseType vendor, SlaveDeviceService slaveCore) {
		super(type, address, version, settings, vendor, null);
		this.slaveCore = slaveCore;
	}

	@Override
	public void done() {
	}

	@Override
	public void onError() {
		ArrayList<DbDevice> devices = slaveCore.getConnections().getDevicesByAddress(getAddress());
		if(devices == null)
			return;
		
		// True only for the first device in the loop; each fire call receives it.
		boolean isFirst = true;
		
		for (DbDevice device : devices) {
			DbDeviceProperty deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), device.getPowerSupplyId());
			slaveCore.getConnections().getEventHandler(device.getPowerSupplyId()).fire(
									EventManager.getInstance().getEventActionSetByCode(device.getConnectType()),
									41,
									isFirst,
									deviceProperty.getName(),
									device.getAddress());

			// Setting eventSent right after the fire keeps it paired with event 41, as
			// OutletStateDemand does after its own 41.
			SlaveDeviceService.getInstance().getConnections().getStatusTracker(
									device.getPowerSupplyId(),
									device.getId()).setEventSent(true);
			
			isFirst = false;								
		}
	}

	@Override
	public void broadcast(String address, Vector<SnmpVariable<?>> storage) {
		// Broadcast replies are not handled here; with assertions enabled this throws
		// AssertionError, otherwise it does nothing.
		assert(false):"should use BroadcastSnmpDemand instead";
	}

}
