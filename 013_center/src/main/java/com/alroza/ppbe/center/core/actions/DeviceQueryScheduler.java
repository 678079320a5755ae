package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.core.CenterTimers;
import com.alroza.ppbe.core.device.snmp.AgentObjectKey;
import com.alroza.ppbe.core.device.snmp.CellKey;
import com.alroza.ppbe.core.device.snmp.CellKeyInfo;
import com.alroza.ppbe.core.device.snmp.CellKeyTrap;
import com.alroza.ppbe.core.device.snmp.CompletionListener;
import com.alroza.ppbe.core.device.snmp.DeviceSync;
import com.alroza.ppbe.core.device.snmp.QueryType;
import com.alroza.ppbe.core.device.snmp.SnmpCell;
import com.alroza.ppbe.core.device.snmp.SnmpMapCell;
import com.alroza.ppbe.core.device.snmp.SnmpRequest;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds the SNMP query plan for one device address: device info, trap receiver and status cell
 * groups, each filtered against keys already listed as unsupported.
 */
public class DeviceQueryScheduler implements PollCheck{
	private String address;
	/**
	 * Copy-on-write, so the query methods can iterate it while another thread changes it without a
	 * ConcurrentModificationException.
	 */
	private CopyOnWriteArrayList<CellKey> unsupportedCellKeys = new CopyOnWriteArrayList<CellKey>();

	private List<SnmpCell<?>> deviceInfoCells;
	private List<SnmpCell<?>> trapCells;
	private List<SnmpCell<?>> statusCells;

	private List<SnmpCell<?>> checkedCells;

    private CompletionListener vendor;
    public DeviceQueryScheduler(String address) {
    	this.address = address;
    	this.vendor = CompletionListener.CPS;
    	initCells();
	}

	/**
	 * The three groups must exist before checkedCells is built from them.
	 */
	private void initCells(){
		initDeviceInfoCells();
		initTrapCells();
		initStatusCells();

		//Add all needCheckedSnmpCells
		checkedCells = new ArrayList<>();
		// Duplicates are skipped by SnmpCell equality. The merge order is device info, then trap,
		// then status cells.
		for(SnmpCell<?> cell : deviceInfoCells) {
			if(!checkedCells.contains(cell))
				checkedCells.add(cell);
		}
		for(SnmpCell<?> cell : trapCells) {
			if(!checkedCells.contains(cell))
				checkedCells.add(cell);
		}
		for(SnmpCell<?> cell : statusCells) {
			if(!checkedCells.contains(cell))
				checkedCells.add(cell);
		}

		for(SnmpCell<?> cell : checkedCells)
			Logger.println(vendor.toString() +  "("+ address + ")-needCheckedSnmpCells: " + cell.cellKey);
	}

	private void initDeviceInfoCells() {
		deviceInfoCells = new ArrayList<>();

		SnmpCell<String> modelCell = new SnmpCell<>(String.class);
		SnmpCell<String> firmwareCell = new SnmpCell<>(String.class);
		SnmpCell<String> serialCell = new SnmpCell<>(String.class);
		SnmpMapCell<String> macCell = new SnmpMapCell<>(String.class);
		SnmpCell<String> nameCell = new SnmpCell<>(String.class);
		SnmpCell<String> locationCell = new SnmpCell<>(String.class);
		SnmpCell<String> contactCell = new SnmpCell<>(String.class);


		modelCell.cellKey = AgentObjectKey.MODEL_NAME;
		firmwareCell.cellKey = AgentObjectKey.FIRMWARE_VERSION;
		serialCell.cellKey = AgentObjectKey.SERIAL_NUMBER;
		macCell.cellKey = CellKeyInfo.MAC_ADDRESS;
		nameCell.cellKey = CellKeyInfo.NAME;
		locationCell.cellKey = CellKeyInfo.LOCATION;
		contactCell.cellKey = CellKeyInfo.CONTACT;


		deviceInfoCells.add(modelCell);
		deviceInfoCells.add(firmwareCell);
		deviceInfoCells.add(serialCell);
		deviceInfoCells.add(macCell);
		deviceInfoCells.add(nameCell);
		deviceInfoCells.add(locationCell);
		deviceInfoCells.add(contactCell);
	}

	/**
	 * Trap receiver values are map cells, so each one can hold several values.
	 */
	private void initTrapCells() {
		trapCells = new ArrayList<>();
		SnmpMapCell<String> addrCell = new SnmpMapCell<>(String.class);
		SnmpMapCell<String> communityCell = new SnmpMapCell<>(String.class);
		SnmpMapCell<Integer> activeCell = new SnmpMapCell<>(Integer.class);

		addrCell.cellKey = CellKeyTrap.TRAP_RECEIVER_ADDR;
		communityCell.cellKey = CellKeyTrap.TRAP_RECEIVER_COMMUNITY;
		activeCell.cellKey = CellKeyTrap.TRAP_RECEIVER_ACTIVE;

		trapCells.add(addrCell);
		trapCells.add(communityCell);
		trapCells.add(activeCell);
	}

	/**
	 * Name, location, contact and firmware also appear in device info, but as separate cell
	 * objects.
	 */
	private void initStatusCells() {
		statusCells = new ArrayList<>();

		SnmpCell<String> nameCell = new SnmpCell<>(String.class);
		SnmpCell<String> locationCell = new SnmpCell<>(String.class);
		SnmpCell<String> contactCell = new SnmpCell<>(String.class);


		SnmpCell<Integer> runtimeCell = new SnmpCell<>(Integer.class);
		SnmpCell<Integer> utilityFailCauseCell = new SnmpCell<>(Integer.class);
		SnmpCell<Integer> outputStatusCell = new SnmpCell<>(Integer.class);
		SnmpCell<Integer> outputVoltCell = new SnmpCell<>(Integer.class);
		SnmpCell<Integer> utilityVoltageCell = new SnmpCell<>(Integer.class);
		SnmpCell<Integer> utilityFrequencyCell = new SnmpCell<>(Integer.class);
		SnmpCell<Integer> batteryStatusCell = new SnmpCell<>(Integer.class);



		SnmpCell<Integer> batteryCapacityCell = new SnmpCell<>(Integer.class);
		SnmpCell<Integer> diagnosticsCell = new SnmpCell<>(Integer.class);
		SnmpCell<Integer> calibrationCell = new SnmpCell<>(Integer.class);
		SnmpCell<String> agentFirmwareCell = new SnmpCell<>(String.class);
		SnmpCell<String> firmwareCell = new SnmpCell<>(String.class);
		SnmpCell<Integer> utilityFailAlarmCell = new SnmpCell<>(Integer.class);


		nameCell.cellKey = CellKeyInfo.NAME;
		locationCell.cellKey = CellKeyInfo.LOCATION;
		contactCell.cellKey = CellKeyInfo.CONTACT;

		runtimeCell.cellKey = AgentObjectKey.REMAINING_RUNTIME;
		utilityFailCauseCell.cellKey = AgentObjectKey.UTILITY_FAIL_CAUSE;
		outputStatusCell.cellKey = AgentObjectKey.OUTPUT_STATUS;
		outputVoltCell.cellKey = AgentObjectKey.OUTPUT_VOLT;
		utilityVoltageCell.cellKey = AgentObjectKey.UTILITY_VOLTAGE;
		utilityFrequencyCell.cellKey = AgentObjectKey.UTILITY_FREQUENCY;
		batteryStatusCell.cellKey = AgentObjectKey.BATTERY_STATUS;

		batteryCapacityCell.cellKey = AgentObjectKey.BATTERY_CAPACITY;
		diagnosticsCell.cellKey = AgentObjectKey.DIAGNOSTICS_RESULT;
		calibrationCell.cellKey = AgentObjectKey.CALIBRATION_RESULT;
		agentFirmwareCell.cellKey = AgentObjectKey.AGENT_FIRMWARE_VERSION;
		firmwareCell.cellKey = AgentObjectKey.FIRMWARE_VERSION;
		utilityFailAlarmCell.cellKey = AgentObjectKey.UTILITY_FAIL_ALARM;


		statusCells.add(nameCell);
		statusCells.add(locationCell);
		statusCells.add(contactCell);
		statusCells.add(runtimeCell);
		statusCells.add(utilityFailCauseCell);
		statusCells.add(outputStatusCell);
		statusCells.add(outputVoltCell);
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
	 * Returns false only for a missing or empty address. Otherwise it returns true once the
	 * queries are submitted, not when they succeed.
	 */
	private boolean queryCheckedCells() {
		if (address == null || address.isEmpty())
			return false;

		DeviceSync sync = AppContext.getInstance().getDeviceSync(address);
		DeviceSync.DeviceSettings setting = AppContext.getInstance().getDeviceSettings(address);

		// Each cell gets its own NullValueCollector, so each key is queried on its own. All
		// collectors share unsupportedCellKeys, which the other query methods read to skip keys.
		for(SnmpCell<?> cell : checkedCells) {
			NullValueCollector collector = new NullValueCollector(QueryType.SNMP_QUERY_DEMAND, address, setting, sync, vendor, unsupportedCellKeys);
			// The cell objects are reused across runs, so clear the value first. A value left from
			// an earlier run is then not taken as this run's answer.
			cell.setValue(null);
			collector.addCell(cell);
			AppContext.getInstance().getQueryService().queryQueue.submitQuery(collector, true, true, 10);
		}

		return true;
	}

	/**
	 * Submits one request for all supported device info cells. DeviceInfoResultHandler receives
	 * the answer through DeviceInfoCallback and ResponseWaiter.
	 */
	private boolean queryDeviceInfo() {
		if (address == null || address.isEmpty())
			return false;

		DeviceSync sync = AppContext.getInstance().getDeviceSync(address);
		DeviceSync.DeviceSettings setting = AppContext.getInstance().getDeviceSettings(address);

		DeviceInfoResultHandler responseListener = new DeviceInfoResultHandler();
		ResponseWaiter syncobj = new ResponseWaiter(responseListener);
		DeviceInfoCallback callback = new DeviceInfoCallback(syncobj);
		SnmpRequest request = new SnmpRequest(QueryType.SNMP_QUERY_DEMAND, address, setting, sync, vendor, callback);
		// The handler reads its cells back through this request, so it is set before submission.
		responseListener.setRequest(request);



		// Logs the current unsupported keys on every run.
		for(CellKey key : unsupportedCellKeys) {
			Logger.println(vendor.toString() + "("+  address + ")-unsupportedSnmpCellKey: " + key);
		}

		for(SnmpCell<?> cell : deviceInfoCells) {
			if(!unsupportedCellKeys.contains(cell.cellKey)){
				cell.setValue(null);
				request.addCell(cell);
			}
		}

		AppContext.getInstance().getQueryService().queryQueue.submit(request, true);

		return true;
	}

	private boolean queryTrapCells() {
		if (address == null || address.isEmpty())
			return false;

		DeviceSync sync = AppContext.getInstance().getDeviceSync(address);
		DeviceSync.DeviceSettings setting = AppContext.getInstance().getDeviceSettings(address);

		ResponseCollector responseListener = new ResponseCollector();
		CollectorAdapter syncobj = new CollectorAdapter(responseListener);
		TrapCallback callback = new TrapCallback(syncobj);
		SnmpRequest request = new SnmpRequest(QueryType.SNMP_QUERY_DEMAND, address, setting, sync, vendor, callback);
		responseListener.setRequest(request);

		for(SnmpCell<?> cell : trapCells) {
			if(!unsupportedCellKeys.contains(cell.cellKey)){
				cell.setValue(null);
				request.addCell(cell);
			}
		}

		AppContext.getInstance().getQueryService().queryQueue.submit(request, true);

		return true;
	}


	/**
	 * Unlike the other groups, status cells are added without resetting their values.
	 */
	private boolean queryStatusCells() {
		if (address == null || address.isEmpty())
			return false;

		DeviceSync sync = AppContext.getInstance().getDeviceSync(address);
		DeviceSync.DeviceSettings setting = AppContext.getInstance().getDeviceSettings(address);

		RmcStatusDemand demand = new RmcStatusDemand(QueryType.SNMP_QUERY_DEMAND, address, setting, sync, vendor);
		for(SnmpCell<?> cell : statusCells) {
			if(!unsupportedCellKeys.contains(cell.cellKey)){
				demand.addCell(cell);
			}
		}

		AppContext.getInstance().getQueryService().queryQueue.submit(demand, true);

		return true;
	}

	/**
	 * Starts the per-cell checks now and the device info and trap queries later. Returns true
	 * whenever an address is set.
	 */
	@Override
	public boolean isPending() {
		if (address == null || address.isEmpty())
			return false;

		queryCheckedCells();

		TimerTask txTask = new TimerTask() {
			@Override
			public void run() {
				queryDeviceInfo();
				queryTrapCells();
			}
		};

		// The delay lets unsupportedCellKeys reflect the per-cell checks submitted above before
		// those requests are built. The same task is scheduled again at one minute.
		CenterTimers.timer.schedule(txTask, 10 * 1000L); //10 seconds
		CenterTimers.timer.schedule(txTask, 60 * 1000L); //1 minute

		return true;
	}

	/**
	 * Queries status and trap cells. Returns true whenever an address is set, whatever the query
	 * results.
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
