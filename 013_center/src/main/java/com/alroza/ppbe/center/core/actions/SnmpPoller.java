package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.core.CenterTimers;
import com.alroza.ppbe.core.snmp.model.AgentObjectKey;
import com.alroza.ppbe.core.snmp.model.CellKey;
import com.alroza.ppbe.core.snmp.model.CellKeyInfo;
import com.alroza.ppbe.core.snmp.model.CompletionListener;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.model.QueryType;
import com.alroza.ppbe.core.snmp.model.SnmpCell;
import com.alroza.ppbe.core.snmp.model.SnmpMapCell;
import com.alroza.ppbe.core.snmp.model.SnmpRequest;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Polls one device address. It first probes every cell key one at a time to learn which keys the
 * device does not answer. It then reads the basic and status cells without those keys. All queries
 * use the APC completion listener.
 */
public class SnmpPoller implements PollCheck {

    private String address;

    private List<SnmpCell<?>> basicCells;
    private List<SnmpCell<?>> statusCells;
    private List<SnmpCell<?>> pendingCells;
    /**
     * The per-cell collectors write to this list while queryBasicCells and queryStatusCells
     * iterate over it. The copy-on-write list iterates a snapshot, so these concurrent additions
     * never throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CellKey> missingOids = new CopyOnWriteArrayList<CellKey>();
    private CompletionListener brand;

    public SnmpPoller(String address) {
        this.address = address;
        brand = CompletionListener.APC;
        prepareCellLists();
    }

    /**
     * Builds pendingCells as the union of the basic cells followed by the status cells, in that
     * order. A cell equal to one already added is skipped.
     */
    private void prepareCellLists() {
        // prepare snmp cells
        initBasicCells();
        initStatusCells();

        pendingCells = new ArrayList<SnmpCell<?>>();
        for (SnmpCell<?> cell : basicCells) {
            if (pendingCells.contains(cell) == false) {
                pendingCells.add(cell);
            }
        }
        for (SnmpCell<?> cell : statusCells) {
            if (pendingCells.contains(cell) == false) {
                pendingCells.add(cell);
            }
        }
        for (SnmpCell<?> cell : pendingCells) {
            Logger.println(brand.toString() + "(" + address + ")-needCheckedSnmpCells: " + cell.key);
        }
    }

    private void initBasicCells() {
        basicCells = new ArrayList<SnmpCell<?>>();
        SnmpCell<String> modelNameCell = new SnmpCell<String>(String.class);
        SnmpCell<String> firmwareCell = new SnmpCell<String>(String.class);
        SnmpCell<String> serialCell = new SnmpCell<String>(String.class);
        SnmpMapCell<String> macCell = new SnmpMapCell<String>(String.class);
        SnmpCell<String> nameCell = new SnmpCell<String>(String.class);
        SnmpCell<String> locationCell = new SnmpCell<String>(String.class);
        SnmpCell<String> contactCell = new SnmpCell<String>(String.class);

        modelNameCell.key = AgentObjectKey.MODEL_NAME;
        firmwareCell.key = AgentObjectKey.FIRMWARE_VERSION;
        serialCell.key = AgentObjectKey.SERIAL_NUMBER;
        macCell.key = CellKeyInfo.MAC_ADDRESS;
        nameCell.key = CellKeyInfo.NAME;
        locationCell.key = CellKeyInfo.LOCATION;
        contactCell.key = CellKeyInfo.CONTACT;

        basicCells.add(modelNameCell);
        basicCells.add(firmwareCell);
        basicCells.add(serialCell);
        basicCells.add(macCell);
        basicCells.add(nameCell);
        basicCells.add(locationCell);
        basicCells.add(contactCell);
    }

    /**
     * Name, location and contact also appear in basicCells, but as separate cell objects, so a
     * value set on one is not seen through the other.
     */
    private void initStatusCells() {
        statusCells = new ArrayList<SnmpCell<?>>();
        SnmpCell<String> nameCell = new SnmpCell<String>(String.class);
        SnmpCell<String> locationCell = new SnmpCell<String>(String.class);
        SnmpCell<String> contactCell = new SnmpCell<String>(String.class);
        SnmpCell<Integer> utilityVoltageCell = new SnmpCell<Integer>(Integer.class);
        SnmpCell<Integer> utilityFrequencyCell = new SnmpCell<Integer>(Integer.class);
        SnmpCell<Integer> outputStatusCell = new SnmpCell<Integer>(Integer.class);
        SnmpCell<Integer> outputVoltCell = new SnmpCell<Integer>(Integer.class);
        SnmpCell<Integer> outputLoadCell = new SnmpCell<Integer>(Integer.class);
        SnmpCell<Integer> batteryStatusCell = new SnmpCell<Integer>(Integer.class);
        SnmpCell<Integer> batteryCapacityCell = new SnmpCell<Integer>(Integer.class);
        SnmpCell<Integer> remainingRuntimeCell = new SnmpCell<Integer>(Integer.class);
        SnmpCell<String> batteryReplaceDateCell = new SnmpCell<String>(String.class);
        SnmpCell<Integer> extBatteryPackCell = new SnmpCell<Integer>(Integer.class);
        SnmpCell<Integer> utilityFailAlarmCell = new SnmpCell<Integer>(Integer.class);

        nameCell.key = CellKeyInfo.NAME;
        locationCell.key = CellKeyInfo.LOCATION;
        contactCell.key = CellKeyInfo.CONTACT;
        utilityVoltageCell.key = AgentObjectKey.UTILITY_VOLTAGE;
        utilityFrequencyCell.key = AgentObjectKey.UTILITY_FREQUENCY;
        outputStatusCell.key = AgentObjectKey.OUTPUT_STATUS;
        outputVoltCell.key = AgentObjectKey.OUTPUT_VOLT;
        outputLoadCell.key = AgentObjectKey.OUTPUT_LOAD;
        batteryStatusCell.key = AgentObjectKey.BATTERY_STATUS;
        batteryCapacityCell.key = AgentObjectKey.BATTERY_CAPACITY;
        remainingRuntimeCell.key = AgentObjectKey.REMAINING_RUNTIME;
        batteryReplaceDateCell.key = AgentObjectKey.BATTERY_REPLACE_DATE;
        extBatteryPackCell.key = AgentObjectKey.EXT_BATTERY_PACK;
        utilityFailAlarmCell.key = AgentObjectKey.UTILITY_FAIL_ALARM;

        statusCells.add(nameCell);
        statusCells.add(locationCell);
        statusCells.add(contactCell);
        statusCells.add(utilityVoltageCell);
        statusCells.add(utilityFrequencyCell);
        statusCells.add(outputStatusCell);
        statusCells.add(outputVoltCell);
        statusCells.add(outputLoadCell);
        statusCells.add(batteryStatusCell);
        statusCells.add(batteryCapacityCell);
        statusCells.add(remainingRuntimeCell);
        statusCells.add(batteryReplaceDateCell);
        statusCells.add(extBatteryPackCell);
        statusCells.add(utilityFailAlarmCell);
    }

    /**
     * Returns false and queries nothing when the address is null or empty. Each pending cell gets
     * its own collector, so an unanswered key is recorded on its own and does not fail a shared
     * request.
     */
    private boolean queryCheckedCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        ConnectionSettings devInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion settings = AppContext.getInstance().getDeviceSettings(address);
        // one query per cell; the collector records keys the device does not answer in missingOids
        for (SnmpCell<?> cell : pendingCells) {
            NullValueCollector nvc = new NullValueCollector(
                    QueryType.SNMP_QUERY_DEMAND, address,
                    settings, devInfo,
                    brand,
                    missingOids);
            // Clears any earlier value so that a stale reading is not taken as an answer.
            cell.setValue(null);
            nvc.addCell(cell);
            AppContext.getInstance().getQueryManager().queue.submitWithTimeout(nvc, true, true, 10);
        }
        return true;
    }

    /**
     * Reads the basic cells and writes them to the device record through SnmpDeviceUpdater. Keys
     * already in missingOids are left out; a key recorded after this run starts is excluded only
     * from later runs.
     */
    private boolean queryBasicCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        ConnectionSettings devInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion settings = AppContext.getInstance().getDeviceSettings(address);
        SnmpDeviceUpdater deviceUpdater = new SnmpDeviceUpdater();
        SnmpResponseWaiter waiter = new SnmpResponseWaiter(deviceUpdater);
        SnmpResponseHandler handler = new SnmpResponseHandler(waiter);
        SnmpRequest request = new SnmpRequest(QueryType.SNMP_QUERY_DEMAND,
                address, settings, devInfo, 
                brand,
                handler);
        // The updater reads its results back from this request, so the request must be set before
        // it is submitted.
        deviceUpdater.setQuery(request);

        for (CellKey key : missingOids) {
            Logger.println(brand.toString() + "(" + address + ")-unsupportedSnmpCellKey: " + key);
        }

        for (SnmpCell<?> cell : basicCells) {
            if (missingOids.contains(cell.key) == false) {
                cell.setValue(null);
                request.addCell(cell);
            }
        }
        AppContext.getInstance().getQueryManager().queue.submit(request, true);
        return true;
    }

    /**
     * Applies the same missingOids exclusion as queryBasicCells, here to the status cells, and
     * sends them through a DeviceStateUpdater.
     */
    private boolean queryStatusCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        ConnectionSettings devInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion settings = AppContext.getInstance().getDeviceSettings(address);
        DeviceStateUpdater stateUpdater = new DeviceStateUpdater(
                QueryType.SNMP_QUERY_DEMAND, address, settings, devInfo,
                brand);
        for (SnmpCell<?> cell : statusCells) {
            if (missingOids.contains(cell.key) == false) {
                cell.setValue(null);
                stateUpdater.addCell(cell);
            }
        }
        AppContext.getInstance().getQueryManager().queue.submit(stateUpdater, true);
        return true;
    }

    /**
     * Starts the probe and schedules the basic read. Returns true for any non-empty address
     * without waiting for results.
     */
    @Override
    public boolean isPending() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        queryCheckedCells();
        // The first read comes 10 s after the probe is submitted, which lets missingOids fill
        // first. The 60 s run also leaves out keys recorded after the first run.
        TimerTask brandDetectTask = new TimerTask() {
            @Override
            public void run() {
                queryBasicCells();
            }
        };
        // read the basic cells after 10 s and again after 60 s
        CenterTimers.timer.schedule(brandDetectTask, 10000L);
        CenterTimers.timer.schedule(brandDetectTask, 60000L);
        
        return true;
    }

    /**
     * Submits one status read on each call and returns true. It does not report whether that read
     * has finished.
     */
    @Override
    public boolean isCompleted() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        queryStatusCells();
        return true;
    }

}
