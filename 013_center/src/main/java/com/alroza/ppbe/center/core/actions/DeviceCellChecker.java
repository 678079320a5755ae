package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.core.CenterTimers;
import com.alroza.ppbe.core.device.snmp.AgentObjectKey;
import com.alroza.ppbe.core.device.snmp.CellKey;
import com.alroza.ppbe.core.device.snmp.CellKeyInfo;
import com.alroza.ppbe.core.device.snmp.CompletionListener;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.device.snmp.QueryType;
import com.alroza.ppbe.core.device.snmp.ResponseHandler;
import com.alroza.ppbe.core.device.snmp.SnmpCell;
import com.alroza.ppbe.core.device.snmp.SnmpMapCell;
import com.alroza.ppbe.core.device.snmp.SnmpRequest;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// checked basic and extended
public class DeviceCellChecker implements PollCheck {

    private String address;
    private CompletionListener vendor;

    /**
     * A copy-on-write list can be iterated by the query methods while tasks add keys to it,
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CellKey> unsupportedCellKeys = new CopyOnWriteArrayList<>();

    private List<SnmpCell<?>> basicCells;
    private List<SnmpCell<?>> extendedCells;
    private List<SnmpCell<?>> checkedCells;

    /**
     * Vendor is fixed to CompletionListener.EATON and goes into every request this class builds
     * and into every log line.
     */
    public DeviceCellChecker(String address) {
        this.address = address;
        vendor = CompletionListener.EATON;
        buildCheckedCells();
    }

    /**
     * Builds checkedCells with the basic cells first, then the extended ones. contains() uses
     * SnmpCell.equals, so a cell that also appears in the other list is dropped only if equals
     * treats the two as equal.
     */
    private void buildCheckedCells() {
        initBasicCells();
        initExtendedCells();

        checkedCells = new ArrayList<>();
        for (SnmpCell snmpCell : basicCells) {
            if (!checkedCells.contains(snmpCell)) {
                checkedCells.add(snmpCell);
            }
        }
        for (SnmpCell snmpCell : extendedCells) {
            if (!checkedCells.contains(snmpCell)) {
                checkedCells.add(snmpCell);
            }
        }
        for (SnmpCell cell : checkedCells) {
            Logger.println(vendor.toString() + "(" + address + ")-needCheckedSnmpCells: " + cell.key);
        }
    }

    private void initBasicCells() {
        basicCells = new ArrayList<>();

        SnmpCell<String> modelName = new SnmpCell<>(String.class);
        SnmpCell<String> firmwareVersion = new SnmpCell<>(String.class);
        SnmpCell<String> serialNumber = new SnmpCell<>(String.class);
        SnmpMapCell<String> macAddress = new SnmpMapCell<>(String.class);
        SnmpCell<Integer> loadPower = new SnmpCell<>(Integer.class);

        SnmpCell<String> name = new SnmpCell<>(String.class);
        SnmpCell<String> location = new SnmpCell<>(String.class);
        SnmpCell<String> contact = new SnmpCell<>(String.class);

        modelName.key = AgentObjectKey.MODEL_NAME;
        firmwareVersion.key = AgentObjectKey.FIRMWARE_VERSION;
        serialNumber.key = AgentObjectKey.SERIAL_NUMBER;
        macAddress.key = CellKeyInfo.MAC_ADDRESS;
        loadPower.key = AgentObjectKey.LOAD_POWER;

        name.key = CellKeyInfo.NAME;
        location.key = CellKeyInfo.LOCATION;
        contact.key = CellKeyInfo.CONTACT;

        basicCells.add(modelName);
        basicCells.add(firmwareVersion);
        basicCells.add(serialNumber);
        basicCells.add(macAddress);
        basicCells.add(loadPower);
        basicCells.add(name);
        basicCells.add(location);
        basicCells.add(contact);
    }

    private void initExtendedCells() {
        extendedCells = new ArrayList<>();

        SnmpCell<String> name = new SnmpCell<>(String.class);
        SnmpCell<String> location = new SnmpCell<>(String.class);
        SnmpCell<String> contact = new SnmpCell<>(String.class);
        SnmpMapCell<String> utilityVoltage = new SnmpMapCell<>(Integer.class, String.class);
        SnmpCell<Integer> utilityFrequency = new SnmpCell<>(Integer.class);
        SnmpCell<Integer> outputStatus = new SnmpCell<>(Integer.class);
        SnmpMapCell<String> outputVolt = new SnmpMapCell<>(Integer.class, String.class);
        SnmpCell<Integer> outputLoad = new SnmpCell<>(Integer.class);
        SnmpCell<Integer> batteryStatus = new SnmpCell<>(Integer.class);
        SnmpCell<Integer> batteryCapacity = new SnmpCell<>(Integer.class);
        SnmpCell<Integer> remainingRuntime = new SnmpCell<>(Integer.class);
        SnmpCell<String> batteryReplaceDate = new SnmpCell<>(String.class);
        SnmpCell<Integer> batteryNotPresent = new SnmpCell<>(Integer.class);

        name.key = CellKeyInfo.NAME;
        location.key = CellKeyInfo.LOCATION;
        contact.key = CellKeyInfo.CONTACT;
        utilityVoltage.key = AgentObjectKey.UTILITY_VOLTAGE;
        utilityFrequency.key = AgentObjectKey.UTILITY_FREQUENCY;
        outputStatus.key = AgentObjectKey.OUTPUT_STATUS;
        outputVolt.key = AgentObjectKey.OUTPUT_VOLT;
        outputLoad.key = AgentObjectKey.OUTPUT_LOAD;
        batteryStatus.key = AgentObjectKey.BATTERY_STATUS;
        batteryCapacity.key = AgentObjectKey.BATTERY_CAPACITY;
        remainingRuntime.key = AgentObjectKey.REMAINING_RUNTIME;
        batteryReplaceDate.key = AgentObjectKey.BATTERY_REPLACE_DATE;
        batteryNotPresent.key = AgentObjectKey.BATTERY_NOT_PRESENT;

        extendedCells.add(name);
        extendedCells.add(location);
        extendedCells.add(contact);

        extendedCells.add(utilityVoltage);
        extendedCells.add(utilityFrequency);
        extendedCells.add(outputStatus);
        extendedCells.add(outputVolt);
        extendedCells.add(outputLoad);
        extendedCells.add(batteryStatus);
        extendedCells.add(batteryCapacity);
        extendedCells.add(remainingRuntime);
        extendedCells.add(batteryReplaceDate);
        extendedCells.add(batteryNotPresent);
    }

    /**
     * Sends one task per cell so that each key is probed and judged on its own. Every collector
     * gets the same unsupportedCellKeys list, and the basic and extended queries later skip any
     * key in that list.
     */
    private boolean queryCheckedCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }

        ConnectionSettings deviceInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion deviceSettings = AppContext.getInstance().getDeviceSettings(address);

        for (SnmpCell cell : checkedCells) {
            NullValueCollector task = new NullValueCollector(QueryType.SNMP_QUERY_DEMAND, address, deviceSettings, deviceInfo, vendor,
                    unsupportedCellKeys);
            // Clears the value before querying so a value left from an earlier round can't pass
            // for a new answer.
            cell.setValue(null);
            task.addCell(cell);
            AppContext.getInstance().getSnmpService().queryQueue.submit(task, true, true, 10);
        }

        return true;
    }

    /**
     * Returns false without sending anything when there is no address. Otherwise it always returns
     * true, even if the request later fails.
     */
    private boolean queryBasicCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }

        ConnectionSettings deviceInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion deviceSettings = AppContext.getInstance().getDeviceSettings(address);

        // The chain is ResultNotifier, then CompletionHolder, then DeviceUpdater. The updater
        // reads results back from the same SnmpRequest, so setSnmpQuery must run before submit, or
        // saveDevice would dereference null.
        DeviceUpdater responseListener = new DeviceUpdater();
        CompletionHolder completionHolder = new CompletionHolder(responseListener);
        ResponseHandler responseHander = new ResultNotifier(completionHolder);
        SnmpRequest task = new SnmpRequest(QueryType.SNMP_QUERY_DEMAND, address, deviceSettings, deviceInfo, vendor, responseHander);
        responseListener.setSnmpQuery(task);

        for (CellKey cellKey : unsupportedCellKeys) {
            Logger.println(vendor.toString() + "(" + address + ")-unsupportedSnmpCellKey: " + cellKey);
        }

        // The same cell objects are reused on every call, so each one is reset to null before it
        // is added.
        for (SnmpCell cell : basicCells) {
            if (unsupportedCellKeys.contains(cell.key)) {
                continue;
            }
            cell.setValue(null);
            task.addCell(cell);
        }

        AppContext.getInstance().getSnmpService().queryQueue.submit(task, true);
        return true;
    }

    /**
     * Results are handled by EatonStatusSync. Keys already marked unsupported are left out, as in
     * the basic query.
     */
    private boolean queryExtendedCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }

        ConnectionSettings deviceInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion deviceSettings = AppContext.getInstance().getDeviceSettings(address);

        EatonStatusSync task = new EatonStatusSync(QueryType.SNMP_QUERY_DEMAND, address, deviceSettings, deviceInfo, vendor);
        for (SnmpCell cell : extendedCells) {
            if (unsupportedCellKeys.contains(cell.key)) {
                continue;
            }
            cell.setValue(null);
            task.addCell(cell);
        }
        AppContext.getInstance().getSnmpService().queryQueue.submit(task, true);
        return true;
    }

    /**
     * Starts the per-cell probes now and runs the basic query 10 s and 60 s later. The delays give
     * the probes time to fill unsupportedCellKeys before the basic query filters on it. Returns
     * true whenever an address is set.
     */
    @Override
    public boolean isPending() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        queryCheckedCells();
        TimerTask task = new TimerTask() {
            public void run() {
                queryBasicCells();
            }
        };
        CenterTimers.timer.schedule(task, 10000L);
        CenterTimers.timer.schedule(task, 60 * 1000L);
        return true;
    }

    /**
     * Only queues the extended query. Returns true whenever an address is set, whatever the
     * query's outcome.
     */
    @Override
    public boolean isCompleted() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        queryExtendedCells();
        return true;
    }
}
