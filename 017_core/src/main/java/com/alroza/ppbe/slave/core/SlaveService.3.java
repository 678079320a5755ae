package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.Foundation;
import com.alroza.ppbe.core.LanguageSupport;
import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.alarm.AlarmHandler;
import com.alroza.ppbe.core.auth.info.AuthInfo;
import com.alroza.ppbe.core.control.demand.AgentDemand;
import com.alroza.ppbe.core.control.demand.AgentInfo;
import com.alroza.ppbe.core.control.demand.Demand;
import com.alroza.ppbe.core.control.demand.DemandCallback;
import com.alroza.ppbe.core.control.demand.DemandController;
import com.alroza.ppbe.core.control.demand.DemandFormat;
import com.alroza.ppbe.core.control.demand.DemandRequest;
import com.alroza.ppbe.core.control.demand.DemandResponse;
import com.alroza.ppbe.core.control.demand.DemandValue;
import com.alroza.ppbe.core.discovery.NetworkExplorer;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.logging.EventLogger;
import com.alroza.ppbe.core.team.ResultListener;
import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.ppbe.core.team.TeamRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.slave.core.event.EventManager;
import com.alroza.ppbe.slave.core.json.power.device.query.BankType;
import com.alroza.ppbe.slave.core.json.power.device.query.Outlet;
import com.alroza.ppbe.slave.core.json.power.device.query.Result;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupply;
import com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.PowerEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Hosts the client-side service lifecycle. stop() runs initializeService(), raises readyFlag,
 * blocks on lock until resume() is called, then runs finalize() and raises stoppedFlag.
 */
public class SlaveService {
    private Foundation core;
    
    /**
     * The order here matters. Client state is copied into core.clientState before core.start(),
     * and the event manager stays stopped from the configureEvents calls until after
     * settings2.save() near the end.
     */
    protected void initializeService() {
        Logger.println(1, "Service initialize: start");
        boolean isUserExsit = false;
        AppContext.getInstance().getEventManager().createSystemSet();
        Logger.println(1, "Service initialize: start event processor");
        
        UserConfig uc = new UserConfig();
        // Receivers are queued only when lastState is nonzero. loadUser() returning 0 means a
        // stored user was loaded. The account-name receiver is used only on Vista and later; every
        // other case falls back to the default account.
        if (lastState != 0) {
            if (uc.loadUser() == 0) {
                settings2.system.domain.setValue(uc.domain);
                settings2.system.name.setValue(uc.name);
                if (OperationSystem.isVistaAndLater()) {
                    isUserExsit = true;
                    this.queueLocalizedRequest(this.settings2.system.getAccountName().value());
                }
            }
            
            if (isUserExsit == false) {
                this.queueLocalizedRequest(this.settings2.getSystem().getDefaultAccount().value());
            }
        }
        
        bindAwarers();
        alarmHandler.start();
        
        // This covers every supply, including disabled ones. Each outlet gets a new TeamMember
        // keyed by its agent address and the client key.
        for (PowerSupply rSupply : deviceRegistry.getSupplies()) {

            for (Outlet2 rOutlet : rSupply.getDevices()) {
                TeamMember tm = new TeamMember(settings2.system.ownerName.value(), rOutlet.getAgentAddress().value(), agentInfo, "client");
                tm.getAuthKey().set(settings2.system.clientKey);
                tm.setEnabled(true);
                tm.setSupplyIndex(rSupply.getSupplyIndex());
                rOutlet.setTeam(tm);
                
                // The whole condition is true whenever connect type is nonzero. So only outlets
                // with connect type 0 reach the line below and get their state flags set.
                if (((rSupply.isEnabled() && rOutlet.isEnabled()) && rOutlet.getConnectType().value() != 0)
                        || (rOutlet.getConnectType().value() != 0)) {
                    continue;
                }
                rOutlet.getStateFlags().set(true);
            }
        }
        Logger.println(1, "Service initialize: after start calling probe snmp version");        
        updateAvailability();
        
        Locale locale = LanguageSupport.getInstance().getLocale();
        i18nMessages catalog = ClientMessages.create();
        catalog.setLocale(locale);
        logger.setMessages(catalog);
        eventManager.stop();
        configureEvents(EventCategory.SYSTEM);
        configureEvents(EventCategory.UPS);
        configureEvents(EventCategory.ATS);
        configureEvents(EventCategory.PDU);
        
        Logger.println(1, "Service initialize: restore part1 saved data from data source");
        
        // Only enabled outlets with a nonzero connect type are handled. Agent types 3, 5 and 7
        // always refresh the outlet number. Other types refresh it only when the stored number is
        // above 0.
        for (PowerSupply rSupply : deviceRegistry.getActiveSupplies()) {
            
            for (Outlet2 rOutlet : rSupply.getDevices()) {
                
                if (!(rOutlet.isEnabled() && rOutlet.getConnectType().value() != 0)) {
                    continue;
                }
                
                switch (rOutlet.getAgentType().value()) {
                case 3:
                case 5:
                case 7:
                    rOutlet.getSettings().getAloneOutletNumber().update();
                    break;
                    
                default:
                    try {
                        int num = rOutlet.getSettings().getAloneOutletNumber().get();
                        if (num > 0) {
                            rOutlet.getSettings().getAloneOutletNumber().update();
                        }
                    } catch (NumberFormatException e) {
                        Logger.println(3, "Service initialize: parse outlet number failed");
                        Logger.println(e);
                    }
                }
                
            }
        }
        Logger.println(1, "Service initialize: decide device images OK");
        
        // On macOS the listener is registered before init() and both run from a separate Timer
        // with zero delay. Elsewhere init() runs first and everything is inline.
        if (FeatureFactory.getFeature().isHibernateResumeSupport()) {
            if (OperationSystem.isMacOSX()) {
                Timer macStartSuspendTimer = new Timer();
                macStartSuspendTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        hibernateResumable.register(powerListener);
                        hibernateResumable.init();
                    }
                }, 0L);
            } else {
                hibernateResumable.init();
                hibernateResumable.register(powerListener);
            }
            Logger.println(1, "Service initialize: prepare power management");
        }
        
        // The first run comes after 10,000 ms (10 s), then it repeats every 86,400,000 ms (24 h).
        timer.schedule(coreTimerTask, 10000L, 86400000L);
        updateShutdownTimes();
        
        for (PowerSupply rSupply : deviceRegistry.getSupplies()) {
            if (!rSupply.isEnabled()) {
                continue;
            }
            for (Outlet2 rOutlet : rSupply.getDevices()) {
                if ((rOutlet.isEnabled() && rOutlet.getConnectType().value() != 0)) {
                    applyDeviceConfig(rOutlet);
                }
            }
        }
        
        core.eventRouter.addListener(dispatcher);
        Logger.println(1, "Service initialize: register event listener to event dispatcher");
        
        core.teamReporter.stateReceivers.add(teamRegistry);
        Logger.println(1, "Service initialize: register register state receiver to reporter");
        core.clientState.setReporterState(settings2.system.reporterState.value());
        core.clientState.setDomain(settings2.system.domain.value());
        core.clientState.setUserName(settings2.system.name.value());
        
        // These -1 defaults are always overwritten by the UPS action set's timer settings below.
        int minutesBeforeShutdown = -1;
        int minutesBeforeScheduledShutdown = -1;
        int delayScheduledShutdown = -1;
        
        TimerSettings timerSettings = eventManager.getActionSet(EventCategory.UPS).getShutTime();
        minutesBeforeShutdown = timerSettings.getDelayMinutes();
        minutesBeforeScheduledShutdown = timerSettings.getPeriodMinutes();
        delayScheduledShutdown = timerSettings.getHoldMinutes();
        core.clientState.setShutdownDelay(minutesBeforeShutdown);
        core.clientState.setScheduledShutdownLead(minutesBeforeScheduledShutdown);
        core.clientState.setScheduledShutdownDelay(delayScheduledShutdown);
        
        core.start();
        Logger.println(1, "Service initialize: foundation is running");
        
        // Network exploring starts only after a lastState of 3, and only when powerDevice is "UPS"
        // or still at its initial "".
        if ((lastState == 3)
                && (powerDevice.equals("UPS") || powerDevice.equals(""))) {
            Logger.println(1, "Service initialize: start network device explore");
            configStore.start(true, true);
        }
        
        // Actions are scheduled only after core.start(), and only for enabled outlets with a
        // nonzero connect type on enabled supplies.
        for (PowerSupply rSupply : deviceRegistry.getActiveSupplies()) {
            for (Outlet2 rOutlet : rSupply.getDevices()) {
                if (rSupply.isEnabled() && (rOutlet.isEnabled() && rOutlet.getConnectType().value() != 0)) {
                    scheduleAction(rOutlet);
                }
            }
        }
        
        settings2.save();
        eventManager.start();
        
        Logger.println(1, "Service initialize: restore part2 saved data from data source");
        saveVirtualApplianceSetting();
    }
    
    /**
     * Called explicitly from stop() after the wait ends. The timer is cancelled first, so the
     * daily core task stops before settings are saved.
     */
    @Override
    protected void finalize() {
        Logger.println(1, "inside Service.finalize()");
        timer.cancel();
        eventManager.start();
        settings2.save();
        
        if (FeatureFactory.getFeature().isHibernateResumeSupport()) {
            hibernateResumable.destroy();
        }
        
        desktopInteractive.stops();
    }
    
    /**
     * Puts the virtual appliance setting into the auth info.
     */
    void saveVirtualApplianceSetting() {
        authInfo.put("virtual.appliance.setting", settings2.system.getVirtualApplianceSetting());
    }
    
    /**
     * Runs the service: initializes it, signals readiness, waits until released, then shuts it down.
     * 
     */
    void stop() {
        initializeService();
        
        // readyFlag and stoppedFlag each serve as both the value and the monitor. notify() wakes
        // only one waiter.
        synchronized (readyFlag) {
            readyFlag.value = true;
            readyFlag.notify();
        }
        
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                Logger.println(4, e.getMessage());
            }
        }
        
        finalize();
        
        synchronized (stoppedFlag) {
            stoppedFlag.value = true;
            stoppedFlag.notify();
        }
    }
    
    /**
     * Runtime unlock startup phase
     */
    void resume() {
        synchronized (lock) {
            core.eventRouter.removeListener(dispatcher);
            lock.notify();
        }
    }
    
    // Assistant methods
    private void disableDevice(final Outlet2 rOutlet) {
        
        if (rOutlet.getAgentAddress() != null && (rOutlet.getAgentAddress().equals("") == false)) {
            core.teamReporter.removeMember(rOutlet.getTeam());
        }
        rOutlet.getEnabled().setValue(false);
        rOutlet.getStateFlags().set(false);
        rOutlet.reset();
        schedulePreferenceStore();
        
        AppContext.getInstance().getSessionRegistry().refresh();
    }

    /**
     * Results are ignored until active is true. Shutdown times are recomputed before the outlet
     * delay is applied for the request's address.
     */
    class DemandResponder implements ResultListener {
        boolean active;
        Demand demand;
        DemandResponse response;
        
        @Override
        public void onResult(DemandRequest request) {
            if (!active) {
                return;
            }
            updateShutdownTimes();
            String outletIP = request.getAddress();
            setOutletDelay(outletIP, response);
        }
    }
    
    /**
     * Start and stop do nothing here. broadcast only asserts, so with assertions disabled it
     * silently does nothing.
     */
    class NoOpDemand extends AgentDemand {
        public NoOpDemand(DemandController controller, String serial, AgentInfo.Entry front, AgentInfo info, DemandFormat format) {
            super(controller, serial, front, info, format);
        }
        
        public void onStart() {
        }
        
        public void onStop() {
        }
        
        public void broadcast(String rule, Vector<DemandValue<?>> reason) {
            assert false : "should use BroadcastSnmpDemand instead";
        }
        
    }
    
    class OutletPowerDemand extends AgentDemand {
        public OutletPowerDemand(DemandController controller, String serial, AgentInfo.Entry front, AgentInfo info, DemandFormat format) {
            super(controller, serial, front, info, format);
        }
        
        public void onStart() {
        }
        
        /**
         * Fires event 41 through supply 1's handler for every device registered under this
         * demand's name, then sets each device's counters. If no device matches, nothing happens.
         */
        public void onStop() {
            
            ArrayList<Outlet2> devices = deviceRegistry.findDevicesByName(getName());
            if (devices == null) {
                return;
            }
            
            for (Outlet2 device : devices) {
                deviceRegistry.getSupply(1).getEventHandler()
                    .fire(AppContext.getInstance().getEventAction(device.getConnectType().value()), 41,
                        device.getOutletName(), device.getAgentAddressValue());
                device.getCounters().set(true);
            }
        }

        public void broadcast(String requests, Vector<DemandValue<?>> cause) {
            assert false : "should use BroadcastSnmpDemand instead";
        }
        
    }
    
    /**
     * Maps demand success to runShutdownCheck() and failure to revertShutdownCheck() on the target
     * task.
     */
    class ActionHandler extends DemandCallback<ShutdownDelayTask> {
        public ActionHandler(ShutdownDelayTask blackboard) {
            super(blackboard);
        }
        
        public void onSuccess(DemandRequest request) {
            target.runShutdownCheck();
        }
        
        public void onFailure(DemandRequest request) {
            target.revertShutdownCheck();
        }
        
    }
    
    /**
     * forward() calls the listener whatever enabled holds. The flag only records the last outcome
     * for threads that wait on this object.
     */
    class GatedListener {
        boolean enabled = false;
        ResultListener listener;
        
        public GatedListener(ResultListener listener) {
            this.listener = listener;
        }
        
        public void forward(DemandRequest request) {
            listener.onResult(request);
        }
        
        public void disable() {
            enabled = false;
        }
        
        public void enable() {
            enabled = true;
        }
    }
    
    class GatedDemandHandler extends DemandCallback<GatedListener> {
        public GatedDemandHandler(GatedListener listener) {
            super(listener);
        }
        
        /**
         * The flag is set and the result forwarded before notifyAll, so a woken waiter always sees
         * the updated flag.
         */
        public void onSuccess(DemandRequest request) {
            target.enable();
            target.forward(request);
            synchronized (target) {
                target.notifyAll();
            }
        }
        
        public void onFailure(DemandRequest request) {
            target.disable();
            synchronized (target) {
                target.notifyAll();
            }
        }
        
    }
    
    /**
     * This follows the same pattern as GatedListener. forward() ignores enabled, and close() only
     * clears the flag.
     */
    class ReadyGate {
        boolean enabled = false;
        ResultListener listener;
        
        public ReadyGate(ResultListener listener) {
            this.listener = listener;
        }
        
        public void forward(DemandRequest request) {
            listener.onResult(request);
        }
        
        public void close() {
            enabled = false;
        }
        
        public void enable() {
            enabled = true;
        }
    }
    
    class GCallbackAdapter extends DemandCallback<ReadyGate> {
        public GCallbackAdapter(ReadyGate gate) {
            super(gate);
        }
        
        /**
         * Enables the gate and forwards the result before waking the threads waiting on the gate.
         */
        public void onSuccess(DemandRequest busData) {
            target.enable();
            target.forward(busData);
            synchronized (target) {
                target.notifyAll();
            }
        }
        
        public void onFailure(DemandRequest busData) {
            target.close();
            synchronized (target) {
                target.notifyAll();
            }
        }
    }
    
    /**
     * Queries the device by its unique name and returns the id of the first outlet that is neither NCL nor surge and
     * is unbound or bound to this host.
     * 
     * @param devName
     *            Device unique name
     * 
     * @return outlet id, or -1 if none was found
     */
    protected int findAvailableOutletId(final String devName) {
        int id = -1;
        Result devQueryResult = new Result();
        Outlet2 rOutlet = deviceRegistry.getSupply(1).getDevice(1);

        final PowerDeviceQuery query = new PowerDeviceQuery(devQueryResult, rOutlet.getClient(true));
        query.queryDevice(devName);
        if (devQueryResult.isAvailable() && devQueryResult.getOutlets() != null) {
            Iterator<Outlet> iter = devQueryResult.getOutlets().getOutlet().iterator();
            while (id <= -1 && iter.hasNext()) {
                Outlet outlet = iter.next();
                if (outlet.getBank() != BankType.NCL && outlet.getBank() != BankType.SURGE) {
                    if (outlet.getAddress() == null
                        || outlet.getAddress().isEmpty()
                        || outlet.getAddress().contains(AppContext.getInstance().getClientInfo().hostIp)) {
                        id = outlet.getId();
                    }
                }
            }
        }
        
        return id;
    }
    
    /**
     * Copies the given settings to every device found by its MAC or agent address.
     * 
     * @param settings
     *            source settings
     */
    private void propagateDeviceSettings(final DeviceSettings settings) {
        // The MAC lookup is tried first. A MAC with no match falls back to the agent address. If
        // neither matches, nothing changes.
        ArrayList<Outlet2> rOutlets = null;
        if (settings.getMac().get() != null
            && deviceRegistry.findDevicesByNumber(settings.getMac().get()) != null) {
            rOutlets = deviceRegistry.findDevicesByNumber(settings.getMac().get());
        } else if (settings.getAgentAddress().get() != null
            && deviceRegistry.findDevicesByName(settings.getAgentAddress().get()) != null) {
            rOutlets = deviceRegistry.findDevicesByName(settings.getAgentAddress().get());
        }
        
        if (rOutlets == null) {
            return;
        }
        
        for (Outlet2 rOutlet : rOutlets) {
            DeviceSettings dest = rOutlet.getSettings();
            
            dest.getName().set(settings.getName().get());
            dest.getLocation().set(settings.getLocation().get());
            dest.getContact().set(settings.getContact().get());
            dest.getMac().set(settings.getMac().get());
            dest.getAgentAddress().set(settings.getAgentAddress().get());
            
            dest.getRatingFreq().set(settings.getRatingFreq().get());
            dest.getMaxCurrent().set(settings.getMaxCurrent().get());
            dest.getRatingVolt().set(settings.getRatingVolt().get());
            dest.getRatingPower().set(settings.getRatingPower().get());
            dest.getApparentPower().set(settings.getApparentPower().get());
            
            // banks
            dest.getBanks().clear();
            dest.getBanks().addAll(settings.getBanks());
            
            // assigned outlet
            dest.getAloneOutletNumber().update();
            dest.getAloneOutletNumber().set(settings.getAloneOutletNumber().get());
            
            dest.getExternalCabinetCount().set(settings.getExternalCabinetCount().get());
            
            dest.getReplacedDate().set(settings.getReplacedDate().get());
            dest.getSerialNo().set(settings.getSerialNo().get());
            dest.getUpsModel().set(settings.getUpsModel().get());
            dest.getHardwareVersion().set(settings.getHardwareVersion().get());
            dest.getUsbFirmwareVersion().set(settings.getUsbFirmwareVersion().get());
            dest.getLcdFirmwareVersion().set(settings.getLcdFirmwareVersion().get());
            dest.getUpsType().set(settings.getUpsType().get());
            dest.getPduType().set(settings.getPduType().get());
            
            dest.getOptionU().set(settings.getOptionU().get());
            dest.getOptionV().set(settings.getOptionV().get());
            dest.getOptionS().set(settings.getOptionS().get());
            dest.getOptionT().set(settings.getOptionT().get());
            dest.getOptionW().set(settings.getOptionW().get());
            dest.getOptionX().set(settings.getOptionX().get());
            dest.getOptionY().set(settings.getOptionY().get());
            dest.getOptionZ().set(settings.getOptionZ().get());
            dest.getOptionA().set(settings.getOptionA().get());
            dest.getOptionB().set(settings.getOptionB().get());
            dest.getOptionC().set(settings.getOptionC().get());
            dest.getOptionD().set(settings.getOptionD().get());
            dest.getOptionE().set(settings.getOptionE().get());
            dest.getOptionF().set(settings.getOptionF().get());
            dest.getOptionG().set(settings.getOptionG().get());
            dest.getOptionH().set(settings.getOptionH().get());
            dest.getOptionI().set(settings.getOptionI().get());
            dest.getOptionJ().set(settings.getOptionJ().get());
            dest.getOptionK().set(settings.getOptionK().get());
            dest.getOptionL().set(settings.getOptionL().get());
            dest.getOptionM().set(settings.getOptionM().get());
            dest.getOptionN().set(settings.getOptionN().get());
            dest.getOptionO().set(settings.getOptionO().get());
            dest.getOptionQ().set(settings.getOptionQ().get());
            
            // Config is applied to each outlet right after its own copy, not once after the loop.
            applyDeviceConfig(rOutlet);
        }
    }
    
    /**
     * Adds an active action receiver for the given account, using the system language when it is supported.
     * 
     */
    private void queueLocalizedRequest(final String prompt) {
        // Each receiver gets a fresh id. Its language is the system language when supported,
        // otherwise the default language.
        SlavePreference.ActionSettings.Receiver activator = settings2.getAction().new Receiver(SlavePreference.nextId());
        activator.setActive(true);
        activator.setName(prompt);
        
        String currentLanguage = Locale.getDefault().getLanguage();
        LanguageSupport suply = LanguageSupport.getInstance();
        
        if (suply.isSupported(currentLanguage)) {
            activator.setLanguage(currentLanguage);
        } else {
            activator.setLanguage(suply.getDefaultLanguage());
        }
        
        // Both overloads are called: the first enables the channel and the second stores the
        // account name.
        activator.getWm().set(true);
        activator.getWm().set(prompt);
        
        // The SMS schedule covers all seven days, with start and end time both 0.
        activator.getSms().getSchedule().setDays(new boolean[] {
            true, true, true, true, true, true, true
        });
        activator.getSms().getSchedule().setStartTime(0L);
        activator.getSms().getSchedule().setEndTime(0L);
        
        settings2.getAction().getReceivers().add(activator);
    }
    
    /**
     * 2 maps to FAILED and 1 to SENT. Both 0 and any unlisted value map to NONE.
     */
    private SendStatus mapStatus(int status) {
        if (status == 2) {
            return SendStatus.FAILED;
        } else if (status == 0) {
            return SendStatus.NONE;
        } else if (status == 1) {
            return SendStatus.SENT;
        }
        return SendStatus.NONE;
    }
    
    final EventLogger logger;
    final EventDispatcher dispatcher;
    final WebServerConfig dataStore;
    final PowerSupplyRegistry deviceRegistry;
    final SlavePreference settings2;
    final NetworkExplorer configStore;
    final TeamRegistry teamRegistry;
    /**
     * Obtained at construction even when hibernate/resume is unsupported. It is only used when
     * isHibernateResumeSupport() is true.
     */
    final HibernateResumable hibernateResumable = FeatureFactory.getFeature().getHibernateResumable();
    final PowerEventListener powerListener;
    final AgentInfo agentInfo;
    final AlarmHandler alarmHandler;
    final Timer timer;
    final TimerTask coreTimerTask;
    final EventManager eventManager;
    TimerTask pendingTask;
    /**
     * The monitor that links stop() and resume(). It is used nowhere else.
     */
    private Object lock = new Object();
    int lastState;
    MutableBoolean readyFlag = new MutableBoolean();
    MutableBoolean stoppedFlag = new MutableBoolean();
    DesktopInteractive desktopInteractive;

    final AlertDispatcher settings;
    private AuthInfo authInfo;

    String powerDevice = "";
    
    public class Flags {
        public boolean enabled = false;
        public boolean pending = false;
    }
}
