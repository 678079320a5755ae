/*
 * Handles the finished SNMP status poll of one remote management card. done() finds the device by
 * the request address and reads each returned variable through findVariable. It copies names,
 * input, battery, output and alarm values into the device's state and property records. Along the
 * way it raises or restores numbered events on the core event handler and tracks a local warning
 * level. The state and property are saved first, then the summary-driven event is set, then the
 * device is saved. The registry is updated and refreshed last, and onError and broadcast do no
 * work of their own.
 */
package com.alroza.ppbe.center.core.actions;

import com.alroza.utility.CompareUtil;
import com.alroza.ppbe.center.core.CoreHub;
import com.alroza.ppbe.center.core.DeviceRegistry;
import com.alroza.ppbe.center.core.EventSummary;
import com.alroza.ppbe.center.core.event.CoreEventHandler;
import com.alroza.ppbe.center.core.event.DeviceStatus;
import com.alroza.ppbe.center.core.xml.facility.structure.WarningLevel;
import com.alroza.ppbe.center.core.xml.facility.structure.BatteryState;
import com.alroza.ppbe.core.device.state.YesNoOption;
import com.alroza.ppbe.center.core.xml.facility.structure.InputState;
import com.alroza.ppbe.center.core.xml.facility.structure.OutputState;
import com.alroza.ppbe.center.database.model.filedb.DbDevice;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceOutlet;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceState;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateBattery;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateInput;
import com.alroza.ppbe.center.database.model.filedb.DbDeviceStateOutput;
import com.alroza.ppbe.center.database.service.DbDevicePropertyService;
import com.alroza.ppbe.center.database.service.DbDeviceService;
import com.alroza.ppbe.center.database.service.DbDeviceStateService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.ups.status.BuzzerCommand;
import com.alroza.ppbe.core.ups.status.BatteryStatus;
import com.alroza.ppbe.core.device.state.CalibrationResult;
import com.alroza.ppbe.core.device.state.SelfTestResult;
import com.alroza.ppbe.core.ups.status.UpsStatus;
import com.alroza.ppbe.core.device.state.TransferReason;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.utility.Logger;

import java.util.Vector;

/**
 * One instance serves one request, and the inherited getAddress() and getManufacturer() decide
 * which device is updated and how raw values are scaled and mapped.
 */
public class RmcStatusDemand extends AbstractSnmpRequest {
    /**
     * The three services are fetched through SpringUtilCenter.getBean when each instance is built,
     * so a poll object holds its own references for the whole of done().
     */
    private DbDeviceService dbDeviceService = SpringUtilCenter.getBean(DbDeviceService.class);
    private DbDeviceStateService dbDeviceStateService = SpringUtilCenter
            .getBean(DbDeviceStateService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilCenter
            .getBean(DbDevicePropertyService.class);

    /**
     * done() compares the agent firmware string against this value with
     * CompareUtil.compareFirmware, and a result below zero marks the agent as older than the
     * limit.
     */
    static final String LEGACY_FIRMWARE_LIMIT = "3.030";

    /**
     * All five arguments are passed unchanged to AbstractSnmpRequest, and nothing else is set up
     * here.
     */
    public RmcStatusDemand(final RequestType qt, final String address, 
            final ConnectionSettings.SnmpVersion settings, final ConnectionSettings deviceInfo, 
            final EnterpriseType completionListener) {
        super(qt, address, settings, deviceInfo, completionListener);
    }

    @Override
    public void done() {
        CoreEventHandler handler = CoreHub.getInstance().getEventHandler();
        DbDevice device = dbDeviceService.getDeviceByAddress(getAddress());
        // With no device stored for this address, nothing is recorded, saved or raised.
        if (device == null) {
            return;
        }

        // Each check below replaces this level only when the current ordinal is greater than its
        // target's ordinal, so a lower ordinal set earlier is kept. The final value is written to
        // the device near the end.
        WarningLevel level = WarningLevel.NORMAL;
        DbDeviceProperty property = device.getProperty();
        DbDeviceState state = device.getState();
        EventSummary s = DeviceRegistry.getInstance().getDeviceEventSummary(device.getId());

        if (state.isInitial()) {
            state.setInitial(false);
        }
        
        // An untouched device is pushed to the registry at once, before any of the polled values
        // are applied.
        if (device.isUntouched()) {
            device.setUntouched(false);
            DeviceRegistry.getInstance().updateDevice(device);
        }
        
        DeviceStatus deviceStatus = new DeviceStatus(device);

        // communication is back
        handler.restoreDeviceEvent(deviceStatus, 108, 88);

        // A successful reply means the device answered, so these events are restored before any
        // value is read.
        handler.restoreDeviceEvent(deviceStatus, 87, 88);
        // The local communication-lost flag is cleared only once the summary reports it is
        // initialised.
        if (s.isInit()) {
            s.setLocalCommLost(false);
        }

        SnmpVariable<String> deviceName = (SnmpVariable<String>) findVariable(SystemOid.NAME);
        if (deviceName != null && deviceName.getValue() != null) {
            device.setName(deviceName.getValue());
        }

        SnmpVariable<String> location = (SnmpVariable<String>) findVariable(SystemOid.LOCATION);
        if (location != null && location.getValue() != null) {
            device.setLocation(location.getValue());
        }

        SnmpVariable<String> contact = (SnmpVariable<String>) findVariable(SystemOid.CONTACT);
        if (contact != null && contact.getValue() != null) {
            device.setContact(contact.getValue());
        }

        // Input, battery and output sub-records are created on first use, so the later sections
        // can write to them without null checks.
        DbDeviceStateInput input = state.getInput();
        if (input == null) {
            input = new DbDeviceStateInput();
            state.setInput(input);
        }

        // The agent firmware is kept only in a local variable, where it is used to scale the
        // output load. Unlike the firmware version, it is not stored on the property.
        SnmpVariable<String> agentFirmware = (SnmpVariable<String>) findVariable(UpsOid.AGENT_FIRMWARE_VERSION);
        String agentFirmVer = null;
        if (agentFirmware != null && agentFirmware.getValue() != null) {
            agentFirmVer = agentFirmware.getValue();
        }

        SnmpVariable<String> firmware = (SnmpVariable<String>) findVariable(UpsOid.FIRMWARE_VERSION);
        String firmVer = null;
        if (firmware != null && firmware.getValue() != null) {
            firmVer = firmware.getValue();
            Logger.println("RMC(" + getAddress() + ")-firmware: " + firmVer);
            
            property.setFirmware(firmVer);
        }

        // The utility voltage is read only inside the fail-cause branch, so a reply without a fail
        // cause updates neither the input volt nor the input state.
        SnmpVariable<Integer> inputFailCause = (SnmpVariable<Integer>) findVariable(UpsOid.UTILITY_FAIL_CAUSE);
        SnmpVariable<Integer> utilityVoltage = (SnmpVariable<Integer>) findVariable(UpsOid.UTILITY_VOLTAGE);
        if (inputFailCause != null && inputFailCause.getValue() != null) {
            // EnterpriseType is converted to Manufacturer by constant name. Enum.valueOf throws
            // IllegalArgumentException if Manufacturer has no constant with that name.
            TransferReason transferCause = TransferReason.findByValue(Manufacturer.valueOf(this.getManufacturer().name()),
                    inputFailCause.getValue());
             Logger.println("RMC(" + getAddress() + ")-fail cause: " + transferCause);

            // The raw reading is in tenths, so 2300 becomes 230. For a manufacturer that is
            // neither of the two handled types, or when the voltage is missing, the value stays 0.
            int iutpVolt = 0;
            if (utilityVoltage != null && utilityVoltage.getValue() != null) {
                if (this.getManufacturer() == EnterpriseType.CPS) {
                    iutpVolt = utilityVoltage.getValue().intValue() / 10;
                } else if (this.getManufacturer() == EnterpriseType.APC) {
                    iutpVolt = utilityVoltage.getValue().intValue() / 10;
                }
            }
             Logger.println("RMC(" + getAddress() + ")-input volt: " +
             iutpVolt);
            input.setVolt(Integer.valueOf(iutpVolt).floatValue());

            // For EnterpriseType.CPS, a power failure is a blackout, or a brownout with under 30
            // volts. For example, a brownout at 25 V raises event 5, while one at 200 V changes
            // nothing. A cause that is neither of these nor NO_TRANSFER leaves both the event and
            // the input state as they were.
            if (this.getManufacturer() == EnterpriseType.CPS) {

                if ((TransferReason.BROWNOUT == transferCause 
                        && iutpVolt < 30)
                        || TransferReason.BLACKOUT == transferCause) {
                    handler.raiseDeviceEvent(deviceStatus, 5);
                    input.setState(InputState.POWER_FAILURE);
                    
                    if (level.ordinal() > WarningLevel.WARNING.ordinal()) {
                        level = WarningLevel.WARNING;
                    }
                } else if (TransferReason.NO_TRANSFER == transferCause) {
                    handler.restoreDeviceEvent(deviceStatus, 5, 6);
                    input.setState(InputState.NORMAL);
                }
            } else if (this.getManufacturer() == EnterpriseType.APC) {

                // For EnterpriseType.APC only the voltage decides. A missing voltage reading
                // leaves the value at 0, which counts as a power failure.
                if (iutpVolt < 30) {
                    handler.raiseDeviceEvent(deviceStatus, 5);
                    input.setState(InputState.POWER_FAILURE);
                    
                    if (level.ordinal() > WarningLevel.WARNING.ordinal()) {
                        level = WarningLevel.WARNING;
                    }
                } else {
                    handler.restoreDeviceEvent(deviceStatus, 5, 6);
                    input.setState(InputState.NORMAL);
                }
            }
        }

        // The frequency is also in tenths, so 500 becomes 50. It stays 0 for manufacturers not
        // handled here.
        SnmpVariable<Integer> inputFreq = (SnmpVariable<Integer>) findVariable(UpsOid.UTILITY_FREQUENCY);
        if (inputFreq != null && inputFreq.getValue() != null) {
            int iutpFreq = 0;

            if (inputFreq != null && inputFreq.getValue() != null) {
                if (this.getManufacturer() == EnterpriseType.CPS) {
                    iutpFreq = inputFreq.getValue().intValue() / 10;
                } else if (this.getManufacturer() == EnterpriseType.APC) {
                    iutpFreq = inputFreq.getValue().intValue() / 10;
                }
            }
            Logger.println("RMC(" + getAddress() + ")-input freq: " + iutpFreq);
            input.setFreq(Integer.valueOf(iutpFreq).floatValue());
        }

        DbDeviceStateBattery battery = state.getBattery();
        if (battery == null) {
            battery = new DbDeviceStateBattery();
            state.setBattery(battery);
        }

        SnmpVariable<Integer> batteryStatus = (SnmpVariable<Integer>) findVariable(UpsOid.BATTERY_STATUS);
        if (batteryStatus != null && batteryStatus.getValue() != null) {
            // The manufacturer-specific raw code is mapped to a status. An unmapped code gives
            // null, which is treated like BATTERY_NORMAL.
            BatteryStatus bs = BatteryStatus.fromValue(this.getManufacturer(),
                    batteryStatus.getValue());
            Logger.println("RMC(" + getAddress() + ")-battery state: " + bs);

            if (bs == null) {
                handler.restoreDeviceEvent(deviceStatus, 14, 15);
                battery.setState(BatteryState.NORMAL);
            } else {
                // Switching on a null enum would throw NullPointerException, so the null case is
                // handled before the switch. Any status other than the two cases here leaves the
                // battery state and its events unchanged.
                switch (bs) {
                case BATTERY_NORMAL:
                    handler.restoreDeviceEvent(deviceStatus, 14, 15);
                    battery.setState(BatteryState.NORMAL);
                    break;

                case BATTERY_LOW:
                    handler.raiseDeviceEvent(deviceStatus, 14);
                    battery.setState(BatteryState.LOW_BATTERY);
                    if (level.ordinal() > WarningLevel.SEVERE.ordinal()) {
                        level = WarningLevel.SEVERE;
                    }
                    break;
                }
            }
        }

        SnmpVariable<Integer> runtime = (SnmpVariable<Integer>) findVariable(UpsOid.REMAINING_RUNTIME);
        if (runtime != null && runtime.getValue() != null) {
            // The raw runtime is divided by 100, so 36000 becomes 360. The guard tests the raw
            // value, so a raw 50 still stores a runtime of 0, while zero or a negative value keeps
            // the previous runtime.
            int rt = runtime.getValue().intValue() / 100;
            Logger.println("RMC(" + getAddress() + ")-runtime: " + rt);
            if (runtime.getValue() > 0) {
                battery.setRuntime(rt);
            }
        }

        SnmpVariable<Integer> capacity = (SnmpVariable<Integer>) findVariable(UpsOid.BATTERY_CAPACITY);
        if (capacity != null && capacity.getValue() != null) {
            int capa = capacity.getValue();
            Logger.println("RMC(" + getAddress() + ")-capacity: " + capa);


            battery.setCapacity(capa);
            // This runs after the battery status section, so at exactly 100 FULLY_CHARGED
            // overwrites the NORMAL or LOW_BATTERY state set above.
            if (capa == 100) {
                handler.raiseDeviceEvent(deviceStatus, 80);
                battery.setState(BatteryState.FULLY_CHARGED);
            } else {
                handler.restoreDeviceEvent(deviceStatus, 80, null);
            }
        }

        SnmpVariable<Integer> diagnostics = (SnmpVariable<Integer>) findVariable(UpsOid.DIAGNOSTICS_RESULT);
        // Diagnostics are skipped for EnterpriseType.APC. A code that SelfTestResult.fromCode
        // cannot map gives null and changes nothing.
        if (diagnostics != null && diagnostics.getValue() != null
                && this.getManufacturer() != EnterpriseType.APC) {
            SelfTestResult diag = SelfTestResult.fromCode(diagnostics
                    .getValue());
             Logger.println("RMC(" + getAddress() + ")-diagnostics result: " + diag);
            if (diag != null) {
                // While a test runs, the previous result events 17 and 18 are cleared and the
                // in-progress event 16 is raised, so only one of the three is active.
                if (diag == SelfTestResult.TEST_IN_PROGRESS) {

                    handler.restoreDeviceEvent(deviceStatus, 17, null);
                    handler.restoreDeviceEvent(deviceStatus, 18, null);

                    handler.raiseDeviceEvent(deviceStatus, 16);

                    
                    battery.setBatteryTest(YesNoOption.YES);
                } else {
                    // Any finished result other than OK counts as a failure. Both outcomes send
                    // BATTERY_TEST_RESULT carrying the ok flag.
                    boolean ok = diag == SelfTestResult.OK;

                    handler.restoreDeviceEvent(deviceStatus, 16, null);
                    if (ok) {
                        handler.raiseDeviceEvent(deviceStatus, 18);
                    } else {
                        handler.raiseDeviceEvent(deviceStatus, 17);
                    }
                    handler.sendDeviceEvent(EventType.BATTERY_TEST_RESULT, device, ok);
                }
            }
        }

        SnmpVariable<Integer> calibration = (SnmpVariable<Integer>) findVariable(UpsOid.CALIBRATION_RESULT);
        // As with diagnostics, calibration is skipped for EnterpriseType.APC, and an unmapped code
        // does nothing.
        if (calibration != null && calibration.getValue() != null
                && this.getManufacturer() != EnterpriseType.APC) {
            CalibrationResult cal = CalibrationResult.fromCode(calibration
                    .getValue());
             Logger.println("RMC(" + getAddress() + ")-calibration result: " + cal);
            if (cal != null) {
                if (cal == CalibrationResult.CALIBRATION_IN_PROGRESS) {

                    // Calibration clears its own result events 36 and 37 the same way diagnostics
                    // does. Unlike diagnostics, it fires no handler event for its result.
                    handler.restoreDeviceEvent(deviceStatus, 36, null);
                    handler.restoreDeviceEvent(deviceStatus, 37, null);

                    handler.raiseDeviceEvent(deviceStatus, 35);

                    battery.setBatteryTest(YesNoOption.YES);
                } else {
                    // Once calibration is no longer in progress, event 35 is restored, and 36 is
                    // raised for OK while 37 is raised for any other result.
                    handler.restoreDeviceEvent(deviceStatus, 35, null);

                    if (cal == CalibrationResult.OK) {
                        handler.raiseDeviceEvent(deviceStatus, 36);
                    } else {
                        handler.raiseDeviceEvent(deviceStatus, 37);
                    }
                }
            }
        }

        DbDeviceStateOutput output = state.getOutput();
        if (output == null) {
            output = new DbDeviceStateOutput();
            state.setOutput(output);
        }

        SnmpVariable<Integer> outputStatus = 
                (SnmpVariable<Integer>) findVariable(UpsOid.OUTPUT_STATUS);
        if (outputStatus != null && outputStatus.getValue() != null) {
            UpsStatus os = UpsStatus.fromValue(this.getManufacturer(),
                    outputStatus.getValue());
            Logger.println("RMC(" + getAddress() + ")-output status: " + os);

            // Starts true and becomes false only for the OFF and ON_SLEEP statuses. It then drives
            // every switchable outlet below.
            boolean outletOnOff = true;
            Boolean prevPowerOn = null;
            // The stored power flag is captured before this poll changes it, so a transition can
            // be detected afterwards.
            if (device.getState().isPowerOn() != null) {
                prevPowerOn = device.getState().isPowerOn();
            }

            // This test also passes when os is null, so an unmapped output code still marks the
            // device as powered on.
            if (os != UpsStatus.OFF && os != UpsStatus.UNKNOWN
                    && os != UpsStatus.ON_SLEEP) {
                state.setPowerOn(true);
                state.setPowerOff(false);
                handler.restoreDeviceEvent(deviceStatus, 83, 84);
            }

            if (os == null) {
                output.setState(OutputState.NORMAL);
            } else {
                switch (os) {
                case ON_BOOST:
                    output.setState(OutputState.BOOST);
                    break;

                case ON_BUCK:
                    output.setState(OutputState.BUCK);
                    break;

                case ON_SLEEP:
                case OFF:
                    outletOnOff = false;

                    if (level.ordinal() > WarningLevel.SEVERE.ordinal()) {
                        level = WarningLevel.SEVERE;
                    }

                    state.setPowerOn(false);
                    state.setPowerOff(true);

                    // In both branches the output state ends as NORMAL. The handler's result only
                    // decides whether the user-asked flag is set or event 83 is raised.
                    if (handler.powerOffDeviceAgent(device, true)) {
                        state.setUserAskPowerCtrl(true);
                        output.setState(OutputState.NORMAL);
                    } else {
                        state.setUserAskPowerCtrl(false);
                        handler.raiseDeviceEvent(deviceStatus, 83);
                        output.setState(OutputState.NORMAL);
                    }
                    break;

                default:
                    output.setState(OutputState.NORMAL);
                    break;
                }
            }
            
            // POWER_ON_FINISH is sent only when the stored flag was false before this poll and now
            // differs. Nothing is sent for a change from on to off.
            if (prevPowerOn != null && device.getState().isPowerOn() != prevPowerOn) {
                if (!prevPowerOn) {
                    handler.sendDeviceEvent(EventType.POWER_ON_FINISH, device, true);
                }
            }

            // Outlets flagged ncl or surge keep their own state. Only outlets whose flag actually
            // changes are written back to the registry.
            for (DbDeviceOutlet outlet : state.getOutletList()) {
                
                if (outlet.isNcl() || outlet.isSurge()) {
                    continue;
                }
                
                if (outlet.isOutletOn() != outletOnOff) {
                    outlet.setOutletOn(outletOnOff);

                    DeviceRegistry.getInstance().updateOutlet(device, outlet);
                }
            }

            // Sent on every poll that returns an output status, whether or not any outlet changed.
            handler.sendDeviceEvent(EventType.POWER_CYCLE_FINISH, device, true);
        }

        SnmpVariable<Integer> outputLoadPercentage = (SnmpVariable<Integer>) findVariable(UpsOid.OUTPUT_LOAD);
        if (outputLoadPercentage != null && outputLoadPercentage.getValue() != null) {
            int outputPercent = outputLoadPercentage.getValue();
            // agent firmware older than 3.030 reports a ten times larger load value
            if (agentFirmVer != null && CompareUtil.compareFirmware(agentFirmVer, LEGACY_FIRMWARE_LIMIT) < 0) {
                // Applies only when the agent firmware is known. For example, with agent 3.020 a
                // raw 850 becomes 85, while with 3.030 or later the raw value is used as is.
                outputPercent = outputPercent / 10;
            }
            Logger.println("RMC(" + getAddress() + ")-output load: " +
                    outputPercent);

            output.setLoadPercentage(outputPercent);
            // Only one load figure is reported here, so the P2 and P3 loads are set to -1.
            output.setLoadPercentageP2(-1);
            output.setLoadPercentageP3(-1);

            // Loads from 95 to 100 inclusive neither raise nor restore event 23, so the overload
            // event keeps its earlier state until the load drops below 95. Above 100 the output
            // state becomes OVERLOAD, overwriting the state set from the output status.
            if (outputPercent > 100) {
                handler.raiseDeviceEvent(deviceStatus, 23);
                output.setState(OutputState.OVERLOAD);
                
                if (level != null 
                        && level.ordinal() > WarningLevel.WARNING.ordinal()) {
                    level = WarningLevel.WARNING;
                }
            } else if (outputPercent < 95) {
                handler.restoreDeviceEvent(deviceStatus, 23, 24);
            }
        }

        SnmpVariable<Integer> outputVoltage = (SnmpVariable<Integer>) findVariable(UpsOid.OUTPUT_VOLT);
        if (outputVoltage != null && outputVoltage.getValue() != null) {
            // The output voltage is scaled from tenths like the input, so 2200 becomes 220. It is
            // 0 for manufacturers not handled here.
            int outVolt = 0;

            if (outputVoltage != null && outputVoltage.getValue() != null) {
                if (this.getManufacturer() == EnterpriseType.CPS) {
                    outVolt = outputVoltage.getValue().intValue() / 10;
                } else if (this.getManufacturer() == EnterpriseType.APC) {
                    outVolt = outputVoltage.getValue().intValue() / 10;
                }
            }
            Logger.println("RMC(" + getAddress() + ")-output volt: " + outVolt);
            output.setVolt(Integer.valueOf(outVolt).floatValue());
        }

        SnmpVariable<Integer> inputFailAlarm = (SnmpVariable<Integer>) findVariable(UpsOid.UTILITY_FAIL_ALARM);
        if (inputFailAlarm != null && inputFailAlarm.getValue() != null) {
            // The alarm is off only when the reading equals the manufacturer's DISABLE buzzer
            // code, and any other value turns it on.
            if (inputFailAlarm.getValue().equals(
                    (BuzzerCommand.DISABLE.getValue(this.getManufacturer())))) {
                device.getProperty().setAlarm(false);
            } else {
                device.getProperty().setAlarm(true);
            }
        }

        // State and property are saved before the event summary is checked and before the device
        // is saved.
        dbDeviceStateService.save(state, false);
        dbDevicePropertyService.save(property);

        // Event 9999 is raised when the summary holds no severe and no warning entries, and
        // restored otherwise.
        if (s.getSeveres().isEmpty() && s.getWarnings().isEmpty()) {
            handler.raiseDeviceEvent(deviceStatus, 9999);
        } else {
            handler.restoreDeviceEvent(deviceStatus, 9999, null);
        }

        device.setWarningLevel(level);
        // the device itself (touched, its level and name) is stored before the refresh reads it back
        dbDeviceService.saveDevice(device);
        
        DeviceRegistry.getInstance().updateDevice(device);
        // The device is pushed to the registry first, then the registry is refreshed by address.
        DeviceRegistry.getInstance().refreshDevice(getAddress());
    }

    @Override
    public void onError() {

    }

    @Override
    public void broadcast(String ipAddress, Vector<SnmpVariable<?>> result) {
        assert false : "should use BroadcastSnmpDemand instead";
    }

}
