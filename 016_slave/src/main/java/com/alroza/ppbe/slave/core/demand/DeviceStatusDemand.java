/*
 * Handles the reply to an SNMP status poll of one agent address by turning the returned values
 * into edge-triggered events for every device registered at that address. done walks those devices
 * and compares fail cause and voltage, remaining runtime, battery capacity and output load against
 * thresholds. It fires an event only when a per-device flag in the shared status tracker changes,
 * so repeated polls with the same reading fire nothing. done and onError share a per-address retry
 * counter in the core service: done resets it to zero, and onError increments it and acts from the
 * twentieth consecutive failure.
 */
package com.alroza.ppbe.slave.core.demand;

import com.alroza.utility.CompareUtil;
import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.enums.TransferReason;
import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.TimeSchedule;
import com.alroza.ppbe.slave.core.device.DeviceStatus;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import java.util.ArrayList;
import java.util.Vector;

public class DeviceStatusDemand extends SnmpDemand {
	
	/**
	 * done divides the reported output load by 10 when the agent firmware compares below this
	 * version through CompareUtil.compareFirmware.
	 */
	static final String FIRMWARE_THRESHOLD = "3.030";

	/**
	 * Resolved from the Spring context once per demand in the constructor; done and onError use it
	 * to look up each device's property record, whose name goes into every fired event.
	 */
	private DbDevicePropertyService dbDevicePropertyService;
	
	/**
	 * No listener: done and onError below handle the reply themselves.
	 */
	public DeviceStatusDemand(RequestType type, String address, ConnectionSettings.SnmpVersion connectMode, ConnectionSettings settings, EnterpriseType vendor) {
		super(type, address, connectMode, settings, vendor, null);
		dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
	}

	@Override
	public void done() {
		DbDeviceProperty property = null;
		SnmpVariable snmpValue = null;
		TransferReason failCause = null;
		int rt, batcap = 0;
		
		// Passed to every fire call and set to false at the end of each pass, so only the
		// first device's events carry true.
		boolean clear = true;	// true for the first device only
		
		// The firmware variable is looked up once for the whole reply, and every device in the
		// loop reads the same reply variables because they all share this demand's address.
		SnmpVariable firmwareSnmpValue = findVariable(UpsOid.AGENT_FIRMWARE_VERSION);
		String firmware = null;
		com.alroza.ppbe.slave.core.event.EventSourceType eventSource;
		EventActionSetEssential eventActionSet;
		AgentConnection agentConnection;
		DeviceStatus deviceStatus;
		com.alroza.ppbe.slave.core.device.SourceStatus sourceStatus;
		
		// A null list means no device is registered at this address, so the reply is dropped
		// without touching the retry counter.
		ArrayList<DbDevice> deviceList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(getAddress());
		if (deviceList == null) {
			return;
		}
		
		int connectTemp, potentialTemp;
	
		for (DbDevice dbDevice : deviceList) {

			property = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
			
			// process device
			agentConnection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(), dbDevice.getId());
			// Records the request type as the connection's encryption mode, which
			// SnmpSetupDemander.getConnectMode reads back when building later demands.
			agentConnection.getEncryption().setMode(getRequestType());
			deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice.getId());
			eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(dbDevice.getPowerSupplyId());
			eventActionSet = EventManager.getInstance().getEventActionSetByCode(dbDevice.getConnectType());
			TimeSchedule schedule = eventActionSet.getShutTime();
			
			sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId());
			
			// connection answered again
			if (dbDevice != null && dbDevice.isAvailable() && !sourceStatus.isEstablished()) {
				// A successful reply for an available device whose source status is not
				// established fires event 106; the status itself is not changed here.
				eventSource.fire(eventActionSet, 106, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
			}

			// Resetting the count for this address to zero restarts the 20-failure limit that
			// onError counts toward.
			SlaveCoreService.getInstance().getIpRetryCounts().put(dbDevice.getAddress(), 0);

			if (firmwareSnmpValue != null && firmwareSnmpValue.getValue() != null) {
				firmware = (String) firmwareSnmpValue.getValue();
			}
			SnmpVariable snmpFailCause = findVariable(UpsOid.UTILITY_FAIL_CAUSE);
			SnmpVariable snmpVoltage = findVariable(UpsOid.UTILITY_VOLTAGE);
			if (snmpFailCause != null && snmpFailCause.getValue() != null) {
				// The raw cause integer is decoded together with the vendor, so the same number
				// can map differently for CPS and APC.
				failCause = TransferReason.from(getManufacturer(), (Integer) snmpFailCause.getValue());
				int voltage = 10000;	// default when no voltage is reported
				if (snmpVoltage != null && snmpVoltage.getValue() != null) {
					if (getManufacturer() == EnterpriseType.CPS) {
						// Both vendors' raw voltage is divided by 10, e.g. 1150 becomes 115; for
						// any other vendor voltage stays at 10000 even when a value is reported.
						voltage = ((Integer) snmpVoltage.getValue()).intValue() / 10;
					} else if (getManufacturer() == EnterpriseType.APC) {
						voltage = ((Integer) snmpVoltage.getValue()).intValue() / 10;
					}
				}
				// check power fail cause
				if (getManufacturer() == EnterpriseType.CPS) {
					// For CPS, event 5 fires once on blackout, on brownout with voltage under 30,
					// or on voltage exactly 0, and event 6 fires once when the cause returns to no
					// transfer; powerRequested stops either from repeating. Example: brownout at
					// 25 fires 5, brownout at 80 fires nothing.
					if (((TransferReason.BROWNOUT == failCause && voltage < 30) || TransferReason.BLACKOUT == failCause || voltage == 0)
							&& !deviceStatus.isPowerRequested()) {
						eventSource.fire(eventActionSet, 5, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
						deviceStatus.setPowerRequested(true);
					} else if (TransferReason.NO_TRANSFER == failCause && deviceStatus.isPowerRequested()) {
						eventSource.fire(eventActionSet, 6, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
						deviceStatus.setPowerRequested(false);
					}
				} else if (getManufacturer() == EnterpriseType.APC) {
					// APC uses voltage alone and ignores the decoded cause: below 30 fires 5, 30
					// or more fires 6, each only when powerRequested changes.
					if (voltage < 30 && !deviceStatus.isPowerRequested()) {
						eventSource.fire(eventActionSet, 5, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
						deviceStatus.setPowerRequested(true);
					} else if (voltage >= 30 && deviceStatus.isPowerRequested()) {
						eventSource.fire(eventActionSet, 6, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
						deviceStatus.setPowerRequested(false);
					}
				}
			}
			snmpValue = findVariable(UpsOid.REMAINING_RUNTIME);
			if (snmpValue != null && snmpValue.getValue() != null && ((Integer) snmpValue.getValue()).intValue() > 0) {
				// Runtime is divided by 100 before comparison; a zero or negative reading skips
				// this whole block, so the outlet flags keep their previous state.
				rt = ((Integer) snmpValue.getValue()).intValue() / 100;
				deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice.getId());
				if (deviceStatus.isShutdownPending()) {
					boolean timeToTurnOutletOff = false;
					connectTemp = 0;
					if (schedule.getBedt() > -1) {
						connectTemp = schedule.getBedt();
					}
					// Off threshold is mst plus bedt (counted as 0 when negative) plus 120.
					// Example: mst 300 and bedt -1 give 420, so a runtime of 400 fires 81 once and
					// a later reading of 500 fires 82.
					potentialTemp = schedule.getMst() + connectTemp + 120;
					timeToTurnOutletOff = rt <= potentialTemp ? true : false;
					if (timeToTurnOutletOff && !deviceStatus.isOutletOffRequest()) {
						eventSource.fire(eventActionSet, 81, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
						deviceStatus.setOutletOffRequest(true);
					} else if (!timeToTurnOutletOff && deviceStatus.isOutletOffRequest()) {
						// Re-arm outlet off request flag
						eventSource.fire(eventActionSet, 82, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
						deviceStatus.setOutletOffRequest(false);
					}
				} else {
					// Without a pending shutdown, a runtime below the schedule's total end second
					// fires 32 once, and rising back to or above it fires 33; e.g. a total of 600
					// with rt 590 fires 32.
					boolean timeToTurnOutletOn = rt < schedule.getTotalEndSecond() ? true : false;
					if (timeToTurnOutletOn && !deviceStatus.isOutletOnRequest()) {
						eventSource.fire(eventActionSet, 32, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
						deviceStatus.setOutletOnRequest(true);
					} else if (!timeToTurnOutletOn && deviceStatus.isOutletOnRequest()) {
						// Re-arm outlet on request flag
						eventSource.fire(eventActionSet, 33, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
						deviceStatus.setOutletOnRequest(false);
					}
				}
			}
			snmpValue = findVariable(UpsOid.BATTERY_CAPACITY);
			if (snmpValue != null && snmpValue.getValue() != null) {
				// Capacity is divided by 10, so only raw values 1000 through 1009 count as 100.
				// Reaching 100 fires 80 once, while dropping below only clears the initialized
				// flag and fires no event.
				batcap = ((Integer) snmpValue.getValue()).intValue() / 10;
				deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice.getId());
				if (batcap == 100 && !deviceStatus.isInitialized()) {
					eventSource.fire(eventActionSet, 80, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
					deviceStatus.setInitialized(true);
				} else if (batcap != 100 && deviceStatus.isInitialized()) {
					deviceStatus.setInitialized(false);
				}
			}
			snmpValue = findVariable(UpsOid.OUTPUT_LOAD);
			if (snmpValue != null && snmpValue.getValue() != null) {
				deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice.getId());
				int load = (Integer) snmpValue.getValue();
				// A null firmware string skips the scaling. Example: raw 1020 on older firmware
				// becomes 102.
				if (firmware != null && CompareUtil.compareFirmware(firmware, FIRMWARE_THRESHOLD) < 0) {
					load = load / 10;	// scale down for older firmware
				}
				// The load alarm has hysteresis: above 100 raises 23, below 95 clears with 24, and
				// values from 95 to 100 change nothing.
				if (load > 100 && !deviceStatus.isAlarmActive()) {
					eventSource.fire(eventActionSet, 23, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
					deviceStatus.setAlarmActive(true);
				} else if (load < 95 && deviceStatus.isAlarmActive()) {
					eventSource.fire(eventActionSet, 24, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
					deviceStatus.setAlarmActive(false);
				}
			}

			clear = false;
		}
	}

	@Override
	public void onError() {
		// Counts consecutive failures per address in the map shared with done; a missing entry
		// starts at 0, so the first failure stores 1.
		int retryCount = 0;
		if (SlaveCoreService.getInstance().getIpRetryCounts().get(getAddress()) != null) {
			retryCount = SlaveCoreService.getInstance().getIpRetryCounts().get(getAddress()); 
		}
		retryCount++;
		SlaveCoreService.getInstance().getIpRetryCounts().put(getAddress(), retryCount);
		
		DbDeviceProperty property;
		com.alroza.ppbe.slave.core.event.EventSourceType eventSource;
		EventActionSetEssential eventActionSet;
		com.alroza.ppbe.slave.core.device.SourceStatus sourceStatus;
		
		boolean clear = true;
		// For an unknown address the incremented count is still stored, but no events fire.
		ArrayList<DbDevice> deviceList = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(getAddress());
		if (deviceList == null) {
			return;
		}
		for (DbDevice dbDevice : deviceList) {
			property = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
			
			sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId());

			if (retryCount >= 20) {	// 20 tries
				// From the twentieth failure on, each available device whose source status is
				// established fires event 107 and has its agent connection released from the
				// registry; the counter keeps rising until a successful reply resets it.
				if (dbDevice != null
						&& dbDevice.isAvailable()
						&& sourceStatus.isEstablished()) {
					eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(dbDevice.getPowerSupplyId());
					eventActionSet = EventManager.getInstance().getEventActionSetByCode(dbDevice.getConnectType());
					eventSource.fire(eventActionSet, 107, clear, null, dbDevice.getPowerSupplyId(), property.getName(), dbDevice.getAddress());
					AgentConnection agentConnection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(), dbDevice.getId());
					if (agentConnection != null) {
						SystemConfigHolder.getInstance().agentRegistry.releaseSystem(agentConnection);
					}
				}
			}
			clear = false;
		}
	}

	@Override
	public void broadcast(String agentId, Vector<SnmpVariable<?>> snmpValues) {
		// With assertions disabled this call does nothing; broadcast replies are handled by
		// BroadcastSnmpDemand.
		assert false: ("should use BroadcastSnmpDemand instead");
	}

}
