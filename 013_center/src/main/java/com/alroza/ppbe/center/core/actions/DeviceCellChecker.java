/*
 * Finds out which SNMP cells a device at one address answers, then reads its identity cells and
 * its status cells, skipping any keys listed as unsupported. isPending sends one
 * NullValueCollector per checked cell, each handed the shared unsupportedCellKeys list, and asks
 * the timer to run queryBasicCells later, which gives the probes time to report before the skip
 * list is read. The basic query reports through ResultNotifier, CompletionHolder and
 * DeviceUpdater, which saves the results. isCompleted sends the extended cells as one
 * EatonStatusSync. checkedCells holds the same cell objects as the basic and extended lists, so a
 * query that resets a cell resets it for the others too.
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
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// checked basic and extended
public class DeviceCellChecker implements PollCheck {

    /**
     * Target device address. If it is null or empty, every query method and both PollCheck methods
     * return false without sending anything.
     */
    private String address;
    private EnterpriseType vendor;

    /**
     * Keys of cells left out of the basic and extended queries. This class only reads the list; it
     * passes it to each NullValueCollector. The copy-on-write list lets this class iterate it
     * while other threads add to it, without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OidKey> unsupportedCellKeys = new CopyOnWriteArrayList<>();

    /**
     * Identity cells that queryBasicCells reads and DeviceUpdater writes to the stored device.
     */
    private List<SnmpVariable<?>> basicCells;
    /**
     * Name, location, contact and status cells that queryExtendedCells sends together.
     */
    private List<SnmpVariable<?>> extendedCells;
    /**
     * Union of the two lists. queryCheckedCells probes each of these cells in its own request.
     */
    private List<SnmpVariable<?>> checkedCells;

    /**
     * Vendor is fixed to EnterpriseType.EATON and goes into every request this class builds
     * and into every log line.
     */
    public DeviceCellChecker(String address) {
        this.address = address;
        vendor = EnterpriseType.EATON;
        buildCheckedCells();
    }

    /**
     * Builds checkedCells with the basic cells first, then the extended ones. contains() uses
     * SnmpVariable.equals, so a cell that also appears in the other list is dropped only if equals
     * treats the two as equal.
     */
    private void buildCheckedCells() {
        initBasicCells();
        initExtendedCells();

        // If equals compares identity, all 8 basic and 13 extended cells go in, 21 in total. If it
        // compares oids, the extended name, location and contact are dropped, which leaves 18.
        checkedCells = new ArrayList<>();
        for (SnmpVariable snmpCell : basicCells) {
            if (!checkedCells.contains(snmpCell)) {
                checkedCells.add(snmpCell);
            }
        }
        for (SnmpVariable snmpCell : extendedCells) {
            if (!checkedCells.contains(snmpCell)) {
                checkedCells.add(snmpCell);
            }
        }
        // Runs once per checker, from the constructor, and logs each oid that will be probed.
        for (SnmpVariable cell : checkedCells) {
            Logger.println(vendor.toString() + "(" + address + ")-needCheckedSnmpCells: " + cell.oid);
        }
    }

    private void initBasicCells() {
        basicCells = new ArrayList<>();

        // These objects are built once per checker and are never replaced. Every later query
        // clears and reuses these same instances.
        SnmpVariable<String> modelName = new SnmpVariable<>(String.class);
        SnmpVariable<String> firmwareVersion = new SnmpVariable<>(String.class);
        SnmpVariable<String> serialNumber = new SnmpVariable<>(String.class);
        // The MAC is an indexed field, so DeviceUpdater reads it as a map of values rather than as
        // a single value.
        IndexedSnmpField<String> macAddress = new IndexedSnmpField<>(String.class);
        SnmpVariable<Integer> loadPower = new SnmpVariable<>(Integer.class);

        SnmpVariable<String> name = new SnmpVariable<>(String.class);
        SnmpVariable<String> location = new SnmpVariable<>(String.class);
        SnmpVariable<String> contact = new SnmpVariable<>(String.class);

        modelName.oid = UpsOid.MODEL_NAME;
        firmwareVersion.oid = UpsOid.FIRMWARE_VERSION;
        serialNumber.oid = UpsOid.SERIAL_NUMBER;
        macAddress.oid = SystemOid.MAC_ADDRESS;
        loadPower.oid = UpsOid.LOAD_POWER;

        name.oid = SystemOid.NAME;
        location.oid = SystemOid.LOCATION;
        contact.oid = SystemOid.CONTACT;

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

        // These name, location and contact objects are separate from the basic ones, so the basic
        // and extended queries keep their own values for these oids.
        SnmpVariable<String> name = new SnmpVariable<>(String.class);
        SnmpVariable<String> location = new SnmpVariable<>(String.class);
        SnmpVariable<String> contact = new SnmpVariable<>(String.class);
        IndexedSnmpField<Integer> utilityVoltage = new IndexedSnmpField<>(Integer.class, String.class);
        SnmpVariable<Integer> utilityFrequency = new SnmpVariable<>(Integer.class);
        SnmpVariable<Integer> outputStatus = new SnmpVariable<>(Integer.class);
        IndexedSnmpField<Integer> outputVolt = new IndexedSnmpField<>(Integer.class, String.class);
        SnmpVariable<Integer> outputLoad = new SnmpVariable<>(Integer.class);
        SnmpVariable<Integer> batteryStatus = new SnmpVariable<>(Integer.class);
        SnmpVariable<Integer> batteryCapacity = new SnmpVariable<>(Integer.class);
        SnmpVariable<Integer> remainingRuntime = new SnmpVariable<>(Integer.class);
        SnmpVariable<String> batteryReplaceDate = new SnmpVariable<>(String.class);
        SnmpVariable<Integer> batteryNotPresent = new SnmpVariable<>(Integer.class);

        name.oid = SystemOid.NAME;
        location.oid = SystemOid.LOCATION;
        contact.oid = SystemOid.CONTACT;
        utilityVoltage.oid = UpsOid.UTILITY_VOLTAGE;
        utilityFrequency.oid = UpsOid.UTILITY_FREQUENCY;
        outputStatus.oid = UpsOid.OUTPUT_STATUS;
        outputVolt.oid = UpsOid.OUTPUT_VOLT;
        outputLoad.oid = UpsOid.OUTPUT_LOAD;
        batteryStatus.oid = UpsOid.BATTERY_STATUS;
        batteryCapacity.oid = UpsOid.BATTERY_CAPACITY;
        remainingRuntime.oid = UpsOid.REMAINING_RUNTIME;
        batteryReplaceDate.oid = UpsOid.BATTERY_REPLACE_DATE;
        batteryNotPresent.oid = UpsOid.BATTERY_NOT_PRESENT;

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

    private boolean queryCheckedCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }

        ConnectionSettings deviceInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion deviceSettings = AppContext.getInstance().getDeviceSettings(address);

        // Each cell gets its own task, so every reply concerns one oid and can be attributed to it
        // alone.
        for (SnmpVariable cell : checkedCells) {
            NullValueCollector task = new NullValueCollector(RequestType.SNMP_QUERY_DEMAND, address, deviceSettings, deviceInfo, vendor,
                    unsupportedCellKeys);
            // Clears any value left from an earlier query, so a value seen afterwards comes from
            // this request.
            cell.setValue(null);
            task.addVariable(cell);
            AppContext.getInstance().getCore().deviceAccess.send(task, true, true, 10);
        }

        // Returns true once every request has gone to deviceAccess. It does not wait for any
        // reply.
        return true;
    }

    private boolean queryBasicCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }

        ConnectionSettings deviceInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion deviceSettings = AppContext.getInstance().getDeviceSettings(address);

        // The chain is ResultNotifier, then CompletionHolder, then DeviceUpdater. The updater
        // reads results back from the same SnmpDemand, so setSnmpQuery must run before submit, or
        // saveDevice would dereference null.
        DeviceUpdater responseListener = new DeviceUpdater();
        CompletionHolder completionHolder = new CompletionHolder(responseListener);
        DemandListener responseHander = new ResultNotifier(completionHolder);
        SnmpDemand task = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, address, deviceSettings, deviceInfo, vendor, responseHander);
        responseListener.setSnmpQuery(task);

        // Logs the skip list as it stands at this moment. Replies that are still in flight are not
        // reflected yet.
        for (OidKey cellKey : unsupportedCellKeys) {
            Logger.println(vendor.toString() + "(" + address + ")-unsupportedSnmpCellKey: " + cellKey);
        }

        for (SnmpVariable cell : basicCells) {
            // A skipped cell keeps whatever value it last had, because the reset below is not
            // reached for it.
            if (unsupportedCellKeys.contains(cell.oid)) {
                continue;
            }
            cell.setValue(null);
            task.addVariable(cell);
        }

        // The reply reaches DeviceUpdater through the listener chain built above. This method
        // returns without waiting for it.
        AppContext.getInstance().getCore().deviceAccess.send(task, true);
        return true;
    }

    private boolean queryExtendedCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }

        ConnectionSettings deviceInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion deviceSettings = AppContext.getInstance().getDeviceSettings(address);

        // All extended cells that are not skipped go out in one EatonStatusSync, with no listener
        // passed here.
        EatonStatusSync task = new EatonStatusSync(RequestType.SNMP_QUERY_DEMAND, address, deviceSettings, deviceInfo, vendor);
        for (SnmpVariable cell : extendedCells) {
            if (unsupportedCellKeys.contains(cell.oid)) {
                continue;
            }
            cell.setValue(null);
            task.addVariable(cell);
        }
        AppContext.getInstance().getCore().deviceAccess.send(task, true);
        return true;
    }

    /**
     * Sends the probes and returns true at once. The basic query is left to the timer, so a true
     * result does not mean any reply has arrived.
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
        // The delays are in milliseconds. The same task goes to the timer twice, with 10 s and 60
        // s delays, so any run sees whatever the skip list holds at that time.
        CenterTimers.timer.schedule(task, 10000L);
        CenterTimers.timer.schedule(task, 60 * 1000L);
        return true;
    }

    /**
     * Only sends the extended query and returns true. It does not check whether the probe or basic
     * queries have finished.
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
