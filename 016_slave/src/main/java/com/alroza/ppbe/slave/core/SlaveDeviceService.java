/*
 * Tracks every configured power device on the slave side and drives its registration with the
 * agent registry. One shared instance, created lazily by getInstance, owns four helpers: a
 * DeviceRegistry keyed by power supply id and device id, a timer, a four-thread pool, and a
 * StatusUpdater fed by keepalives. Most methods reach this state through getInstance() rather than
 * this. initial() builds the DeviceCommander callback and rewrites stored device properties.
 * restoreSavedState() creates agent connections and schedules one delayed registration task per
 * active device. Those tasks, the callback's sendOrder and isNegotiating/isRegistering coordinate
 * through per-device lists of SynchronizedBoolean flags, and updateShutdownTimes turns
 * event-action settings into shutdown schedules.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.pduinfo.PduInformationsHolder;
import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.core.team.TeamInfo;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.core.xml.agent.request.DeviceOrder;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.slave.core.device.DeviceRegistry;
import com.alroza.ppbe.slave.core.device.SourceStatus;
import com.alroza.ppbe.slave.core.load.LoadListCallback;
import com.alroza.ppbe.slave.core.load.LoadListFetcher;
import com.alroza.ppbe.slave.core.load.StatusUpdater;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventSourceType;
import com.alroza.ppbe.slave.core.json.power.device.query.BankType;
import com.alroza.ppbe.slave.core.json.power.device.query.Outlet;
import com.alroza.ppbe.slave.core.json.power.device.query.Result;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbDevicePropertyBank;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyBankService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Slave-side device service: keeps the device collections, keepalive monitoring and registration callbacks.
 */
public class SlaveDeviceService {
    /**
     * The database services are fetched once from SpringUtilClient while the instance is being
     * constructed, and every later query reuses these references.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
    private DbActionShutdownSettingService dbActionShutdownSettingService = SpringUtilClient.getBean(DbActionShutdownSettingService.class);
    private DbDevicePropertyBankService dbDevicePropertyBankService = SpringUtilClient.getBean(DbDevicePropertyBankService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
    private DbPowerSupplyService dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
    private DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);

    
    /**
     * Holds the shared instance. Declaring it volatile is what lets the double-checked locking in
     * getInstance publish a fully constructed object to other threads.
     */
    private static volatile SlaveDeviceService instance = null;

    /**
     * Created in the constructor and only handed out through getRegistry; no method of this class
     * calls it.
     */
    LoadListFetcher registry;
    /**
     * Can be replaced through setLayoutInfo. initial() calls load() on whichever holder is set at
     * that time.
     */
    PduInformationsHolder layoutInfo;
    /**
     * Per-device state store keyed by power supply id and device id. It holds agent connections,
     * source states, pending timer tasks, status trackers, negotiation flag lists, event sources
     * and monitored outlet models.
     */
    DeviceRegistry connections;
    /**
     * Receives keepalives through handleKeepalive. It is given deviceListener and the shared timer
     * at construction.
     */
    StatusUpdater keepaliveMonitor;
    /**
     * The DeviceEventHandler instance, passed to keepaliveMonitor as its callback.
     * syncEventSettings also calls its onFinished directly.
     */
    LoadListCallback deviceListener;
    /**
     * Fixed pool of four threads, used only by DeviceEventHandler.onError for re-registration.
     * After finish() shuts it down, the pool rejects further submissions with a
     * RejectedExecutionException.
     */
    final ThreadPoolExecutor executor;
    /**
     * Shared timer that runs the delayed registration tasks from scheduleDeviceTask. A task for
     * connect type 1 can hold its thread for up to five seconds while waiting on a PDU query.
     */
    final Timer timer;

    /**
     * Only stored and returned through its accessors; nothing in this class reads it.
     */
    TeamInfo teamInfo;

    /**
     * Starts empty and is only read and written through its accessors.
     */
    String localAddress = "";

    /**
     * Null until initial() runs initCallback or a caller uses setCallback. getCallback returns
     * whichever was set last.
     */
    DeviceCommander callback;
    
    /**
     * Double-checked locking: the first, unlocked test avoids taking the class lock once the
     * instance exists, and the second test inside the lock stops two racing threads from both
     * constructing one. The constructor is public, so other instances can still be built, but most
     * of their methods act on this shared instance's registry.
     */
    public static SlaveDeviceService getInstance() {
        if (instance == null) {
            synchronized (SlaveDeviceService.class) {
                if (instance == null) {
                    instance = new SlaveDeviceService();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the owned helpers in dependency order. The timer comes first because StatusUpdater
     * takes it, and deviceListener must exist before keepaliveMonitor receives it. No database
     * work happens here; that is left to initial() and restoreSavedState().
     */
    public SlaveDeviceService() {
        timer = new Timer("Core Timer", true);
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);

        connections = new DeviceRegistry();

        this.deviceListener = new DeviceEventHandler();
        keepaliveMonitor = new StatusUpdater(deviceListener, timer);
        registry = new LoadListFetcher();

        layoutInfo = new PduInformationsHolder();
        Logger.println(ServiceExecutor.logPrefix + "Service: pduLayoutInformations ok");
    }

    /**
     * Restores device images and properties from the data source and refreshes the information
     * of every available device.
     */
    public void initial() {
        // The callback is built before any device work. Then every device of every power supply,
        // available or not, gets the shared timer attached to its monitored outlet model.
        initCallback();
        for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
            for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
                connections.getMonitoredOutlet(dbPowerSupply.getPowerSupplyId(), dbDevice.getId()).setTimer(timer);
            }
        }
        
        Logger.println(1, "Service initialize: restore part1 saved data from data source");
        
        // set device image
        for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
            for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
                // Only available devices with a non-zero connect type are rewritten. Power system
                // types 3, 5 and 7 always get the alone-outlet-number flag. Any other type gets it
                // only when the stored number is above zero; a NumberFormatException while reading
                // that number is logged and leaves the flag unchanged. The property is saved
                // either way.
                if (dbDevice.isAvailable() && dbDevice.getConnectType() != 0) {
                    DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
                    if (dbDevice.getPowerSystemType() == 3 || dbDevice.getPowerSystemType() == 5 || dbDevice.getPowerSystemType() == 7) {
                        dbDeviceProperty.setAloneOutletNumberAvailable(true);
                    } else {
                        try {
                            if (dbDeviceProperty.getAloneOutletNumber()  > 0) {
                                dbDeviceProperty.setAloneOutletNumberAvailable(true);
                            }
                        } catch (NumberFormatException e) {
                            Logger.println(3, "Service initialize: parse outlet number failed");
                            Logger.println(e);
                        }
                    }
                    dbDevicePropertyService.save(dbDeviceProperty);
                }
            }
        }
        Logger.println(1, "Service initialize: decide device images OK");
        // Shutdown schedules are recomputed before the layout holder loads and before any device's
        // outlet model is refreshed below.
        updateShutdownTimes();
        
        layoutInfo.load();
        
        Logger.println(1, "Service initialize: after start calling probe snmp version");
        
        // Unlike the two passes above, this one skips power supplies that are not available. Each
        // remaining device that is available and has a non-zero connect type gets its outlet model
        // and bank rows rebuilt by updateDeviceInfo.
        for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
            if (!dbPowerSupply.isAvailable()) {
                continue;
            }
            for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
                if (dbDevice.isAvailable() && dbDevice.getConnectType() != 0) {
                    updateDeviceInfo(dbDevice);
                }
            }
        }
    }

    public void restoreSavedState() {
        // Loaded once and shared by every connection built below; each connection gets this
        // preference's uid and encryption key.
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
            for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
                // An AgentConnection is created for every stored device, whatever its availability
                // or connect type. That way later getAgentConnection lookups in
                // scheduleDeviceTask, disableDevice and isOutletOn find an entry. Each connection
                // is marked as a protected system and tagged with its power supply id.
                AgentConnection agentConnection = new AgentConnection(
                        dbSystemPreference.getUid(),
                        dbDevice.getAddress(),
                        SlaveCoreService.getInstance().getSnmpSession(),
                        "remote");
                agentConnection.getEncryption().setEncryptionKey(dbSystemPreference.getEncryptionKey());
                agentConnection.setProtectedSystem(true);
                agentConnection.setPowerSupplyId(dbPowerSupply.getPowerSupplyId());
                
                getInstance().getConnections().setAgentConnection(dbDevice.getPowerSupplyId(), dbDevice.getId(), agentConnection);
                // devices without a connection count as established
                if (!dbPowerSupply.isAvailable() || !dbDevice.isAvailable() || dbDevice.getConnectType() == 0) {
                    if (dbDevice.getConnectType() == 0) {
                        getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId()).setEstablished(true);
                    }
                }
            }
        }
        
        for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
            // Each power supply gets its own EventSourceType bound to the event manager's action
            // manager; getPowerSupplyEvent later returns it by id.
            EventSourceType eventSource = new EventSourceType(EventManager.getInstance().getActionManager(), dbPowerSupply.getPowerSupplyId());
            connections.setEventHandler(dbPowerSupply.getPowerSupplyId(), eventSource);
        }
        
        // register states
        for (DbPowerSupply dbPowerSupply : getConnections().getPowerSuppliesByPolicy()) {
            EventManager.getInstance().registerHandlers(dbPowerSupply.getPowerSupplyId());
        }
        
        // Registration tasks are scheduled only for available devices with a non-zero connect type
        // on the registry's available power supplies. Each task fires one second later on the
        // shared timer.
        for (DbPowerSupply dbPowerSupply : getInstance().getConnections().getAvailablePowerSupplies()) {
            
            for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
                if (!dbPowerSupply.isAvailable() || !dbDevice.isAvailable() || dbDevice.getConnectType() == 0) {
                    continue;
                }
                scheduleDeviceTask(dbDevice);
            }
        }
        
        Logger.println(1, "Service initialize: restore part2 saved data from data source");
    }

    /**
     * shutdown() lets already queued re-registrations finish but makes the pool reject later
     * submissions, so onError calls after this throw instead of re-registering. The timer is not
     * stopped here.
     */
    public void finish() {
        // release the re-registration pool threads
        executor.shutdown();
    }

    /**
     * Same as scheduleDeviceTask: any pending task for this device is cancelled, and a new one is
     * scheduled one second out.
     */
    public void refreshDevice(DbDevice debDevice) {
        scheduleDeviceTask(debDevice);
    }

    /**
     * Replaces the device's pending registration task: the old one, if any, is cancelled before
     * the new one is stored and run once after 1000 ms. The task re-reads the power supply, resets
     * the device's agent connection and status tracker, and derives the protect type from the
     * connect type. It then offers the connection to the agent registry.
     */
    void scheduleDeviceTask(final DbDevice device) {
        TimerTask deviceTask = getInstance().getConnections().getTimer(device.getPowerSupplyId(), device.getId());

        if (deviceTask != null) {
            deviceTask.cancel();
        }

        deviceTask = new TimerTask() {
            @Override
            public void run() {
                DbPowerSupply dbPowerSupply = dbPowerSupplyService.getDbPowerSupplyById(device.getPowerSupplyId());
                AgentConnection agentConn = getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId());
                // The connection is rebound to the DbDevice's current address and outlet on every
                // run, so changes made to the record since the last registration take effect here.
                // Protect type starts at 0 and stays 0 for connect types outside 1 to 4.
                agentConn.reset();
                agentConn.setAddress(device.getAddress());
                agentConn.setOutletId(device.getConnectOutlet());
                agentConn.setBound(false);
                agentConn.setProtectType((short) 0);

                // Clearing switch-pending and resetting the status tracker makes each registration
                // start from a fresh per-device state.
                getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId()).setSwitchPending(false);
                getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(), device.getId()).reset();

                // Connect type 1 gives protect type 1. For a device of role 2 or 3, the role-1
                // device of the same power supply supplies the protected address, outlet and PDU
                // id.
                if (device.getConnectType() == 1) {
                    agentConn.setProtectType((short) 1);
                    if (device.getDeviceRole() == 2
                            || device.getDeviceRole() == 3) {
                        DbDevice protectedDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dbPowerSupply.getPowerSupplyId(), 1);
                        agentConn.setProtectedDeviceAddress(protectedDevice.getAddress());
                        if (protectedDevice.getConnectType() == 3 ||
                                protectedDevice.getConnectType() == 2 ||
                                protectedDevice.getConnectType() == 4) {
                            // When the role-1 device has connect type 2, 3 or 4, its PDU
                            // information is queried first. The timer thread then waits on
                            // statusFlags for at most 5000 ms and continues either when the object
                            // is notified or when the time runs out; any exception from the wait
                            // is only logged.
                            StatusFlags statusFlags = new StatusFlags();
                            SlaveCoreService.getInstance().queryPduInfo(
                                    protectedDevice,
                                    device.getAddress(),
                                    protectedDevice.getPduId(),
                                    protectedDevice.getAddress(),
                                    statusFlags);
                            synchronized (statusFlags) {
                                try {
                                    statusFlags.wait(5000);
                                } catch (Exception e) {
                                    Logger.println(e);
                                }
                            }
                        }
                        agentConn.setProtectedDeviceOutletId(protectedDevice.getConnectOutlet());
                        agentConn.setProtectedDeviceId(protectedDevice.getPduId());
                        // Protected device source is 1 for role 2 and 2 for role 3 when the role-1
                        // device has connect type 4, otherwise 0. Example: a role-3 device whose
                        // role-1 device uses connect type 4 gets 2.
                        if (protectedDevice.getConnectType() == 4) {
                            if (device.getDeviceRole() == 2) {
                                agentConn.setProtectedDeviceSource(1);
                            } else {
                                agentConn.setProtectedDeviceSource(2);
                            }
                        } else {
                            agentConn.setProtectedDeviceSource(0);
                        }
                    }
                } else if (device.getConnectType() == 2) {
                    // Connect type 2 gives protect type 2. It is raised to 3 only for a role-1
                    // device whose role-2 partner on the same supply is available with a non-zero
                    // connect type. Example: a role-1 device whose partner is available with
                    // connect type 4 gets protect type 3.
                    agentConn.setProtectType((short) 2);
                    
                    if (device.getDeviceRole() == 1) {
                        DbDevice bDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(device.getPowerSupplyId(), 2);
                        if (bDevice.isAvailable() && bDevice.getConnectType() != 0) {
                            agentConn.setProtectType((short) 3);
                        }
                    }
                } else if (device.getConnectType() == 3) {
                    // Connect type 3 never reaches the agent registry. The source is marked
                    // established with no switch pending, and the in-memory device gets power
                    // system type 6. All of the device's negotiation flags are dropped, and
                    // availability is recomputed before the task returns.
                    agentConn.setProtectType((short) 2);
                    
                    SourceStatus sourceStatus = getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());
                    sourceStatus.setEstablished(true);
                    sourceStatus.setSwitchPending(false);
                    device.setPowerSystemType(6);
                    getInstance().getConnections().getFlags(device.getPowerSupplyId(), device.getId()).clear();
                    EventManager.getInstance().updateAvailability();
                    return;
                } else if (device.getConnectType() == 4) {
                    agentConn.setProtectType((short) 4);
                }

                // the flag stays in the list while the registration is negotiated
                SynchronizedBoolean negotiationFlag = new SynchronizedBoolean(false);
                // Appending the flag to the device's list makes isNegotiating report true until
                // something removes it.
                ArrayList<SynchronizedBoolean> monitor = getInstance().getConnections().getFlags(device.getPowerSupplyId(), device.getId());
                monitor.add(negotiationFlag);

                AgentConnection ownConnection = getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId());
                // addIfValid decides whether this connection joins the agent registry. On refusal,
                // the source is marked neither established nor switched and the flag is removed at
                // once. On acceptance, the flag is left in the list and updateShutdownTimes, which
                // reads hasConnectType, is rerun.
                if (!SlaveCoreService.getInstance().getFoundation().agentRegistry.addIfValid(ownConnection)) {
                    SourceStatus sourceStatus = getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());
                    sourceStatus.setEstablished(false);
                    sourceStatus.setSwitchDone(false);
                    monitor.remove(negotiationFlag);
                } else {
                    updateShutdownTimes();
                }
            }
        };
        // The new task is stored in the registry before it is scheduled, so a later call can find
        // and cancel it.
        getInstance().getConnections().setTimer(device.getPowerSupplyId(), device.getId(), deviceTask);
        this.timer.schedule(deviceTask, 1000);
    }

    public void applyShutdownSettings() {
        // Schedules are recomputed first so the UPS values copied below are current. Outlet
        // refresh then starts when any device has power system type 3, 5 or 7, and shutdown-time
        // notification starts when any device has type 2.
        updateShutdownTimes();

        if (getInstance().getConnections().hasPowerSystemType((short) 3) ||
                getInstance().getConnections().hasPowerSystemType((short) 5) ||
                getInstance().getConnections().hasPowerSystemType((short) 7)) {
            SlaveCoreService.getInstance().startOutletRefresh();
        }

        if (getConnections().hasPowerSystemType((short) 2)) {
            SlaveCoreService.getInstance().startShutdownTimeNotify();
        }

        int wct = -1;
        int startSecond = -1;
        int stopSecond = -1;
        int bedt = -1;
        
        // Start, end and bedtime minutes are read back from the UPS schedule that
        // updateShutdownTimes just rewrote, so the -1 initial values above are always overwritten.
        EventActionSetEssential upsEvent = EventManager.getInstance().getEventSets().getEventActionSet(DeviceType.UPS);
        TimeSchedule upsSchedule = upsEvent.getShutTime();
        startSecond = upsSchedule.getStartMinute();
        stopSecond = upsSchedule.getEndMinute();
        bedt = upsSchedule.getBedtimeMinute();

        // Event flags 5, 14 and 81 in systemInfo become true only when that UPS event is not
        // hidden and the action fetched under the same number invokes shutdown. Here the action is
        // looked up by the event number itself, while updateShutdownTimes goes through each
        // event's action id.
        if(!upsEvent.getEvents().getEvent(5).isHidden() && upsEvent.getActions().getAction(5).getShutdown().isInvoke()){    
            SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(5, true);    
        } else {
            SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(5, false);    
        }    

        if(!upsEvent.getEvents().getEvent(14).isHidden() && upsEvent.getActions().getAction(14).getShutdown().isInvoke()){  
            SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(14,true);
        } else {
            SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(14, false);
        }    

        if(!upsEvent.getEvents().getEvent(81).isHidden() && upsEvent.getActions().getAction(81).getShutdown().isInvoke()){ 
            SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(81, true);    
        } else {
            SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(81, false);
        }
        
        // The minutes are copied into the shared shutdown configuration before scheduleRefresh is
        // called, so the refresh is scheduled only after the configuration holds the new values.
        SlaveCoreService.getInstance().getFoundation().shutdownConfig.setStartMinute((startSecond));;    
        SlaveCoreService.getInstance().getFoundation().shutdownConfig.setEndMinute((stopSecond));
        SlaveCoreService.getInstance().getFoundation().shutdownConfig.setBedtimeMinute((bedt));      

        SlaveCoreService2.getInstance().scheduleRefresh();
    }

    /**
     * Takes the device out of service in memory. Its agent connection leaves the agent registry
     * only when the device has a non-empty address. The DbDevice object is then flagged
     * unavailable, its source is marked not established and its registry entry is reset. The
     * argument must be non-null, since its ids are read unconditionally.
     */
    public void disableDevice(DbDevice dbDevice) {
        AgentConnection agentConn = getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(), dbDevice.getId());
        if (dbDevice.getAddress() != null && !dbDevice.getAddress().equals("")) {
            SlaveCoreService.getInstance().getFoundation().agentRegistry.removeSystem(agentConn);
        }

        dbDevice.setAvailable(false);
        getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId()).setEstablished(false);
        
        getInstance().getConnections().reset(dbDevice.getPowerSupplyId(), dbDevice.getId());
    }

    /**
     * Copies one device property record onto every device that shares its MAC. If the MAC is null
     * or the registry returns null for it, devices that share its agent address are used instead.
     * Each match gets the identity, rating, version and capability fields, its bank rows are
     * replaced by copies of the source record's banks, and updateDeviceInfo rebuilds its outlet
     * model. Any exception is printed and ends the loop, so later devices stay unchanged.
     */
    void syncDeviceProperty(DbDeviceProperty dbDeviceProperty) {
        ArrayList<DbDevice> devices = null;

        try {  
            if (dbDeviceProperty.getMac() != null && getInstance().getConnections().getDevicesByMac(dbDeviceProperty.getMac()) != null) {
                devices = getInstance().getConnections().getDevicesByMac(dbDeviceProperty.getMac());
            } else if (dbDeviceProperty.getAgentAddress() != null && getInstance().getConnections().getDevicesByAddress(dbDeviceProperty.getAgentAddress()) != null) {
                devices = getInstance().getConnections().getDevicesByAddress(dbDeviceProperty.getAgentAddress());
            }  
            if (devices == null) {
                return;
            }

            for (DbDevice dbDevice : devices) {
                DbDeviceProperty selfProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
                selfProperty.setDeviceId(dbDevice.getId().intValue());
                selfProperty.setName(dbDeviceProperty.getName());
                selfProperty.setLocation(dbDeviceProperty.getLocation());
                selfProperty.setContact(dbDeviceProperty.getContact());
                selfProperty.setMac(dbDeviceProperty.getMac());
                selfProperty.setAgentAddress(dbDeviceProperty.getAgentAddress());
                selfProperty.setRatingFreq(dbDeviceProperty.getRatingFreq());
                selfProperty.setMaxCurrent(dbDeviceProperty.getMaxCurrent());
                selfProperty.setRatingVolt(dbDeviceProperty.getRatingVolt());
                selfProperty.setRatingPower(dbDeviceProperty.getRatingPower());
                selfProperty.setVa(dbDeviceProperty.getVa());

                // This device's existing banks are deleted before copying. The result then holds
                // exactly the source record's banks, re-keyed to this device's id, power supply
                // and property id, with outlets serialized as JSON.
                dbDevicePropertyBankService.deleteByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());

                for (DbDevicePropertyBank dbDevicePropertyBank : dbDevicePropertyBankService.getDevicePropertyBankByDevicePropertyId(dbDeviceProperty.getId())) {
                    DbDevicePropertyBank otherdb = new DbDevicePropertyBank();
                    otherdb.setBankId(dbDevicePropertyBank.getBankId());
                    otherdb.setDeviceId(dbDevice.getId().intValue());
                    otherdb.setPowerSupplyId(dbDevice.getPowerSupplyId());
                    otherdb.setDevicePropertyId(selfProperty.getId());
                    otherdb.setConnectedOutlet(JsonUtil.toJson(dbDevicePropertyBank.getOutlets()));
                    dbDevicePropertyBankService.save(otherdb);
                }
                // The alone-outlet flag is forced true and the number is copied as-is, unlike
                // initial(), which sets the flag only for certain power system types or a positive
                // number.
                selfProperty.setAloneOutletNumberAvailable(true);
                selfProperty.setAloneOutletNumber(dbDeviceProperty.getAloneOutletNumber());

                selfProperty.setExternalCabinetCount(dbDeviceProperty.getExternalCabinetCount());
                selfProperty.setReplacedDate(dbDeviceProperty.getReplacedDate());
                selfProperty.setSerialNo(dbDeviceProperty.getSerialNo());
                selfProperty.setUpsModel(dbDeviceProperty.getUpsModel());
                selfProperty.setHardwareVersion(dbDeviceProperty.getHardwareVersion());
                selfProperty.setUsbFirmwareVersion(dbDeviceProperty.getUsbFirmwareVersion());
                selfProperty.setLcdFirmwareVersion(dbDeviceProperty.getLcdFirmwareVersion());
                selfProperty.setUpsType(dbDeviceProperty.getUpsType());
                selfProperty.setPduType(dbDeviceProperty.getPduType());
                selfProperty.setBoostSupport(dbDeviceProperty.isBoostSupport());
                selfProperty.setBuckSupport(dbDeviceProperty.isBuckSupport());
                selfProperty.setBypassActiveSupport(dbDeviceProperty.isBypassActiveSupport());
                selfProperty.setBypassOverloadSupport(dbDeviceProperty.isBypassOverloadSupport());
                selfProperty.setBatteryExhaustedSupport(dbDeviceProperty.isBatteryExhaustedSupport());
                selfProperty.setEmergencyPowerOffSupport(dbDeviceProperty.isEmergencyPowerOffSupport());
                selfProperty.setBypassPowerFailureSupport(dbDeviceProperty.isBypassPowerFailureSupport());
                selfProperty.setInverterCapacityInsufficientSupport(dbDeviceProperty.isInverterCapacityInsufficientSupport());
                selfProperty.setLossRedundantSupport(dbDeviceProperty.isLossRedundantSupport());
                selfProperty.setInputNoNeutralSupport(dbDeviceProperty.isInputNoNeutralSupport());
                selfProperty.setWiringFaultSupport(dbDeviceProperty.isWiringFaultSupport());
                selfProperty.setModuleOverloadSupport(dbDeviceProperty.isModuleOverloadSupport());
                selfProperty.setOutputShortedSupport(dbDeviceProperty.isOutputShortedSupport());
                selfProperty.setModuleRectifierOverheatSupport(dbDeviceProperty.isModuleRectifierOverheatSupport());
                selfProperty.setModuleInverterOverheatSupport(dbDeviceProperty.isModuleInverterOverheatSupport());
                selfProperty.setModuleInverterProtectedSupport(dbDeviceProperty.isModuleInverterProtectedSupport());
                selfProperty.setReversedBatteryConnectionSupport(dbDeviceProperty.isReversedBatteryConnectionSupport());
                selfProperty.setBypassPhaseSequenceErrorSupport(dbDeviceProperty.isBypassPhaseSequenceErrorSupport());
                selfProperty.setBypassFanFaultSupport(dbDeviceProperty.isBypassFanFaultSupport());
                selfProperty.setBypassFaultSupport(dbDeviceProperty.isBypassFaultSupport());
                selfProperty.setModuleRectifierFaultSupport(dbDeviceProperty.isModuleRectifierFaultSupport());
                selfProperty.setModuleInverterFaultSupport(dbDeviceProperty.isModuleInverterFaultSupport());
                selfProperty.setModuleFanFaultSupport(dbDeviceProperty.isModuleFanFaultSupport());
                selfProperty.setEnvironmentInstall(dbDeviceProperty.isEnvironmentInstall());
                // The property is saved before updateDeviceInfo reloads it by device and power
                // supply, so the rebuild sees the copied model, rating and VA values.
                dbDevicePropertyService.save(selfProperty);

                updateDeviceInfo(dbDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the shutdown schedules of the UPS, ATS and PDU event sets from the configured actions.
     */
    void updateShutdownTimes() {
        // OSShutdown
        int osDelay = dbActionShutdownSettingService.getDbActionShutdownSetting().getDelayBeforeOSDied();
        // The base delay added to every start second below is osDelay plus, when event 34's system
        // action has its command invoked, that command's duration; otherwise the command adds 0.
        // Durations are longs narrowed with intValue, which keeps only the low 32 bits.
        int npCommand = 0;
        EventActionSetEssential _system = EventManager.getInstance().getEventSets().getEventActionSet(DeviceType.SYSTEM);
        EventList system_events = _system.getEvents();
        DbActionManager system_actions = _system.getActions();
        DbAction slot = system_actions.getAction(system_events.getEvent(34).getActionId());
        if (slot.getCommand().isInvoke()) {
            npCommand = Long.valueOf(slot.getCommand().getDuring()).intValue();
        }

        // -1 marks a delay as unset and 0 is the neutral backup duration. These stay in place when
        // no device has the matching connect type, so every schedule still gets a start second of
        // osDelay plus npCommand.
        int startSecond = -1;
        int stopSecond = -1;
        int bedt = -1;
        int backupDuring = 0;
        boolean enabled = false;
        boolean skipWeekday = false;
        boolean skipWeekend = false;

        EventActionSetEssential upsEssentials = EventManager.getInstance().getEventSets().getEventActionSet(DeviceType.UPS);
        EventList upsEvents = upsEssentials.getEvents();
        DbActionManager upsActions = upsEssentials.getActions();
        TimeSchedule upsSchedule = upsEssentials.getShutTime();
        // UPS values are read only when some device has connect type 1. Event 14 gives the stop
        // second and enabled, event 81 gives bedt and skipWeekday, event 5 gives dt and
        // skipWeekend, and event 41 gives the backup duration. A delay is taken only when that
        // action invokes shutdown, but the invoke flags are copied either way.
        if (getConnections().hasConnectType(1)) {
            DbAction dbAction = upsActions.getAction(upsEvents.getEvent(14).getActionId());
            if (dbAction.getShutdown().isInvoke()) {
                stopSecond = Long.valueOf(dbAction.getShutdown().getDelay()).intValue();
            }
            enabled = dbAction.getShutdown().isInvoke();

            dbAction = upsActions.getAction(upsEvents.getEvent(81).getActionId());
            if (dbAction.getShutdown().isInvoke()) {
                bedt = Long.valueOf(dbAction.getShutdown().getDelay()).intValue();
            }
            skipWeekday = dbAction.getShutdown().isInvoke();

            dbAction = upsActions.getAction(upsEvents.getEvent(5).getActionId());
            if (dbAction.getShutdown().isInvoke()) {
                startSecond = Long.valueOf(dbAction.getShutdown().getDelay()).intValue();
            }
            skipWeekend = dbAction.getShutdown().isInvoke();

            dbAction = upsActions.getAction(upsEvents.getEvent(41).getActionId());
            if (dbAction.getShutdown().isInvoke()) {
                backupDuring = Long.valueOf(dbAction.getShutdown().getDelay()).intValue();
            }
        }

        // Worked example: osDelay 120, command duration 30 and an event 41 delay of 60 give a UPS
        // start second of 210. With no connect-type-1 device, the same settings give 150.
        upsSchedule.setStartSecond(osDelay + npCommand + backupDuring);
        upsSchedule.setDt((startSecond));
        upsSchedule.setStopSecond((stopSecond));
        upsSchedule.setBedt((bedt));
        upsSchedule.setEnabled(enabled);
        upsSchedule.setSkipWeekday(skipWeekday);
        upsSchedule.setSkipWeekend(skipWeekend);

        // The ATS and PDU schedules take only event 41's backup duration, gated on connect type 4
        // and connect type 2 respectively. Their dt and bedt are always written as -1.
        int delay2 = -1;
        int bedt2 = -1;
        int backupDuring2 = 0;
        EventActionSetEssential atsEssentials = EventManager.getInstance().getEventSets().getEventActionSet(DeviceType.ATS);
        EventList atsEvents = atsEssentials.getEvents();
        DbActionManager atsActions = atsEssentials.getActions();
        TimeSchedule atsSchedule = atsEssentials.getShutTime();
        if (getConnections().hasConnectType(4)) {
            DbAction dbAction = atsActions.getAction(atsEvents.getEvent(41).getActionId());
            if (dbAction.getShutdown().isInvoke()) {
                backupDuring2 = Long.valueOf(dbAction.getShutdown().getDelay()).intValue();
            }
        }

        atsSchedule.setStartSecond(osDelay + npCommand + backupDuring2);
        atsSchedule.setDt((delay2));
        atsSchedule.setBedt((bedt2));

        int delay3 = -1;
        int bedt3 = -1;
        int backupDuring3 = 0;
        EventActionSetEssential pduEssentials = EventManager.getInstance().getEventSets().getEventActionSet(DeviceType.PDU);
        EventList pduEvents = pduEssentials.getEvents();
        DbActionManager pduActions = pduEssentials.getActions();
        TimeSchedule pduSchedule = pduEssentials.getShutTime();
        if (getConnections().hasConnectType(2)) {
            DbAction dbAction = pduActions.getAction(pduEvents.getEvent(41).getActionId());
            if (dbAction.getShutdown().isInvoke()) {
                backupDuring3 = Long.valueOf(dbAction.getShutdown().getDelay()).intValue();
            }
        }

        // All three schedules add their own backup duration to the same base, so their start
        // seconds differ only by their event 41 delays.
        pduSchedule.setStartSecond(osDelay + npCommand + backupDuring3);
        pduSchedule.setDt((delay3));
        pduSchedule.setBedt((bedt3));
    }

    protected int parseOutletId(String message) {
        // Parses the message with DeviceDiscovery, using the switched outlet model of power supply
        // 1, device 1 as the host. It returns the id of the first outlet outside the NCL and SURGE
        // banks whose address is null, empty or contains this host's IP. The result is -1 when the
        // parse result is unavailable, has no outlets, or nothing matches.
        Result result = new Result();
        OutletModel hostDevice = getInstance().getConnections().getSwitchedOutlet(1, 1);
        new DeviceDiscovery(result, hostDevice).visit(message);
        int outletId = -1;
        if (result.isAvailable() && result.getOutlets() != null) {
            for (Outlet outlet : result.getOutlets().getOutlet()) {
                // This test at the top of each iteration stops the scan once an id has been
                // chosen, so the first match wins. Example: outlet 1 in NCL, outlet 2 with an
                // address not containing the host IP, and outlet 3 with an empty address give 3.
                if (outletId > -1) {
                    break;
                }
                if (outlet.getBank() == BankType.NCL || outlet.getBank() == BankType.SURGE) {
                    continue;
                } else {
                    if (outlet.getAddress() == null
                            || outlet.getAddress().isEmpty()
                            || outlet.getAddress().contains(SlaveCoreService2.getInstance().getInformation().hostIp)) {
                        outletId = outlet.getId();
                    }
                }
            }
        }

        return outletId;
    }

    public boolean isDeviceRegistered(String uid) {
        // True exactly when the registry maps this agent uid to a device.
        DbDevice dbDevice = getInstance().getConnections().getDeviceByAgentUid(uid);
        if (dbDevice != null) {
            return true;
        }
        return false;
    }

    public EventSourceType getPowerSupplyEvent(int powerSupplyId) {
        // Returns the EventSourceType that restoreSavedState installed for this power supply id,
        // or whatever the registry holds if that has not run.
        return connections.getEventHandler(powerSupplyId);
    }

    public boolean isNegotiating() {
        // True while any device has at least one pending flag, whether added by a scheduled
        // registration task or by the callback's sendOrder. It walks every stored device,
        // available or not.
        for (DbDevice dbDevice : dbDeviceService.getDbDevices()) {
            if (!getInstance().getConnections().getFlags(dbDevice.getPowerSupplyId(), dbDevice.getId()).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public boolean isRegistering() {
        // Answers whether a registration is still in progress. It is true only when some flag is
        // pending and not every addressed device is both established and backed by a non-empty
        // property record. Example: a pending flag plus one device not yet established gives true,
        // while no pending flags gives false whatever the device states.
        boolean isAllEstablish = true;
        boolean isBankIdentiflerOK = true;
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        // The policy sets how many power supply ids are scanned, starting at 1: NONE scans 1,
        // ONE_ONE 2, TWO_ONE 3, and TWO_TWO and THREE_ONE 4. Devices without an address are
        // skipped, and a policy value not listed here leaves both checks true.
        switch (dbSystemPreference.getPowerSupplyPolicy()) {
        case NONE:
            for (int poweSupply = 1; poweSupply <= 1; poweSupply++) {
                for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(poweSupply)) {
                    if (dbDevice.getAddress() == null || dbDevice.getAddress().isEmpty()) {
                        continue;
                    }
                    isBankIdentiflerOK = isBankIdentiflerOK && !dbDevicePropertyService.isDevicePropertyEmpty(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
                    isAllEstablish = isAllEstablish && getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId()).isEstablished();
                }
            }
            break;
        case ONE_ONE:
            for (int poweSupply = 1; poweSupply <= 2; poweSupply++) {
                for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(poweSupply)) {
                    if (dbDevice.getAddress() == null || dbDevice.getAddress().isEmpty()) {
                        continue;
                    }
                    isBankIdentiflerOK = isBankIdentiflerOK && !dbDevicePropertyService.isDevicePropertyEmpty(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
                    isAllEstablish = isAllEstablish && getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId()).isEstablished();
                }
            }
            break;
        case TWO_ONE:
            for (int poweSupply = 1; poweSupply <= 3; poweSupply++) {
                for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(poweSupply)) {
                    if (dbDevice.getAddress() == null || dbDevice.getAddress().isEmpty()) {
                        continue;
                    }
                    isBankIdentiflerOK = isBankIdentiflerOK && !dbDevicePropertyService.isDevicePropertyEmpty(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
                    isAllEstablish = isAllEstablish && getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId()).isEstablished();
                }
            }
            break;
        case TWO_TWO:
        case THREE_ONE:
            for (int poweSupply = 1; poweSupply <= 4; poweSupply++) {
                for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(poweSupply)) {
                    if (dbDevice.getAddress() == null || dbDevice.getAddress().isEmpty()) {
                        continue;
                    }
                    isBankIdentiflerOK = isBankIdentiflerOK && !dbDevicePropertyService.isDevicePropertyEmpty(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
                    isAllEstablish = isAllEstablish && getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId()).isEstablished();

                    if (!isAllEstablish) {
                        System.out.println("isAllEstablish false : " + dbDevice.getAddress() + " : " + new Date(System.currentTimeMillis()).toString());
                    }
                }
            }
            break;
        }

        // isNegotiating is evaluated again for this log line and for each branch below, so a flag
        // added or removed meanwhile can change the answer between calls.
        System.out.println("DeviceService.getInstance().isNegotiating(): " + getInstance().isNegotiating() + " " + isAllEstablish + " " + isBankIdentiflerOK + " : " + new Date(System.currentTimeMillis()).toString());

        // The first and last branches both return false. Only a pending negotiation while some
        // device is unestablished or lacks properties gives true.
        if (getInstance().isNegotiating() && isAllEstablish && isBankIdentiflerOK) {
            return false;
        } else if (getInstance().isNegotiating()) {
            return true;
        } else {
            return false;
        }
    }

    public void updateDeviceInfo(DbDevice dbDevice) {
        // Refreshes the device's monitored outlet model from its stored property. For power system
        // type 2 it also rebuilds the device's bank rows and outlet counts, then saves the
        // property back.
        OutletModel host = connections.getMonitoredOutlet(dbDevice.getPowerSupplyId(), dbDevice.getId());
        DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
        host.setModelName(dbDeviceProperty.getUpsModel());

        String[] voltArray = null;
        // Rated voltage is a single number or a range split on '~', and each part is parsed
        // separately, with blank or non-numeric parts becoming 0. Examples: '220~240' gives [220,
        // 240], '230' gives [230], '~240' gives [0, 240], and '220~' gives [220] because
        // String.split drops trailing empty strings. A null rating leaves ratingVolt null.
        if (dbDeviceProperty.getRatingVolt() != null) {
            String voltString = dbDeviceProperty.getRatingVolt();
            if (voltString.indexOf("~") != -1) {
                voltArray = voltString.split("~");
            } else {
                voltArray = new String[1];
                voltArray[0] = voltString;
            }
        }

        int[] ratingVolt = null;
        if (voltArray != null) {
            ratingVolt = new int[voltArray.length];
            for (int i = 0; i < voltArray.length; i++) {
                if (!voltArray[i].isEmpty()) {
                    try {
                        ratingVolt[i] = Integer.parseInt(voltArray[i]);
                    } catch (NumberFormatException e) {
                        ratingVolt[i] = 0;
                    }
                } else {
                    ratingVolt[i] = 0;
                }
            }
        }

        host.setRatingVolt(ratingVolt);

        // VA and watt are set only when present and numeric. A parse failure is logged and the
        // model keeps its previous value.
        if (dbDeviceProperty.getVa() != null && !dbDeviceProperty.getVa().isEmpty()) {
            try {
                host.setVa((Integer.parseInt(dbDeviceProperty.getVa())));
            } catch (NumberFormatException e) {
                Logger.println(e);
            }
        }

        if (dbDeviceProperty.getRatingPower() != null && !dbDeviceProperty.getRatingPower().isEmpty()) {
            try {
                host.setWatt((Integer.parseInt(dbDeviceProperty.getRatingPower())));
            } catch (NumberFormatException e) {
                Logger.println(e);
            }
        }

        host.setFirmwareVersion(dbDeviceProperty.getHardwareVersion());

        // refreshLayout runs only when the model has a name. Without a name, or without a
        // resulting layout, a type-2 device falls back to a single bank.
        if (host.getModelName() != null) {
            host.refreshLayout();
            if (dbDevice.getPowerSystemType() == 2) {
                Layout layout = host.getLayout();
                if (layout != null) {
                    
                    // All bank rows are deleted first, so the per-outlet lookup below only finds
                    // rows saved earlier in this loop, and outlets end up grouped by bank id
                    // without duplicates. Example: outlets 1 and 2 in bank 1 and outlet 3 in bank
                    // 2 give bank 1 [1, 2] and bank 2 [3].
                    dbDevicePropertyBankService.deleteByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
                    for (com.alroza.ppbe.core.json.outlet.Outlet outlet : layout.getOutlet()) {
                        int bankid = outlet.getBank();
                        DbDevicePropertyBank dbDevicePropertyBank = dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyIdAndBankId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId(), bankid);
                        List oldOutletList;
                        if  (dbDevicePropertyBank == null) {
                            dbDevicePropertyBank = new DbDevicePropertyBank();
                            dbDevicePropertyBank.setPowerSupplyId(dbDevice.getPowerSupplyId());
                            dbDevicePropertyBank.setBankId(bankid);
                            dbDevicePropertyBank.setDeviceId(dbDevice.getId().intValue());
                            dbDevicePropertyBank.setDevicePropertyId(dbDeviceProperty.getId());
                            oldOutletList  = new ArrayList<Object>();
                            oldOutletList.add(outlet.getId());
                        } else {
                            oldOutletList = dbDevicePropertyBank.getOutlets();
                            if (!oldOutletList.contains(outlet.getId())) {
                                oldOutletList.add(outlet.getId());
                            }
                        }
                        dbDevicePropertyBank.setConnectedOutlet(JsonUtil.toJson(oldOutletList));
                        dbDevicePropertyBankService.save(dbDevicePropertyBank);
                    }
                    dbDeviceProperty.setAloneOutletNumberAvailable(true);
                    // The alone-outlet number is the saved bank count minus one, so the two-bank
                    // example above gives 1.
                    dbDeviceProperty.setAloneOutletNumber((dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId()).size() - 1));
                    // The stored outlet amount is compared before it is overwritten, so
                    // updateOutletAmount runs only when the layout's outlet count differs. It then
                    // flags the change for role-1 devices at the same agent address.
                    if (dbDeviceProperty.getOutletAmount() != layout.getOutlet().size()) {
                        updateOutletAmount(dbDeviceProperty.getAgentAddress(), layout.getOutlet().size());
                    }

                    dbDeviceProperty.setOutletAmount(layout.getOutlet().size());
                } else {
                    // no layout: fall back to one bank with outlets 1..8
                    dbDevicePropertyBankService.deleteByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
                    DbDevicePropertyBank dbDevicePropertyBank = new DbDevicePropertyBank();
                    List oldOutletList = new ArrayList<Object>();
                    for (int i = 1; i <= 8; i++) {
                        oldOutletList.add(i);
                    }
                    dbDevicePropertyBank.setBankId(1);
                    dbDevicePropertyBank.setDeviceId(dbDevice.getId().intValue());
                    dbDevicePropertyBank.setBankId(1);
                    dbDevicePropertyBank.setDeviceId(dbDevice.getId().intValue());
                    dbDevicePropertyBank.setPowerSupplyId(dbDevice.getPowerSupplyId());
                    dbDevicePropertyBank.setDevicePropertyId(dbDeviceProperty.getId());
                    dbDevicePropertyBank.setConnectedOutlet(JsonUtil.toJson(oldOutletList));
                    dbDevicePropertyBankService.save(dbDevicePropertyBank);
                    dbDeviceProperty.setAloneOutletNumberAvailable(true);
                    // A single bank makes the alone-outlet number work out to 0.
                    dbDeviceProperty.setAloneOutletNumber(dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId()).size() - 1);
                }
            }
        } else {
            // Without a model name, refreshLayout is skipped. Only a type-2 device gets the
            // single-bank fallback; any other type keeps its bank rows as they are.
            if (dbDevice.getPowerSystemType() == 2) {
                // no model name: fall back to one bank with outlets 1..8
                dbDevicePropertyBankService.deleteByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
                DbDevicePropertyBank dbDevicePropertyBank = new DbDevicePropertyBank();
                List oldOutletList = new ArrayList<Object>();
                for (int i = 1; i <= 8; i++) {
                    oldOutletList.add(i);
                }
                dbDevicePropertyBank.setBankId(1);
                dbDevicePropertyBank.setDeviceId(dbDevice.getId().intValue());
                dbDevicePropertyBank.setBankId(1);
                dbDevicePropertyBank.setDeviceId(dbDevice.getId().intValue());
                dbDevicePropertyBank.setPowerSupplyId(dbDevice.getPowerSupplyId());
                dbDevicePropertyBank.setDevicePropertyId(dbDeviceProperty.getId());
                dbDevicePropertyBank.setConnectedOutlet(JsonUtil.toJson(oldOutletList));
                dbDevicePropertyBankService.save(dbDevicePropertyBank);
                dbDeviceProperty.setAloneOutletNumberAvailable(true);
                dbDeviceProperty.setAloneOutletNumber(dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId()).size() - 1);
            }
        }
        // The property is saved in every case; for devices other than type 2, nothing in it was
        // changed above.
        dbDevicePropertyService.save(dbDeviceProperty);
    }

    public void syncEventSettings() {
        // Runs onFinished's event visibility recalculation directly on the caller's thread.
        deviceListener.onFinished();
    }

    public void handleKeepalive(String agentUid, Keepalive keepalive) {
        // Delegates to StatusUpdater, which records the keepalive under the agent uid.
        keepaliveMonitor.recordKeepalive(agentUid, keepalive);
    }

    public DbDeviceProperty getDeviceProperty(String agentUid) {
        // Returns the property StatusUpdater holds for this uid; the database services are not
        // consulted.
        return keepaliveMonitor.getTempDeviceProperty(agentUid);
    }

    public boolean isKeepaliveActive(String agentUid) {
        // Delegates to StatusUpdater's local-communication check for this uid.
        boolean _port = keepaliveMonitor.isLocalCommunicationEstablished(agentUid);
        return _port;
    }

    public ArrayList<DbDevice> getDevicesByAgentAddress(String address) {
        // Returns the registry's list as is. That is null when no device uses the address, which
        // callers in this class check for.
        return connections.getDevicesByAddress(address);
    }

    public DeviceRegistry getConnections() {
        return connections;
    }

    public PduInformationsHolder getLayoutInfo() {
        return layoutInfo;
    }

    public void setLayoutInfo(PduInformationsHolder layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public TeamInfo getTeamInfo() {
        return teamInfo;
    }

    public void setTeamInfo(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    /**
     * Callback handed to StatusUpdater. onError re-offers an address's agent connections to the
     * registry on the thread pool. onFinished recomputes which UPS, ATS, PDU and system events are
     * shown or available from the capabilities of the current devices.
     */
    class DeviceEventHandler implements LoadListCallback {
        @Override
        public void onError(final String address) {
            // Returns early when no device uses the address. The check is repeated inside the task
            // because the registry can change before a pool thread runs it.
            if (connections.getDevicesByAddress(address) == null) {
                return;
            }
            
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.println("Exceed 60 seconds no publish, so re-register device: " + address);
                    if (connections.getDevicesByAddress(address) != null) {
                        for (DbDevice dbDevice : connections.getDevicesByAddress(address)) {
                            // Each device at the address is offered again through addIfValid.
                            // Unlike scheduleDeviceTask, the connection is not reset and no
                            // negotiation flag is added.
                            AgentConnection agentConnection = getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(), dbDevice.getId());
                            SlaveCoreService.getInstance().getFoundation().agentRegistry.addIfValid(agentConnection);
                        }
                    }
                }
            });
        }

        /**
         * UPS event toggles apply only when some device has power system type 1 or 4. Most
         * capabilities drive a pair of events: either one is shown or hidden while the next is
         * made available or not, or both are made available or not. Events 14 and 15 are always
         * shown and available while this block runs.
         */
        @Override
        public void onFinished() {
            if (connections.hasPowerSystemType((short)1)
                    || connections.hasPowerSystemType((short)4)) {
                EventList upsEvents = EventManager.getInstance().getEventSets().getActionSet(DeviceType.UPS);
                if (connections.hasBypassActiveSupport()) {
                    upsEvents.getEvent(21).setHidden(false);
                    upsEvents.getEvent(22).setAvailable(true);
                } else {
                    upsEvents.getEvent(21).setHidden(true);
                    upsEvents.getEvent(22).setAvailable(false);
                }
                if (connections.hasBatteryExhaustedSupport()) {
                    upsEvents.getEvent(116).setHidden(false);
                } else {
                    upsEvents.getEvent(116).setHidden(true);
                }
                if (connections.hasEmergencyPowerOffSupport()) {
                    upsEvents.getEvent(145).setHidden(false);
                } else {
                    upsEvents.getEvent(145).setHidden(true);
                }
                if (connections.hasBypassPowerFailureSupport()) {
                    upsEvents.getEvent(148).setHidden(false);
                    upsEvents.getEvent(149).setAvailable(true);
                } else {
                    upsEvents.getEvent(148).setHidden(true);
                    upsEvents.getEvent(149).setAvailable(false);
                }
                if (connections.hasInverterCapacityInsufficientSupport()) {
                    upsEvents.getEvent(150).setHidden(false);
                    upsEvents.getEvent(151).setAvailable(true);
                } else {
                    upsEvents.getEvent(150).setHidden(true);
                    upsEvents.getEvent(151).setAvailable(false);
                }
                if (connections.hasLossRedundantSupport()) {
                    upsEvents.getEvent(152).setHidden(false);
                    upsEvents.getEvent(153).setAvailable(true);
                } else {
                    upsEvents.getEvent(152).setHidden(true);
                    upsEvents.getEvent(153).setAvailable(false);
                }
                // Event 117 is shown when either input-no-neutral or wiring-fault support exists;
                // events 119 and 120 then follow input-no-neutral alone, and 99 and 100 follow
                // wiring-fault alone. With neither, all six are hidden or unavailable.
                if (connections.hasInputNoNeutralSupport() || connections.hasWiringFaultSupport()) {
                    upsEvents.getEvent(117).setHidden(false);
                    upsEvents.getEvent(118).setAvailable(true);
                    if (connections.hasInputNoNeutralSupport()) {
                        upsEvents.getEvent(119).setAvailable(true);
                        upsEvents.getEvent(120).setAvailable(true);
                    } else {
                        upsEvents.getEvent(119).setAvailable(false);
                        upsEvents.getEvent(120).setAvailable(false);
                    }
                    if (connections.hasWiringFaultSupport()) {
                        upsEvents.getEvent(99).setAvailable(true);
                        upsEvents.getEvent(100).setAvailable(true);
                    } else {
                        upsEvents.getEvent(99).setAvailable(false);
                        upsEvents.getEvent(100).setAvailable(false);
                    }
                } else {
                    upsEvents.getEvent(117).setHidden(true);
                    upsEvents.getEvent(118).setAvailable(false);
                    upsEvents.getEvent(119).setAvailable(false);
                    upsEvents.getEvent(120).setAvailable(false);
                    upsEvents.getEvent(99).setAvailable(false);
                    upsEvents.getEvent(100).setAvailable(false);
                }
                if (connections.hasBypassOverloadSupport()) {
                    upsEvents.getEvent(19).setAvailable(true);
                    upsEvents.getEvent(20).setAvailable(true);
                } else {
                    upsEvents.getEvent(19).setAvailable(false);
                    upsEvents.getEvent(20).setAvailable(false);
                }
                if (connections.hasModuleOverloadSupport()) {
                    upsEvents.getEvent(154).setAvailable(true);
                    upsEvents.getEvent(155).setAvailable(true);
                } else {
                    upsEvents.getEvent(154).setAvailable(false);
                    upsEvents.getEvent(155).setAvailable(false);
                }
                if (connections.hasOutputShortedSupport()) {
                    upsEvents.getEvent(91).setAvailable(true);
                    upsEvents.getEvent(92).setAvailable(true);
                } else {
                    upsEvents.getEvent(91).setAvailable(false);
                    upsEvents.getEvent(92).setAvailable(false);
                }
                if (connections.hasModuleRectifierOverheatSupport()) {
                    upsEvents.getEvent(123).setAvailable(true);
                    upsEvents.getEvent(124).setAvailable(true);
                } else {
                    upsEvents.getEvent(123).setAvailable(false);
                    upsEvents.getEvent(124).setAvailable(false);
                }
                if (connections.hasModuleInverterOverheatSupport()) {
                    upsEvents.getEvent(125).setAvailable(true);
                    upsEvents.getEvent(126).setAvailable(true);
                } else {
                    upsEvents.getEvent(125).setAvailable(false);
                    upsEvents.getEvent(126).setAvailable(false);
                }
                if (connections.hasModuleInverterProtectedSupport()) {
                    upsEvents.getEvent(127).setAvailable(true);
                    upsEvents.getEvent(128).setAvailable(true);
                } else {
                    upsEvents.getEvent(127).setAvailable(false);
                    upsEvents.getEvent(128).setAvailable(false);
                }
                if (connections.hasReversedBatteryConnectionSupport()) {
                    upsEvents.getEvent(129).setAvailable(true);
                    upsEvents.getEvent(130).setAvailable(true);
                } else {
                    upsEvents.getEvent(129).setAvailable(false);
                    upsEvents.getEvent(130).setAvailable(false);
                }
                if (connections.hasBypassPhaseSequenceErrorSupport()) {
                    upsEvents.getEvent(131).setAvailable(true);
                    upsEvents.getEvent(132).setAvailable(true);
                } else {
                    upsEvents.getEvent(131).setAvailable(false);
                    upsEvents.getEvent(132).setAvailable(false);
                }
                if (connections.hasBypassFanFaultSupport()) {
                    upsEvents.getEvent(141).setAvailable(true);
                    upsEvents.getEvent(142).setAvailable(true);
                } else {
                    upsEvents.getEvent(141).setAvailable(false);
                    upsEvents.getEvent(142).setAvailable(false);
                }
                if (connections.hasBypassFaultSupport()) {
                    upsEvents.getEvent(139).setAvailable(true);
                    upsEvents.getEvent(140).setAvailable(true);
                } else {
                    upsEvents.getEvent(139).setAvailable(false);
                    upsEvents.getEvent(140).setAvailable(false);
                }
                if (connections.hasModuleRectifierFaultSupport()) {
                    upsEvents.getEvent(133).setAvailable(true);
                    upsEvents.getEvent(134).setAvailable(true);
                } else {
                    upsEvents.getEvent(133).setAvailable(false);
                    upsEvents.getEvent(134).setAvailable(false);
                }
                if (connections.hasModuleInverterFaultSupport()) {
                    upsEvents.getEvent(135).setAvailable(true);
                    upsEvents.getEvent(136).setAvailable(true);
                } else {
                    upsEvents.getEvent(135).setAvailable(false);
                    upsEvents.getEvent(136).setAvailable(false);
                }
                if (connections.hasModuleFanFaultSupport()) {
                    upsEvents.getEvent(137).setAvailable(true);
                    upsEvents.getEvent(138).setAvailable(true);
                } else {
                    upsEvents.getEvent(137).setAvailable(false);
                    upsEvents.getEvent(138).setAvailable(false);
                }
                if (connections.hasRemainingRuntimeSupport()) {
                    upsEvents.getEvent(32).setHidden(false);
                    upsEvents.getEvent(33).setAvailable(true);
                    upsEvents.getEvent(81).setHidden(false);
                    upsEvents.getEvent(82).setAvailable(true);
                } else {
                    upsEvents.getEvent(32).setHidden(true);
                    upsEvents.getEvent(33).setAvailable(false);
                    upsEvents.getEvent(81).setHidden(true);
                    upsEvents.getEvent(82).setAvailable(false);
                }
                upsEvents.getEvent(14).setHidden(false);
                upsEvents.getEvent(15).setAvailable(true);
            }

            // For power system types 4, 5 and 7, outlet events are enabled per device family when
            // any available device of that family has an environment install. Connect type 4
            // counts as ATS, 2 as PDU, and every other connect type as UPS.
            if (connections.hasPowerSystemType((short)4) || connections.hasPowerSystemType((short)5) || connections.hasPowerSystemType((short)7)) {
                boolean hasUPSEnvironmentInstall = false;
                boolean hasPDUEnvironmentInstall = false;
                boolean hasATSEnvironmentInstall = false;
                for (DbDevice dbDevice : dbDeviceService.getDbDevices()) {
                    DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
                    if (dbDevice.isAvailable() && dbDeviceProperty.isEnvironmentInstall()) {
                        if (dbDevice.getConnectType() == 4) {
                            hasATSEnvironmentInstall = true;
                        } else if (dbDevice.getConnectType() == 2) {
                            hasPDUEnvironmentInstall = true;
                        } else {
                            hasUPSEnvironmentInstall = true;
                        }
                    }
                }

                EventManager.getInstance().setOutletEvents(hasATSEnvironmentInstall, EventManager.getInstance().getEventSets().getActionSet(DeviceType.ATS));
                EventManager.getInstance().setOutletEvents(hasPDUEnvironmentInstall, EventManager.getInstance().getEventSets().getActionSet(DeviceType.PDU));
                EventManager.getInstance().setOutletEvents(hasUPSEnvironmentInstall, EventManager.getInstance().getEventSets().getActionSet(DeviceType.UPS));
            }
            
            // System events 189 and 190 are shown and available only when the registry's power
            // supply policy is not NONE.
            EventList systemEvent = EventManager.getInstance().getEventSets().getActionSet(DeviceType.SYSTEM);
            if (connections.getPowerSupplyPolicy2() != PowerSupplyPolicy.NONE) {
                systemEvent.getEvent(189).setHidden(false);
                systemEvent.getEvent(190).setAvailable(true);
            } else {
                systemEvent.getEvent(189).setHidden(true);
                systemEvent.getEvent(190).setAvailable(false);
            }
        }

    }

    public LoadListFetcher getRegistry() {
        // Returns the LoadListFetcher created in the constructor.
        return registry;
    }

    private void initCallback() {
        // Builds the DeviceCommander that registers, moves and unregisters devices. Every handler
        // works on the shared instance's registry and the database services, selecting devices by
        // power supply id and device role.
        callback = new DeviceCommander() {
            // Unregisters a device. It is located by agent uid in the registry, then by the uid
            // read as a PDU id, then by power supply id and agent address; nothing happens when
            // none of these matches.
            @Override
            public void sendMessage(String agentUid, String agentAddress, int powerSupplyId) {
                boolean shouldContinue = false;
                DbDevice dbDevice;
                DbDevice sameDevice = getInstance().getConnections().getDeviceByAgentUid(agentUid);
                DbDevice samePDUDevice = findDeviceByPduId(agentUid);

                if (agentUid != null && !agentUid.isEmpty() && sameDevice != null) {
                    dbDevice = sameDevice;
                    shouldContinue = true;
                } else if (agentUid != null && !agentUid.isEmpty() && samePDUDevice != null) {
                    dbDevice = samePDUDevice;
                    shouldContinue = true;
                } else {
                    dbDevice = dbDeviceService.getByPowerSupplyIdAndAddress(powerSupplyId, agentAddress);
                    if (dbDevice != null) {
                        shouldContinue = true;
                    }
                }

                // Related devices on the given power supply are disabled before the found one.
                // Role 1 takes the role-2 and role-3 devices down; role 2 takes role 1 down only
                // when that uses connect type 3; any other role disables the role-3 device.
                if (shouldContinue) {
                    // disable device
                    if (dbDevice.getDeviceRole() == 1) {
                        DbDevice bdbd = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 2);
                        disableDevice(bdbd);
                        DbDevice trbd = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 3);
                        disableDevice(trbd);
                    } else if (dbDevice.getDeviceRole() == 2) {

                        DbDevice pbd = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 1);

                        if (pbd.getConnectType() == 3) {
                            disableDevice(pbd);
                        }
                    } else {
                        DbDevice trbd = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 3);
                        disableDevice(trbd);
                    }

                    disableDevice(dbDevice);
                }
            }

            // Disables the role-2 device of the given power supply and nothing else.
            @Override
            public void startPolling(int powerSupplyId) {
                DbDevice bdbd = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 2);
                disableDevice(bdbd);
            }

            // Disables the role-3 device of the given power supply and nothing else.
            @Override
            public void stopPolling(int powerSupplyId) {
                DbDevice trbd = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 3);
                disableDevice(trbd);
            }

            // Stores the non-null name, location and contact in the system preference. The device
            // is then found by uid, by PDU id, or as the first device at the agent address, with a
            // fresh DbDevice used when none matches.
            @Override
            public void sendAlert(String name, String location, String contact, String pduId, String agentAddress, Integer connectOutlet, int powerSupplyId) {
                // save new name, location, contact

                DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
                if (name != null) {
                    dbSystemPreference.setName(name);
                }
                if (location != null) {
                    dbSystemPreference.setLocation(location);
                }
                if (contact != null) {
                    dbSystemPreference.setContact(contact);
                }

                dbSystemPreferenceService.save(dbSystemPreference);

                DbPowerSupply dbPowerSupply = getInstance().getConnections().getPowerSupply(powerSupplyId);

                DbDevice dbDevice = new DbDevice();
                DbDevice sameDevice = getInstance().getConnections().getDeviceByAgentUid(pduId);
                if (pduId != null && !pduId.isEmpty() && sameDevice != null) {
                    dbDevice = sameDevice;
                } else if (pduId != null && !pduId.isEmpty() && findDeviceByPduId(pduId) != null) {
                    dbDevice = findDeviceByPduId(pduId);
                } else {
                    List<DbDevice> oldDbDeviceList = getInstance().getConnections().getDevicesByAddress(agentAddress);
                    if (oldDbDeviceList != null && oldDbDeviceList.size() > 0) {
                        dbDevice = oldDbDeviceList.get(0);
                    }
                }

                int oldConnectOutlet = dbDevice.getConnectOutlet();
                String oldAgentAddress = dbDevice.getAddress();
                int oldPowerSupplyId = dbDevice.getPowerSupplyId();

                // Changes apply only when a connect outlet is given and the device's address,
                // power supply or outlet differs from the arguments. Only the PDU id and the
                // outlet are written back; address and power supply id stay as they were.
                if (connectOutlet != null && dbDevice != null) {
                    if (!oldAgentAddress.equals(agentAddress) || oldPowerSupplyId != powerSupplyId || oldConnectOutlet != connectOutlet) {
                        if (dbDevice.getConnectType() == 2 || dbDevice.getConnectType() == 3) {
                            // A PDU id that is not a number is stored as 0.
                            int progressPduId = 0;
                            try {
                                progressPduId = Integer.parseInt(pduId);
                            } catch (Exception e) {
                                progressPduId = 0;
                            }
                            dbDevice.setPduId(progressPduId);
                        }
                        dbDevice.setConnectOutlet(connectOutlet);
                        // A role-1 device with connect type 2 or 3 reschedules its role-2 partner.
                        // With connect type 4, both the role-2 and role-3 devices are rescheduled,
                        // each only when present and available.
                        if (dbDevice.getDeviceRole() == 1 && (dbDevice.getConnectType() == 2 || dbDevice.getConnectType() == 3)) {
                            DbDevice bdbd = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dbPowerSupply.getPowerSupplyId(), 2);
                            if (bdbd != null && bdbd.isAvailable()) {
                                getInstance().scheduleDeviceTask(bdbd);
                            }
                        } else if (dbDevice.getDeviceRole() == 1 && dbDevice.getConnectType() == 4) {
                            DbDevice trbd = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dbPowerSupply.getPowerSupplyId(), 2);
                            if (trbd != null && trbd.isAvailable()) {
                                getInstance().scheduleDeviceTask(trbd);
                            }

                            trbd = dbDeviceService.getByPowerSupplyIdAndDeviceRole(dbPowerSupply.getPowerSupplyId(), 3);
                            if (trbd != null && trbd.isAvailable()) {
                                getInstance().scheduleDeviceTask(trbd);
                            }
                        }
                    }
                }
            }

            // Registers a power device and blocks until the registration reports back or ten
            // seconds pass. The order picks the role: SLAVE_DEVICE uses role 2,
            // SLAVE_PARALLEL_DEVICE role 3, and anything else role 1. For the first two, the other
            // of roles 2 and 3 is disabled when it is available and has the same non-empty
            // address.
            @Override
            public boolean sendOrder(String pduId, String agentAddress, String agentUid, Integer connectOutlet, DeviceOrder order, int connectType, int powerSupplyId) {
                Logger.println(1, "Service register: start do power device register");
                Logger.println(1, "Service register: agent address is " + agentAddress);
                DbDevice dbDevice = null;
                if (order == DeviceOrder.SLAVE_DEVICE) {
                    dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 2);
                    DbDevice temp = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 3);
                    if (temp.isAvailable() && !temp.getAddress().equals("") && dbDevice.getAddress().equals(temp.getAddress())) {
                        disableDevice(temp);
                    }
                } else if (order == DeviceOrder.SLAVE_PARALLEL_DEVICE) {
                    dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 3);
                    DbDevice temp = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 2);
                    if (temp.isAvailable() && !temp.getAddress().equals("") && dbDevice.getAddress().equals(temp.getAddress())) {
                        disableDevice(temp);
                    }
                } else {
                    dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 1);
                }

                // The chosen device's in-memory record is switched on with the new connect type,
                // address and outlet. The PDU id is parsed only for connect types 2 and 3, with a
                // non-numeric id stored as 0, and is 0 for the rest.
                dbDevice.setAvailable(true);
                dbDevice.setConnectType(connectType);
                dbDevice.setAddress(agentAddress);
                dbDevice.setConnectOutlet(connectOutlet);
                if (connectType == 2 || connectType == 3) {
                    int progressPduId = 0;
                    try {
                        progressPduId = Integer.parseInt(pduId);
                    } catch (Exception e) {
                        progressPduId = 0;
                    }

                    dbDevice.setPduId(progressPduId);
                } else {
                    dbDevice.setPduId(0);
                }

                // Connect types 0 and 3 count as established at once; the others start
                // unestablished and wait for the scheduled task.
                if (connectType == 0 || connectType == 3) {
                    getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId()).setEstablished(true);
                } else {
                    getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId()).setEstablished(false);
                }
                
                // The task runs after one second, so the flag added below is normally in the
                // device's list before it does. A role-1 device with connect type 3 also
                // reschedules its available role-2 partner.
                getInstance().scheduleDeviceTask(dbDevice);

                if (dbDevice.getDeviceRole() == 1 && dbDevice.getConnectType() == 3) {
                    DbDevice bdbd = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 2);
                    if (bdbd != null && bdbd.isAvailable()) {
                        getInstance().scheduleDeviceTask(bdbd);
                    }
                }

                Logger.println(1, "Service register: after sync stop reqister negotiated");
                // wait until the scheduled registration sets the flag, at most 10 seconds
                SynchronizedBoolean negotiationFlag = new SynchronizedBoolean(false);
                ArrayList<SynchronizedBoolean> monitor = getInstance().connections.getFlags(dbDevice.getPowerSupplyId(), dbDevice.getId());
                monitor.add(negotiationFlag);

                // Only a non-empty address with a connect type other than 3 waits. The caller's
                // thread waits on the flag for up to 10000 ms and returns whatever value the flag
                // holds afterwards, so a timeout with nobody setting it yields false. Otherwise
                // the flag is set true at once and the call succeeds without waiting.
                if (agentAddress != null && !agentAddress.isEmpty() && connectType != 3) {
                    synchronized (negotiationFlag) {
                        try {
                            negotiationFlag.wait(10000);
                        } catch (InterruptedException e) {
                            Logger.println(e);
                        }
                    }
                } else {
                    negotiationFlag.setValue(true);
                }
                // The flag is always removed after the wait, so isNegotiating no longer counts it.
                monitor.remove(negotiationFlag);

                return negotiationFlag.getValue();
            }

            // True when any available device on the given power supply has an agent connection
            // whose uid equals the given one. Null or empty uids give false without a scan.
            @Override
            public boolean isOutletOn(String uid, int powerSupplyId) {
                boolean _port = false;
                if (uid == null || uid.isEmpty()) {
                    return false;
                }
                
                for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(powerSupplyId)) {
                    AgentConnection agentConnection = getInstance().getConnections().getAgentConnection(powerSupplyId, dbDevice.getId());
                    if (dbDevice.isAvailable() && agentConnection.getAgentUid() != null && agentConnection.getAgentUid().equals(uid)) {
                        _port = true;
                        return _port;
                    }
                }

                return _port;
            }

            // Reschedules a registration task for every available device, whatever its connect
            // type or its power supply's availability; each new task replaces that device's
            // pending one.
            @Override
            public void reconnect() {
                for (DbDevice dbDevice : dbDeviceService.getDbDevices()) {
                    if (dbDevice.isAvailable()) {
                        getInstance().scheduleDeviceTask(dbDevice);
                    }
                }

            }

        };
    }

    private DbDevice findDeviceByPduId(String pduId) {
        // Reads the PDU id as an integer; null or non-numeric input falls back to -1, which is
        // still passed to getByPduId.
        Integer id = -1;
        try {
            id = Integer.valueOf(pduId);
        } catch (Exception e) {
            id = -1;
        }
        
        return dbDeviceService.getByPduId(id);
    }

    public DeviceCommander getCallback() {
        // Null until initial() has run, unless setCallback supplied one.
        return callback;
    }

    public void setCallback(DeviceCommander callback) {
        this.callback = callback;
    }

    public void updateOutletAmount(String agentAddress, int outletAmount) {
        // Records a new outlet amount on every role-1 device at the agent address whose stored
        // amount differs, and sets the outlet-amount changed flag for that device's power supply.
        // Null, empty or unknown addresses change nothing.
        if (agentAddress == null || agentAddress.equals("")) {
            return;
        }
        
        if (getDevicesByAgentAddress(agentAddress) != null) {
            for (DbDevice bdevice : getDevicesByAgentAddress(agentAddress)) {
                if (bdevice.getDeviceRole() != 1) {
                    continue;
                }
                DbDeviceProperty dbbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(bdevice.getId().intValue(), bdevice.getPowerSupplyId());
                if (dbbDeviceProperty.getOutletAmount() != outletAmount) {
                    int powerSupplyId = bdevice.getPowerSupplyId();
                    SlaveCoreService2.getInstance().getInformation().getOutletAmountFlags().setChanged(powerSupplyId, true);
                    dbbDeviceProperty.setOutletAmount(outletAmount);
                    dbDevicePropertyService.save(dbbDeviceProperty);
                }
            }
        }
    }

    public BankType getBankType(String agentAddress, int outletId) {
        // Scans devices with connect type 1 at the address and reads the space-separated NCL
        // string of the first one that answers. Outlet n maps to token n (1-based): 'true' gives
        // NCL and anything else gives CL. A null string gives NONE at once, an outlet beyond the
        // token count moves on to the next device, and an outletId of 0 or below gives NONE.
        // Example: 'false true' gives CL for outlet 1, NCL for 2 and NONE for 3.
        DbDevice bdevice = null;
        List<DbDevice> bdevices = getInstance().getConnections().getDevices();
        if (outletId > 0) {
            for (DbDevice localabd : bdevices) {
                if (localabd.getAddress() != null && localabd.getAddress().equals(agentAddress) && localabd.getConnectType() == 1) {
                    bdevice = localabd;
                    DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(bdevice.getId().intValue(), bdevice.getPowerSupplyId());
                    if (dbDeviceProperty.getNclBooleanString() != null) {
                        int index = outletId;
                        String[] nclValues = dbDeviceProperty.getNclBooleanString().split(" ");
                        if (index <= nclValues.length) {
                            if (!nclValues[index - 1].equals("true")) {
                                return BankType.CL;

                            } else if (nclValues[index - 1].equals("true")) {
                                return BankType.NCL;
                            }
                        }
                    } else {
                        return BankType.NONE;
                    }
                }
            }
        }
        return BankType.NONE;
    }

    public int countOnBanks(String agentAddress) {
        // Counts the 'true' tokens in the NCL strings of all connect-type-1 devices at the
        // address, summed across devices. Example: 'true false true' gives 2.
        int onCount = 0;
        DbDevice bdevice = null;
        List<DbDevice> bdevices = getInstance().getConnections().getDevices();

        for (DbDevice localabd : bdevices) {
            if (localabd.getAddress() != null && localabd.getAddress().equals(agentAddress) && localabd.getConnectType() == 1) {
                bdevice = localabd;
                DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(bdevice.getId().intValue(), bdevice.getPowerSupplyId());
                if (dbDeviceProperty.getNclBooleanString() != null) {
                    String[] nclValues = dbDeviceProperty.getNclBooleanString().split(" ");
                    for (int i = 0; i < nclValues.length; i++) {
                        if (nclValues[i].equals("true")) {
                            onCount++;
                        }
                    }
                }
            }
        }

        return onCount;
    }

    public int countOffBanks(String agentAddress) {
        // Counts every token that is not exactly 'true', so blank tokens from doubled spaces and
        // other spellings count as off too. Example: 'true false true' gives 1.
        int offCount = 0;
        DbDevice bdevice = null;
        List<DbDevice> bdevices = getInstance().getConnections().getDevices();

        for (DbDevice localabd : bdevices) {
            if (localabd.getAddress() != null && localabd.getAddress().equals(agentAddress) && localabd.getConnectType() == 1) {
                bdevice = localabd;
                DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(bdevice.getId().intValue(), bdevice.getPowerSupplyId());
                if (dbDeviceProperty.getNclBooleanString() != null) {
                    String[] nclValues = dbDeviceProperty.getNclBooleanString().split(" ");
                    for (int i = 0; i < nclValues.length; i++) {
                        if (!nclValues[i].equals("true")) {
                            offCount++;
                        }
                    }
                }
            }
        }

        return offCount;
    }

    public Integer getOnCountUpTo(String agentAddress, int outletId) {
        // Builds running counts of 'true' tokens keyed by 1-based position and returns the count
        // up to and including outletId. Example: 'true false true' gives {1:1, 2:1, 3:2}, so
        // outlet 3 gives 2. With several matching devices, a later one overwrites earlier
        // positions; an outlet outside the map gives null.
        DbDevice bdevice = null;
        List<DbDevice> bdevices = getInstance().getConnections().getDevices();
        HashMap<Integer, Integer> nclCount = new HashMap<Integer, Integer>();
        for (DbDevice localabd : bdevices) {
            if (localabd.getAddress() != null && localabd.getAddress().equals(agentAddress) && localabd.getConnectType() == 1) {
                bdevice = localabd;
                DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(bdevice.getId().intValue(), bdevice.getPowerSupplyId());
                if (dbDeviceProperty.getNclBooleanString() != null) {
                    int onCount = 0;
                    String[] nclValues = dbDeviceProperty.getNclBooleanString().split(" ");
                    for (int i = 0; i < nclValues.length; i++) {
                        int index = i + 1;
                        if (nclValues[index - 1].equals("true")) {
                            onCount++;
                        }
                        nclCount.put(index, onCount);
                    }
                }
            }
        }

        return nclCount.get(outletId);
    }
}
