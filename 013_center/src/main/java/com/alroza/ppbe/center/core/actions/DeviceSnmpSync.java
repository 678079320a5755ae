/*
 * Builds the SNMP cells polled for one device address and sends them through the core's
 * deviceAccess in several ways. Property, trap-receiver and check cells are merged into one
 * pending list. isPending first queries each pending cell in its own request. It then schedules a
 * task that sends one request for the property cells, whose result DeviceUpdater2 receives through
 * QueryWaiter and QueryWaiterDevice, and one request for the trap cells, whose result goes to
 * DeviceLoadRemover through QueryWaiterTrap. isCompleted sends the check and trap queries. The
 * unsupportedKeys list is handed to every pending-cell request, and the later queries skip any
 * cell whose oid it holds.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.AppContext;
import com.alroza.ppbe.center.core.CenterTimers;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.DeviceOid;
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

public class DeviceSnmpSync implements PollCheck {
    private String address;
    /**
     * Groups rebuilt by the init methods; prepareCells merges them into pendingCells and each
     * query method reads its own group.
     */
    private List<SnmpVariable<?>> snmpCells;
    private List<SnmpVariable<?>> trapCells;
    private List<SnmpVariable<?>> checkCells;
    private List<SnmpVariable<?>> pendingCells;
    /**
     * Shared across all requests from this object; iterating a CopyOnWriteArrayList reads a
     * snapshot, so an addition during the logging or skip loops cannot throw
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OidKey> unsupportedKeys = new CopyOnWriteArrayList<>();
    private EnterpriseType vendor;

    public DeviceSnmpSync(String address) {
        this.address = address;
        // The vendor is fixed here and passed into every request this object builds.
        vendor = EnterpriseType.CPS;
        // Run in the constructor so every group list is non-null before isPending or isCompleted
        // queries it.
        prepareCells();
    }


    /*****
     * prepare all the cells need to be updated
     *****/
    private void prepareCells() {
        //build the cell groups
        initSnmpCells();
        initTrapCells();
        //other validation cells
        initCheckCells();

        // Order is snmp, then trap, then check cells; a cell equal to one already listed is
        // skipped, so an overlap between groups is queried once only if SnmpVariable equality matches
        // the two cells.
        pendingCells = new ArrayList<>();
        //add the cells into pending cells
        for (SnmpVariable cell : snmpCells) {
            if (!pendingCells.contains(cell)) {
                pendingCells.add(cell);
            }
        }
        for (SnmpVariable cell : trapCells) {
            if (!pendingCells.contains(cell)) {
                pendingCells.add(cell);
            }
        }
        for (SnmpVariable cell : checkCells) {
            if (!pendingCells.contains(cell)) {
                pendingCells.add(cell);
            }
        }

        // The pending list holds at most 18 cells (9 property, 3 trap and 6 check cells), fewer
        // when cells in different groups compare equal.
        for (SnmpVariable cell : pendingCells) {
            Logger.println(vendor.toString()
                    + "(" + address + ")-needCheckedSnmpCells: " + cell.oid);
        }
    }


    /*****
     * cells queried to update the stored device properties
     *****/
    private void initSnmpCells() {
        snmpCells = new ArrayList<>();

        SnmpVariable<Integer> outletAmount = new SnmpVariable<>(Integer.class);
        SnmpVariable<String> modelName = new SnmpVariable<>(String.class);
        SnmpVariable<String> firmware = new SnmpVariable<>(String.class);
        // Must stay an IndexedSnmpField, because DeviceUpdater2 casts the MAC_ADDRESS cell to
        // IndexedSnmpField<String> and reads its map of values.
        IndexedSnmpField<String> mac = new IndexedSnmpField<>(String.class);
        SnmpVariable<String> name = new SnmpVariable<>(String.class);
        SnmpVariable<String> location = new SnmpVariable<>(String.class);
        SnmpVariable<String> contact = new SnmpVariable<>(String.class);
        SnmpVariable<Integer> loadRating = new SnmpVariable<>(Integer.class);
        SnmpVariable<Integer> lineToLine = new SnmpVariable<>(Integer.class);

        // DeviceUpdater2 looks these cells up again by these oids through findVariable, so each
        // oid must stay unique within the group.
        outletAmount.oid = DeviceOid.OUTLET_AMOUNT;
        modelName.oid = DeviceOid.MODEL_NAME;
        firmware.oid = DeviceOid.FIRMWARE_VERSION;
        mac.oid = SystemOid.MAC_ADDRESS;
        name.oid = SystemOid.NAME;
        location.oid = SystemOid.LOCATION;
        contact.oid = SystemOid.CONTACT;
        loadRating.oid = DeviceOid.LOAD_RATING;
        lineToLine.oid = DeviceOid.LINE_TO_LINE_VOLTAGE;

        snmpCells.add(outletAmount);
        snmpCells.add(modelName);
        snmpCells.add(firmware);
        snmpCells.add(mac);
        snmpCells.add(name);
        snmpCells.add(location);
        snmpCells.add(contact);
        snmpCells.add(loadRating);
        snmpCells.add(lineToLine);
    }

    /***
     * cells who will make request to update trap receivers
     *****/
    private void initTrapCells() {
        trapCells = new ArrayList<>();

        IndexedSnmpField<String> trapAddress = new IndexedSnmpField<>(String.class);
        IndexedSnmpField<String> trapCommunity = new IndexedSnmpField<>(String.class);
        IndexedSnmpField<Integer> trapActive = new IndexedSnmpField<>(Integer.class);

        trapAddress.oid = TrapOid.TRAP_RECEIVER_ADDR;
        trapCommunity.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
        trapActive.oid = TrapOid.TRAP_RECEIVER_ACTIVE;

        trapCells.add(trapAddress);
        trapCells.add(trapCommunity);
        trapCells.add(trapActive);
    }

    /*****
     * cells to check snmp device properties
     ****/
    private void initCheckCells() {
        checkCells = new ArrayList<>();
        SnmpVariable<String> name = new SnmpVariable<>(String.class);
        SnmpVariable<String> location = new SnmpVariable<>(String.class);
        SnmpVariable<String> contact = new SnmpVariable<>(String.class);
        IndexedSnmpField<Integer> outletOuputStates = new IndexedSnmpField<>(Integer.class);
        IndexedSnmpField<Integer> phaseBankLoad = new IndexedSnmpField<>(Integer.class);
        IndexedSnmpField<Integer> phaseBankLoadState = new IndexedSnmpField<>(Integer.class);
        IndexedSnmpField<Integer> utilityVoltage = new IndexedSnmpField<>(Integer.class);

        name.oid = SystemOid.NAME;
        location.oid = SystemOid.LOCATION;
        contact.oid = SystemOid.CONTACT;
        outletOuputStates.oid = DeviceOid.OUTLET_OUTPUT_STATE;
        phaseBankLoad.oid = DeviceOid.PHASE_BANK_LOAD;
        phaseBankLoadState.oid = DeviceOid.PHASE_BANK_LOAD_STATE;
        utilityVoltage.oid = DeviceOid.UTILITY_VOLTAGE;

        // Only the two phase-bank cells get an explicit index of 1; the other indexed check cells
        // keep their default index.
        phaseBankLoad.index = 1;
        phaseBankLoadState.index = 1;

        checkCells.add(name);
        checkCells.add(location);
        checkCells.add(contact);
        checkCells.add(outletOuputStates);
        checkCells.add(phaseBankLoad);
        checkCells.add(phaseBankLoadState);
    }

    /******
     *
     * query each pending cell in its own request
     *
     ******/
    private boolean queryPendingCells() {

        // Each query method returns false without sending anything when there is no address.
        if (address == null || address.isEmpty()) {
            return false;
        }
        // Connection info and SNMP version settings are read from AppContext on every call, so a
        // change there applies to the next query.
        ConnectionSettings deviceInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion deviceSettings = AppContext.getInstance().getDeviceSettings(address);


        NullValueCollector nullCollector = null;
        // A new collector is built for each cell, so each request carries one oid, and every
        // collector gets the same unsupportedKeys list.
        for (SnmpVariable cell : pendingCells) {
            nullCollector = new NullValueCollector(RequestType.SNMP_QUERY_DEMAND, address,
                    deviceSettings, deviceInfo, vendor,
                    unsupportedKeys);
            // The old value is cleared first, so a value read later cannot be one left over from
            // an earlier query.
            cell.setValue(null);
            nullCollector.addVariable(cell);
            AppContext.getInstance().getCore().deviceAccess.send(nullCollector, true, true, 10);
        }
        // Returns true once the requests are handed to deviceAccess; it does not wait for any
        // answer.
        return true;
    }

    /*******
     *
     * issue one demand query for the supported device property cells
     ******/
    private boolean querySnmpCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        ConnectionSettings deviceInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion deviceSettings = AppContext.getInstance().getDeviceSettings(address);


        // The callback chain runs from demand to QueryWaiterDevice to QueryWaiter to
        // DeviceUpdater2, and DeviceUpdater2 reads its values from the demand.
        DeviceUpdater2 updater = new DeviceUpdater2();
        QueryWaiter waiter = new QueryWaiter(updater);
        QueryWaiterDevice queryWaiterDevice = new QueryWaiterDevice(waiter);

        SnmpDemand device = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, address,
                deviceSettings, deviceInfo, vendor,
                queryWaiterDevice);

        // The updater must hold the demand before send, because handleResponse reads values from
        // it and from nothing else.
        updater.setQuery(device);

        for (OidKey key : unsupportedKeys) {
            Logger.println(vendor.toString()
                    + "(" + address + ")-unsupportedSnmpCellKey: " + key);
        }
        //query all supported cells in one request
        for (SnmpVariable cell : snmpCells) {
            // Cells whose oid is listed in unsupportedKeys are left out of this request.
            if (!unsupportedKeys.contains(cell.oid)) {
                cell.setValue(null);
                device.addVariable(cell);
            }
        }
        AppContext.getInstance().getCore().deviceAccess.send(device, true);
        return true;
    }

    /*****
     * query the trap receiver cells
     ****/
    private boolean queryTrapCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        ConnectionSettings deviceInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion deviceSettings = AppContext.getInstance().getDeviceSettings(address);

        // When the demand fails, QueryWaiterTrap calls deleteLoads on the DeviceLoadRemover; when
        // it succeeds, the response is forwarded through forwardEvent.
        TrapReceiverLoadSync trapReceiverSync = new TrapReceiverLoadSync();

        DeviceLoadRemover synchronizer = new DeviceLoadRemover(trapReceiverSync, address);

        QueryWaiterTrap queryWaiterTrap = new QueryWaiterTrap(synchronizer);
        SnmpDemand device = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, address,
                deviceSettings, deviceInfo, vendor,
                queryWaiterTrap);
        // The trap sync holds the demand, so it can read the trap cells that the demand carries.
        trapReceiverSync.setDevice(device);

        //query all supported trap cells in one request
        for (SnmpVariable cell : trapCells) {
            if (!unsupportedKeys.contains(cell.oid)) {
                cell.setValue(null);
                device.addVariable(cell);
            }
        }

        AppContext.getInstance().getCore().deviceAccess.send(device, true);
        return true;
    }

    /***
     * query selective cells to check them
     ***/
    private boolean queryCheckCells() {
        if (address == null || address.isEmpty()) {
            return false;
        }
        ConnectionSettings deviceInfo = AppContext.getInstance().getDeviceInfo(address);
        ConnectionSettings.SnmpVersion deviceSettings = AppContext.getInstance().getDeviceSettings(address);

        // The check cells go into one DeviceStateUpdateTask request; values are not cleared here,
        // unlike in the other query methods.
        DeviceStateUpdateTask query = new DeviceStateUpdateTask(RequestType.SNMP_QUERY_DEMAND,
                address, deviceSettings, deviceInfo, vendor);
        for (SnmpVariable cell : checkCells) {
            if (!unsupportedKeys.contains(cell.oid)) {
                query.addVariable(cell);
            }
        }
        AppContext.getInstance().getCore().deviceAccess.send(query, true);
        return true;
    }

    /******
     *
     * query the pending cells now, then the snmp and trap cells after 10 and 60 seconds
     *
     ***/
    @Override
    public boolean isPending() {
        if (address == null || address.isEmpty()) {
            return false;
        }

        // The per-cell pending queries are sent at once; the property and trap queries follow only
        // on the timer.
        queryPendingCells();
        TimerTask taskSnmpCells = new TimerTask() {
            public void run() {
                querySnmpCells();
                queryTrapCells();
            }
        };

        // The same task object is scheduled twice, so the property and trap queries run at 10 s
        // and again at 60 s, each time skipping the oids unsupportedKeys holds by then.
        CenterTimers.timer.schedule(taskSnmpCells, 10000L);//10 seconds
        CenterTimers.timer.schedule(taskSnmpCells, 60000L);//60 seconds

        // True means the queries were sent or scheduled, not that any answer arrived.
        return true;
    }

    /****
     * query the check cells and the trap receiver cells
     ****/
    @Override
    public boolean isCompleted() {
        if (address == null || address.isEmpty()) {
            return false;
        }

        // The check query is sent before the trap query, and neither call waits for the other's
        // answer.
        queryCheckCells();
        queryTrapCells();

        return true;
    }


}
