/*
 * Polls one device address over SNMP in three groups of variables: device info, trap receivers and
 * status. On construction it builds the three groups and a merged list of checked cells. isPending
 * probes each checked cell on its own, then schedules device-info and trap queries 10 seconds and
 * 1 minute later, while isCompleted sends status and trap queries. OIDs listed in
 * unsupportedCellKeys are left out of the grouped queries, and that list is shared with every
 * probe collector. Each query reads the connection settings for the address from AppContext at the
 * time it is built.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.core.CenterTimers;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceQueryScheduler implements PollCheck{
	private String address;
	/**
	 * Handed to every NullValueCollector and read by the grouped queries; a copy-on-write list
	 * lets it be iterated while it is shared.
	 */
	private CopyOnWriteArrayList<OidKey> unsupportedCellKeys = new CopyOnWriteArrayList<OidKey>();

	private List<SnmpVariable<?>> deviceInfoCells;
	private List<SnmpVariable<?>> trapCells;
	private List<SnmpVariable<?>> statusCells;

	/**
	 * Union of the three groups, used only by the per-cell probes.
	 */
	private List<SnmpVariable<?>> checkedCells;

    private EnterpriseType vendor;
    public DeviceQueryScheduler(String address) {
    	this.address = address;
    	// The vendor is fixed to CPS for every demand this scheduler builds and appears in its log
    	// lines.
    	this.vendor = EnterpriseType.CPS;
    	initCells();
	}

	private void initCells(){
		initDeviceInfoCells();
		initTrapCells();
		initStatusCells();

		//Add all needCheckedSnmpCells
		checkedCells = new ArrayList<>();
		// Duplicates are skipped by SnmpVariable equality. The merge order is device info, then trap,
		// then status cells.
		for(SnmpVariable<?> cell : deviceInfoCells) {
			// System name, location, contact and the firmware version appear in both the
			// device-info and status groups as separate objects, so whether they are merged
			// depends on how SnmpVariable compares them.
			if(!checkedCells.contains(cell))
				checkedCells.add(cell);
		}
		for(SnmpVariable<?> cell : trapCells) {
			if(!checkedCells.contains(cell))
				checkedCells.add(cell);
		}
		for(SnmpVariable<?> cell : statusCells) {
			if(!checkedCells.contains(cell))
				checkedCells.add(cell);
		}

		for(SnmpVariable<?> cell : checkedCells)
			Logger.println(vendor.toString() +  "("+ address + ")-needCheckedSnmpCells: " + cell.oid);
	}

	private void initDeviceInfoCells() {
		deviceInfoCells = new ArrayList<>();

		SnmpVariable<String> modelCell = new SnmpVariable<>(String.class);
		SnmpVariable<String> firmwareCell = new SnmpVariable<>(String.class);
		SnmpVariable<String> serialCell = new SnmpVariable<>(String.class);
		// The MAC is read as an indexed field with one value per index; the result handler keeps
		// the first 17-character one.
		IndexedSnmpField<String> macCell = new IndexedSnmpField<>(String.class);
		SnmpVariable<String> nameCell = new SnmpVariable<>(String.class);
		SnmpVariable<String> locationCell = new SnmpVariable<>(String.class);
		SnmpVariable<String> contactCell = new SnmpVariable<>(String.class);


		modelCell.oid = UpsOid.MODEL_NAME;
		firmwareCell.oid = UpsOid.FIRMWARE_VERSION;
		serialCell.oid = UpsOid.SERIAL_NUMBER;
		macCell.oid = SystemOid.MAC_ADDRESS;
		nameCell.oid = SystemOid.NAME;
		locationCell.oid = SystemOid.LOCATION;
		contactCell.oid = SystemOid.CONTACT;


		deviceInfoCells.add(modelCell);
		deviceInfoCells.add(firmwareCell);
		deviceInfoCells.add(serialCell);
		deviceInfoCells.add(macCell);
		deviceInfoCells.add(nameCell);
		deviceInfoCells.add(locationCell);
		deviceInfoCells.add(contactCell);
	}

	/**
	 * All three trap receiver OIDs are indexed, so each may return one value per receiver entry.
	 */
	private void initTrapCells() {
		trapCells = new ArrayList<>();
		IndexedSnmpField<String> addrCell = new IndexedSnmpField<>(String.class);
		IndexedSnmpField<String> communityCell = new IndexedSnmpField<>(String.class);
		IndexedSnmpField<Integer> activeCell = new IndexedSnmpField<>(Integer.class);

		addrCell.oid = TrapOid.TRAP_RECEIVER_ADDR;
		communityCell.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
		activeCell.oid = TrapOid.TRAP_RECEIVER_ACTIVE;

		trapCells.add(addrCell);
		trapCells.add(communityCell);
		trapCells.add(activeCell);
	}

	/**
	 * These are new objects, distinct from the device-info cells with the same OIDs, so the status
	 * demand does not share values with the device-info demand.
	 */
	private void initStatusCells() {
		statusCells = new ArrayList<>();

		SnmpVariable<String> nameCell = new SnmpVariable<>(String.class);
		SnmpVariable<String> locationCell = new SnmpVariable<>(String.class);
		SnmpVariable<String> contactCell = new SnmpVariable<>(String.class);


		SnmpVariable<Integer> runtimeCell = new SnmpVariable<>(Integer.class);
		SnmpVariable<Integer> utilityFailCauseCell = new SnmpVariable<>(Integer.class);
		SnmpVariable<Integer> outputStatusCell = new SnmpVariable<>(Integer.class);
		SnmpVariable<Integer> outputVoltCell = new SnmpVariable<>(Integer.class);
		SnmpVariable<Integer> outputLoadCell = new SnmpVariable<>(Integer.class);
		SnmpVariable<Integer> utilityVoltageCell = new SnmpVariable<>(Integer.class);
		SnmpVariable<Integer> utilityFrequencyCell = new SnmpVariable<>(Integer.class);
		SnmpVariable<Integer> batteryStatusCell = new SnmpVariable<>(Integer.class);



		SnmpVariable<Integer> batteryCapacityCell = new SnmpVariable<>(Integer.class);
		SnmpVariable<Integer> diagnosticsCell = new SnmpVariable<>(Integer.class);
		SnmpVariable<Integer> calibrationCell = new SnmpVariable<>(Integer.class);
		SnmpVariable<String> agentFirmwareCell = new SnmpVariable<>(String.class);
		SnmpVariable<String> firmwareCell = new SnmpVariable<>(String.class);
		SnmpVariable<Integer> utilityFailAlarmCell = new SnmpVariable<>(Integer.class);


		nameCell.oid = SystemOid.NAME;
		locationCell.oid = SystemOid.LOCATION;
		contactCell.oid = SystemOid.CONTACT;

		runtimeCell.oid = UpsOid.REMAINING_RUNTIME;
		utilityFailCauseCell.oid = UpsOid.UTILITY_FAIL_CAUSE;
		outputStatusCell.oid = UpsOid.OUTPUT_STATUS;
		outputVoltCell.oid = UpsOid.OUTPUT_VOLT;
		outputLoadCell.oid = UpsOid.OUTPUT_LOAD;
		utilityVoltageCell.oid = UpsOid.UTILITY_VOLTAGE;
		utilityFrequencyCell.oid = UpsOid.UTILITY_FREQUENCY;
		batteryStatusCell.oid = UpsOid.BATTERY_STATUS;

		batteryCapacityCell.oid = UpsOid.BATTERY_CAPACITY;
		diagnosticsCell.oid = UpsOid.DIAGNOSTICS_RESULT;
		calibrationCell.oid = UpsOid.CALIBRATION_RESULT;
		agentFirmwareCell.oid = UpsOid.AGENT_FIRMWARE_VERSION;
		firmwareCell.oid = UpsOid.FIRMWARE_VERSION;
		utilityFailAlarmCell.oid = UpsOid.UTILITY_FAIL_ALARM;


		statusCells.add(nameCell);
		statusCells.add(locationCell);
		statusCells.add(contactCell);
		statusCells.add(runtimeCell);
		statusCells.add(utilityFailCauseCell);
		statusCells.add(outputStatusCell);
		statusCells.add(outputVoltCell);
		statusCells.add(outputLoadCell);
		statusCells.add(utilityVoltageCell);
		statusCells.add(utilityFrequencyCell);
		statusCells.add(batteryStatusCell);

		statusCells.add(batteryCapacityCell);
		statusCells.add(diagnosticsCell);
		statusCells.add(calibrationCell);
		statusCells.add(agentFirmwareCell);
		statusCells.add(firmwareCell);
		statusCells.add(utilityFailAlarmCell);
	}

	/**
	 * Sends one NullValueCollector per checked cell, each holding just that cell and the shared
	 * unsupportedCellKeys list, with the cell's value cleared first. Returns true once all are
	 * handed to deviceAccess, whatever the device answers.
	 */
	private boolean queryCheckedCells() {
		if (address == null || address.isEmpty())
			return false;

		ConnectionSettings sync = AppContext.getInstance().getDeviceInfo(address);
		ConnectionSettings.SnmpVersion setting = AppContext.getInstance().getDeviceSettings(address);

		for(SnmpVariable<?> cell : checkedCells) {
			NullValueCollector collector = new NullValueCollector(RequestType.SNMP_QUERY_DEMAND, address, setting, sync, vendor, unsupportedCellKeys);
			cell.setValue(null);
			collector.addVariable(cell);
			AppContext.getInstance().getCore().deviceAccess.send(collector, true, true, 10);
		}

		return true;
	}

	/**
	 * Wires the result chain: the handler sits in a ResponseWaiter that the DeviceInfoCallback on
	 * the demand notifies. setRequest must run before send, since the handler reads values back
	 * from this demand.
	 */
	private boolean queryDeviceInfo() {
		if (address == null || address.isEmpty())
			return false;

		ConnectionSettings sync = AppContext.getInstance().getDeviceInfo(address);
		ConnectionSettings.SnmpVersion setting = AppContext.getInstance().getDeviceSettings(address);

		DeviceInfoResultHandler responseListener = new DeviceInfoResultHandler();
		ResponseWaiter syncobj = new ResponseWaiter(responseListener);
		DeviceInfoCallback callback = new DeviceInfoCallback(syncobj);
		SnmpDemand request = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, address, setting, sync, vendor, callback);
		responseListener.setRequest(request);



		// Logs every key skipped so far, once per call.
		for(OidKey key : unsupportedCellKeys) {
			Logger.println(vendor.toString() + "("+  address + ")-unsupportedSnmpCellKey: " + key);
		}

		// Values are cleared before each send, so a variable the device does not answer stays null
		// and the handler leaves that field alone.
		for(SnmpVariable<?> cell : deviceInfoCells) {
			if(!unsupportedCellKeys.contains(cell.oid)){
				cell.setValue(null);
				request.addVariable(cell);
			}
		}

		AppContext.getInstance().getCore().deviceAccess.send(request, true);

		return true;
	}

	/**
	 * Same pattern as queryDeviceInfo, with TrapReceiverLoadSync and TrapCallback, whose success
	 * path delivers the response without setting the finished flag.
	 */
	private boolean queryTrapCells() {
		if (address == null || address.isEmpty())
			return false;

		ConnectionSettings sync = AppContext.getInstance().getDeviceInfo(address);
		ConnectionSettings.SnmpVersion setting = AppContext.getInstance().getDeviceSettings(address);

		TrapReceiverLoadSync responseListener = new TrapReceiverLoadSync();
		ResponseWaiter syncobj = new ResponseWaiter(responseListener);
		TrapCallback callback = new TrapCallback(syncobj);
		SnmpDemand request = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, address, setting, sync, vendor, callback);
		responseListener.setDevice(request);

		for(SnmpVariable<?> cell : trapCells) {
			if(!unsupportedCellKeys.contains(cell.oid)){
				cell.setValue(null);
				request.addVariable(cell);
			}
		}

		AppContext.getInstance().getCore().deviceAccess.send(request, true);

		return true;
	}


	private boolean queryStatusCells() {
		if (address == null || address.isEmpty())
			return false;

		ConnectionSettings sync = AppContext.getInstance().getDeviceInfo(address);
		ConnectionSettings.SnmpVersion setting = AppContext.getInstance().getDeviceSettings(address);

		// Status variables are added without clearing their previous values, unlike the other two
		// groups.
		RmcStatusDemand demand = new RmcStatusDemand(RequestType.SNMP_QUERY_DEMAND, address, setting, sync, vendor);
		for(SnmpVariable<?> cell : statusCells) {
			if(!unsupportedCellKeys.contains(cell.oid)){
				demand.addVariable(cell);
			}
		}

		AppContext.getInstance().getCore().deviceAccess.send(demand, true);

		return true;
	}

	/**
	 * Returns false only for an empty or null address; otherwise it starts the probes and timers
	 * and returns true at once, without waiting for any answer.
	 */
	@Override
	public boolean isPending() {
		if (address == null || address.isEmpty())
			return false;

		queryCheckedCells();

		// The task builds new demands each time it runs, so keys already in unsupportedCellKeys at
		// that moment are skipped.
		TimerTask txTask = new TimerTask() {
			@Override
			public void run() {
				queryDeviceInfo();
				queryTrapCells();
			}
		};

		// The same task object is scheduled twice, for 10 and 60 seconds from now, giving two
		// rounds of device-info and trap queries.
		CenterTimers.timer.schedule(txTask, 10 * 1000L); //10 seconds
		CenterTimers.timer.schedule(txTask, 60 * 1000L); //1 minute

		return true;
	}

	/**
	 * Sends status and then trap queries for the address; like isPending, it returns true without
	 * waiting for results.
	 */
	@Override
	public boolean isCompleted() {
		if (address == null || address.isEmpty())
			return false;

		queryStatusCells();
		queryTrapCells();

		return true;
	}
}
