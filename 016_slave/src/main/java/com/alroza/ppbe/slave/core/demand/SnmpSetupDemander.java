package com.alroza.ppbe.slave.core.demand;

import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.core.comm.snmp.AltOidTable;
import com.alroza.ppbe.core.snmp.DemandType;
import com.alroza.ppbe.core.comm.snmp.OidTable;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.comm.snmp.SnmpValue;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.comm.snmp.constant.ControlCommand;
import com.alroza.ppbe.core.comm.snmp.constant.OutletControlCommand;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;

import java.util.ArrayList;

/**
 * Builds and queues SNMP setup demands for all devices reached through one agent address.
 */
public class SnmpSetupDemander {

	/**
	 * Every device is read in turn, so the last device's setting wins. Returns V1 when there are
	 * no devices or the setting is null.
	 */
	public ConnectionSettings.SnmpVersion getConnectMode(String agentAddress) {
		ConnectionSettings.SnmpVersion connectMode = ConnectionSettings.SnmpVersion.V1;
		
		ArrayList<DbDevice> deviceList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(agentAddress);
		if (deviceList != null) {
			for (DbDevice d : deviceList) {
				connectMode = SlaveDeviceService.getInstance().getConnections().getAgentConnection(d.getPowerSupplyId(), d.getId()).getEncryption().getMode();
			}
		}
		
		if (connectMode == null) {
			connectMode = ConnectionSettings.SnmpVersion.V1;
		}
		
		return connectMode;
	}

	/**
	 * The last device's vendor wins, and CPS is the default when there are no devices or the
	 * vendor is null.
	 */
	public EnterpriseType getVendor(String agentAddress) {
		EnterpriseType vendor = EnterpriseType.CPS;
		
		ArrayList<DbDevice> deviceList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(agentAddress);
		if (deviceList != null) {
			for (DbDevice d : deviceList) {
				vendor = SlaveDeviceService.getInstance().getConnections().getAgentConnection(d.getPowerSupplyId(), d.getId()).getEncryption().getProtocol();
			}
		}
		
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		return vendor;
	}

	public void sendSetupDemand(String agentAddress) {
		Demand demand;
		
		ConnectionSettings.SnmpVersion connectMode = getConnectMode(agentAddress);
		EnterpriseType vendor = getVendor(agentAddress);
		
		ArrayList<DbDevice> deviceList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(agentAddress);
		if (deviceList == null) {
			return;
		}
		
		// Queues one demand per device, each carrying only a cancel for that device's outlet.
		for (DbDevice device : deviceList) {
			demand = new Demand(DemandType.SNMP_SETUP_DEMAND, agentAddress, connectMode, SlaveCoreService.getInstance().getSnmpSession(), vendor, SlaveDeviceService.getInstance());
			demand.addValue(buildCancelDemand(device));
			SystemConfigHolder.getInstance().demandQueue.submit(demand, true);
		}
	}
	
	/**
	 * The vendor is looked up by the device's own address, and the command value is
	 * vendor-specific.
	 */
	private SnmpValue<Integer> buildCancelDemand(DbDevice device) {
		SnmpValue<Integer> value;
		EnterpriseType vendor = getVendor(device.getAddress());
				
		value = new SnmpValue<Integer>(Integer.class);
		value.connectOutlet = device.getConnectOutlet();
		// power system type 7 uses the alternate outlet control table
		if (device.getPowerSystemType() == 7) {
			value.oidTable = AltOidTable.OUTLET_CTRL;
			value.setValue(OutletControlCommand.CANCEL.getValue(vendor));
		} else {
			value.oidTable = OidTable.OUTLET_CTRL;
			value.setValue(ControlCommand.CANCEL.getValue(vendor));
		}
		
		return value;
	}

}
