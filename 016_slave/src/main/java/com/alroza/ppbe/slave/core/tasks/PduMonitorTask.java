/*
 * On each run, walks the host's device list and queues one SNMP query per device for that outlet's
 * output state and pending state. Only devices that are available, wired to an outlet, of power
 * system type 3 and with a non-empty agent address are queried. The SNMP version and enterprise
 * type of each query come from the agent connections of the devices sharing that address. Every
 * query carries the poll-counter map given to the constructor, so all demands built by one task
 * share that map.
 */
package com.alroza.ppbe.slave.core.tasks;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.slave.core.demand.OutletStateDemand;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.HashMap;

public class PduMonitorTask extends TimerTask {
	
	SlaveDeviceService host;
	
	/**
	 * Passed by reference into every OutletStateDemand this task creates; the task itself never
	 * reads or writes it.
	 */
	HashMap<String, Integer> pollCounters ;

	
	public PduMonitorTask(SlaveDeviceService host,HashMap<String, Integer> pollCounters){
		this.host = host;
		this.pollCounters  = pollCounters;
	}
	
	@Override
	public void run(){
		Logger.println(1, "pduDeviceMonitoring is starting");

		for(DbDevice dev : this.host.getConnections().getDevices()){
			//check if enabled and has pdu module
			if(!dev.isAvailable() || dev.getConnectOutlet() < 1 || dev.getPowerSystemType() != 3 )
				continue;
			
			// A device that passes the checks above but has no address is logged and skipped
			// rather than queried.
			if(dev.getAddress() == null || dev.getAddress().isEmpty()) {	
				Logger.println(1, "pduDeviceMonitoring don't polling when removed by agent");
				continue;
			}
			
			OutletStateDemand demand =  new OutletStateDemand(
					RequestType.SNMP_QUERY_DEMAND,
					dev.getAddress(), 
					this.findSystemMode(dev.getAddress()), 
					SlaveCoreService.getInstance().getSnmpSession(), 
					this.findSystemType(dev.getAddress()),
					this.pollCounters);
						
			SnmpVariable<Integer> outletState = new SnmpVariable<Integer>(Integer.class);
			SnmpVariable<Integer> outletPending = new SnmpVariable<Integer>(Integer.class);
			
			outletState.oid = DeviceOid.OUTLET_OUTPUT_STATE;
			outletPending.oid = DeviceOid.OUTLET_PENDING;
						
			// Both variables use the outlet number as their index, so a device on outlet 2 asks
			// for both OIDs at index 2 in one demand.
			outletState.index = dev.getConnectOutlet();
			outletPending.index = dev.getConnectOutlet();
								
			demand.addVariable(outletState);
			demand.addVariable(outletPending);
			
			CoreServices.getInstance().deviceStore.send(demand, true);
		}

	

			
	}
	
	//查詢此UPS系統模式
	private ConnectionSettings.SnmpVersion findSystemMode(String agentAddress){
		
		ConnectionSettings.SnmpVersion systemMode = ConnectionSettings.SnmpVersion.V1;
		ArrayList<DbDevice> devlist = 
				this.host.getConnections().getDevicesByAddress(agentAddress);
		// Every device at the address overwrites the result, so the last one in the list decides;
		// a null list keeps V1, and a connection reporting no mode also falls back to V1 below.
		if ( devlist != null ) {
			for(DbDevice dev : devlist){
				systemMode = 
					SlaveDeviceService.getInstance().getConnections()
					.getAgentConnection(dev.getPowerSupplyId(),dev.getId().intValue()).getEncryption().getMode();
			}
		}
		
		if(systemMode == null)
			systemMode = ConnectionSettings.SnmpVersion.V1;
		
		
		return systemMode;
	}
	
	//查詢此UPS系統類型
	private EnterpriseType findSystemType(String agentAddress){
		EnterpriseType systemType = EnterpriseType.CPS;
		ArrayList<DbDevice> devlist = 
				this.host.getConnections().getDevicesByAddress(agentAddress);
		if ( devlist != null ) {
			for(DbDevice dev : devlist){
				systemType = 
					this.host.getConnections()
					.getAgentConnection(dev.getPowerSupplyId(),dev.getId().intValue()).getEncryption().getProtocol();
			}
		}
		
		// Same rule as the mode lookup: the last device at the address decides, and a null
		// protocol falls back to CPS.
		if(systemType == null)
			systemType = EnterpriseType.CPS;
		
		return systemType;
	}
	
}
