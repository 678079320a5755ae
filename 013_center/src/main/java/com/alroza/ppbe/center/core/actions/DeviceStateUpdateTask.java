/*
 * Handles the completion of a device poll: done() finds the stored device by the request's address
 * and copies the returned system name, location and contact, outlet on/off states, bank load
 * current and state, and input voltage into its stored state. Outlet states drive per-outlet and
 * whole-device power events through the core event handler, and are merged into the stored outlet
 * list by adding, updating or deleting rows. The state is then saved, a status event is raised or
 * restored depending on the earlier event summary, and the device registry is refreshed. onError
 * does nothing, so a failed poll leaves stored state as it was.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.core.DeviceRegistry;
import com.alroza.ppbe.center.core.EventSummary;
import com.alroza.ppbe.center.core.event.CoreEventHandler;
import com.alroza.ppbe.center.core.event.DeviceStatus;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.core.xml.facility.structure.LoadState;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateInput;
import com.alroza.ppbe.center.database.service.DbDeviceOutletService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbDeviceStateService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.control.OutletControl.OutletCommand;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.event.EventInfo.TargetKind;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class DeviceStateUpdateTask extends AbstractSnmpRequest {
    private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
    private DbDeviceStateService dbDeviceStateService = SpringUtilCenter.getBean(DbDeviceStateService.class);
    private DbDeviceOutletService dbDeviceOutletService = SpringUtilCenter.getBean(DbDeviceOutletService.class);

    public DeviceStateUpdateTask(RequestType queryType, String address,
                                 ConnectionSettings.SnmpVersion msgSettings, ConnectionSettings deviceResponse,
                                 EnterpriseType completionTracker) {
        super(queryType, address, msgSettings, deviceResponse, completionTracker);
    }

    /**
     * Applies the polled values to the device's stored state.
     */
    @Override
    public void done() {
        CoreEventHandler coreEventHandler = CoreHub.getInstance().getEventHandler();
        // With no stored device for this address, no value from the response is applied and no
        // event is sent.
        DbDevice device = dbDeviceService.getDeviceByAddress(getAddress());
        if (device == null) return;

        // The name, location and contact are overwritten only when the response carries a non-null
        // value, so an absent field keeps the stored text.
        SnmpVariable nameCell = findVariable(SystemOid.NAME);
        if (nameCell != null) {
            if (nameCell.getValue() != null) {
                device.setName((String) nameCell.getValue());
            }
        }

        SnmpVariable locationCell = findVariable(SystemOid.LOCATION);
        if (locationCell != null) {
            if (locationCell.getValue() != null) {
                device.setLocation((String) locationCell.getValue());
            }
        }

        SnmpVariable contactCell = findVariable(SystemOid.CONTACT);
        if (contactCell != null) {
            if (contactCell.getValue() != null) {
                device.setContact((String) contactCell.getValue());
            }
        }

        DbDeviceState state = device.getState();
        // The event summary is read before any events are sent here, and later decides both the
        // local-comm-lost reset and whether the status event is raised or restored.
        EventSummary prevEventSummary = DeviceRegistry.getInstance().getDeviceEventSummary(device.getId());
        DbDeviceProperty property = device.getProperty();
        // A TreeMap keeps the parsed outlets ordered by outlet index for the merge below.
        TreeMap<Integer, DbDeviceOutlet> outlets = new TreeMap<Integer, DbDeviceOutlet>();

        int receivedPowerOnNum = 0, receivedPowerOffNum = 0;

        IndexedSnmpField outletControlCell = (IndexedSnmpField) findVariable(DeviceOid.OUTLET_OUTPUT_STATE);
        IndexedSnmpField loadCell = (IndexedSnmpField) findVariable(DeviceOid.PHASE_BANK_LOAD);
        IndexedSnmpField loadStateCell = (IndexedSnmpField) findVariable(DeviceOid.PHASE_BANK_LOAD_STATE);
        IndexedSnmpField inputVoltCell = (IndexedSnmpField) findVariable(DeviceOid.UTILITY_VOLTAGE);

        DeviceStatus deviceStatus = null;
        // The status object, the two event restorations and the clearing of the initial and
        // comm-lost flags happen only when outlet states came back in the response.
        if (outletControlCell != null) {
            if (outletControlCell.getValues() != null) {
                deviceStatus = new DeviceStatus(device);
                coreEventHandler.restoreDeviceEvent(deviceStatus, 108, Integer.valueOf(88));
                coreEventHandler.restoreDeviceEvent(deviceStatus, 87, Integer.valueOf(88));
                if (state.isInitial()) {
                    state.setInitial(false);
                }
                if (prevEventSummary.isInit()) {
                    prevEventSummary.setLocalCommLost(false);
                }

                Map<Integer, Integer> map = outletControlCell.getValues();
                // Both flags are reset and then set by the loop, so a mix of on and off outlets
                // leaves both true, and an empty map leaves both false.
                state.setPowerOn(false);
                state.setPowerOff(false);
                Integer maxOutletNum = property.getOutletNumber();
                for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                    boolean o = entry.getValue() == OutletCommand.ON.ordinal();
                    Logger.println("outlet-" + entry.getKey() + ": " + "ON? " + o);

                    // Indexes above the stored outlet number are skipped, and a null outlet number
                    // skips them all; for example, with 8 outlets and indexes 1 to 10 reported,
                    // only 1 to 8 are parsed and counted.
                    if (maxOutletNum != null && maxOutletNum >= entry.getKey()) {
                        int idx = entry.getKey();
                        DbDeviceOutlet outlet = new DbDeviceOutlet();
                        outlet.setOutletId(idx);
                        if (entry.getValue() == OutletCommand.ON.ordinal()) {
                            outlet.setOutletOn(true);
                            state.setPowerOn(true);
                            receivedPowerOnNum++;

                            // A power-cycle-finish event is sent for every outlet reported on,
                            // whether or not its state changed.
                            coreEventHandler.sendEvent(EventType.POWER_CYCLE_FINISH,
                                    device.getId(),
                                    TargetKind.DEVICE,
                                    true, idx);
                        } else {
                            outlet.setOutletOn(false);
                            state.setPowerOff(true);
                            receivedPowerOffNum++;
                        }

                        outlet.setHandleable(true);

                        outlets.put(idx, outlet);
                    }
                }

                // Whole-device events fire only when every counted outlet agrees: with 8 outlets,
                // 8 on sends POWER_ON_FINISH, and if that send returns false, POWER_CYCLE_FINISH
                // is sent instead; 8 off sends POWER_OFF_FINISH, and a mix sends neither.
                if (maxOutletNum != null && maxOutletNum > 0) {
                    if (receivedPowerOnNum == maxOutletNum) {
                        if (!coreEventHandler.sendDeviceEvent(EventType.POWER_ON_FINISH,
                                device, true)) {
                            coreEventHandler.sendDeviceEvent(EventType.POWER_CYCLE_FINISH,
                                    device, true);
                        }
                    } else if (receivedPowerOffNum == maxOutletNum) {
                        coreEventHandler.sendDeviceEvent(EventType.POWER_OFF_FINISH,
                                device, true);
                    }
                }


            }
        }

        if (!outlets.isEmpty()) {
            // When no outlets are stored yet, every parsed outlet is appended as is, with no
            // per-outlet events.
            if (state.getOutletList().isEmpty()) {
                state.getOutletList().addAll(outlets.values());
            } else {
                for (Map.Entry<Integer, DbDeviceOutlet> entry : outlets
                        .entrySet()) {
                    DbDeviceOutlet parsed = entry.getValue();
                    DbDeviceOutlet current = state
                            .getOutletById(parsed.getOutletId());
                    // An outlet index seen for the first time is saved on its own, and the saved
                    // copy is kept in the list.
                    if (current == null) {
                        // outlet not stored yet
                        DbDeviceOutlet saved = dbDeviceOutletService.save(parsed);
                        state.getOutletList().add(saved);
                    } else {
                        // Only a real change of on/off state updates the stored outlet, the
                        // registry and the per-outlet finish event; unchanged outlets send nothing
                        // here.
                        if ((current.isOutletOn() && !parsed.isOutletOn())
                                || (!current.isOutletOn() && parsed.isOutletOn())) {
                            current.setOutletOn(parsed.isOutletOn());

                            DeviceRegistry.getInstance().updateOutlet(device, current);

                            if (parsed.isOutletOn()) {
                                coreEventHandler.sendEvent(EventType.POWER_ON_FINISH,
                                        device.getId(),
                                        TargetKind.DEVICE, true,
                                        parsed.getOutletId());
                            } else {
                                coreEventHandler.sendEvent(EventType.POWER_OFF_FINISH,
                                        device.getId(),
                                        TargetKind.DEVICE, true,
                                        parsed.getOutletId());
                            }
                        }
                        current.setHandleable(parsed.isHandleable());
                    }
                }

                // remove outlets whose id is beyond the number of reported outlets
                state.setOutletList(keepOutletsUpTo(outlets.size(),
                        state.getOutletList()));
            }
        }

        if (loadCell != null) {
            if (loadCell.getValues() != null) {
                // Only index 1 of the bank load table is read, and the raw integer is divided by
                // 10; a raw 57 is stored as 5.7.
                Float loadCurrent = ((Integer) loadCell.getValues().get(1)).floatValue();
                device.getState().getPduStatus().setLoadCurrent(loadCurrent / 10);
            }
        }

        if (loadStateCell != null) {
            if (loadStateCell.getValues() != null) {
                // As with the current, only index 1 of the load state table is used, mapped
                // through LoadState.fromValue.
                device.getState().getPduStatus().setLoadState(LoadState.fromValue((Integer) loadStateCell.getValues().get(1)));
            }
        }

        if (inputVoltCell != null) {
            // The input record is created on demand the first time a voltage arrives.
            if (device.getState().getInput() == null) {
                DbDeviceStateInput dbDeviceStateInput = new DbDeviceStateInput();
                device.getState().setInput(dbDeviceStateInput);
            }
            device.getState().getInput().setVolt(((Integer) inputVoltCell.getValue()).floatValue());
        } else if (device.getState().getInput() != null) {
            // When no voltage came back but an input record exists, its volt is set to -1.0
            // instead of keeping the old reading.
            device.getState().getInput().setVolt(-1.0F);
        }

        // The state is saved before the new DeviceStatus is built, so the status reflects the
        // values applied above.
        dbDeviceStateService.save(device.getState(), true);

        deviceStatus = new DeviceStatus(device);
        // With no earlier severe or warning events the status event is raised. Otherwise it is
        // restored.
        if (prevEventSummary.getSeveres().isEmpty()
                && prevEventSummary.getWarnings().isEmpty()) {
            coreEventHandler.raiseDeviceEvent(deviceStatus, 9999);
        } else {
            coreEventHandler.restoreDeviceEvent(deviceStatus, 9999, null);
        }

        // The warning level is set to NORMAL on every completed poll before the registry reloads
        // the device by address.
        device.setWarningLevel(WarningLevel.NORMAL);
        DeviceRegistry.getInstance().refreshDevice(getAddress());

    }

    /**
     * Builds a new list of the outlets whose id is at most maxOutletNum and deletes each other
     * outlet from the database by its row id; a null input yields an empty list.
     */
    private List<DbDeviceOutlet> keepOutletsUpTo(int maxOutletNum, List<DbDeviceOutlet> inDb) {
        List<DbDeviceOutlet> list = new ArrayList<>();
        if (inDb != null) {
            for (DbDeviceOutlet outlet : inDb) {
                if (outlet.getOutletId() <= maxOutletNum) {
                    list.add(outlet);
                } else {
                    dbDeviceOutletService.delete(outlet.getId());
                }
            }
        }

        return list;
    }


    /**
     * Handle the case where this task can't get snmp data from the device.
     */
    @Override
    public void onError() {
    }

    @Override
    public void broadcast(String ipAddressFrom, Vector<SnmpVariable<?>> responses) {
        assert false : "should use BroadcastSnmpDemand instead";
    }


}
