/*
 * Drives SNMP polling of one device at a fixed address, with its brand set to APC. isPending first
 * probes each cell on its own so that keys the device leaves unanswered collect in missingOids,
 * then twice reads the identity cells, whose answers SnmpDeviceUpdater writes to the database.
 * isCompleted reads the status cells through DeviceStateUpdater. Both reads leave out keys found
 * in missingOids. Every query method returns false and sends nothing when the address is null or
 * empty.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.core.CenterTimers;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.SystemOid;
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

public class SnmpPoller implements PollCheck {

    private String address;

    /**
     * Cell objects are created once and reused by every round; each send clears a cell's value
     * first, so the previous round's answer is not read again.
     */
    private List<SnmpVariable<?>> basicCells;
    private List<SnmpVariable<?>> statusCells;
    /**
     * Union of basicCells and statusCells, built once in the constructor and probed only by
     * queryCheckedCells.
     */
    private List<SnmpVariable<?>> pendingCells;
    /**
     * Shared with every NullValueCollector created in queryCheckedCells and read by the other
     * queries; a copy-on-write list lets those reads iterate over a snapshot while keys are being
     * added.
     */
    private CopyOnWriteArrayList<OidKey> missingOids = new CopyOnWriteArrayList<OidKey>();
    private EnterpriseType brand;

    /**
     * The brand is set before prepareCellLists because that method logs it with every pending
     * cell.
     */
    public SnmpPoller(String address) {
        this.address = address;
        brand = EnterpriseType.APC;
        prepareCellLists();
    }

    private void prepareCellLists() {
        // prepare snmp cells
        initBasicCells();
        initStatusCells();

        // Duplicates are judged by the cells' equals, so name, location and contact, which both
        // lists create as separate objects, appear here once or twice depending on that method.
        pendingCells = new ArrayList<SnmpVariable<?>>();
        for (SnmpVariable<?> cell : basicCells) {
            if (pendingCells.contains(cell) == false) {
                pendingCells.add(cell);
            }
        }
        for (SnmpVariable<?> cell : statusCells) {
            if (pendingCells.contains(cell) == false) {
                pendingCells.add(cell);
            }
        }
        for (SnmpVariable<?> cell : pendingCells) {
            Logger.println(brand.toString() + "(" + address + ")-needCheckedSnmpCells: " + cell.oid);
        }
    }

    /**
     * Identity cells read by queryBasicCells; the MAC cell is an IndexedSnmpField, which the cast
     * in SnmpDeviceUpdater relies on.
     */
    private void initBasicCells() {
        basicCells = new ArrayList<SnmpVariable<?>>();
        SnmpVariable<String> modelNameCell = new SnmpVariable<String>(String.class);
        SnmpVariable<String> firmwareCell = new SnmpVariable<String>(String.class);
        SnmpVariable<String> serialCell = new SnmpVariable<String>(String.class);
        IndexedSnmpField<String> macCell = new IndexedSnmpField<String>(String.class);
        SnmpVariable<String> nameCell = new SnmpVariable<String>(String.class);
        SnmpVariable<String> locationCell = new SnmpVariable<String>(String.class);
        SnmpVariable<String> contactCell = new SnmpVariable<String>(String.class);

        modelNameCell.oid = UpsOid.MODEL_NAME;
        firmwareCell.oid = UpsOid.FIRMWARE_VERSION;
        serialCell.oid = UpsOid.SERIAL_NUMBER;
        macCell.oid = SystemOid.MAC_ADDRESS;
        nameCell.oid = SystemOid.NAME;
        locationCell.oid = SystemOid.LOCATION;
        contactCell.oid = SystemOid.CONTACT;

        basicCells.add(modelNameCell);
        basicCells.add(firmwareCell);
        basicCells.add(serialCell);
        basicCells.add(macCell);
        basicCells.add(nameCell);
        basicCells.add(locationCell);
        basicCells.add(contactCell);
    }

    /**
     * Status cells for DeviceStateUpdater; the three system text cells are separate objects from
     * those in basicCells, so both reads ask for them.
     */
    private void initStatusCells() {
        statusCells = new ArrayList<SnmpVariable<?>>();
        SnmpVariable<String> nameCell = new SnmpVariable<String>(String.class);
        SnmpVariable<String> locationCell = new SnmpVariable<String>(String.class);
        SnmpVariable<String> contactCell = new SnmpVariable<String>(String.class);
        SnmpVariable<Integer> utilityVoltageCell = new SnmpVariable<Integer>(Integer.class);
        SnmpVariable<Integer> utilityFrequencyCell = new SnmpVariable<Integer>(Integer.class);
        SnmpVariable<Integer> outputStatusCell = new SnmpVariable<Integer>(Integer.class);
        SnmpVariable<Integer> outputVoltCell = new SnmpVariable<Integer>(Integer.class);
        SnmpVariable<Integer> outputLoadCell = new SnmpVariable<Integer>(Integer.class);
        SnmpVariable<Integer> batteryStatusCell = new SnmpVariable<Integer>(Integer.class);
        SnmpVariable<Integer> batteryCapacityCell = new SnmpVariable<Integer>(Integer.class);
        SnmpVariable<Integer> remainingRuntimeCell = new SnmpVariable<Integer>(Integer.class);
        SnmpVariable<String> batteryReplaceDateCell = new SnmpVariable<String>(String.class);
        SnmpVariable<Integer> extBatteryPackCell = new SnmpVariable<Integer>(Integer.class);
        SnmpVariable<Integer> utilityFailAlarmCell = new SnmpVariable<Integer>(Integer.class);

        nameCell.oid = SystemOid.NAME;
        locationCell.oid = SystemOid.LOCATION;
        contactCell.oid = SystemOid.CONTACT;
        utilityVoltageCell.oid = UpsOid.UTILITY_VOLTAGE;
        utilityFrequencyCell.oid = UpsOid.UTILITY_FREQUENCY;
        outputStatusCell.oid = UpsOid.OUTPUT_STATUS;
        outputVoltCell.oid = UpsOid.OUTPUT_VOLT;
        outputLoadCell.oid = UpsOid.OUTPUT_LOAD;
        batteryStatusCell.oid = UpsOid.BATTERY_STATUS;
        batteryCapacityCell.oid = UpsOid.BATTERY_CAPACITY;
        remainingRuntimeCell.oid = UpsOid.REMAINING_RUNTIME;
        batteryReplaceDateCell.oid = UpsOid.BATTERY_REPLACE_DATE;
        extBatteryPackCell.oid = UpsOid.EXT_BATTERY_PACK;
        utilityFailAlarmCell.oid = UpsOid.UTILITY_FAIL_ALARM;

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

    private boolean queryCheckedCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        ConnectionSettings devInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion settings = AppContext.getInstance().getDeviceSettings(address);
        // one query per cell; the collector records keys the device does not answer in missingOids
        for (SnmpVariable<?> cell : pendingCells) {
            // Each collector carries exactly one cell plus the shared missingOids list, so every
            // probe reports on a single key.
            NullValueCollector nvc = new NullValueCollector(
                    RequestType.SNMP_QUERY_DEMAND, address,
                    settings, devInfo,
                    brand,
                    missingOids);
            // Cleared so that no value left by an earlier round remains in the cell when it is
            // sent.
            cell.setValue(null);
            nvc.addVariable(cell);
            AppContext.getInstance().getCore().deviceAccess.send(nvc, true, true, 10);
        }
        return true;
    }

    private boolean queryBasicCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        ConnectionSettings devInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion settings = AppContext.getInstance().getDeviceSettings(address);
        // The updater reads values from the demand itself, so setQuery is given this same demand
        // before it is sent; the chain of demand, handler, waiter and updater is how the answer
        // reaches the database.
        SnmpDeviceUpdater deviceUpdater = new SnmpDeviceUpdater();
        SnmpResponseWaiter waiter = new SnmpResponseWaiter(deviceUpdater);
        SnmpResponseHandler handler = new SnmpResponseHandler(waiter);
        SnmpDemand request = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND,
                address, settings, devInfo, 
                brand,
                handler);
        deviceUpdater.setQuery(request);

        // Logs only the keys recorded so far; probes still running can add keys later, which a
        // later call then filters.
        for (OidKey key : missingOids) {
            Logger.println(brand.toString() + "(" + address + ")-unsupportedSnmpCellKey: " + key);
        }

        for (SnmpVariable<?> cell : basicCells) {
            // Keys in missingOids are left out; because probes add to that list over time, the 60
            // s call may skip more cells than the 10 s call.
            if (missingOids.contains(cell.oid) == false) {
                cell.setValue(null);
                request.addVariable(cell);
            }
        }
        AppContext.getInstance().getCore().deviceAccess.send(request, true);
        return true;
    }

    private boolean queryStatusCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        ConnectionSettings devInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion settings = AppContext.getInstance().getDeviceSettings(address);
        DeviceStateUpdater stateUpdater = new DeviceStateUpdater(
                RequestType.SNMP_QUERY_DEMAND, address, settings, devInfo,
                brand);
        // Same filter and value clearing as in queryBasicCells, applied to the status cells.
        for (SnmpVariable<?> cell : statusCells) {
            if (missingOids.contains(cell.oid) == false) {
                cell.setValue(null);
                stateUpdater.addVariable(cell);
            }
        }
        AppContext.getInstance().getCore().deviceAccess.send(stateUpdater, true);
        return true;
    }

    @Override
    public boolean isPending() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        // The probes go out at once, and the basic read waits at least 10 s, which gives the
        // probes time to fill missingOids before the list is first read.
        queryCheckedCells();
        TimerTask brandDetectTask = new TimerTask() {
            @Override
            public void run() {
                queryBasicCells();
            }
        };
        // read the basic cells after 10 s and again after 60 s
        CenterTimers.timer.schedule(brandDetectTask, 10000L);
        CenterTimers.timer.schedule(brandDetectTask, 60000L);
        
        // Returns true as soon as the work is scheduled; it does not wait for any answer.
        return true;
    }

    @Override
    public boolean isCompleted() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        // Each call sends a new status query, and the result is true once it is sent, not when
        // answers arrive.
        queryStatusCells();
        return true;
    }

}
