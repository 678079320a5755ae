/*
 * Sends setup demands that write a cancel command to the outlet of every device registered at an
 * agent address. The SNMP version and vendor for each demand are read back from the stored agent
 * connections, falling back to V1 and CPS.
 */
package com.alroza.ppbe.slave.core.demand;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.snmp.AtsOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.enums.CpsOutletCommand;
import com.alroza.ppbe.core.snmp.enums.OutletControl;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;

import java.util.ArrayList;

public class SnmpSetupDemander {

	/**
	 * When several devices share the address, the mode of the last one in the list wins; an empty
	 * or null list, or a null mode, yields V1.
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
	 * Same lookup as getConnectMode but for the protocol, where the last device wins and a missing
	 * or null value yields CPS.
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
		PowerOnDemand demand;
		
		ConnectionSettings.SnmpVersion connectMode = getConnectMode(agentAddress);
		EnterpriseType vendor = getVendor(agentAddress);
		
		ArrayList<DbDevice> deviceList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(agentAddress);
		if (deviceList == null) {
			return;
		}
		
		for (DbDevice device : deviceList) {
			// Each device gets its own demand carrying a single cancel variable for its outlet.
			demand = new PowerOnDemand(RequestType.SNMP_SETUP_DEMAND, agentAddress, connectMode, SlaveCoreService.getInstance().getSnmpSession(), vendor, SlaveDeviceService.getInstance());
			demand.addVariable(buildCancelDemand(device));
			CoreServices.getInstance().deviceStore.send(demand, true);
		}
	}
	
	private SnmpVariable<Integer> buildCancelDemand(DbDevice device) {
		SnmpVariable<Integer> value;
		EnterpriseType vendor = getVendor(device.getAddress());
				
		value = new SnmpVariable<Integer>(Integer.class);
		// The index selects the device's outlet within the chosen OID table.
		value.index = device.getConnectOutlet();
		// power system type 7 uses the alternate outlet control table
		if (device.getPowerSystemType() == 7) {
			// Power system type 7 writes to the ATS outlet table with the vendor's
			// CpsOutletCommand cancel value; every other type uses the device outlet table with
			// the OutletControl cancel value.
			value.oid = AtsOid.OUTLET_CTRL;
			value.setValue(CpsOutletCommand.getValue(CpsOutletCommand.CANCEL.name(), vendor));
		} else {
			value.oid = DeviceOid.OUTLET_CTRL;
			value.setValue(OutletControl.getValue(OutletControl.CANCEL.name(), vendor));
		}
		
		return value;
	}

}
