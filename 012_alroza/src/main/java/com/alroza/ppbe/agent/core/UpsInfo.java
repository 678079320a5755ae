/*
 * Caches the state of one UPS device as typed setting objects, refreshes them from the device in
 * batched requests and saves per-outlet values to XML. queryStatus sends three batches of
 * DevicePropertyItem objects, keyed by numeric property IDs, through a TransactionHelper and
 * copies each reply into its setting. It then sends a fourth batch of command-166 items whose
 * replies set readable flags through ConfigFlag. executeCommand sends one command and, through
 * converseMap, marks the settings named in the reply pending while sendOutletState re-reads the
 * switch flag. Each setting serves as its own lock, and the OutletMap lock guards the outlet
 * entries; saveProperties and loadProperties persist only the outlets.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.transaction.DeviceRequest;
import com.alroza.ppbe.agent.core.transaction.DevicePropertyItem;
import com.alroza.ppbe.agent.core.transaction.TransactionHelper;
import com.alroza.ppbe.core.config.ConfigFlag;
import com.alroza.utility.Logger;
import com.alroza.utility.Persist;
import com.alroza.utility.PersistHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A container class for holding UPS related data. Access to the settings is
 * guarded (synchronized) by the setting objects themselves.
 */
public class UpsInfo {

    /**
     * The path to store the device property xml file.
     */
    final static String DEVICE_PROPERTIES_PATH = "etc/agent/device_properties.xml";

    /* A set of integer properties of the device. */
    final IntSetting powerOnDelay = new IntSetting(true, false);
    /**
     * Every setting in this group is built with active true and readable false, following the
     * (active, readable) order of the IntSetting constructor. queryStatus switches active from
     * each reply. It changes readable only for audibleAlarm, bypassMode, ecoMode and wakeupDelay,
     * through their attribute requests, so the others keep readable false unless show() is called.
     */
    final IntSetting powerOffDelay = new IntSetting(true, false);
    final IntSetting lowBatteryLimit = new IntSetting(true, false);
    final IntSetting highVoltageLimit = new IntSetting(true, false);
    final IntSetting lowVoltageLimit = new IntSetting(true, false);
    final IntSetting overloadLimit = new IntSetting(true, false);
    final IntSetting outputFrequency = new IntSetting(true, false);
    final IntSetting autoRestartDelay = new IntSetting(true, false);
    final IntSetting shutdownDelay = new IntSetting(true, false);
    final IntSetting transferVoltage = new IntSetting(true, false);
    final IntSetting testInterval = new IntSetting(true, false);
    final IntSetting selfTestResult = new IntSetting(true, false);
    final IntSetting batteryReplaceDate = new IntSetting(true, false);
    final IntSetting lineFaultCount = new IntSetting(true, false);
    final IntSetting audibleAlarm = new IntSetting(true, false);
    final IntSetting bypassMode = new IntSetting(true, false);
    final IntSetting ecoMode = new IntSetting(true, false);
    final IntSetting wakeupDelay = new IntSetting(true, false);

    /* A set of string properties of the device. */
    final StringSetting deviceName = new StringSetting(true, false);
    /**
     * These four start active and not readable. queryStatus stores the first reply string as the
     * text for name, model and firmware, while the serial number joins all of its reply strings
     * with single spaces. None of them gets an attribute request.
     */
    final StringSetting deviceModel = new StringSetting(true, false);
    final StringSetting firmwareVersion = new StringSetting(true, false);
    final StringSetting serialNumber = new StringSetting(true, false);

    /* A set of integer list properties of the device. */
    final IntListSetting lineFaultList = new IntListSetting(true, false);
    /**
     * Each list starts active with an empty Vector. On a successful reply queryStatus clears and
     * refills that same Vector in place rather than replacing it, so a reference obtained earlier
     * from getValues sees the new contents. On failure the old contents stay and only active turns
     * false.
     */
    final IntListSetting alarmList = new IntListSetting(true, false);
    final IntListSetting eventList = new IntListSetting(true, false);
    final IntListSetting warningList = new IntListSetting(true, false);
    final IntListSetting faultList = new IntListSetting(true, false);
    final IntListSetting statusList = new IntListSetting(true, false);
    final IntListSetting historyList = new IntListSetting(true, false);
    final IntListSetting logList = new IntListSetting(true, false);
    /**
     * Unlike the other lists this one starts inactive, and queryStatus neither requests it nor
     * changes it.
     */
    final IntListSetting unusedFlag = new IntListSetting(false, false);

    /* A set of outlet group related properties */
    final BoolSetting outletEnabled = new BoolSetting(true, false);
    /**
     * The three group flags start active and not readable. Their values come from the second
     * batch, and no attribute request is made for them, so queryStatus never changes their
     * readable flag.
     */
    final BoolSetting outletLocked = new BoolSetting(true, false);
    final BoolSetting outletVisible = new BoolSetting(true, false);
    /**
     * From here on the settings start readable as well as active. The attribute batch in
     * queryStatus overwrites readable for all of them except outletHold, which has no attribute
     * request and so keeps the readable value it was built with.
     */
    final IntSetting outletCount = new IntSetting(true, true);
    /**
     * This is the only gated setting: its readable field also decides isActive, and its attribute
     * reply additionally sets dirty and mode. A failed attribute request therefore makes it report
     * inactive even when its value was read successfully.
     */
    final GatedIntSetting outletDelay = new GatedIntSetting(true, true);
    final IntSetting outletLevel = new IntSetting(true, true);
    final IntSetting outletTimeout = new IntSetting(true, true);
    final IntSetting outletOnTime = new IntSetting(true, true);
    final IntSetting outletOffTime = new IntSetting(true, true);
    final IntSetting outletStartup = new IntSetting(true, true);
    final IntSetting outletReboot = new IntSetting(true, true);
    final IntSetting outletPriority = new IntSetting(true, true);
    final IntSetting outletGroup = new IntSetting(true, true);
    final IntSetting outletSchedule = new IntSetting(true, true);
    final BoolSetting outletHold = new BoolSetting(true, true);
    final BoolSetting outletSwitch = new BoolSetting(true, true);
    final BoolSetting outletPolarity = new BoolSetting(true, true);
    final BoolSetting outletInverted = new BoolSetting(true, true);
    final BoolSetting outletAutoOff = new BoolSetting(true, true);
    final BoolSetting outletAutoOn = new BoolSetting(true, true);
    final BoolSetting outletLatched = new BoolSetting(true, true);
    final BoolSetting outletPulsed = new BoolSetting(true, true);
    final BoolSetting outletMonitored = new BoolSetting(true, true);
    final BoolSetting outletSensed = new BoolSetting(true, true);
    final BoolSetting outletReserved = new BoolSetting(true, true);
    final IntSetting bankOneLimit = new IntSetting(true, true);
    final IntSetting bankTwoLimit = new IntSetting(true, true);
    final IntSetting bankThreeLimit = new IntSetting(true, true);
    final IntSetting bankFourLimit = new IntSetting(true, true);
    final BoolSetting outletBypass = new BoolSetting(true, true);

    // outlets set
    final OutletMap outlets = new OutletMap();

    // Key is a property ID returned by a command, the value is the setting it refers to
    final Map<Object, Object> converseMap = new HashMap<Object, Object>();

    /**
     * The handler of xml persistence for UPS properties.
     */
    private Persist persistHandler = new Persist() {

        // Creates an outlets element, attaches it under the given node and lets OutletMap append
        // one outlet child per entry. A DOMException is logged at level 4 with the
        // DeviceProperties tag and then swallowed, so store still returns normally and any
        // elements appended so far stay in the document.
        @Override
        public void store(Node pc_node, Document pc_document) {
            try {
                Element le_outlet_parent = pc_document.createElement("outlets");
                pc_node.appendChild(le_outlet_parent);
                outlets.writeXml(le_outlet_parent, pc_document);
            } catch (DOMException e) {
                Logger.println(4, e.getMessage() + " at class:DeviceProperties");
            }
        }

        // Scans only the direct children of the given node and hands the first one named outlets
        // to OutletMap.readXml. Any later outlets elements are ignored, and if none exists the
        // outlet set is left as it was.
        @Override
        public void restore(Node pc_node) {
            NodeList lc_node_list = pc_node.getChildNodes();
            for (int li_child_index_ = 0; li_child_index_ < lc_node_list.getLength(); li_child_index_++) {
                Node lc_child_node = lc_node_list.item(li_child_index_);
                if (lc_child_node.getNodeName().equals("outlets")) {
                    outlets.readXml(lc_child_node);
                    break;
                }
            }
        }
    };

    /**
     * Constructs a device property object.
     */
    UpsInfo() {
        // The only mapping is the Integer key 76, autoboxed, to outletSwitch; 76 is also the
        // property ID of the switch item in queryStatus and sendOutletState. executeCommand looks
        // up Integer.valueOf of each reply string, so a reply of 76 finds this setting. Any other
        // ID yields null, and its markPending call then throws, which executeCommand catches and
        // logs.
        converseMap.put(76, outletSwitch);
    }

    /**
     * Access the power on delay setting of the device.
     */
    public IntSetting getPowerOnDelay() {
        // Like every accessor here, this returns the live shared setting object, not a copy. On a
        // successful reply queryStatus sets active and value together while holding the setting's
        // lock, so a caller that reads isActive and getValue inside synchronized on the returned
        // object sees a matching pair from that path.
        return powerOnDelay;
    }

    /**
     * Access the power off delay setting of the device.
     */
    public IntSetting getPowerOffDelay() {
        return powerOffDelay;
    }

    /**
     * Access the low battery limit setting of the device.
     */
    public IntSetting getLowBatteryLimit() {
        return lowBatteryLimit;
    }

    /**
     * Access the high voltage limit setting of the device.
     */
    public IntSetting getHighVoltageLimit() {
        return highVoltageLimit;
    }

    /**
     * Access the low voltage limit setting of the device.
     */
    public IntSetting getLowVoltageLimit() {
        return lowVoltageLimit;
    }

    /**
     * Access the overload limit setting of the device.
     */
    public IntSetting getOverloadLimit() {
        return overloadLimit;
    }

    /**
     * Access the output frequency setting of the device.
     */
    public IntSetting getOutputFrequency() {
        return outputFrequency;
    }

    /**
     * Access the auto-restart delay setting of the device.
     */
    public IntSetting getAutoRestartDelay() {
        return autoRestartDelay;
    }

    /**
     * Access the shutdown delay setting of the device.
     */
    public IntSetting getShutdownDelay() {
        return shutdownDelay;
    }

    /**
     * Access the transfer voltage setting of the device.
     */
    public IntSetting getTransferVoltage() {
        return transferVoltage;
    }

    /**
     * Access the test interval setting of the device.
     */
    public IntSetting getTestInterval() {
        return testInterval;
    }

    /**
     * Access the self-test result of the device.
     */
    public IntSetting getSelfTestResult() {
        return selfTestResult;
    }

    /**
     * Access the battery replace date of the device.
     */
    public IntSetting getBatteryReplaceDate() {
        return batteryReplaceDate;
    }

    /**
     * Access the line fault count of the device.
     */
    public IntSetting getLineFaultCount() {
        return lineFaultCount;
    }

    /**
     * Access the audible alarm setting of the device.
     */
    public IntSetting getAudibleAlarm() {
        return audibleAlarm;
    }

    /**
     * Access the bypass mode setting of the device.
     */
    public IntSetting getBypassMode() {
        return bypassMode;
    }

    /**
     * Access the eco mode setting of the device.
     */
    public IntSetting getEcoMode() {
        return ecoMode;
    }

    /**
     * Access the wakeup delay setting of the device.
     */
    public IntSetting getWakeupDelay() {
        return wakeupDelay;
    }

    /**
     * Access the name of the device.
     */
    public StringSetting getDeviceName() {
        return deviceName;
    }

    /**
     * Access the model of the device.
     */
    public StringSetting getDeviceModel() {
        return deviceModel;
    }

    /**
     * Access the firmware version of the device.
     */
    public StringSetting getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Access the serial number of the device.
     */
    public StringSetting getSerialNumber() {
        return serialNumber;
    }

    /**
     * Access the line fault list of the device.
     */
    public IntListSetting getLineFaultList() {
        return lineFaultList;
    }

    /**
     * Access the alarm list of the device.
     */
    public IntListSetting getAlarmList() {
        return alarmList;
    }

    /**
     * Access the event list of the device.
     */
    public IntListSetting getEventList() {
        return eventList;
    }

    /**
     * Access the warning list of the device.
     */
    public IntListSetting getWarningList() {
        return warningList;
    }

    /**
     * Access the fault list of the device.
     */
    public IntListSetting getFaultList() {
        return faultList;
    }

    /**
     * Access the status list of the device.
     */
    public IntListSetting getStatusList() {
        return statusList;
    }

    /**
     * Access the history list of the device.
     */
    public IntListSetting getHistoryList() {
        return historyList;
    }

    /**
     * Access the log list of the device.
     */
    public IntListSetting getLogList() {
        return logList;
    }

    /**
     * Access the unused flag.
     */
    public IntListSetting getUnusedFlag() {
        return unusedFlag;
    }

    /**
     * Access the enabled status of the outlet group of the device.
     */
    public BoolSetting getOutletEnabled() {
        return outletEnabled;
    }

    /**
     * Access the locked status of the outlet group of the device.
     */
    public BoolSetting getOutletLocked() {
        return outletLocked;
    }

    /**
     * Access the visibility status of the outlet group of the device.
     */
    public BoolSetting getOutletVisible() {
        return outletVisible;
    }

    /**
     * Access the number of the outlets of the device.
     */
    public IntSetting getOutletCount() {
        return outletCount;
    }

    /**
     * Access the switching delay of the outlet group of the device.
     */
    public IntSetting getOutletDelay() {
        // The declared return type is IntSetting, but the object is a GatedIntSetting. Calls to
        // isActive and isReadable through this reference therefore use the gated overrides, which
        // also check the readable field and the mode.
        return outletDelay;
    }

    /**
     * Access the level setting of the outlet group of the device.
     */
    public IntSetting getOutletLevel() {
        return outletLevel;
    }

    /**
     * Access the timeout of the outlet group of the device.
     */
    public IntSetting getOutletTimeout() {
        return outletTimeout;
    }

    /**
     * Access the on time of the outlet group of the device.
     */
    public IntSetting getOutletOnTime() {
        return outletOnTime;
    }

    /**
     * Access the off time of the outlet group of the device.
     */
    public IntSetting getOutletOffTime() {
        return outletOffTime;
    }

    /**
     * Access the startup setting of the outlet group of the device.
     */
    public IntSetting getOutletStartup() {
        return outletStartup;
    }

    /**
     * Access the reboot setting of the outlet group of the device.
     */
    public IntSetting getOutletReboot() {
        return outletReboot;
    }

    /**
     * Access the priority of the outlet group of the device.
     */
    public IntSetting getOutletPriority() {
        return outletPriority;
    }

    /**
     * Access the group setting of the outlet group of the device.
     */
    public IntSetting getOutletGroup() {
        return outletGroup;
    }

    /**
     * Access the schedule of the outlet group of the device.
     */
    public IntSetting getOutletSchedule() {
        return outletSchedule;
    }

    /**
     * Access the hold status of the outlet group of the device.
     */
    public BoolSetting getOutletHold() {
        return outletHold;
    }

    /**
     * Access the switch status of the outlet group of the device.
     */
    public BoolSetting getOutletSwitch() {
        return outletSwitch;
    }

    /**
     * Access the polarity setting of the outlet group of the device.
     */
    public BoolSetting getOutletPolarity() {
        return outletPolarity;
    }

    /**
     * Access the inverted status of the outlet group of the device.
     */
    public BoolSetting getOutletInverted() {
        return outletInverted;
    }

    /**
     * Access the auto off status of the outlet group of the device.
     */
    public BoolSetting getOutletAutoOff() {
        return outletAutoOff;
    }

    /**
     * Access the auto on status of the outlet group of the device.
     */
    public BoolSetting getOutletAutoOn() {
        return outletAutoOn;
    }

    /**
     * Access the latched status of the outlet group of the device.
     */
    public BoolSetting getOutletLatched() {
        return outletLatched;
    }

    /**
     * Access the pulsed status of the outlet group of the device.
     */
    public BoolSetting getOutletPulsed() {
        return outletPulsed;
    }

    /**
     * Access the monitored status of the outlet group of the device.
     */
    public BoolSetting getOutletMonitored() {
        return outletMonitored;
    }

    /**
     * Access the sensed status of the outlet group of the device.
     */
    public BoolSetting getOutletSensed() {
        return outletSensed;
    }

    /**
     * Access the reserved status of the outlet group of the device.
     */
    public BoolSetting getOutletReserved() {
        return outletReserved;
    }

    /**
     * Access the bank A limit of the device.
     */
    public IntSetting getBankOneLimit() {
        return bankOneLimit;
    }

    /**
     * Access the bank B limit of the device.
     */
    public IntSetting getBankTwoLimit() {
        return bankTwoLimit;
    }

    /**
     * Access the bank C limit of the device.
     */
    public IntSetting getBankThreeLimit() {
        return bankThreeLimit;
    }

    /**
     * Access the bank D limit of the device.
     */
    public IntSetting getBankFourLimit() {
        return bankFourLimit;
    }

    /**
     * Access the bypass status of the outlet group of the device.
     */
    public BoolSetting getOutletBypass() {
        return outletBypass;
    }

    //accessor of outlet set
    public OutletMap getOutlets() {
        // Returns the OutletMap whose entries queryStatus rebuilds under the OutletMap lock.
        // getOutlets copies references into a fresh array under that lock, but the Outlet2 objects
        // in that array are the shared ones that queryStatus keeps updating.
        return outlets;
    }

    /**
     * Populates the settings with property values retrieved from the device.
     * A status of 0 on an item means the request succeeded.
     *
     * @param converse the helper used to exchange batches with the device
     * @param id the ID set on every batch
     */
    void queryStatus(TransactionHelper converse, int id) {
        // The variable is reassigned for each of the four requests, and every request carries the
        // same device ID. Reply data is read back afterwards from the item objects, which
        // submitRequest fills in, not from the request itself.
        DeviceRequest batch;

        batch = new DeviceRequest();
        batch.setDeviceId(id);
        // All value items are created before any batch is sent, so every item stays reachable
        // after the last submit, when the replies are applied. The constructor argument is the
        // property ID being requested.
        DevicePropertyItem powerOnDelayItem = new DevicePropertyItem(38);
        DevicePropertyItem powerOffDelayItem = new DevicePropertyItem(39);
        DevicePropertyItem lowBatteryLimitItem = new DevicePropertyItem(40);
        DevicePropertyItem highVoltageLimitItem = new DevicePropertyItem(41);
        DevicePropertyItem lowVoltageLimitItem = new DevicePropertyItem(42);
        DevicePropertyItem overloadLimitItem = new DevicePropertyItem(43);
        DevicePropertyItem outputFrequencyItem = new DevicePropertyItem(44);
        DevicePropertyItem autoRestartDelayItem = new DevicePropertyItem(45);
        DevicePropertyItem shutdownDelayItem = new DevicePropertyItem(46);
        DevicePropertyItem transferVoltageItem = new DevicePropertyItem(47);
        DevicePropertyItem testIntervalItem = new DevicePropertyItem(48);
        DevicePropertyItem selfTestResultsItem = new DevicePropertyItem(49);
        DevicePropertyItem batteryReplaceDateItem = new DevicePropertyItem(50);
        DevicePropertyItem lineFaultCountItem = new DevicePropertyItem(51);
        DevicePropertyItem audibleAlarmItem = new DevicePropertyItem(167);
        DevicePropertyItem bypassModeItem = new DevicePropertyItem(168);
        DevicePropertyItem ecoModeItem = new DevicePropertyItem(169);
        DevicePropertyItem wakeupDelayItem = new DevicePropertyItem(170);
        DevicePropertyItem deviceNameItem = new DevicePropertyItem(52);
        DevicePropertyItem deviceModelItem = new DevicePropertyItem(53);
        DevicePropertyItem firmwareVersionItem = new DevicePropertyItem(54);
        DevicePropertyItem serialNumberItem = new DevicePropertyItem(55);
        DevicePropertyItem lineFaultIdListItem = new DevicePropertyItem(56);
        DevicePropertyItem alarmIdListItem = new DevicePropertyItem(57);
        DevicePropertyItem eventIdListItem = new DevicePropertyItem(58);
        DevicePropertyItem warningIdListItem = new DevicePropertyItem(59);
        DevicePropertyItem faultIdListItem = new DevicePropertyItem(162);
        DevicePropertyItem statusIdListItem = new DevicePropertyItem(163);
        DevicePropertyItem historyLogItem = new DevicePropertyItem(164);
        DevicePropertyItem eventLogItem = new DevicePropertyItem(165);
        DevicePropertyItem outletEnabledItem = new DevicePropertyItem(61);
        DevicePropertyItem outletLockedItem = new DevicePropertyItem(62);
        DevicePropertyItem outletVisibleItem = new DevicePropertyItem(63);
        DevicePropertyItem outletCountItem = new DevicePropertyItem(65);
        DevicePropertyItem outletDelayItem = new DevicePropertyItem(66);
        DevicePropertyItem outletLevelItem = new DevicePropertyItem(67);
        DevicePropertyItem outletTimeoutItem = new DevicePropertyItem(159);
        DevicePropertyItem outletOnTimeItem = new DevicePropertyItem(68);
        DevicePropertyItem outletOffTimeItem = new DevicePropertyItem(69);
        DevicePropertyItem outletStartupItem = new DevicePropertyItem(70);
        DevicePropertyItem outletRebootItem = new DevicePropertyItem(71);
        DevicePropertyItem outletPriorityItem = new DevicePropertyItem(72);
        DevicePropertyItem outletGroupItem = new DevicePropertyItem(73);
        DevicePropertyItem outletScheduleItem = new DevicePropertyItem(74);
        DevicePropertyItem outletHoldItem = new DevicePropertyItem(75);
        DevicePropertyItem outletSwitchItem = new DevicePropertyItem(76);
        DevicePropertyItem outletPolarityItem = new DevicePropertyItem(77);
        DevicePropertyItem outletInvertedItem = new DevicePropertyItem(78);
        DevicePropertyItem outletAutoOffItem = new DevicePropertyItem(79);
        DevicePropertyItem outletAutoOnItem = new DevicePropertyItem(80);
        DevicePropertyItem outletLatchedItem = new DevicePropertyItem(81);
        DevicePropertyItem outletPulsedItem = new DevicePropertyItem(82);
        DevicePropertyItem outletMonitoredItem = new DevicePropertyItem(83);
        DevicePropertyItem outletSensedItem = new DevicePropertyItem(84);
        DevicePropertyItem outletReservedItem = new DevicePropertyItem(85);
        // The five per-outlet lists use IDs 91, 92, 93, 94 and 172. They are added to the third
        // batch in the order off time, off level, on time, high flags, low flags. Their replies
        // are applied with the high flag list first, because that list rebuilds the outlet set
        // that the value lists are then matched against by position.
        DevicePropertyItem outletFlagHListItem = new DevicePropertyItem(91);
        DevicePropertyItem offTimeListItem = new DevicePropertyItem(92);
        DevicePropertyItem offLevelListItem = new DevicePropertyItem(94);
        DevicePropertyItem onTimeListItem = new DevicePropertyItem(93);
        DevicePropertyItem outletFlagLListItem = new DevicePropertyItem(172);
        DevicePropertyItem bankOneLimitItem = new DevicePropertyItem(140);
        DevicePropertyItem bankTwoLimitItem = new DevicePropertyItem(141);
        DevicePropertyItem bankThreeLimitItem = new DevicePropertyItem(142);
        DevicePropertyItem bankFourLimitItem = new DevicePropertyItem(143);
        DevicePropertyItem outletBypassItem = new DevicePropertyItem(148);

        // Integer and string device props
        batch.addItem(powerOnDelayItem);
        batch.addItem(powerOffDelayItem);
        batch.addItem(lowBatteryLimitItem);
        batch.addItem(highVoltageLimitItem);
        batch.addItem(lowVoltageLimitItem);
        batch.addItem(overloadLimitItem);
        batch.addItem(outputFrequencyItem);
        batch.addItem(autoRestartDelayItem);
        batch.addItem(shutdownDelayItem);
        batch.addItem(transferVoltageItem);
        batch.addItem(testIntervalItem);
        batch.addItem(selfTestResultsItem);
        batch.addItem(batteryReplaceDateItem);
        batch.addItem(lineFaultCountItem);
        batch.addItem(audibleAlarmItem);
        batch.addItem(bypassModeItem);
        batch.addItem(ecoModeItem);
        batch.addItem(wakeupDelayItem);
        batch.addItem(deviceNameItem);
        batch.addItem(deviceModelItem);
        batch.addItem(firmwareVersionItem);
        batch.addItem(serialNumberItem);

        // The first request carries 22 items: the 18 integer settings followed by the 4 string
        // settings. The return of submitRequest is not examined; each item's own error code and
        // strings decide later whether its setting is updated.
        converse.submitRequest(batch);

        // Now get the list props and the outlet group flags
        batch = new DeviceRequest();
        // The second request holds 11 items: the 8 integer lists and the 3 outlet group flags.
        batch.setDeviceId(id);
        batch.addItem(lineFaultIdListItem);
        batch.addItem(alarmIdListItem);
        batch.addItem(eventIdListItem);
        batch.addItem(warningIdListItem);
        batch.addItem(faultIdListItem);
        batch.addItem(statusIdListItem);
        batch.addItem(historyLogItem);
        batch.addItem(eventLogItem);
        batch.addItem(outletEnabledItem);
        batch.addItem(outletLockedItem);
        batch.addItem(outletVisibleItem);

        converse.submitRequest(batch);

        // Outlet props
        batch = new DeviceRequest();
        // The third request holds 32 items: 22 outlet group settings, the 5 per-outlet lists, the
        // 4 bank limits and the outlet bypass flag.
        batch.setDeviceId(id);
        batch.addItem(outletCountItem);
        batch.addItem(outletDelayItem);
        batch.addItem(outletLevelItem);
        batch.addItem(outletTimeoutItem);
        batch.addItem(outletOnTimeItem);
        batch.addItem(outletOffTimeItem);
        batch.addItem(outletStartupItem);
        batch.addItem(outletRebootItem);
        batch.addItem(outletPriorityItem);
        batch.addItem(outletGroupItem);
        batch.addItem(outletScheduleItem);
        batch.addItem(outletHoldItem);
        batch.addItem(outletSwitchItem);
        batch.addItem(outletPolarityItem);
        batch.addItem(outletInvertedItem);
        batch.addItem(outletAutoOffItem);
        batch.addItem(outletAutoOnItem);
        batch.addItem(outletLatchedItem);
        batch.addItem(outletPulsedItem);
        batch.addItem(outletMonitoredItem);
        batch.addItem(outletSensedItem);
        batch.addItem(outletReservedItem);
        batch.addItem(offTimeListItem);
        batch.addItem(offLevelListItem);
        batch.addItem(onTimeListItem);
        batch.addItem(outletFlagHListItem);
        batch.addItem(outletFlagLListItem);
        batch.addItem(bankOneLimitItem);
        batch.addItem(bankTwoLimitItem);
        batch.addItem(bankThreeLimitItem);
        batch.addItem(bankFourLimitItem);
        batch.addItem(outletBypassItem);

        // No reply is applied until all three batches have been sent. From here each setting
        // follows the same rule: an error code of 0 with hasStrings true activates the setting and
        // stores the parsed reply, and anything else deactivates it without touching the stored
        // value.
        converse.submitRequest(batch);

        // Example: a reply of 120 with error 0 activates powerOnDelay and sets its value to 120.
        // With a nonzero error or no strings, only active turns false, and getValue still returns
        // the old value. A non-numeric first string makes Integer.valueOf throw
        // NumberFormatException, which is not caught here, so queryStatus stops and none of the
        // settings after this point are updated.
        if (powerOnDelayItem.getErrCode() == 0 && powerOnDelayItem.hasStrings()) {
            synchronized (powerOnDelay) {
                powerOnDelay.activate();
                powerOnDelay.setValue(Integer.valueOf(powerOnDelayItem.getStrings().firstElement()).intValue());
            }
        } else {
            powerOnDelay.deactivate();
        }
        if (powerOffDelayItem.getErrCode() == 0 && powerOffDelayItem.hasStrings()) {
            synchronized (powerOffDelay) {
                powerOffDelay.activate();
                powerOffDelay.setValue(Integer.valueOf(powerOffDelayItem.getStrings().firstElement()).intValue());
            }
        } else {
            powerOffDelay.deactivate();
        }
        if (lowBatteryLimitItem.getErrCode() == 0 && lowBatteryLimitItem.hasStrings()) {
            synchronized (lowBatteryLimit) {
                lowBatteryLimit.activate();
                lowBatteryLimit.setValue(Integer.valueOf(lowBatteryLimitItem.getStrings().firstElement()).intValue());
            }
        } else {
            lowBatteryLimit.deactivate();
        }
        if (highVoltageLimitItem.getErrCode() == 0 && highVoltageLimitItem.hasStrings()) {
            synchronized (highVoltageLimit) {
                highVoltageLimit.activate();
                highVoltageLimit.setValue(Integer.valueOf(highVoltageLimitItem.getStrings().firstElement()).intValue());
            }
        } else {
            highVoltageLimit.deactivate();
        }
        if (lowVoltageLimitItem.getErrCode() == 0 && lowVoltageLimitItem.hasStrings()) {
            synchronized (lowVoltageLimit) {
                lowVoltageLimit.activate();
                lowVoltageLimit.setValue(Integer.valueOf(lowVoltageLimitItem.getStrings().firstElement()).intValue());
            }
        } else {
            lowVoltageLimit.deactivate();
        }
        if (overloadLimitItem.getErrCode() == 0 && overloadLimitItem.hasStrings()) {
            synchronized (overloadLimit) {
                overloadLimit.activate();
                overloadLimit.setValue(Integer.valueOf(overloadLimitItem.getStrings().firstElement()).intValue());
            }
        } else {
            overloadLimit.deactivate();
        }
        if (outputFrequencyItem.getErrCode() == 0 && outputFrequencyItem.hasStrings()) {
            synchronized (outputFrequency) {
                outputFrequency.activate();
                outputFrequency.setValue(Integer.valueOf(outputFrequencyItem.getStrings().firstElement()).intValue());
            }
        } else {
            outputFrequency.deactivate();
        }
        if (autoRestartDelayItem.getErrCode() == 0 && autoRestartDelayItem.hasStrings()) {
            synchronized (autoRestartDelay) {
                autoRestartDelay.activate();
                autoRestartDelay.setValue(Integer.valueOf(autoRestartDelayItem.getStrings().firstElement()).intValue());
            }
        } else {
            autoRestartDelay.deactivate();
        }
        if (shutdownDelayItem.getErrCode() == 0 && shutdownDelayItem.hasStrings()) {
            synchronized (shutdownDelay) {
                shutdownDelay.activate();
                shutdownDelay.setValue(Integer.valueOf(shutdownDelayItem.getStrings().firstElement()).intValue());
            }
        } else {
            shutdownDelay.deactivate();
        }
        if (transferVoltageItem.getErrCode() == 0 && transferVoltageItem.hasStrings()) {
            synchronized (transferVoltage) {
                transferVoltage.activate();
                transferVoltage.setValue(Integer.valueOf(transferVoltageItem.getStrings().firstElement()).intValue());
            }
        } else {
            transferVoltage.deactivate();
        }
        if (testIntervalItem.getErrCode() == 0 && testIntervalItem.hasStrings()) {
            synchronized (testInterval) {
                testInterval.activate();
                testInterval.setValue(Integer.valueOf(testIntervalItem.getStrings().firstElement()).intValue());
            }
        } else {
            testInterval.deactivate();
        }
        if (selfTestResultsItem.getErrCode() == 0 && selfTestResultsItem.hasStrings()) {
            synchronized (selfTestResult) {
                selfTestResult.activate();
                selfTestResult.setValue(Integer.valueOf(selfTestResultsItem.getStrings().firstElement()).intValue());
            }
        } else {
            selfTestResult.deactivate();
        }
        if (batteryReplaceDateItem.getErrCode() == 0 && batteryReplaceDateItem.hasStrings()) {
            synchronized (batteryReplaceDate) {
                batteryReplaceDate.activate();
                batteryReplaceDate.setValue(Integer.valueOf(batteryReplaceDateItem.getStrings().firstElement()).intValue());
            }
        } else {
            batteryReplaceDate.deactivate();
        }
        if (lineFaultCountItem.getErrCode() == 0 && lineFaultCountItem.hasStrings()) {
            synchronized (lineFaultCount) {
                lineFaultCount.activate();
                lineFaultCount.setValue(Integer.valueOf(lineFaultCountItem.getStrings().firstElement()).intValue());
            }
        } else {
            lineFaultCount.deactivate();
        }
        // Properties 167 to 170 are the four integer settings of this group that also get an
        // attribute request later, which sets their readable flag. The rest of the group keep
        // readable false.
        if (audibleAlarmItem.getErrCode() == 0 && audibleAlarmItem.hasStrings()) {
            synchronized (audibleAlarm) {
                audibleAlarm.activate();
                audibleAlarm.setValue(Integer.valueOf(audibleAlarmItem.getStrings().firstElement()).intValue());
            }
        } else {
            audibleAlarm.deactivate();
        }
        if (bypassModeItem.getErrCode() == 0 && bypassModeItem.hasStrings()) {
            synchronized (bypassMode) {
                bypassMode.activate();
                bypassMode.setValue(Integer.valueOf(bypassModeItem.getStrings().firstElement()).intValue());
            }
        } else {
            bypassMode.deactivate();
        }
        if (ecoModeItem.getErrCode() == 0 && ecoModeItem.hasStrings()) {
            synchronized (ecoMode) {
                ecoMode.activate();
                ecoMode.setValue(Integer.valueOf(ecoModeItem.getStrings().firstElement()).intValue());
            }
        } else {
            ecoMode.deactivate();
        }
        if (wakeupDelayItem.getErrCode() == 0 && wakeupDelayItem.hasStrings()) {
            synchronized (wakeupDelay) {
                wakeupDelay.activate();
                wakeupDelay.setValue(Integer.valueOf(wakeupDelayItem.getStrings().firstElement()).intValue());
            }
        } else {
            wakeupDelay.deactivate();
        }
        // String settings take the first reply string as it is, with no parsing, so no
        // NumberFormatException can arise from these four.
        if (deviceNameItem.getErrCode() == 0 && deviceNameItem.hasStrings()) {
            synchronized (deviceName) {
                deviceName.activate();
                deviceName.setText(deviceNameItem.getStrings().firstElement());
            }
        } else {
            deviceName.deactivate();
        }
        if (deviceModelItem.getErrCode() == 0 && deviceModelItem.hasStrings()) {
            synchronized (deviceModel) {
                deviceModel.activate();
                deviceModel.setText(deviceModelItem.getStrings().firstElement());
            }
        } else {
            deviceModel.deactivate();
        }
        if (firmwareVersionItem.getErrCode() == 0 && firmwareVersionItem.hasStrings()) {
            synchronized (firmwareVersion) {
                firmwareVersion.activate();
                firmwareVersion.setText(firmwareVersionItem.getStrings().firstElement());
            }
        } else {
            firmwareVersion.deactivate();
        }
        // The serial number may come back as several strings, which are joined with single spaces.
        // Example: the replies AB12 and 345 give the text AB12 345, and a single reply is stored
        // unchanged.
        if (serialNumberItem.getErrCode() == 0 && serialNumberItem.hasStrings()) {
            synchronized (serialNumber) {
                serialNumber.activate();
                // Starting from null marks that no piece has been added yet, so the first piece
                // goes in without a leading space.
                String serialNumberStr = null;
                Iterator<?> serialNumIter = serialNumberItem.getStrings().iterator();
                while (serialNumIter.hasNext()) {
                    if (serialNumberStr == null) {
                        serialNumberStr = (String) serialNumIter.next();
                    } else {
                        serialNumberStr = serialNumberStr + " " + (String) serialNumIter.next();
                    }
                }
                serialNumber.setText(serialNumberStr);
            }
        } else {
            serialNumber.deactivate();
        }

        // A list reply replaces the whole list: each reply string becomes one Integer, in reply
        // order. Example: the replies 3 and 7 leave the list as [3, 7]. Because the Vector is
        // cleared before parsing, a non-numeric entry throws after the clear and leaves a partly
        // filled list. A failed reply leaves the previous entries in place and only deactivates
        // the list.
        if (lineFaultIdListItem.getErrCode() == 0 && lineFaultIdListItem.hasStrings()) {
            synchronized (lineFaultList) {
                lineFaultList.activate();
                Vector<Integer> idlist = lineFaultList.getValues();
                idlist.clear();
                Iterator<?> fIter = lineFaultIdListItem.getStrings().iterator();
                while (fIter.hasNext()) {
                    String fault = (String) fIter.next();
                    idlist.add(Integer.valueOf(fault));
                }
            }
        } else {
            lineFaultList.deactivate();
        }
        if (alarmIdListItem.getErrCode() == 0 && alarmIdListItem.hasStrings()) {
            synchronized (alarmList) {
                alarmList.activate();
                Vector<Integer> idlist = alarmList.getValues();
                idlist.clear();
                Iterator<?> aIter = alarmIdListItem.getStrings().iterator();
                while (aIter.hasNext()) {
                    String alarm = (String) aIter.next();
                    idlist.add(Integer.valueOf(alarm));
                }
            }
        } else {
            alarmList.deactivate();
        }
        if (eventIdListItem.getErrCode() == 0 && eventIdListItem.hasStrings()) {
            synchronized (eventList) {
                eventList.activate();
                Vector<Integer> idlist = eventList.getValues();
                idlist.clear();
                Iterator<?> eIter = eventIdListItem.getStrings().iterator();
                while (eIter.hasNext()) {
                    String event = (String) eIter.next();
                    idlist.add(Integer.valueOf(event));
                }
            }
        } else {
            eventList.deactivate();
        }
        if (warningIdListItem.getErrCode() == 0 && warningIdListItem.hasStrings()) {
            synchronized (warningList) {
                warningList.activate();
                Vector<Integer> idlist = warningList.getValues();
                idlist.clear();
                Iterator<?> wIter = warningIdListItem.getStrings().iterator();
                while (wIter.hasNext()) {
                    String warning = (String) wIter.next();
                    idlist.add(Integer.valueOf(warning));
                }
            }
        } else {
            warningList.deactivate();
        }
        if (faultIdListItem.getErrCode() == 0 && faultIdListItem.hasStrings()) {
            synchronized (faultList) {
                faultList.activate();
                Vector<Integer> idlist = faultList.getValues();
                idlist.clear();
                Iterator<?> fIter = faultIdListItem.getStrings().iterator();
                while (fIter.hasNext()) {
                    String faultStr = (String) fIter.next();
                    idlist.add(Integer.valueOf(faultStr));
                }
            }
        } else {
            faultList.deactivate();
        }
        if (statusIdListItem.getErrCode() == 0 && statusIdListItem.hasStrings()) {
            synchronized (statusList) {
                statusList.activate();
                Vector<Integer> idlist = statusList.getValues();
                idlist.clear();
                Iterator<?> sIter = statusIdListItem.getStrings().iterator();
                while (sIter.hasNext()) {
                    String statusStr = (String) sIter.next();
                    idlist.add(Integer.valueOf(statusStr));
                }
            }
        } else {
            statusList.deactivate();
        }
        // historyList and logList are filled from items 164 and 165 by the same clear-and-refill
        // rule as the ID lists above.
        if (historyLogItem.getErrCode() == 0 && historyLogItem.hasStrings()) {
            synchronized (historyList) {
                historyList.activate();
                Vector<Integer> idlist = historyList.getValues();
                idlist.clear();
                Iterator<?> hIter = historyLogItem.getStrings().iterator();
                while (hIter.hasNext()) {
                    String histStr = (String) hIter.next();
                    idlist.add(Integer.valueOf(histStr));
                }
            }
        } else {
            historyList.deactivate();
        }
        if (eventLogItem.getErrCode() == 0 && eventLogItem.hasStrings()) {
            synchronized (logList) {
                logList.activate();
                Vector<Integer> idlist = logList.getValues();
                idlist.clear();
                Iterator<?> logIter = eventLogItem.getStrings().iterator();
                while (logIter.hasNext()) {
                    String logEntry = (String) logIter.next();
                    idlist.add(Integer.valueOf(logEntry));
                }
            }
        } else {
            logList.deactivate();
        }

        // Flag settings treat any nonzero number as true: a reply of 0 gives false, while 1 or 2
        // give true.
        if (outletEnabledItem.getErrCode() == 0 && outletEnabledItem.hasStrings()) {
            synchronized (outletEnabled) {
                outletEnabled.activate();
                outletEnabled.setFlag(Integer.valueOf(outletEnabledItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletEnabled.deactivate();
        }
        if (outletLockedItem.getErrCode() == 0 && outletLockedItem.hasStrings()) {
            synchronized (outletLocked) {
                outletLocked.activate();
                outletLocked.setFlag(Integer.valueOf(outletLockedItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletLocked.deactivate();
        }
        if (outletVisibleItem.getErrCode() == 0 && outletVisibleItem.hasStrings()) {
            synchronized (outletVisible) {
                outletVisible.activate();
                outletVisible.setFlag(Integer.valueOf(outletVisibleItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletVisible.deactivate();
        }

        // The count is stored as a plain value. The outlet set below is sized from the number of
        // entries in the flag lists, not from this value.
        if (outletCountItem.getErrCode() == 0 && outletCountItem.hasStrings()) {
            synchronized (outletCount) {
                outletCount.activate();
                outletCount.setValue(Integer.valueOf(outletCountItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletCount.deactivate();
        }
        // activate sets the active field, but because outletDelay is gated, its isActive still
        // reports false whenever its readable field is false. The attribute reply further down
        // decides that field.
        if (outletDelayItem.getErrCode() == 0 && outletDelayItem.hasStrings()) {
            synchronized (outletDelay) {
                outletDelay.activate();
                outletDelay.setValue(Integer.valueOf(outletDelayItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletDelay.deactivate();
        }
        if (outletLevelItem.getErrCode() == 0 && outletLevelItem.hasStrings()) {
            synchronized (outletLevel) {
                outletLevel.activate();
                outletLevel.setValue(Integer.valueOf(outletLevelItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletLevel.deactivate();
        }
        if (outletTimeoutItem.getErrCode() == 0 && outletTimeoutItem.hasStrings()) {
            synchronized (outletTimeout) {
                outletTimeout.activate();
                outletTimeout.setValue(Integer.valueOf(outletTimeoutItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletTimeout.deactivate();
        }
        if (outletOnTimeItem.getErrCode() == 0 && outletOnTimeItem.hasStrings()) {
            synchronized (outletOnTime) {
                outletOnTime.activate();
                outletOnTime.setValue(Integer.valueOf(outletOnTimeItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletOnTime.deactivate();
        }
        if (outletOffTimeItem.getErrCode() == 0 && outletOffTimeItem.hasStrings()) {
            synchronized (outletOffTime) {
                outletOffTime.activate();
                outletOffTime.setValue(Integer.valueOf(outletOffTimeItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletOffTime.deactivate();
        }
        if (outletStartupItem.getErrCode() == 0 && outletStartupItem.hasStrings()) {
            synchronized (outletStartup) {
                outletStartup.activate();
                outletStartup.setValue(Integer.valueOf(outletStartupItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletStartup.deactivate();
        }
        if (outletRebootItem.getErrCode() == 0 && outletRebootItem.hasStrings()) {
            synchronized (outletReboot) {
                outletReboot.activate();
                outletReboot.setValue(Integer.valueOf(outletRebootItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletReboot.deactivate();
        }
        if (outletPriorityItem.getErrCode() == 0 && outletPriorityItem.hasStrings()) {
            synchronized (outletPriority) {
                outletPriority.activate();
                outletPriority.setValue(Integer.valueOf(outletPriorityItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletPriority.deactivate();
        }
        if (outletGroupItem.getErrCode() == 0 && outletGroupItem.hasStrings()) {
            synchronized (outletGroup) {
                outletGroup.activate();
                outletGroup.setValue(Integer.valueOf(outletGroupItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletGroup.deactivate();
        }
        if (outletScheduleItem.getErrCode() == 0 && outletScheduleItem.hasStrings()) {
            synchronized (outletSchedule) {
                outletSchedule.activate();
                outletSchedule.setValue(Integer.valueOf(outletScheduleItem.getStrings().firstElement()).intValue());
            }
        } else {
            outletSchedule.deactivate();
        }
        if (outletHoldItem.getErrCode() == 0 && outletHoldItem.hasStrings()) {
            synchronized (outletHold) {
                outletHold.activate();
                outletHold.setFlag(Integer.valueOf(outletHoldItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletHold.deactivate();
        }
        // The switch flag, property 76, is the setting that converseMap and sendOutletState refer
        // to, so executeCommand may update its flag between calls of this method.
        if (outletSwitchItem.getErrCode() == 0 && outletSwitchItem.hasStrings()) {
            synchronized (outletSwitch) {
                outletSwitch.activate();
                outletSwitch.setFlag(Integer.valueOf(outletSwitchItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletSwitch.deactivate();
        }
        if (outletPolarityItem.getErrCode() == 0 && outletPolarityItem.hasStrings()) {
            synchronized (outletPolarity) {
                outletPolarity.activate();
                outletPolarity.setFlag(Integer.valueOf(outletPolarityItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletPolarity.deactivate();
        }
        if (outletInvertedItem.getErrCode() == 0 && outletInvertedItem.hasStrings()) {
            synchronized (outletInverted) {
                outletInverted.activate();
                outletInverted.setFlag(Integer.valueOf(outletInvertedItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletInverted.deactivate();
        }
        if (outletAutoOffItem.getErrCode() == 0 && outletAutoOffItem.hasStrings()) {
            synchronized (outletAutoOff) {
                outletAutoOff.activate();
                outletAutoOff.setFlag(Integer.valueOf(outletAutoOffItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletAutoOff.deactivate();
        }
        if (outletAutoOnItem.getErrCode() == 0 && outletAutoOnItem.hasStrings()) {
            synchronized (outletAutoOn) {
                outletAutoOn.activate();
                outletAutoOn.setFlag(Integer.valueOf(outletAutoOnItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletAutoOn.deactivate();
        }
        if (outletLatchedItem.getErrCode() == 0 && outletLatchedItem.hasStrings()) {
            synchronized (outletLatched) {
                outletLatched.activate();
                outletLatched.setFlag(Integer.valueOf(outletLatchedItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletLatched.deactivate();
        }
        if (outletPulsedItem.getErrCode() == 0 && outletPulsedItem.hasStrings()) {
            synchronized (outletPulsed) {
                outletPulsed.activate();
                outletPulsed.setFlag(Integer.valueOf(outletPulsedItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletPulsed.deactivate();
        }
        if (outletMonitoredItem.getErrCode() == 0 && outletMonitoredItem.hasStrings()) {
            synchronized (outletMonitored) {
                outletMonitored.activate();
                outletMonitored.setFlag(Integer.valueOf(outletMonitoredItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletMonitored.deactivate();
        }
        if (outletSensedItem.getErrCode() == 0 && outletSensedItem.hasStrings()) {
            synchronized (outletSensed) {
                outletSensed.activate();
                outletSensed.setFlag(Integer.valueOf(outletSensedItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletSensed.deactivate();
        }
        if (outletReservedItem.getErrCode() == 0 && outletReservedItem.hasStrings()) {
            synchronized (outletReserved) {
                outletReserved.activate();
                outletReserved.setFlag(Integer.valueOf(outletReservedItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletReserved.deactivate();
        }

        // Rebuild the outlet set from the per-outlet flag list
        if (outletFlagHListItem.getErrCode() == 0 && outletFlagHListItem.hasStrings()) {
            // Every reply string becomes the outlet whose ID is its position, counting from 0. An
            // outlet already stored at that index is reused, keeping its per-outlet settings and
            // any values restored from XML; otherwise a fresh Outlet2 is made. The new set is
            // built in a separate list and the map is cleared only afterwards, because getOutlet
            // reads the old map during the loop. Example: a map holding IDs 0 to 3 and the reply
            // 1, 0 leaves IDs 0 and 1 with high flags true and false, and drops 2 and 3.
            synchronized (outlets) {
                Vector<Outlet2> outletList = new Vector<Outlet2>();
                int index = 0;
                Iterator<?> flagIter = outletFlagHListItem.getStrings().iterator();
                while (flagIter.hasNext()) {
                    boolean flag = Integer.valueOf((String) flagIter.next()).intValue() != 0;
                    Outlet2 outlet = outlets.getOutlet(index);
                    if (outlet == null) {
                        outlet = new Outlet2();
                        outlet.id = index;
                    }
                    outlet.setOutletFlagH(flag);
                    outletList.add(outlet);
                    index++;
                }
                outlets.outletMap.clear();
                for (Outlet2 outlet : outletList) {
                    outlets.outletMap.put(outlet.id, outlet);
                }
                // The set is active whenever at least one outlet was built by the loop above.
                if (!outlets.outletMap.isEmpty()) {
                    outlets.activate();
                } else {
                    outlets.deactivate();
                }
            }
        } else {
            // When the high flag list fails, every outlet is removed and the set is deactivated,
            // so the three value lists below find no outlet at any index.
            synchronized (outlets) {
                outlets.outletMap.clear();
                outlets.deactivate();
            }
        }

        // Per-outlet values are matched to outlets by position: the n-th reply string goes to
        // outlet ID n. The index advances even when no outlet exists, so positions stay aligned,
        // and strings beyond the outlet set are skipped. setOffTime stores the value only when it
        // differs from OFF_TIME_NONE; otherwise it clears offTimeEnabled and keeps the previous
        // value. The setting is activated in both cases.
        if (offTimeListItem.getErrCode() == 0 && offTimeListItem.hasStrings()) {
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = offTimeListItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    String value = (String) argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        outlet.setOffTime(Integer.valueOf(value).intValue());
                        outlet.offTimeSetting.activate();
                    }
                }
            }
        } else {
            // On failure the reply strings are still walked, only to count positions, and the off
            // time setting of each outlet at those positions is deactivated. How many outlets are
            // reached therefore depends on how many strings the failed item holds.
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = offTimeListItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        outlet.offTimeSetting.deactivate();
                    }
                }
            }
        }

        // OFF_LEVEL_NONE is 0. A reply of 0 clears offLevelEnabled and keeps the stored level,
        // while 35 enables the off level and stores 35.
        if (offLevelListItem.getErrCode() == 0 && offLevelListItem.hasStrings()) {
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = offLevelListItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    String value = (String) argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        outlet.setOffLevel(Integer.valueOf(value).intValue());
                        outlet.offLevelSetting.activate();
                    }
                }
            }
        } else {
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = offLevelListItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        outlet.offLevelSetting.deactivate();
                    }
                }
            }
        }

        // ON_TIME_NONE is also 0, so a reply of 0 disables the on timer and leaves the stored
        // value. Any other number enables the on timer and becomes its value.
        if (onTimeListItem.getErrCode() == 0 && onTimeListItem.hasStrings()) {
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = onTimeListItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    String value = (String) argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        outlet.setOnTime(Integer.valueOf(value).intValue());
                        outlet.onTimeSetting.activate();
                    }
                }
            }
        } else {
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = onTimeListItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        outlet.onTimeSetting.deactivate();
                    }
                }
            }
        }

        // Update the low flags of known outlets, and add outlets beyond the current set
        if (outletFlagLListItem.getErrCode() == 0 && outletFlagLListItem.hasStrings()) {
            // Low flags are applied by position after the value lists. Indexes inside the current
            // map size update the existing outlet's low flag. Indexes at or past the size produce
            // a new Outlet2 with that ID and flag, or reuse an outlet already present at that ID
            // without changing its flag. Example: with outlets 0 and 1 and the reply 1, 0, 1,
            // outlets 0 and 1 get true and false, and a new outlet 2 with low flag true is
            // collected.
            synchronized (outlets) {
                Vector<Outlet2> outletList = new Vector<Outlet2>();
                int index = 0;
                Iterator<?> flagIter = outletFlagLListItem.getStrings().iterator();
                while (flagIter.hasNext()) {
                    boolean flag = Integer.valueOf((String) flagIter.next()).intValue() != 0;
                    Outlet2 outlet = outlets.getOutlet(index);
                    if (index + 1 <= outlets.outletMap.size()) {
                        if (outlet != null) {
                            outlet.outletFlagL = flag;
                        }
                    } else {
                        if (outlet == null) {
                            outlet = new Outlet2();
                            outlet.id = index;
                            outlet.outletFlagL = flag;
                        }
                        outletList.add(outlet);
                    }
                    index++;
                }
                // The set is deactivated only when it holds outlets and the low flag reply has no
                // strings; in every other case this branch activates it. A failed low flag item
                // changes nothing, since there is no else branch.
                if (!outlets.outletMap.isEmpty() && outletFlagLListItem.getStrings().isEmpty()) {
                    outlets.deactivate();
                } else {
                    outlets.activate();
                }
                // Collected outlets are added only when the reply lists more entries than the map
                // holds. Continuing the example, 3 is greater than 2, so outlet 2 is added. It
                // keeps its constructor defaults of off time 600 and on time and off level 0,
                // because the value lists were applied before it existed.
                if (outletFlagLListItem.getStrings().size() > outlets.outletMap.size()) {
                    for (Outlet2 outlet : outletList) {
                        outlets.outletMap.put(outlet.id, outlet);
                    }
                }
            }
        }

        // Bank limits follow the same integer rule. Each of the four also gets its own attribute
        // request later in this method, IDs 140 to 143.
        if (bankOneLimitItem.getErrCode() == 0 && bankOneLimitItem.hasStrings()) {
            synchronized (bankOneLimit) {
                bankOneLimit.activate();
                bankOneLimit.setValue(Integer.valueOf(bankOneLimitItem.getStrings().firstElement()).intValue());
            }
        } else {
            bankOneLimit.deactivate();
        }
        if (bankTwoLimitItem.getErrCode() == 0 && bankTwoLimitItem.hasStrings()) {
            synchronized (bankTwoLimit) {
                bankTwoLimit.activate();
                bankTwoLimit.setValue(Integer.valueOf(bankTwoLimitItem.getStrings().firstElement()).intValue());
            }
        } else {
            bankTwoLimit.deactivate();
        }
        if (bankThreeLimitItem.getErrCode() == 0 && bankThreeLimitItem.hasStrings()) {
            synchronized (bankThreeLimit) {
                bankThreeLimit.activate();
                bankThreeLimit.setValue(Integer.valueOf(bankThreeLimitItem.getStrings().firstElement()).intValue());
            }
        } else {
            bankThreeLimit.deactivate();
        }
        if (bankFourLimitItem.getErrCode() == 0 && bankFourLimitItem.hasStrings()) {
            synchronized (bankFourLimit) {
                bankFourLimit.activate();
                bankFourLimit.setValue(Integer.valueOf(bankFourLimitItem.getStrings().firstElement()).intValue());
            }
        } else {
            bankFourLimit.deactivate();
        }
        // outletBypass, ID 148, is handled like the other flags: a nonzero first reply sets it
        // true.
        if (outletBypassItem.getErrCode() == 0 && outletBypassItem.hasStrings()) {
            synchronized (outletBypass) {
                outletBypass.activate();
                outletBypass.setFlag(Integer.valueOf(outletBypassItem.getStrings().firstElement()).intValue() != 0);
            }
        } else {
            outletBypass.deactivate();
        }

        // Query the attribute flags of the properties, which tell if they are readable
        batch = new DeviceRequest();
        batch.setDeviceId(id);
        // Each attribute request reuses command 166 with the property's own ID added. That ID is
        // the same number used for the property's DevicePropertyItem above, e.g. 66 for outlet delay and
        // 92 for the per-outlet off time list. The first reply argument is the attribute word
        // handed to ConfigFlag.
        DevicePropertyItem delayAttrItem = new DevicePropertyItem(166);
        delayAttrItem.getValues().add(new Integer(66));
        DevicePropertyItem startupAttrItem = new DevicePropertyItem(166);
        startupAttrItem.getValues().add(new Integer(70));
        DevicePropertyItem audibleAlarmAttrItem = new DevicePropertyItem(166);
        audibleAlarmAttrItem.getValues().add(new Integer(167));
        DevicePropertyItem bypassModeAttrItem = new DevicePropertyItem(166);
        bypassModeAttrItem.getValues().add(new Integer(168));
        DevicePropertyItem ecoModeAttrItem = new DevicePropertyItem(166);
        ecoModeAttrItem.getValues().add(new Integer(169));
        DevicePropertyItem wakeupDelayAttrItem = new DevicePropertyItem(166);
        wakeupDelayAttrItem.getValues().add(new Integer(170));
        DevicePropertyItem onTimeAttrItem = new DevicePropertyItem(166);
        onTimeAttrItem.getValues().add(new Integer(68));
        DevicePropertyItem offTimeAttrItem = new DevicePropertyItem(166);
        offTimeAttrItem.getValues().add(new Integer(69));
        DevicePropertyItem invertedAttrItem = new DevicePropertyItem(166);
        invertedAttrItem.getValues().add(new Integer(78));
        DevicePropertyItem autoOffAttrItem = new DevicePropertyItem(166);
        autoOffAttrItem.getValues().add(new Integer(79));
        DevicePropertyItem polarityAttrItem = new DevicePropertyItem(166);
        polarityAttrItem.getValues().add(new Integer(77));
        DevicePropertyItem bankOneAttrItem = new DevicePropertyItem(166);
        bankOneAttrItem.getValues().add(new Integer(140));
        DevicePropertyItem bankTwoAttrItem = new DevicePropertyItem(166);
        bankTwoAttrItem.getValues().add(new Integer(141));
        DevicePropertyItem bankThreeAttrItem = new DevicePropertyItem(166);
        bankThreeAttrItem.getValues().add(new Integer(142));
        DevicePropertyItem bankFourAttrItem = new DevicePropertyItem(166);
        bankFourAttrItem.getValues().add(new Integer(143));
        DevicePropertyItem timeoutAttrItem = new DevicePropertyItem(166);
        timeoutAttrItem.getValues().add(new Integer(159));
        DevicePropertyItem sensedAttrItem = new DevicePropertyItem(166);
        sensedAttrItem.getValues().add(new Integer(84));
        DevicePropertyItem bypassAttrItem = new DevicePropertyItem(166);
        bypassAttrItem.getValues().add(new Integer(148));
        DevicePropertyItem reservedAttrItem = new DevicePropertyItem(166);
        reservedAttrItem.getValues().add(new Integer(85));
        DevicePropertyItem monitoredAttrItem = new DevicePropertyItem(166);
        monitoredAttrItem.getValues().add(new Integer(83));
        DevicePropertyItem rebootAttrItem = new DevicePropertyItem(166);
        rebootAttrItem.getValues().add(new Integer(71));
        DevicePropertyItem priorityAttrItem = new DevicePropertyItem(166);
        priorityAttrItem.getValues().add(new Integer(72));
        DevicePropertyItem groupAttrItem = new DevicePropertyItem(166);
        groupAttrItem.getValues().add(new Integer(73));
        DevicePropertyItem pulsedAttrItem = new DevicePropertyItem(166);
        pulsedAttrItem.getValues().add(new Integer(82));
        DevicePropertyItem levelAttrItem = new DevicePropertyItem(166);
        levelAttrItem.getValues().add(new Integer(67));
        DevicePropertyItem autoOnAttrItem = new DevicePropertyItem(166);
        autoOnAttrItem.getValues().add(new Integer(80));
        DevicePropertyItem latchedAttrItem = new DevicePropertyItem(166);
        latchedAttrItem.getValues().add(new Integer(81));
        DevicePropertyItem countAttrItem = new DevicePropertyItem(166);
        countAttrItem.getValues().add(new Integer(65));
        DevicePropertyItem switchAttrItem = new DevicePropertyItem(166);
        switchAttrItem.getValues().add(new Integer(76));
        DevicePropertyItem scheduleAttrItem = new DevicePropertyItem(166);
        scheduleAttrItem.getValues().add(new Integer(74));
        DevicePropertyItem outletOffTimeAttrItem = new DevicePropertyItem(166);
        outletOffTimeAttrItem.getValues().add(new Integer(92));
        DevicePropertyItem outletOffLevelAttrItem = new DevicePropertyItem(166);
        outletOffLevelAttrItem.getValues().add(new Integer(94));
        DevicePropertyItem outletOnTimeAttrItem = new DevicePropertyItem(166);
        outletOnTimeAttrItem.getValues().add(new Integer(93));
        // The attribute request holds 33 items: 4 for the device integer settings 167 to 170, 26
        // for the outlet group, bank limit and bypass settings, and 3 for the per-outlet lists.
        batch.addItem(delayAttrItem);
        batch.addItem(startupAttrItem);
        batch.addItem(audibleAlarmAttrItem);
        batch.addItem(bypassModeAttrItem);
        batch.addItem(ecoModeAttrItem);
        batch.addItem(wakeupDelayAttrItem);
        batch.addItem(onTimeAttrItem);
        batch.addItem(offTimeAttrItem);
        batch.addItem(invertedAttrItem);
        batch.addItem(autoOffAttrItem);
        batch.addItem(polarityAttrItem);
        batch.addItem(bankOneAttrItem);
        batch.addItem(bankTwoAttrItem);
        batch.addItem(bankThreeAttrItem);
        batch.addItem(bankFourAttrItem);
        batch.addItem(timeoutAttrItem);
        batch.addItem(sensedAttrItem);
        batch.addItem(bypassAttrItem);
        batch.addItem(reservedAttrItem);
        batch.addItem(monitoredAttrItem);
        batch.addItem(rebootAttrItem);
        batch.addItem(priorityAttrItem);
        batch.addItem(groupAttrItem);
        batch.addItem(pulsedAttrItem);
        batch.addItem(levelAttrItem);
        batch.addItem(autoOnAttrItem);
        batch.addItem(latchedAttrItem);
        batch.addItem(countAttrItem);
        batch.addItem(switchAttrItem);
        batch.addItem(scheduleAttrItem);
        batch.addItem(outletOffTimeAttrItem);
        batch.addItem(outletOffLevelAttrItem);
        batch.addItem(outletOnTimeAttrItem);

        // This request is sent only after all values have been applied. Its results set readable,
        // plus dirty and mode for outletDelay, and never touch active or a stored value.
        converse.submitRequest(batch);

        // outletDelay takes three fields from the attribute word: readable from isConfigurable,
        // dirty from isInstant and mode from getDepandType. On failure all three are reset to
        // false, false and 0. With readable false, the gated overrides report the setting as
        // neither active nor readable, whatever its value reply was.
        if (delayAttrItem.getErrCode() == 0 && delayAttrItem.hasStrings()) {
            synchronized (outletDelay) {
                // Integer.valueOf returns an Integer that is unboxed into r. A non-numeric reply
                // throws NumberFormatException out of queryStatus, so the attribute flags after
                // this point are not updated.
                int r = Integer.valueOf(delayAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletDelay.readable = bi.isConfigurable();
                outletDelay.setDirty(bi.isInstant());
                outletDelay.mode = bi.getDepandType();
            }
        } else {
            outletDelay.readable = false;
            outletDelay.setDirty(false);
            outletDelay.mode = 0;
        }
        // From here each attribute reply sets only readable, from isConfigurable. dirty and mode
        // are left unchanged on these settings, and a failed reply makes the setting unreadable.
        if (startupAttrItem.getErrCode() == 0 && startupAttrItem.hasStrings()) {
            synchronized (outletStartup) {
                int r = Integer.valueOf(startupAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletStartup.readable = bi.isConfigurable();
            }
        } else {
            outletStartup.readable = false;
        }
        if (audibleAlarmAttrItem.getErrCode() == 0 && audibleAlarmAttrItem.hasStrings()) {
            synchronized (audibleAlarm) {
                int r = Integer.valueOf(audibleAlarmAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                audibleAlarm.readable = bi.isConfigurable();
            }
        } else {
            audibleAlarm.readable = false;
        }
        if (bypassModeAttrItem.getErrCode() == 0 && bypassModeAttrItem.hasStrings()) {
            synchronized (bypassMode) {
                int r = Integer.valueOf(bypassModeAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                bypassMode.readable = bi.isConfigurable();
            }
        } else {
            bypassMode.readable = false;
        }
        if (ecoModeAttrItem.getErrCode() == 0 && ecoModeAttrItem.hasStrings()) {
            synchronized (ecoMode) {
                int r = Integer.valueOf(ecoModeAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                ecoMode.readable = bi.isConfigurable();
            }
        } else {
            ecoMode.readable = false;
        }
        if (wakeupDelayAttrItem.getErrCode() == 0 && wakeupDelayAttrItem.hasStrings()) {
            synchronized (wakeupDelay) {
                int r = Integer.valueOf(wakeupDelayAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                wakeupDelay.readable = bi.isConfigurable();
            }
        } else {
            wakeupDelay.readable = false;
        }
        // ID 68 is the outlet group on time setting, not the per-outlet on time list, whose
        // attribute uses ID 93 further down.
        if (onTimeAttrItem.getErrCode() == 0 && onTimeAttrItem.hasStrings()) {
            synchronized (outletOnTime) {
                int r = Integer.valueOf(onTimeAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletOnTime.readable = bi.isConfigurable();
            }
        } else {
            outletOnTime.readable = false;
        }
        // ID 69 is the group off time. The per-outlet off time list has its own attribute item
        // with ID 92.
        if (offTimeAttrItem.getErrCode() == 0 && offTimeAttrItem.hasStrings()) {
            synchronized (outletOffTime) {
                int r = Integer.valueOf(offTimeAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletOffTime.readable = bi.isConfigurable();
            }
        } else {
            outletOffTime.readable = false;
        }
        if (invertedAttrItem.getErrCode() == 0 && invertedAttrItem.hasStrings()) {
            synchronized (outletInverted) {
                int r = Integer.valueOf(invertedAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletInverted.readable = bi.isConfigurable();
            }
        } else {
            outletInverted.readable = false;
        }
        if (autoOffAttrItem.getErrCode() == 0 && autoOffAttrItem.hasStrings()) {
            synchronized (outletAutoOff) {
                int r = Integer.valueOf(autoOffAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletAutoOff.readable = bi.isConfigurable();
            }
        } else {
            outletAutoOff.readable = false;
        }
        if (polarityAttrItem.getErrCode() == 0 && polarityAttrItem.hasStrings()) {
            synchronized (outletPolarity) {
                int r = Integer.valueOf(polarityAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletPolarity.readable = bi.isConfigurable();
            }
        } else {
            outletPolarity.readable = false;
        }
        // Each bank limit gets its readable flag from its own attribute item, whether or not its
        // value reply above succeeded, so a limit can be readable yet inactive.
        if (bankOneAttrItem.getErrCode() == 0 && bankOneAttrItem.hasStrings()) {
            synchronized (bankOneLimit) {
                int r = Integer.valueOf(bankOneAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                bankOneLimit.readable = bi.isConfigurable();
            }
        } else {
            bankOneLimit.readable = false;
        }
        if (bankTwoAttrItem.getErrCode() == 0 && bankTwoAttrItem.hasStrings()) {
            synchronized (bankTwoLimit) {
                int r = Integer.valueOf(bankTwoAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                bankTwoLimit.readable = bi.isConfigurable();
            }
        } else {
            bankTwoLimit.readable = false;
        }
        if (bankThreeAttrItem.getErrCode() == 0 && bankThreeAttrItem.hasStrings()) {
            synchronized (bankThreeLimit) {
                int r = Integer.valueOf(bankThreeAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                bankThreeLimit.readable = bi.isConfigurable();
            }
        } else {
            bankThreeLimit.readable = false;
        }
        if (bankFourAttrItem.getErrCode() == 0 && bankFourAttrItem.hasStrings()) {
            synchronized (bankFourLimit) {
                int r = Integer.valueOf(bankFourAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                bankFourLimit.readable = bi.isConfigurable();
            }
        } else {
            bankFourLimit.readable = false;
        }
        if (timeoutAttrItem.getErrCode() == 0 && timeoutAttrItem.hasStrings()) {
            synchronized (outletTimeout) {
                int r = Integer.valueOf(timeoutAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletTimeout.readable = bi.isConfigurable();
            }
        } else {
            outletTimeout.readable = false;
        }
        if (sensedAttrItem.getErrCode() == 0 && sensedAttrItem.hasStrings()) {
            synchronized (outletSensed) {
                int r = Integer.valueOf(sensedAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletSensed.readable = bi.isConfigurable();
            }
        } else {
            outletSensed.readable = false;
        }
        if (bypassAttrItem.getErrCode() == 0 && bypassAttrItem.hasStrings()) {
            synchronized (outletBypass) {
                int r = Integer.valueOf(bypassAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletBypass.readable = bi.isConfigurable();
            }
        } else {
            outletBypass.readable = false;
        }
        if (reservedAttrItem.getErrCode() == 0 && reservedAttrItem.hasStrings()) {
            synchronized (outletReserved) {
                int r = Integer.valueOf(reservedAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletReserved.readable = bi.isConfigurable();
            }
        } else {
            outletReserved.readable = false;
        }
        if (monitoredAttrItem.getErrCode() == 0 && monitoredAttrItem.hasStrings()) {
            synchronized (outletMonitored) {
                int r = Integer.valueOf(monitoredAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletMonitored.readable = bi.isConfigurable();
            }
        } else {
            outletMonitored.readable = false;
        }
        if (rebootAttrItem.getErrCode() == 0 && rebootAttrItem.hasStrings()) {
            synchronized (outletReboot) {
                int r = Integer.valueOf(rebootAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletReboot.readable = bi.isConfigurable();
            }
        } else {
            outletReboot.readable = false;
        }
        if (priorityAttrItem.getErrCode() == 0 && priorityAttrItem.hasStrings()) {
            synchronized (outletPriority) {
                int r = Integer.valueOf(priorityAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletPriority.readable = bi.isConfigurable();
            }
        } else {
            outletPriority.readable = false;
        }
        if (groupAttrItem.getErrCode() == 0 && groupAttrItem.hasStrings()) {
            synchronized (outletGroup) {
                int r = Integer.valueOf(groupAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletGroup.readable = bi.isConfigurable();
            }
        } else {
            outletGroup.readable = false;
        }
        if (pulsedAttrItem.getErrCode() == 0 && pulsedAttrItem.hasStrings()) {
            synchronized (outletPulsed) {
                int r = Integer.valueOf(pulsedAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletPulsed.readable = bi.isConfigurable();
            }
        } else {
            outletPulsed.readable = false;
        }
        if (levelAttrItem.getErrCode() == 0 && levelAttrItem.hasStrings()) {
            synchronized (outletLevel) {
                int r = Integer.valueOf(levelAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletLevel.readable = bi.isConfigurable();
            }
        } else {
            outletLevel.readable = false;
        }
        if (autoOnAttrItem.getErrCode() == 0 && autoOnAttrItem.hasStrings()) {
            synchronized (outletAutoOn) {
                int r = Integer.valueOf(autoOnAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletAutoOn.readable = bi.isConfigurable();
            }
        } else {
            outletAutoOn.readable = false;
        }
        if (latchedAttrItem.getErrCode() == 0 && latchedAttrItem.hasStrings()) {
            synchronized (outletLatched) {
                int r = Integer.valueOf(latchedAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletLatched.readable = bi.isConfigurable();
            }
        } else {
            outletLatched.readable = false;
        }
        // The outlet count's readable flag comes from this reply, while its value came from the
        // third batch. The outlet set itself depends on neither.
        if (countAttrItem.getErrCode() == 0 && countAttrItem.hasStrings()) {
            synchronized (outletCount) {
                int r = Integer.valueOf(countAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletCount.readable = bi.isConfigurable();
            }
        } else {
            outletCount.readable = false;
        }
        if (switchAttrItem.getErrCode() == 0 && switchAttrItem.hasStrings()) {
            synchronized (outletSwitch) {
                int r = Integer.valueOf(switchAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletSwitch.readable = bi.isConfigurable();
            }
        } else {
            outletSwitch.readable = false;
        }
        if (scheduleAttrItem.getErrCode() == 0 && scheduleAttrItem.hasStrings()) {
            synchronized (outletSchedule) {
                int r = Integer.valueOf(scheduleAttrItem.getStrings().firstElement());
                ConfigFlag bi = new ConfigFlag(r);
                outletSchedule.readable = bi.isConfigurable();
            }
        } else {
            outletSchedule.readable = false;
        }

        // Per-outlet attribute flags
        if (outletOffTimeAttrItem.getErrCode() == 0 && outletOffTimeAttrItem.hasStrings()) {
            // Per-outlet attribute words are matched by position like the value lists: the n-th
            // word sets readable on the off time setting of outlet ID n. Words beyond the outlet
            // set are skipped.
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = outletOffTimeAttrItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    String value = (String) argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        ConfigFlag bi = new ConfigFlag(Integer.valueOf(value));
                        outlet.offTimeSetting.readable = bi.isConfigurable();
                    }
                }
            }
        } else {
            // On failure, readable turns false for the off time setting of each outlet whose
            // position is covered by the item's reply strings.
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = outletOffTimeAttrItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        outlet.offTimeSetting.readable = false;
                    }
                }
            }
        }

        // The off level attribute words, item 94, set readable on each outlet's off level setting
        // by position. They follow the same alignment and failure handling as the off time
        // attributes above.
        if (outletOffLevelAttrItem.getErrCode() == 0 && outletOffLevelAttrItem.hasStrings()) {
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = outletOffLevelAttrItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    String value = (String) argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        ConfigFlag bi = new ConfigFlag(Integer.valueOf(value));
                        outlet.offLevelSetting.readable = bi.isConfigurable();
                    }
                }
            }
        } else {
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = outletOffLevelAttrItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        outlet.offLevelSetting.readable = false;
                    }
                }
            }
        }

        // The on time attribute words, item 93, work the same way for each outlet's on time
        // setting. ID 68 above covers only the group on time.
        if (outletOnTimeAttrItem.getErrCode() == 0 && outletOnTimeAttrItem.hasStrings()) {
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = outletOnTimeAttrItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    String value = (String) argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        ConfigFlag bi = new ConfigFlag(Integer.valueOf(value));
                        outlet.onTimeSetting.readable = bi.isConfigurable();
                    }
                }
            }
        } else {
            synchronized (outlets) {
                int index = 0;
                Iterator<?> argIter = outletOnTimeAttrItem.getStrings().iterator();
                while (argIter.hasNext()) {
                    argIter.next();
                    Outlet2 outlet = outlets.getOutlet(index++);
                    if (outlet != null) {
                        outlet.onTimeSetting.readable = false;
                    }
                }
            }
        }
    }

    /**
     * Runs a device command by sending item 184 with pi_command as its only argument. It returns
     * true when the reply has error code 0 and strings, and false otherwise. Each reply string is
     * read as a property ID and looked up in converseMap. The matching settings are marked
     * pending, sendOutletState re-reads the switch flag if it is pending, and the same settings
     * are then cleared. Example: a reply of 76 marks outletSwitch pending, its flag is re-read,
     * and the mark is removed.
     */
    boolean executeCommand(TransactionHelper converse, int pi_id, int pi_command) {
        DeviceRequest batch = new DeviceRequest();
        batch.setDeviceId(pi_id);
        DevicePropertyItem commItem = new DevicePropertyItem(184);
        commItem.getValues().add(new Integer(pi_command));

        batch.addItem(commItem);
        converse.submitRequest(batch);

        // The return value reflects only this command item; whether the follow-up switch query
        // succeeds does not change it.
        if (commItem.getErrCode() == 0 && commItem.hasStrings()) {
            batch = new DeviceRequest();
            batch.setDeviceId(pi_id);
            Iterator<?> oit2 = commItem.getStrings().iterator();
            while (oit2.hasNext()) {
                try {
                    ((SettingBase) converseMap.get(Integer.valueOf((String) oit2.next()))).markPending();
                } catch (Exception e) {
                    // A reply ID missing from converseMap gives null, and the call above throws.
                    // Only the exception's message is logged, and the loop goes on with the next
                    // ID, so one unknown ID does not stop the others.
                    Logger.println(e.getMessage());
                }
            }
            // Marking must come before this call, because sendOutletState adds the switch query
            // only when outletSwitch is already pending.
            sendOutletState(converse, pi_id);
            // A second walk over the same reply strings clears exactly the settings that were
            // marked, so pending stays true only while the refresh runs.
            Iterator<?> oit3 = commItem.getStrings().iterator();
            while (oit3.hasNext()) {
                try {
                    ((SettingBase) converseMap.get(Integer.valueOf((String) oit3.next()))).clearPending();
                } catch (Exception e) {
                    Logger.println(e.getMessage());
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Re-reads the switch flag, property 76, only while outletSwitch is marked pending, and stores
     * a nonzero reply as true. The item's error code and strings are checked whether or not the
     * item was sent. Only the flag changes here, never active or readable.
     */
    private void sendOutletState(TransactionHelper converse, int id) {
        DeviceRequest batch = new DeviceRequest();
        batch.setDeviceId(id);
        DevicePropertyItem commItem = new DevicePropertyItem(76);
        // Only query the switch flag while it is pending
        if (outletSwitch.isPending()) {
            batch.addItem(commItem);
        }
        // An empty batch is not submitted, so nothing goes to the device when the switch is not
        // pending.
        if (!batch.getItems().isEmpty()) {
            converse.submitRequest(batch);
        }
        if (commItem.getErrCode() == 0 && commItem.hasStrings()) {
            synchronized (outletSwitch) {
                outletSwitch.setFlag(Integer.valueOf(commItem.getStrings().firstElement()).intValue() != 0);
            }
        }
    }

    /**
     * Saves nonvolatile properties to the persistent store.
     */
    void saveProperties() {
        // Writes to the file at DEVICE_PROPERTIES_PATH under the name properties, the same pair
        // loadProperties uses, so a saved file is found again on load. Through persistHandler,
        // only the outlet values reach the file.
        PersistHelper persistHelper = new PersistHelper(DEVICE_PROPERTIES_PATH, "properties");
        persistHelper.store(persistHandler);
    }

    /**
     * Loads nonvolatile properties from the persistent store.
     */
    void loadProperties() {
        // Restores outlets into the existing map: entries with matching IDs are updated, new IDs
        // are added, and outlets not in the file are kept. A later queryStatus keeps these objects
        // only for the positions its high flag reply covers.
        PersistHelper persistHelper = new PersistHelper(DEVICE_PROPERTIES_PATH, "properties");
        persistHelper.restore(persistHandler);
    }

    /**
     * An integer setting which is only active and readable while its readable
     * flag is set; in mode 1 the readiness is taken from the agent.
     */
    class GatedIntSetting extends IntSetting {

        /**
         * When this is set and mode is 1, isReadable returns this object's isReady answer instead
         * of the stored readable field.
         */
        Checkable agent;
        /**
         * Filled from ConfigFlag.getDepandType in queryStatus and reset to 0 when the attribute
         * reply fails. Only the value 1 changes behaviour.
         */
        int mode;

        GatedIntSetting(boolean pb_active, boolean pb_readable) {
            super(pb_active, pb_readable);
        }

        /**
         * Checks the inherited readable field directly, not isReadable, so mode and agent do not
         * affect whether the setting counts as active. With readable true, the inherited active
         * field decides.
         */
        @Override
        public synchronized boolean isActive() {
            if (readable == false) {
                return false;
            }
            return super.isActive();
        }

        /**
         * Example: readable true, mode 1 and an agent present return the agent's isReady. Readable
         * true and mode 0 return true through the base method. Readable false returns false before
         * mode is looked at.
         */
        @Override
        public synchronized boolean isReadable() {
            if (readable == false) {
                return false;
            }
            if (mode == 1 && agent != null) {
                return agent.isReady();
            } else {
                return super.isReadable();
            }
        }
    }

    /**
     * An integer list setting of the device.
     */
    public class IntListSetting extends SettingBase {

        /**
         * Starts empty. queryStatus changes this Vector in place while holding the setting lock,
         * whereas setValues swaps in a different Vector.
         */
        Vector<Integer> values = new Vector<Integer>();

        /**
         * Constructs an integer list setting object with an empty data set.
         */
        IntListSetting(boolean pb_active, boolean pb_readable) {
            super(pb_active, pb_readable);
        }

        /**
         * Access the data list.
         *
         * @return Vector of data for this setting.
         */
        public synchronized Vector<Integer> getValues() {
            // Returns the live Vector, not a copy, so changes made through it affect the setting
            // directly. The lock is held only for the return itself, not while the caller
            // iterates.
            return values;
        }

        /**
         * Replace the data list.
         *
         * @param pv_values the new data list
         */
        synchronized void setValues(Vector<Integer> pv_values) {
            // Replaces the reference. A holder of the previous Vector from getValues keeps the old
            // object and no longer sees later updates.
            values = pv_values;
        }

    }

    /**
     * A string setting of the device.
     */
    public class StringSetting extends SettingBase {

        String text = new String();

        /**
         * Constructs a string setting object with an empty data set.
         */
        StringSetting(boolean pb_active, boolean pb_readable) {
            super(pb_active, pb_readable);
        }

        /**
         * Access the text value.
         *
         * @return the value of this setting.
         */
        public synchronized String getText() {
            return text;
        }

        /**
         * Set the text value of this setting.
         *
         * @param ps_text value to be set as current data value
         */
        synchronized void setText(String ps_text) {
            text = ps_text;
        }

    }

    /**
     * A boolean value setting of the device.
     */
    public class BoolSetting extends SettingBase {

        /**
         * Starts false by Java default until a reply or setFlag changes it.
         */
        boolean flag;

        /**
         * Constructs a boolean setting object with an empty data set.
         */
        BoolSetting(boolean pb_active, boolean pb_readable) {
            super(pb_active, pb_readable);
        }

        /**
         * Access the boolean value.
         *
         * @return the value of this setting.
         */
        public synchronized boolean getFlag() {
            return flag;
        }

        /**
         * Set the boolean value of this setting.
         *
         * @param pb_flag value to be set as current data value
         */
        synchronized void setFlag(boolean pb_flag) {
            flag = pb_flag;
        }
    }

    /**
     * The integer value setting of the device.
     */
    public class IntSetting extends SettingBase {

        /**
         * Starts at 0 by Java default. Outlet2 writes this field directly, bypassing setValue.
         */
        int value;

        /**
         * Constructs an integer value setting object with an empty data set.
         */
        IntSetting(boolean pi_active, boolean pi_readable) {
            super(pi_active, pi_readable);
        }

        /**
         * Access the data value with an integer value type.
         *
         * @return the value of this setting.
         */
        public synchronized int getValue() {
            return value;
        }

        /**
         * Set the data value of this setting with an integer value type.
         *
         * @param pi_value value to be set as current data value
         */
        synchronized void setValue(int pi_value) {
            value = pi_value;
        }
    }

    /**
     * Holds the four status bits shared by every setting type: active, readable, dirty and
     * pending. The getters and setDirty are synchronized on the setting, while activate,
     * deactivate, hide, show, markPending and clearPending write their field without taking the
     * lock. On a successful reply, queryStatus takes the lock itself around activate.
     */
    class SettingBase {

        /**
         * Whether this setting is active.
         */
        boolean active;
        /**
         * Whether this setting is readable.
         */
        boolean readable;
        /**
         * Whether this setting is marked as dirty.
         */
        boolean dirty;

        /**
         * Whether this setting is pending an update after a command.
         */
        boolean pending;

        /**
         * Constructs a general setting object with an empty data set.
         */
        SettingBase() {
            // The no-argument form gives a setting that is active, unreadable, not dirty and not
            // pending.
            this.active = true;
            this.readable = false;
            this.dirty = false;
            this.pending = false;
        }

        /**
         * Constructs a general setting object with an empty data set. The active
         * and readable status of this setting is provided within the function
         * arguments.
         *
         * @param pb_active if this setting should be activated as default
         * @param pb_readable if this setting could be readable as default
         */
        SettingBase(boolean pb_active, boolean pb_readable) {
            // dirty and pending are not assigned here, so they keep the Java default false.
            this.active = pb_active;
            this.readable = pb_readable;
        }

        public synchronized boolean isActive() {
            return active;
        }

        public synchronized boolean isReadable() {
            return readable;
        }

        public synchronized boolean isDirty() {
            return dirty;
        }

        public synchronized boolean isPending() {
            return pending;
        }

        void deactivate() {
            this.active = false;
        }

        void activate() {
            this.active = true;
        }

        void hide() {
            this.readable = false;
        }

        void show() {
            this.readable = true;
        }

        /**
         * pending is raised and lowered by executeCommand around sendOutletState.
         */
        void clearPending() {
            this.pending = false;
        }

        void markPending() {
            this.pending = true;
        }

        /**
         * In queryStatus only outletDelay's attribute reply calls this, passing the isInstant
         * result.
         */
        synchronized void setDirty(boolean pb_dirty) {
            dirty = pb_dirty;
        }
    }

    /**
     * The outlet entity of the device.
     */
    public class Outlet2 {

        /**
         * The value to represent the Off Timer as Not Set.
         */
        public final static int OFF_TIME_NONE = 3932100;

        /**
         * The value to represent the Off Level as Not Set.
         */
        public final static int OFF_LEVEL_NONE = 0;

        /**
         * The value to represent the On Timer as Not Set.
         */
        public final static int ON_TIME_NONE = 0;

        /**
         * The ID of the outlet.
         */
        int id;

        /**
         * The off time setting of the outlet.
         */
        IntSetting offTimeSetting;

        /**
         * The off level setting of the outlet.
         */
        IntSetting offLevelSetting;

        /**
         * The on time setting of the outlet.
         */
        IntSetting onTimeSetting;

        /**
         * The high flag of the outlet.
         */
        boolean outletFlagH;

        /**
         * The Off Timer enabling status flag of the outlet.
         */
        boolean offTimeEnabled;

        /**
         * The Off Level enabling status flag of the outlet.
         */
        boolean offLevelEnabled;

        /**
         * The On Timer enabling status flag of the outlet.
         */
        boolean onTimeEnabled;

        /**
         * The low flag of the outlet.
         */
        boolean outletFlagL;

        /**
         * A new outlet has active and readable settings, an off time value of 600 and on time and
         * off level values of 0. All its enabled flags are false, so it reports no enabled timer
         * until setOffTime, setOffLevel or setOnTime sees a value other than the NONE constants.
         * The ID stays 0 until it is assigned.
         */
        Outlet2() {
            this.offTimeSetting = new IntSetting(true, true);
            this.offLevelSetting = new IntSetting(true, true);
            this.onTimeSetting = new IntSetting(true, true);

            this.offTimeSetting.value = 600;
            this.offLevelSetting.value = 0;
            this.onTimeSetting.value = 0;
        }

        /**
         * getOffTime, getOffLevel and getOnTime return the live settings, so callers can check the
         * active and readable state that queryStatus sets on them.
         */
        public synchronized int getId() {
            return id;
        }

        public synchronized IntSetting getOffTime() {
            return offTimeSetting;
        }

        public synchronized IntSetting getOffLevel() {
            return offLevelSetting;
        }

        public synchronized IntSetting getOnTime() {
            return onTimeSetting;
        }

        public synchronized boolean isOffTimeEnabled() {
            return offTimeEnabled;
        }

        public synchronized boolean isOffLevelEnabled() {
            return offLevelEnabled;
        }

        public synchronized boolean isOnTimeEnabled() {
            return onTimeEnabled;
        }

        public synchronized boolean isOutletFlagH() {
            return outletFlagH;
        }

        public synchronized boolean isOutletFlagL() {
            return outletFlagL;
        }

        /**
         * Example: OFF_TIME_NONE clears offTimeEnabled and keeps the stored value, so the previous
         * timer value is still written by writeXml. A value of 300 sets offTimeEnabled and stores
         * 300.
         */
        synchronized void setOffTime(int pi_value) {
            this.offTimeEnabled = (pi_value != OFF_TIME_NONE);
            if (offTimeEnabled) {
                offTimeSetting.value = pi_value;
            }
        }

        /**
         * Follows the same rule with OFF_LEVEL_NONE, which is 0: any nonzero level is stored and
         * enables the off level.
         */
        synchronized void setOffLevel(int pi_value) {
            this.offLevelEnabled = (pi_value != OFF_LEVEL_NONE);
            if (offLevelEnabled) {
                offLevelSetting.value = pi_value;
            }
        }

        /**
         * A value of 0 disables the on timer without overwriting the stored value, which the
         * outlet constructor set to 0.
         */
        synchronized void setOnTime(int pi_value) {
            this.onTimeEnabled = (pi_value != ON_TIME_NONE);
            if (onTimeEnabled) {
                onTimeSetting.value = pi_value;
            }
        }

        synchronized void setId(int pi_id) {
            id = pi_id;
        }

        synchronized void setOutletFlagH(boolean pb_flag) {
            outletFlagH = pb_flag;
        }

        /**
         * Appends three child elements, offTime, onTime and offLevel, in that order, each holding
         * the decimal setting value. The raw values are written whether or not the matching
         * enabled flag is set, so an outlet that never got a reply saves 600, 0 and 0. A
         * DOMException is logged at level 4, and the remaining steps are skipped.
         */
        void writeXml(Node pc_node, Document pc_document) {
            try {
                Element persistent = pc_document.createElement("offTime");
                Element dirty = pc_document.createElement("onTime");
                Element lockout = pc_document.createElement("offLevel");

                pc_node.appendChild(persistent);
                pc_node.appendChild(dirty);
                pc_node.appendChild(lockout);

                persistent.setTextContent(String.valueOf(offTimeSetting.value));
                dirty.setTextContent(String.valueOf(onTimeSetting.value));
                lockout.setTextContent(String.valueOf(offLevelSetting.value));
            } catch (DOMException e) {
                Logger.println(4, e.getMessage() + " at class:DeviceProperties");
            }
        }

        /**
         * Reads the children written by writeXml by name, so their order does not matter and
         * unknown children are ignored. Values go straight into the setting fields rather than
         * through setOffTime and its siblings, so the enabled flags stay as they were. A child
         * whose text is not a number throws NumberFormatException, which is not caught here.
         */
        void readXml(Node pc_node) {
            NodeList lc_node_list = pc_node.getChildNodes();

            for (int li_child_index_ = 0; li_child_index_ < lc_node_list.getLength(); li_child_index_++) {
                Node lc_child_node = lc_node_list.item(li_child_index_);
                String str = lc_child_node.getNodeName();

                if (str.equals("offTime")) {
                    offTimeSetting.value = Integer.valueOf(lc_child_node.getTextContent());
                } else if (str.equals("onTime")) {
                    onTimeSetting.value = Integer.valueOf(lc_child_node.getTextContent());
                } else if (str.equals("offLevel")) {
                    offLevelSetting.value = Integer.valueOf(lc_child_node.getTextContent());
                }
            }
        }
    }

    /**
     * The outlet grouping setting of the device.
     */
    public class OutletMap extends SettingBase {

        /**
         * Keys are outlet IDs as Integer, and values are the Outlet2 objects. The map is declared
         * raw, so reads cast to Outlet2. queryStatus replaces its contents under this object's
         * lock and numbers the IDs from 0 by position.
         */
        final Map outletMap = new HashMap<Integer, Outlet2>();

        /**
         * The outlet set starts active and readable. queryStatus later activates or deactivates it
         * from the flag list replies.
         */
        OutletMap() {
            super(true, true);
        }

        /**
         * Access the full list of outlets, ordered by outlet IDs.
         *
         * @return an array of outlets that represent outlets of the device.
         */
        public synchronized Outlet2[] getOutlets() {
            // Fills slot i with the outlet whose ID is i, for i from 0 to size minus 1, so the
            // array is ordered by ID when the IDs run from 0 without gaps. Example: keys 0, 1 and
            // 3 give an array of length 3 holding outlets 0 and 1 and then null.
            Outlet2[] outlets = new Outlet2[outletMap.size()];
            for (int index = 0; index < outlets.length; index++) {
                outlets[index] = (Outlet2) outletMap.get(index);
            }

            return outlets;
        }

        /**
         * Access the outlet of a specific ID.
         *
         * @param pi_id code of the outlet to be accessed
         * @return the outlet that maps the ID, {@code null} returned if no such
         * outlet found.
         */
        public synchronized Outlet2 getOutlet(int pi_id) {
            // The int argument is autoboxed to an Integer key, matching the Integer keys put by
            // queryStatus and readXml. A missing ID returns null, which the queryStatus loops
            // check for.
            return (Outlet2) outletMap.get(pi_id);
        }

        /**
         * Writes the outlets to the XML document.
         */
        void writeXml(Node pc_node, Document pc_document) {
            // Visits the outlets in HashMap order, which need not follow ID order. Each element
            // carries its ID in the id attribute, so readXml can match it regardless of position.
            for (Outlet2 each : (Collection<Outlet2>) outletMap.values()) {
                Element element = pc_document.createElement("outlet");
                element.setAttribute("id", String.valueOf(each.getId()));

                pc_node.appendChild(element);
                each.writeXml(element, pc_document);
            }
        }

        /**
         * For each child named outlet, parses its id attribute and reuses the outlet already
         * stored under that ID, or creates and stores a new one. It then lets that outlet read its
         * values. Outlets already in the map that the file does not mention are left unchanged.
         */
        void readXml(Node pc_node) {
            NodeList lc_node_list = pc_node.getChildNodes();

            for (int li_child_index_ = 0; li_child_index_ < lc_node_list.getLength(); li_child_index_++) {
                Element element = (Element) lc_node_list.item(li_child_index_);

                if (element.getNodeName().equals("outlet")) {
                    String str = element.getAttribute("id");
                    if (str != null) {
                        // Integer.valueOf gives an Integer key, so map lookups here use the same
                        // key type as getOutlet.
                        Integer id = Integer.valueOf(str);
                        Outlet2 outlet = (Outlet2) outletMap.get(id);
                        if (outlet == null) {
                            outlet = new Outlet2();
                            outlet.id = id;
                            outletMap.put(id, outlet);
                        }

                        outlet.readXml(element);
                    }
                }
            }
        }
    }
}
