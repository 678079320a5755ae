/*
 * Implements CenterContext on top of one CenterCore, exposing its components through getters and
 * adding a few operations that combine them. Tasks go to the owner's executor or timer. Outlet
 * lookup also decides whether an NCL outlet can be handled. Device and event scopes are mapped to
 * the owner's event action sets. initialize scans the facility devices and switches events in
 * those sets on or off, and load runs it before the owner's updateEvents, so the event update sees
 * the adjusted flags.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.NodePushManager;
import com.alroza.ppbe.center.core.cache.StatusUpdater;
import com.alroza.ppbe.center.core.events.EventPolicy;
import com.alroza.ppbe.center.core.jsonservice.RegistryLoader;
import com.alroza.ppbe.center.core.notify.MessageBroadcaster;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DevicePropertySupport;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;
import com.alroza.ppbe.center.core.xml.facility.structure.SystemEvent;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.event.MessageFormatterBase;
import com.alroza.ppbe.core.logging.LogManager;
import com.alroza.ppbe.core.logging.database.energy.EnergyDao;
import com.alroza.ppbe.core.logging.history.db.HistoryLogger;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;
import com.alroza.utility.ssl.CustomKeystore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class CenterCore$31
extends CenterContext {
    /**
     * Every getter and operation reads the owner's field at call time, so a component replaced on
     * the core is seen by the next call.
     */
    final CenterCore owner;

    CenterCore$31(CenterCore core) {
        this.owner = core;
    }

    /**
     * Several getter names differ from the owner field they return, for example getRequestQueue
     * returns eventBus and getConfiguration returns notifier. When tracing a caller, go by the
     * field returned, not by the name.
     */
    @Override
    public SystemInfo getFacilityView() {
        return this.owner.systemInfo;
    }

    @Override
    public CenterPreference getSettings() {
        return this.owner.preferences;
    }

    @Override
    public SystemEvent getSystemEvent() {
        return this.owner.systemEvent;
    }

    @Override
    public EventRegistry getEventManager() {
        return this.owner.eventSource;
    }

    @Override
    public EventSink getRequestQueue() {
        return this.owner.eventBus;
    }

    @Override
    public EventPolicy getEventHandler() {
        return this.owner.eventPolicy;
    }

    @Override
    public LogManager getLogManager() {
        return this.owner.logManager;
    }

    @Override
    public NotificationTestManager getConfiguration() {
        return this.owner.notifier;
    }

    @Override
    public NetworkDeviceExplorer getDeviceRegistry() {
        return this.owner.probeSession;
    }

    @Override
    public CenterCore.DetectionListener getSessionManager() {
        return this.owner.detectionListener;
    }

    @Override
    public WebServerConfig getServerInfo() {
        return this.owner.webServerConfig;
    }

    @Override
    public RegistryLoader getJsonService() {
        return this.owner.registryLoader;
    }

    @Override
    public AlertDispatcher getEventRegistry() {
        return this.owner.alertDispatcher;
    }

    @Override
    public DeviceManagement getStateHolder() {
        return this.owner.deviceManagement;
    }

    @Override
    public FacilityLoadManager getSettingsStore() {
        return this.owner.facilityLoadManager;
    }

    @Override
    public VmwareFacilityManager getDeviceService() {
        return this.owner.vmwareFacilityManager;
    }

    @Override
    public FacilityStore getFacilityStructure() {
        return this.owner.facilityStore;
    }

    @Override
    public NodePushManager getOutletRegistry() {
        return this.owner.nodePushManager;
    }

    @Override
    public NodeControlDispatcher getTimerService() {
        return this.owner.nodeControl;
    }

    @Override
    public StatusUpdater getAccessControl() {
        return this.owner.statusUpdater;
    }

    /**
     * Runs the task asynchronously on the owner's executor and returns without waiting for it.
     */
    @Override
    public void runTask(Runnable task) {
        this.owner.executor.execute(task);
    }

    /**
     * Hands the task to the owner's timer with the given delay, for a single run.
     */
    @Override
    public void scheduleTask(TimerTask task, long delay) {
        this.owner.timer.schedule(task, delay);
    }

    @Override
    public void startServices() {
        this.owner.startServices();
    }

    /**
     * The argument is a MAC. Only a device that deviceManagement knows as a team member is logged
     * and queued on the registrar. For any other MAC the call does nothing.
     */
    @Override
    public void setCenterName(String mac) {
        com.alroza.ppbe.core.team.PowerSystem team = this.owner.deviceManagement.getTeamMember(mac);
        if (team != null) {
            Logger.println(1, "device(" + mac + ") need register start");
            this.owner.registrar.queue.add(team);
        }
    }

    /**
     * Returns the owner's alertSettings as the listener factory used by the alert dispatcher.
     */
    @Override
    public AlertDispatcher.ListenerFactory getEventListenerFactory() {
        return this.owner.alertSettings;
    }

    @Override
    public MessageBroadcaster getEventContext() {
        return this.owner.messageBroadcaster;
    }

    @Override
    public EnergyDao getLogWriter() {
        return this.owner.energyDataSource;
    }

    @Override
    public HistoryLogger getLogReader() {
        return this.owner.historyLogger;
    }

    /**
     * Null tasks are ignored. A non-null task is passed to the timer with interval as its delay
     * argument, the same call that scheduleTask makes.
     */
    @Override
    public void scheduleRepeating(TimerTask task, long interval) {
        if (task != null) {
            this.owner.timer.schedule(task, interval);
        }
    }

    /**
     * Does nothing when the owner has no repeating task. Otherwise the task runs once right away
     * on the calling thread, its pending schedule is cancelled, and it is scheduled again with
     * value as the first delay and 300000 as the repeat period.
     */
    @Override
    public void setMode(int value) {
        if (this.owner.repeatingTask != null) {
            this.owner.repeatingTask.run();
            this.owner.repeatingTask.cancel();
            this.owner.timer.schedule(this.owner.repeatingTask, value, 300000L);
        }
    }

    /**
     * Outlet numbers are 1-based, so outlet 3 is index 2 of the device's outlet list. It returns
     * null for a null device, an outlet below 1, an empty list, or a number greater than the list
     * size.
     */
    @Override
    public Outlet getOutlet2(Device device, int outlet) {
        if (device != null && outlet > 0) {
            Outlet selected;
            List<Outlet> list = device.getState().getOutlet();
            if (list.isEmpty()) {
                return null;
            }
            if (outlet > 0 && list.size() >= outlet) {
                selected = list.get(outlet - 1);
                // Only NCL outlets on devices other than PDUs have their handleable flag
                // recomputed. The flag is written onto the outlet object held in the device state,
                // not onto a copy.
                if (device.getType() != DeviceType.PDU && selected.isNcl()) {
                    // an NCL outlet is only handleable when exactly one load sits on its bank
                    int count = 0;
                    List<Load> loads = device.getLoads();
                    for (Load load : loads) {
                        // A load counts only if it is available, its outlet id lies between 1 and
                        // the outlet list size, and it sits on the same bank as the selected
                        // outlet.
                        if (!load.isAvailable() || load.getOutletId() <= 0 || list.size() < load.getOutletId() || load.getBankId() != selected.getBankId()) continue;
                        ++count;
                    }
                    // Example: the selected outlet is on bank 1 of a 4-outlet list, and available
                    // loads sit on outlets 1 and 3 of bank 1. The count is 2, so the outlet is
                    // marked not handleable. With one such load it would be marked handleable.
                    if (count == 1) {
                        selected.setHandleable(true);
                    } else {
                        selected.setHandleable(false);
                    }
                }
                return selected;
            }
        }
        return null;
    }

    @Override
    public ArrayList<EventActionSet> getEventActionSets() {
        return this.owner.eventPolicy.getAllActions();
    }

    /**
     * A null scope is treated as UPS. SYSTEM, PDU, ATS and GROUP each return their own action set,
     * and every other scope falls back to the UPS set.
     */
    @Override
    public EventActionSet getEventActionSet(com.alroza.ppbe.core.event.DeviceType eventScope) {
        if (eventScope == null) {
            eventScope = com.alroza.ppbe.core.event.DeviceType.UPS;
        }
        switch (eventScope) {
            case SYSTEM: {
                return this.owner.eventPolicy.getActions(com.alroza.ppbe.core.event.DeviceType.SYSTEM);
            }
            case PDU: {
                return this.owner.eventPolicy.getActions(com.alroza.ppbe.core.event.DeviceType.PDU);
            }
            case ATS: {
                return this.owner.eventPolicy.getActions(com.alroza.ppbe.core.event.DeviceType.ATS);
            }
            case GROUP: {
                return this.owner.eventPolicy.getActions(com.alroza.ppbe.core.event.DeviceType.GROUP);
            }
            default: {
                return this.owner.eventPolicy.getActions(com.alroza.ppbe.core.event.DeviceType.UPS);
            }
        }
    }

    /**
     * This maps facility device types onto event scopes. Null is treated as RMC. AGENT and RMC
     * both use the UPS action set, and PDU and ATS use their own. Any other type falls through the
     * switch to the UPS set.
     */
    @Override
    public EventActionSet getEventActionSetForType(DeviceType deviceType) {
        if (deviceType == null) {
            deviceType = DeviceType.RMC;
        }
        switch (deviceType) {
            case AGENT: 
            case RMC: {
                return this.owner.eventPolicy.getActions(com.alroza.ppbe.core.event.DeviceType.UPS);
            }
            case PDU: {
                return this.owner.eventPolicy.getActions(com.alroza.ppbe.core.event.DeviceType.PDU);
            }
            case ATS: {
                return this.owner.eventPolicy.getActions(com.alroza.ppbe.core.event.DeviceType.ATS);
            }
        }
        return this.owner.eventPolicy.getActions(com.alroza.ppbe.core.event.DeviceType.UPS);
    }

    /**
     * Works in two phases. First, if the UPS action set is available, it collects which optional
     * capabilities any AGENT or RMC device supports and shows or enables the matching UPS events.
     * Second, it checks which device types have an environment installed and passes one flag per
     * category to the owner's helper, for the PDU, ATS and UPS action sets.
     */
    @Override
    public void initialize() {
        boolean hasBypassActive;
        boolean hasBypassPowerFailure;
        boolean hasInverterCapacityInsufficient;
        boolean hasLossRedundant;
        boolean hasInputNoNeutral;
        boolean hasWiringFault;
        boolean hasBypassOverload;
        boolean hasModuleOverload;
        boolean hasOutputShorted;
        boolean hasModuleRectifierOverheat;
        boolean hasModuleInverterOverheat;
        boolean hasModuleInverterProtected;
        boolean hasReversedBatteryConnection;
        boolean hasBypassPhaseSequenceError;
        boolean hasBypassFanFault;
        boolean hasBypassFault;
        boolean hasModuleRectifierFault;
        boolean hasModuleInverterFault;
        boolean hasModuleFanFault;
        /* Get UPS Event Action Set */
        EventActionSet eventActionSet = CenterContext.getInstance().getEventActionSet(com.alroza.ppbe.core.event.DeviceType.UPS);
        // When the UPS set is unavailable, the whole first phase is skipped and those events keep
        // their current hidden and available flags.
        if (eventActionSet.isAvailable()) {
            // Every flag starts false and can only become true, so a single supporting device is
            // enough to turn its events on for the whole facility.
            hasBypassActive = false;
            hasBypassPowerFailure = false;
            hasInverterCapacityInsufficient = false;
            hasLossRedundant = false;
            hasInputNoNeutral = false;
            hasWiringFault = false;
            hasBypassOverload = false;
            hasModuleOverload = false;
            hasOutputShorted = false;
            hasModuleRectifierOverheat = false;
            hasModuleInverterOverheat = false;
            hasModuleInverterProtected = false;
            hasReversedBatteryConnection = false;
            hasBypassPhaseSequenceError = false;
            hasBypassFanFault = false;
            hasBypassFault = false;
            hasModuleRectifierFault = false;
            hasModuleInverterFault = false;
            hasModuleFanFault = false;
            Collection<Device> list = this.owner.facilityStore.getDevices();
            for (Device device : list) {
                // Only AGENT and RMC devices report these capabilities. PDUs, ATS units and other
                // types are skipped.
                if (device.getType() != DeviceType.AGENT && device.getType() != DeviceType.RMC) continue;
                DevicePropertySupport devicePropertySupport = device.getProperties().getPropertSupport();
                if (devicePropertySupport.bypassActiveSupport().value()) {
                    hasBypassActive = true;
                }
                if (devicePropertySupport.bypassPowerFailureSupport().value()) {
                    hasBypassPowerFailure = true;
                }
                if (devicePropertySupport.inverterCapacityInsufficientSupport().value()) {
                    hasInverterCapacityInsufficient = true;
                }
                if (devicePropertySupport.lossRedundantSupport().value()) {
                    hasLossRedundant = true;
                }
                // Input-no-neutral support and wiring-fault support each set both flags, so a
                // device supporting either one turns on the whole group checked below.
                if (devicePropertySupport.inputNoNeutralSupport().value()) {
                    hasInputNoNeutral = true;
                    hasWiringFault = true;
                }
                if (devicePropertySupport.wiringFaultSupport().value()) {
                    hasWiringFault = true;
                    hasInputNoNeutral = true;
                }
                if (devicePropertySupport.bypassOverloadSupport().value()) {
                    hasBypassOverload = true;
                }
                if (devicePropertySupport.moduleOverloadSupport().value()) {
                    hasModuleOverload = true;
                }
                if (devicePropertySupport.outputShortedSupport().value()) {
                    hasOutputShorted = true;
                }
                if (devicePropertySupport.moduleRectifierOverheatSupport().value()) {
                    hasModuleRectifierOverheat = true;
                }
                if (devicePropertySupport.moduleInverterOverheatSupport().value()) {
                    hasModuleInverterOverheat = true;
                }
                if (devicePropertySupport.moduleInverterProtectedSupport().value()) {
                    hasModuleInverterProtected = true;
                }
                if (devicePropertySupport.reversedBatteryConnectionSupport().value()) {
                    hasReversedBatteryConnection = true;
                }
                if (devicePropertySupport.bypassPhaseSequenceErrorSupport().value()) {
                    hasBypassPhaseSequenceError = true;
                }
                if (devicePropertySupport.bypassFanFaultSupport().value()) {
                    hasBypassFanFault = true;
                }
                if (devicePropertySupport.bypassFaultSupport().value()) {
                    hasBypassFault = true;
                }
                if (devicePropertySupport.moduleRectifierFaultSupport().value()) {
                    hasModuleRectifierFault = true;
                }
                if (devicePropertySupport.moduleInverterFaultSupport().value()) {
                    hasModuleInverterFault = true;
                }
                if (!devicePropertySupport.moduleFanFaultSupport().value()) continue;
                hasModuleFanFault = true;
            }
            // Events are switched in numbered pairs. In the first four pairs, the first event is
            // shown or hidden and the second is made available or not.
            EventCatalog2 eventList = eventActionSet.getEvents();
            if (hasBypassActive) {
                eventList.getEvent(21).setHidden(false);
                eventList.getEvent(22).setAvailable(true);
            } else {
                eventList.getEvent(21).setHidden(true);
                eventList.getEvent(22).setAvailable(false);
            }
            if (hasBypassPowerFailure) {
                eventList.getEvent(148).setHidden(false);
                eventList.getEvent(149).setAvailable(true);
            } else {
                eventList.getEvent(148).setHidden(true);
                eventList.getEvent(149).setAvailable(false);
            }
            if (hasInverterCapacityInsufficient) {
                eventList.getEvent(150).setHidden(false);
                eventList.getEvent(151).setAvailable(true);
            } else {
                eventList.getEvent(150).setHidden(true);
                eventList.getEvent(151).setAvailable(false);
            }
            if (hasLossRedundant) {
                eventList.getEvent(152).setHidden(false);
                eventList.getEvent(153).setAvailable(true);
            } else {
                eventList.getEvent(152).setHidden(true);
                eventList.getEvent(153).setAvailable(false);
            }
            // This group has one shown-or-hidden event over four events made available or not. If
            // neither capability is present, the group is hidden and all four events are made
            // unavailable.
            if (hasInputNoNeutral || hasWiringFault) {
                eventList.getEvent(117).setHidden(false);
                eventList.getEvent(118).setAvailable(true);
                if (hasInputNoNeutral) {
                    eventList.getEvent(119).setAvailable(true);
                    eventList.getEvent(120).setAvailable(true);
                } else {
                    eventList.getEvent(119).setAvailable(false);
                    eventList.getEvent(120).setAvailable(false);
                }
                if (hasWiringFault) {
                    eventList.getEvent(99).setAvailable(true);
                    eventList.getEvent(100).setAvailable(true);
                } else {
                    eventList.getEvent(99).setAvailable(false);
                    eventList.getEvent(100).setAvailable(false);
                }
            } else {
                eventList.getEvent(117).setHidden(true);
                eventList.getEvent(118).setAvailable(false);
                eventList.getEvent(119).setAvailable(false);
                eventList.getEvent(120).setAvailable(false);
                eventList.getEvent(99).setAvailable(false);
                eventList.getEvent(100).setAvailable(false);
            }
            // From here on, each capability makes both events of its pair available or unavailable
            // together, and their hidden flags are left as they are.
            if (hasBypassOverload) {
                eventList.getEvent(19).setAvailable(true);
                eventList.getEvent(20).setAvailable(true);
            } else {
                eventList.getEvent(19).setAvailable(false);
                eventList.getEvent(20).setAvailable(false);
            }
            if (hasModuleOverload) {
                eventList.getEvent(154).setAvailable(true);
                eventList.getEvent(155).setAvailable(true);
            } else {
                eventList.getEvent(154).setAvailable(false);
                eventList.getEvent(155).setAvailable(false);
            }
            if (hasOutputShorted) {
                eventList.getEvent(91).setAvailable(true);
                eventList.getEvent(92).setAvailable(true);
            } else {
                eventList.getEvent(91).setAvailable(false);
                eventList.getEvent(92).setAvailable(false);
            }
            if (hasModuleRectifierOverheat) {
                eventList.getEvent(123).setAvailable(true);
                eventList.getEvent(124).setAvailable(true);
            } else {
                eventList.getEvent(123).setAvailable(false);
                eventList.getEvent(124).setAvailable(false);
            }
            if (hasModuleInverterOverheat) {
                eventList.getEvent(125).setAvailable(true);
                eventList.getEvent(126).setAvailable(true);
            } else {
                eventList.getEvent(125).setAvailable(false);
                eventList.getEvent(126).setAvailable(false);
            }
            if (hasModuleInverterProtected) {
                eventList.getEvent(127).setAvailable(true);
                eventList.getEvent(128).setAvailable(true);
            } else {
                eventList.getEvent(127).setAvailable(false);
                eventList.getEvent(128).setAvailable(false);
            }
            if (hasReversedBatteryConnection) {
                eventList.getEvent(129).setAvailable(true);
                eventList.getEvent(130).setAvailable(true);
            } else {
                eventList.getEvent(129).setAvailable(false);
                eventList.getEvent(130).setAvailable(false);
            }
            if (hasBypassPhaseSequenceError) {
                eventList.getEvent(131).setAvailable(true);
                eventList.getEvent(132).setAvailable(true);
            } else {
                eventList.getEvent(131).setAvailable(false);
                eventList.getEvent(132).setAvailable(false);
            }
            if (hasBypassFanFault) {
                eventList.getEvent(141).setAvailable(true);
                eventList.getEvent(142).setAvailable(true);
            } else {
                eventList.getEvent(141).setAvailable(false);
                eventList.getEvent(142).setAvailable(false);
            }
            if (hasBypassFault) {
                eventList.getEvent(139).setAvailable(true);
                eventList.getEvent(140).setAvailable(true);
            } else {
                eventList.getEvent(139).setAvailable(false);
                eventList.getEvent(140).setAvailable(false);
            }
            if (hasModuleRectifierFault) {
                eventList.getEvent(133).setAvailable(true);
                eventList.getEvent(134).setAvailable(true);
            } else {
                eventList.getEvent(133).setAvailable(false);
                eventList.getEvent(134).setAvailable(false);
            }
            if (hasModuleInverterFault) {
                eventList.getEvent(135).setAvailable(true);
                eventList.getEvent(136).setAvailable(true);
            } else {
                eventList.getEvent(135).setAvailable(false);
                eventList.getEvent(136).setAvailable(false);
            }
            if (hasModuleFanFault) {
                eventList.getEvent(137).setAvailable(true);
                eventList.getEvent(138).setAvailable(true);
            } else {
                eventList.getEvent(137).setAvailable(false);
                eventList.getEvent(138).setAvailable(false);
            }
        }
        // This second phase runs whether or not the UPS action set was available.
        boolean hasGroup = false;
        boolean hasEnv = false;
        boolean hasLoad = false;
        Collection<Device> list = this.owner.facilityStore.getDevices();
        for (Device device : list) {
            // Devices without an environment install never set a flag. The flags are named hasLoad
            // for AGENT and RMC, hasEnv for PDU and hasGroup for ATS.
            if (!device.getProperties().getEnvironmentInstall()) continue;
            if (device.getType() == DeviceType.AGENT || device.getType() == DeviceType.RMC) {
                hasLoad = true;
                continue;
            }
            if (device.getType() == DeviceType.PDU) {
                hasEnv = true;
                continue;
            }
            if (device.getType() != DeviceType.ATS) continue;
            hasGroup = true;
        }
        // The action sets are read through CenterContext.getInstance(), and unavailable ones are
        // skipped.
        List<EventActionSet> actionSets = CenterContext.getInstance().getEventActionSets();
        for (EventActionSet actionSet : actionSets) {
            if (!actionSet.isAvailable()) continue;
            // Only PDU, ATS and UPS sets are processed, so SYSTEM and GROUP sets are left
            // unchanged.
            if (actionSet.getCategory() != com.alroza.ppbe.core.event.DeviceType.PDU && actionSet.getCategory() != com.alroza.ppbe.core.event.DeviceType.ATS && actionSet.getCategory() != com.alroza.ppbe.core.event.DeviceType.UPS) continue;
            EventCatalog2 events = actionSet.getEvents();
            if (actionSet.isAvailable() && actionSet.getCategory() == com.alroza.ppbe.core.event.DeviceType.PDU) {
                // Each category receives the flag gathered from its device types: PDU gets hasEnv,
                // ATS gets hasGroup and UPS gets hasLoad.
                CenterCore.access$300(this.owner, hasEnv, events);
                continue;
            }
            if (actionSet.isAvailable() && actionSet.getCategory() == com.alroza.ppbe.core.event.DeviceType.ATS) {
                CenterCore.access$300(this.owner, hasGroup, events);
                continue;
            }
            if (!actionSet.isAvailable() || actionSet.getCategory() != com.alroza.ppbe.core.event.DeviceType.UPS) continue;
            CenterCore.access$300(this.owner, hasLoad, events);
        }
    }

    /**
     * Synchronized, so concurrent loads do not interleave. The flags from initialize are set
     * before the owner's updateEvents runs.
     */
    @Override
    public synchronized void load() {
        this.initialize();
        this.owner.updateEvents();
    }

    /**
     * Returns the shared keystore instance rather than a field of the owner.
     */
    @Override
    public CustomKeystore getKeystore() {
        return CustomKeystore.instance();
    }

    /**
     * Signals done to the facility store's awarer, if one is set. Otherwise the call does nothing.
     */
    @Override
    public void refresh() {
        if (this.owner.facilityStore.getAwarer() != null) {
            this.owner.facilityStore.getAwarer().done();
        }
    }

    @Override
    public MessageFormatterBase getEventSource() {
        return this.owner.eventWriter;
    }
}
