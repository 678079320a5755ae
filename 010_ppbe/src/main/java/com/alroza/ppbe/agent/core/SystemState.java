/*
 * Keeps the agent's live state for one UPS and drives its monitoring loop. A lazily created
 * singleton owns three timers and a transaction link to the device. initial() builds the outlet
 * model from stored properties. afterStart() then opens the device session, creates the timer
 * tasks and starts them. Every 3 seconds monitorDevice() finds or rechecks the device id,
 * refreshes statuses through updateDeviceStatus(), compares them with the previous pass and fires
 * numbered events on each change. Helpers for UPS, outlet and eco commands, clock and self-test
 * scheduling, battery-expiry reminders and bank queries share the fields below and the database
 * services taken from the Spring context.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.transaction.DevicePropertyItem;
import com.alroza.ppbe.agent.core.transaction.DeviceRequest;
import com.alroza.ppbe.agent.core.transaction.TransactionHelper;
import com.alroza.ppbe.agent.core.cloud.CloudService;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.core.timer.SyncShutTimeTask;
import com.alroza.ppbe.agent.core.timer.ClientKeepAliveTask;
import com.alroza.ppbe.agent.core.timer.ProtectedDeviceTask;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbClientService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.database.service.DbEquipmentService;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.connectedEquipment.BankType;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.layout.LayoutLoader;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.watchdog.WatchdogClient;
import com.alroza.ppbe.core.watchdog.model.PPBHeartbeatRequest;
import com.alroza.ppbe.core.watchdog.model.PPBModuleType;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.SynchronizedInt;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Only getInstance() creates an instance, because the constructor is private and the single
 * instance is held in a static volatile field.
 */
public class SystemState
{
	// global variable
	private DbDevicePreferenceService    dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
	private DbDeviceStatusService        dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
	private DbDevicePropertyService      dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
	private DbSystemPreferenceService    dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
	private DbEnergywiseService          dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);

	private String logTag = "DeviceService";
    /**
     * -1 means no device is known. While it stays -1, monitorDevice() looks the id up again on
     * each tick. Losing communication and stopMonitoring() both set it back to -1.
     */
    private int deviceId = -1;
    /**
     * Volatile so that the unlocked first check in getInstance() sees a fully constructed
     * instance.
     */
    private static volatile SystemState instance = null;

    /**
     * @return the singleton instance
     */
    public static SystemState getInstance()
    {
        // This is the fast path once the instance exists. The second null check inside the lock
        // stops two threads that both saw null from building two instances.
        if (instance != null) {
                return instance;
        }

        synchronized(SystemState.class) {
            if (instance == null) {
                    instance = new SystemState();
            }
            return instance;
        } 
    }

    private TransactionHelper deviceLink;
    private DeviceStatusPoller deviceStatus;
    private DeviceConfigSync deviceProperties;
    private OutletModel outletModel;
    private DeviceMonitor2 deviceMonitor;
    private LayoutLoader layoutLoader;
    private ClientKeepAliveTask selfTestTask;
    private RoutinePublisher statusUpdateTask;
    private DoneCallback statusUpdateListener;
    /**
     * statusUpdateListener notifies this object. getNotifyLock() exposes it so a thread can wait
     * on the same monitor.
     */
    private Object notifyLock = new Object();

    /**
     * Bank id watched by updateBankSwitch(), where 0 means none. The same object is also the lock
     * for that method.
     */
    private SynchronizedInt bankSwitchId = new SynchronizedInt(0);
    /**
     * Switchable flag of the watched bank's module from the last check. updateBankSwitch() uses it
     * to detect the false-to-true change.
     */
    private boolean bankSwitchable = true;
    /**
     * enterEcoMode() sets this after its command succeeds, and the restore task from
     * scheduleEnterEco() clears it when it runs.
     */
    private SynchronizedBoolean ecoModeActive = new SynchronizedBoolean(false);
    /**
     * Value of property 201 to write back when leaving the eco window. It starts at 10, and the
     * restore task uses 10 whenever it is 0 or less.
     */
    private int ecoReturnLoad = 10;
    private EcoTaskScheduler ecoModeController;

    private EquipmentManager upsDataService;

    private boolean reconnecting = false;
    private boolean everConnected = false;
    private boolean outletControlAvailable = false; //the UPS reports its outlet control status

    // Device service
    private AtomicBoolean monitorRunning = new AtomicBoolean(false);
    /**
     * Set after the first failed pass, so that a second consecutive failure declares the device
     * lost. A successful status pass clears it.
     */
    private boolean commFailRetried = false;
    /**
     * firstRun stays true until handleFirstRun() runs after the first successful contact, or until
     * the first lookup fails. firstCommOk records which of the two happened.
     */
    private boolean firstRun = true;
    private boolean firstCommOk = false;
    /**
     * Set on every successful id lookup. The next status pass then calls handleFirstRun() on first
     * contact, or leaveEcoMode() otherwise, and either call clears it.
     */
    private boolean needsFullRefresh = false;
    /**
     * Model-specific alert switches. refreshFlags() rebuilds them on each successful lookup, and
     * updateDeviceStatus(), monitorDevice() and hasDeviceAlert() query them with contains().
     */
    private ArrayList<ShutdownReasons.ShutdownReason> deviceAlerts = new ArrayList<>();
    /**
     * Counts recoverDeviceId() attempts. That method gives up once the count exceeds 10, and both
     * a match there and a successful lookup in monitorDevice() reset it.
     */
    private int lookupRetryCount = 0;
    /**
     * Tracks statuses 31, 196 and 195 across passes. updateDeviceStatus() reads its satisfied
     * flags before the refresh and feeds it the new bits afterwards.
     */
    private SequenceTracker batteryModel;
    private boolean onBatteryState = false; //in OB state triggered by 26 and 27
    private boolean lowRuntime = false;  //in OB state triggered by 8
    private boolean outletAlarm = false; //outlet alarm (events 32/33), set by the event manager's outlet policy
    private boolean batteryExhaustAlarm = false; //battery exhaust alarm (events 81/82), likewise
    private boolean configChanged = false; //the shutdown or command action settings were changed
    private boolean rescanNeeded = false;
    private boolean delayedCheckPending = false;
    /**
     * Previous readings of statuses 173 and 26 as 1 or 0, and -1 before the first valid reading.
     * updateDeviceStatus() fires event 80 from their change.
     */
    private int flag173Value = -1;
    private int flag26Value = -1;
    /**
     * Last configuration change id (status 183) that was applied successfully. The same object is
     * the lock around reading and updating it, and monitorDevice() resets it to 0 on each
     * reconnect.
     */
    private SynchronizedInt configSyncId = new SynchronizedInt(0);
    /**
     * The pending flags delay the recovery event when a condition ends without a clear change in
     * the readings. A later pass fires that event, and the next entry consumes the flag instead of
     * firing again. batteryEventArmed is set once runtime status 8 has been above 0.
     */
    private boolean pendingUpRestore = false;
    private boolean pendingBatteryRestore = false;
    private boolean batteryEventArmed = false;  //battery time is greater than 0

    /**
     * Snapshots taken when a low-runtime or on-battery condition starts: the limit or threshold in
     * force at that time, line voltage and meter 0. handleOnBattery() compares later readings with
     * them.
     */
    private int shutdownThreshold = 0;
    private int batteryEntryTime = 0;
    private int lastLineVoltage = 0;
    private int batteryLineVoltage = 0;
    private int lastMeterValue = 0;
    private int batteryMeterValue = 0;

	// Scheduler task
	private Timer deviceMonitoringTimer = null;
	/**
	 * One timer runs the 3-second device pass and one the link watchdog. The shared scheduler runs
	 * the hourly, per-minute, ten-minute, clock, eco, self-test, expiry and client tasks.
	 */
	private Timer nativeMonitorTimer = null;
	private Timer scheduler = null;
	/**
	 * Client shutdown tasks keyed by outlet id, so that a new request for the same outlet cancels
	 * the old task first.
	 */
	private HashMap<Integer, TimerTask> clientTimerTasks = new HashMap<>();
	private TimerTask syncClockTask;
	private TimerTask systemTimeTask;
	private TimerTask deviceMonitoringTask;
	private TimerTask p44Task;
	private TimerTask batteryTestTask;
	private TimerTask enterEcoTask;
	private ScheduleTask selfTestSchedule;
	private TimerTask nativeMonitorTask;
	/**
	 * Time of the previous system-time check, 0 before the first one.
	 */
	private long lastSystemTimeCheck = 0L;
	/**
	 * Watchdog state for nativeMonitorTask: the request id last seen, how many consecutive checks
	 * found it still in flight, and whether a restart was already asked for that id.
	 */
	private long  lastNativeSeq = 0;
	private int  sameSeqCount = 0;
	private boolean restartRequested = false;

    /**
     * Creates the timers and helpers only. No task is scheduled and no session is opened until
     * afterStart() runs.
     */
    private SystemState()
    {
        deviceMonitoringTimer = new Timer("deviceMonitoringTimer", true);
        nativeMonitorTimer = new Timer("nativeMonitorTimer", true);
        scheduler = new Timer(10);

        deviceId = -1;
        deviceLink = new TransactionHelper();
        deviceStatus = new DeviceStatusPoller();
        // The poller starts stopped. handleFirstRun() and leaveEcoMode() call onStart() once the
        // device answers.
        deviceStatus.onStop();
        deviceProperties = new DeviceConfigSync();
        outletModel = new OutletModel("local",
                                    false,
                                    "img/outlets/generate/");

        this.deviceMonitor = new DeviceMonitor2();
        this.batteryModel = new SequenceTracker();

        this.layoutLoader = new LayoutLoader();

        this.upsDataService = new EquipmentManager(dbDevicePreferenceService);

        // Wakes every thread waiting on notifyLock when a routine publisher reports it is done.
        // Publishers receive this callback from startStatusTask() and shutdownClientsByOutlet(),
        // and getPublishConfig() exposes it.
        this.statusUpdateListener = new DoneCallback() {
            @Override
            public void done() {
                synchronized(notifyLock) {
                    notifyLock.notifyAll();
                }
            }
        };
    }
    
    /**
     * Meant to run before afterStart(). It fills the outlet model from stored properties, starts
     * the layout loader, and passes the stored bypass-inhibit preference to the device monitor as
     * the string true or false.
     */
    public void initial() { 	
    	// 1 - Load device model
    	loadDeviceModel();		
		// 2 - Layout loader
    	startOutletModel();	
		
    	DbSystemPreference dbSystemPreference = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();		   
    	this.deviceMonitor.configure(String.valueOf(dbSystemPreference.isInhibitBypassPowerFailure()));       
    }

    /**
     * The order matters here. monitorDevice() uses ecoModeController and syncClockTask, so both
     * are created before the 3-second timer starts. The session opens at the connect location that
     * the last lookupPresentDeviceId() saved.
     */
    public void afterStart() {

    	// EcoTask scheduler
		Action ecoAction = createEcoTask();
		this.ecoModeController = new EcoTaskScheduler(this.scheduler, ecoAction, this.ecoModeActive);
		
		AgentController.getInstance().getShutdownCoordinator().setDeviceWatcher(AgentManager.getInstance().getStatusUpdater());
		
		DbDevicePreference dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();		
		this.deviceLink.startSession(dbDevicePreference.getConnectLocation());
			    	
    	startStatusTask();

        // Each run syncs and then queues itself again one day later, through syncUpsClock(true,
        // false).
        this.syncClockTask = new TimerTask()
        {
                @Override
                public void run()
                {
                    Logger.println("syncUpsClockTimerTask start");
                    syncUpsClock(true, false);
                    Logger.println("syncUpsClockTimerTask end");
                }
        };

        // Reset so that the first run only records the time, because a gap check needs two
        // readings.
        this.lastSystemTimeCheck = 0L;
        this.systemTimeTask = new TimerTask()
        {
                @Override
                public void run()
                {
                    Logger.println("systemTimeMonitoringTimerTask start");
                    long now = System.currentTimeMillis();
                    // The check compares the previous run time with the current clock, so an
                    // unusually long gap between runs triggers a resync without rescheduling.
                    if (lastSystemTimeCheck != 0L) {
                        checkSystemTime(lastSystemTimeCheck);
                    }
                    lastSystemTimeCheck = now;
                    Logger.println("systemTimeMonitoringTimerTask end");
                }
        };

        this.deviceMonitoringTask = new TimerTask()
        {
                @Override
                public void run()
                {
                	Logger.println("deviceMonitoringTimerTask start");
                    // compareAndSet(false, true) lets only one run through. The finally block
                    // releases the flag even when monitorDevice() throws; without it, every later
                    // tick would be skipped.
                    if (monitorRunning.compareAndSet(false, true)) {
                        try {
                        	monitorDevice();
                        } finally {
                            monitorRunning.set(false);
                        }
                    } else {
                    	Logger.println("deviceMonitoringTimerTask already running, skip it.");
                    }
                    Logger.println("deviceMonitoringTimerTask end");
                }
        };
        
        this.nativeMonitorTask = new TimerTask() {
            @Override
            public void run() {
                Logger.println("nativeMonitorTask start");
                try {
                    // Runs every 10 s. An idle link resets the count. The same request id still in
                    // flight adds one. A new id in flight restarts the count at 1 and allows a new
                    // restart.
                    boolean inFlight   = deviceLink.isRequestInProgress();
                    long    requestSeq = deviceLink.getLastRequestId();

                    if (!inFlight) {
                        sameSeqCount    = 0;
                        lastNativeSeq   = requestSeq;
                        restartRequested = false;               // new cycle, allow future restarts
                    }
                    else if (requestSeq == lastNativeSeq) {
                        ++sameSeqCount;
                    }
                    else {
                        lastNativeSeq = requestSeq;
                        sameSeqCount  = 1;
                        restartRequested = false;
                    }

                    Logger.println(2,
                            "nativeRequestSeq: " + requestSeq +
                            ", inFlight: "      + inFlight +
                            ", sameSeqCount: "  + sameSeqCount);

                    // Example: a request first seen in flight counts 1, and five more checks with
                    // the same id reach 6, about 50 s later. restartRequested then keeps the
                    // restart to one per stuck id.
                    if (sameSeqCount >= 6 && !restartRequested) {
                        restartRequested = true;        // set **before** sending action
                        DbSystemPreferenceService bean = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
                        DbSystemPreference dbSystemPreference =  bean.getDbSystemPreference();
                        // Saved before the heartbeat, so that handleFirstRun() after the restart
                        // clears this flag instead of firing startup event 0.
                        dbSystemPreference.setHideStartupLog(true); // hide the startup event after the restart
                        bean.save(dbSystemPreference);
                        Logger.println(4, "Native request timeout, send restart service action to watch dog"); 
                        PPBHeartbeatRequest request = new PPBHeartbeatRequest(PPBModuleType.PPB_LOCAL_MODULE, true);     
                        WatchdogClient.getInstance().sendHeartbeat(request);
                    }
                } catch (Exception e) {
                    Logger.println(4, "Failed to send heartBeat: " + e);
                }          
                Logger.println("nativeMonitorTask end");
            }
        };
        
        this.p44Task = new TimerTask()
        {
                @Override
                public void run()
                {
                	Logger.println("updateP44EveryTenMinutesTask start");
            		// Fetches the scaled voltage only when property 331 is reported available. It
            		// uses deviceId as it is at that moment.
            		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 331);
            		if (dbDeviceProperty.isAvailable()) {
                        deviceProperties.fetchScaledVoltage(deviceLink, deviceId);
                    }
                	Logger.println("updateP44EveryTenMinutesTask end");
                }
        };

        this.batteryTestTask = new ProtectedDeviceTask(AgentManager.getInstance().getCore(), AgentController.getInstance().getShutdownCoordinator());

        this.selfTestSchedule = new ScheduleTask() {

            @Override
            public void run() {

            	Logger.println("scheduleSelfTestTimerTask start");
            	runSelfTestSchedule();
            	Logger.println("scheduleSelfTestTimerTask end");
            }
        };

        // Start delays and periods: battery task after 10 s then hourly; time check at once then
        // every minute; device pass at once then every 3 s; link watchdog after 10 s then every 10
        // s; property 331 refresh after 10 s then every 10 minutes.
        this.scheduler.schedule(this.batteryTestTask, 10_000, 3600_000);
        this.scheduler.schedule(this.systemTimeTask, 0, 60_000);
        this.deviceMonitoringTimer.schedule(this.deviceMonitoringTask, 0, 3_000);
        this.nativeMonitorTimer.schedule(this.nativeMonitorTask, 10_000, 10_000);
        this.scheduler.schedule(this.p44Task, 10_000, 600_000);

    }
    
    /**
     * @return the upsDataService
     */
    public EquipmentManager getUpsDataService() {
        return upsDataService;
    } 
     
    /**
     * Stops publishing, cancels the three timers and stops the link. One try block wraps every
     * step and discards the exception, so a failure in one step silently skips the steps after it.
     */
    public void  finish() {
    	try {
            cancelStatusTask();
            if (this.nativeMonitorTimer != null) {
                this.nativeMonitorTimer.cancel();
            }
            if (this.deviceMonitoringTimer != null) {
                this.deviceMonitoringTimer.cancel();
            }
            if (this.scheduler != null) {
                this.scheduler.cancel();
            }
            this.deviceLink.stop();
    	} catch (Exception e) {
    	}
    }
       
    /**
     * The UPS's cancel-test command (126): its state is 1 once the running test was cancelled.
     */
    public DeviceInformation2.TestCommand getTestCommand() {
        return AgentController.getInstance().getDeviceContext().selfTest.cancelBatteryTest;
    }

    public DeviceStatusPoller getDeviceStatus() {
            return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatusPoller deviceStatus) {
            this.deviceStatus = deviceStatus;
    }

    public boolean isEverConnected() {
            return everConnected;
    }

    public void setEverConnected(boolean everConnected) {
            this.everConnected = everConnected;
    }

    public boolean isReconnecting() {
            return reconnecting;
    }

    public void setReconnecting(boolean reconnecting) {
            this.reconnecting = reconnecting;
    }

    public boolean isOutletControlAvailable() {
            return outletControlAvailable;
    }

    public void setOutletControlAvailable(boolean outletControlAvailable) {
            this.outletControlAvailable = outletControlAvailable;
    }

    public boolean isOnBatteryState() {
            return onBatteryState;
    }

    public void setOnBatteryState(boolean onBatteryState) {
            this.onBatteryState = onBatteryState;
    }
    
    public boolean isLowRuntime() {
        return lowRuntime;
    }

    public void setLowRuntime(boolean lowRuntime) {
        this.lowRuntime = lowRuntime;
    }

    public SequenceTracker getBatteryModel() {
            return batteryModel;
    }

    public void setBatteryModel(SequenceTracker batteryModel) {
            this.batteryModel = batteryModel;
    }

    public boolean isDelayedCheckPending() {
            return delayedCheckPending;
    }

    public void setDelayedCheckPending(boolean delayedCheckPending) {
            this.delayedCheckPending = delayedCheckPending;
    }

    public DeviceMonitor2 getDeviceMonitor() {
            return deviceMonitor;
    }

    public void setDeviceMonitor(DeviceMonitor2 deviceMonitor) {
            this.deviceMonitor = deviceMonitor;
    }

    public DeviceConfigSync getDeviceProperties() {
            return deviceProperties;
    }

    public void setDeviceProperties(DeviceConfigSync deviceProperties) {
            this.deviceProperties = deviceProperties;
    }

    public EcoTaskScheduler getEcoModeController() {
            return ecoModeController;
    }

    public void setEcoModeController(EcoTaskScheduler ecoModeController) {
            this.ecoModeController = ecoModeController;
    }

        public OutletModel getOutletModel() {
            return outletModel;
        }

        public void setOutletModel(OutletModel outletModel) {
            this.outletModel = outletModel;
            Logger.println(2, outletModel.toString());
        }

        /**
         * @return the deviceId
         */
        public int getDeviceId() {
            return deviceId;
        }

        /**
         * @param deviceId the deviceId to set
         */
        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public boolean isRescanNeeded() {
            return rescanNeeded;
        }

        public void setRescanNeeded(boolean rescanNeeded) {
            this.rescanNeeded = rescanNeeded;
        }

        public RoutinePublisher getStatusUpdateTask() {
            return statusUpdateTask;
        }

        public void setStatusUpdateTask(RoutinePublisher statusUpdateTask) {
            this.statusUpdateTask = statusUpdateTask;
        }

        public TransactionHelper getDeviceLink() {
            return deviceLink;
        }

        public void setDeviceLink(TransactionHelper deviceLink) {
            this.deviceLink = deviceLink;
        }

        public int getLookupRetryCount() {
            return lookupRetryCount;
        }

        public void setLookupRetryCount(int lookupRetryCount) {
            this.lookupRetryCount = lookupRetryCount;
        }

        public HashMap<Integer, TimerTask> getClientTimerTasks() {
            return clientTimerTasks;
        }

        public void setClientTimerTasks(HashMap<Integer, TimerTask> clientTimerTasks) {
            this.clientTimerTasks = clientTimerTasks;
        }

        public ArrayList<ShutdownReasons.ShutdownReason> getDeviceAlerts() {
            return deviceAlerts;
        }

        public void setDeviceAlerts(ArrayList<ShutdownReasons.ShutdownReason> deviceAlerts) {
            this.deviceAlerts = deviceAlerts;
        }

        public boolean isFirstRun() {
            return firstRun;
        }

        public void setFirstRun(boolean firstRun) {
            this.firstRun = firstRun;
        }

        public boolean isFirstCommOk() {
            return this.firstCommOk;
        }

        public void setFirstCommOk(boolean firstCommOk) {
            this.firstCommOk = firstCommOk;
        }

        public boolean isNeedsFullRefresh() {
            return needsFullRefresh;
        }

        public void setNeedsFullRefresh(boolean needsFullRefresh) {
            this.needsFullRefresh = needsFullRefresh;
        }

        public DoneCallback getStatusUpdateListener() {
            return statusUpdateListener;
        }

        public void setStatusUpdateListener(DoneCallback statusUpdateListener) {
            this.statusUpdateListener = statusUpdateListener;
        }

        public Object getNotifyLock() {
            return notifyLock;
        }

        public void setNotifyLock(Object notifyLock) {
            this.notifyLock = notifyLock;
        }

        public SynchronizedInt getBankSwitchId() {
            return bankSwitchId;
        }

        public void setBankSwitchId(SynchronizedInt bankSwitchId) {
            this.bankSwitchId = bankSwitchId;
        }
        
        public boolean isBankSwitchableState() {
            return bankSwitchable;
        }

        public void setBankSwitchable(boolean bankSwitchable) {
            this.bankSwitchable = bankSwitchable;
        }

        public SynchronizedBoolean getEcoModeActive() {
            return ecoModeActive;
        }

        public void setEcoModeActive(SynchronizedBoolean ecoModeActive) {
            this.ecoModeActive = ecoModeActive;
        }

        public int getEcoReturnLoad() {
            return ecoReturnLoad;
        }

        public void setEcoReturnLoad(int ecoReturnLoad) {
            this.ecoReturnLoad = ecoReturnLoad;
        }

        public LayoutLoader getLayoutLoader() {
            return layoutLoader;
        }

        public void setLayoutLoader(LayoutLoader layoutLoader) {
            this.layoutLoader = layoutLoader;
        }

        public void setOutletAlarm(boolean outletAlarm) {
            this.outletAlarm = outletAlarm;
        }

        public void setBatteryExhaustAlarm(boolean batteryExhaustAlarm) {
            this.batteryExhaustAlarm = batteryExhaustAlarm;
        }

        public void setConfigChanged(boolean configChanged) {
            this.configChanged = configChanged;
        }

        /**
         * Include 2 things: get device Id and get connectLocation and store it in database.
         * @return device id
         */
        private int lookupPresentDeviceId()
        {
            // Sends property 137 without a device id. A failed submit, a non-zero request state,
            // an item error or an empty reply each return -1. Otherwise the first string is parsed
            // as the id, and Integer.valueOf throws NumberFormatException on a non-number. The
            // second string is stored as the connect location, so the reply needs at least two
            // strings.
            int value = 1;

            DeviceRequest request = new DeviceRequest();
            DevicePropertyItem listDeviceStatement = new DevicePropertyItem(137);
            request.addItem(listDeviceStatement);

            Logger.println(1, "Service.lookupPresentDeviceId: before submit");
            boolean success = deviceLink.submitRequest(request);
            Logger.println(1, "Service.lookupPresentDeviceId: after submit");

            if (!success) {
                    Logger.println(3, "Service.lookupPresentDeviceId: submit fail");
                    return -1;
            }

            if (request.getState() != 0) {
                Logger.println(1, "transaction.state() != DeviceState.PROXY_STATE_NORMAL");
                return -1;
            }

            if (listDeviceStatement.getErrCode() != 0) {
                Logger.println(1, "listDeviceStatement.errCode() != ErrorCode.DRVERR_SUCCESS");
                return -1;
            }

            if (!listDeviceStatement.hasStrings()) {
                Logger.println(1, "! listDeviceStatement.hasResults()");
                return -1;
            }

            value = Integer.valueOf(listDeviceStatement.getStrings().firstElement()).intValue();
            DbDevicePreference dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();		
    		// The location is saved even when the parsed id is -1.
    		dbDevicePreference.setConnectLocation(listDeviceStatement.getStrings().get(1));
    		this.dbDevicePreferenceService.save(dbDevicePreference); 
            
            if (value == -1) {
                Logger.println(2, "Service.lookupPresentDeviceId: no device available.");
            }
			
            return value;
        }

        /**
         * Returns true only when property 328 comes back without an item error and its first
         * string parses to 1. The result of the submit call itself is ignored; only the item's
         * error code and strings decide.
         */
        private boolean isUpsCommunicating() {
            boolean communicating = false;
            DeviceRequest request = new DeviceRequest();
            DevicePropertyItem statement = new DevicePropertyItem(328);
            request.addItem(statement);
            this.deviceLink.submitRequest(request);

            if (statement.getErrCode() == 0) {
            	if (statement.hasStrings()) {
                    if (Integer.valueOf(statement.getStrings().firstElement()) == 1) {
                        communicating = true;
                    }
                }
            }

            return communicating;
        }

        /**
         * Returns true only when three checks pass. The model (52) and firmware (53) replies, with
         * multi-part replies joined by single spaces, must equal the stored values. The second
         * string of a fresh property 137 reply must equal the stored connect location. Every check
         * runs even after one fails. For example, a model reply of A and B is compared as "A B".
         */
        private boolean verifyDeviceIdentity(TransactionHelper helper, int deviceId) {
            boolean match = true;
            DeviceRequest request = new DeviceRequest();
            request.setDeviceId(deviceId);
            DevicePropertyItem modelItem = new DevicePropertyItem(52);
            DevicePropertyItem firmwareItem = new DevicePropertyItem(53);
            request.addItem(modelItem);
            request.addItem(firmwareItem);
            helper.submitRequest(request);

            if ((modelItem.getErrCode() != 0) || (!modelItem.hasStrings())) {
                match = false;
            } else {
                String modelString = null;
                Iterator iterator = modelItem.getStrings().iterator();
                while (iterator.hasNext()) {
                    if (modelString == null) {
                        modelString = (String) iterator.next();
                    }
                    else {
                            modelString = modelString + " " + (String) iterator.next();
                    }
                }

                if (!modelString.equals(this.dbDevicePropertyService.getDbDeviceProperty(1L, 52).getStringValue())) {
                    match = false;
                }
            }

            if (firmwareItem.getErrCode() != 0 || !firmwareItem.hasStrings()) {
                match = false;
            } else {
                String firmwareVersion = null;
                Iterator iterator = firmwareItem.getStrings().iterator();
                while (iterator.hasNext()) {
                    if (firmwareVersion == null) {
                        firmwareVersion = (String) iterator.next();
                    }
                    else {
                        firmwareVersion = firmwareVersion + " " + (String) iterator.next();
                    }
                }
                
                DbDeviceProperty firmwareDbProperty = this.dbDevicePropertyService.getDbDeviceProperty(1L, 53);
                if ((firmwareVersion != null) && (!firmwareVersion.equals(firmwareDbProperty.getStringValue()))) {
                    match = false;
                }
            }

            DeviceRequest request2 = new DeviceRequest();
            DevicePropertyItem connectLocationItem = new DevicePropertyItem(137);
            request2.addItem(connectLocationItem);
            helper.submitRequest(request2);

            if (connectLocationItem.getErrCode() != 0) {
                match = false;
            }

            if (!connectLocationItem.hasStrings()) {
                match = false;
            }

            DbDevicePreference dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();		
            String connectedLocation = dbDevicePreference.getConnectLocation();
            if (connectLocationItem.hasStrings() && (connectLocationItem.getStrings().size() < 2
                    || !connectedLocation.equals(connectLocationItem.getStrings().get(1)))) {
                match = false;
            }

            return match;
        }

        /**
         * Allows 11 attempts (count 0 to 10) and then returns false until the count is reset. A
         * lookup result of -1 returns true and leaves deviceId unchanged. Any other id is adopted
         * only when the space-joined model and firmware match the stored values; unlike
         * verifyDeviceIdentity(), the connect location is not checked.
         */
        private boolean recoverDeviceId() {
            if (this.lookupRetryCount > 10) {
                return false;
            }

            this.lookupRetryCount = this.lookupRetryCount + 1;
            int deviceId = lookupPresentDeviceId();
            if (deviceId != -1) {
                DeviceRequest request = new DeviceRequest();
                request.setDeviceId(deviceId);
                DevicePropertyItem modelItem = new DevicePropertyItem(52);
                DevicePropertyItem firmwareItem = new DevicePropertyItem(53);
                request.addItem(modelItem);
                request.addItem(firmwareItem);
                this.deviceLink.submitRequest(request);

                if ((modelItem.getErrCode() != 0) || (!modelItem.hasStrings())) {
                    return false;
                }
                String modelString = null;
                Iterator modelIterator = modelItem.getStrings().iterator();
                while (modelIterator.hasNext()) {
                    if (modelString == null) {
                        modelString = (String)modelIterator.next();
                    }
                    else {
                        modelString = modelString + " " + (String)modelIterator.next();
                    }
                }
                DbDeviceProperty productProperty = this.dbDevicePropertyService.getDbDeviceProperty(1L, 52);
                if (!productProperty.getStringValue().equals(modelString)) {
                    return false;
                }

                if ((firmwareItem.getErrCode() != 0) || (!firmwareItem.hasStrings())) {
                    return false;
                }
                String firmwareVersion = null;
                Iterator firmwareIterator = firmwareItem.getStrings().iterator();
                while (firmwareIterator.hasNext()) {
                    if (firmwareVersion == null) {
                        firmwareVersion = (String)firmwareIterator.next();
                    }
                    else {
                        firmwareVersion = firmwareVersion + " " + (String)firmwareIterator.next();
                    }
                }
                DbDeviceProperty firmwareProperty = this.dbDevicePropertyService.getDbDeviceProperty(1L, 53);
                if (!firmwareProperty.getStringValue().equals(firmwareVersion)) {
                    return false;
                }
                this.lookupRetryCount = 0;
                this.deviceId = deviceId;
            }
            return true;
        }

        /**
         * Snapshots statuses 195, 31, 196, 30, 19 and 194 from the database as 1, 0 or -1
         * (unknown), loads fresh values from the device and reads the map again. It fires an event
         * whenever a status moves to 1 from anything else, or from 1 to anything else. Afterwards
         * it runs the poller updates, the 26/173 check, battery handling and the configuration
         * sync. It returns false only on a failed load that is not recovered.
         */
        private boolean updateDeviceStatus() {
            Logger.println(2, "deviceStatusUpdating: start");
            int state28 = -1;
            int state31 = -1;
            int state196 = -1;
            int state30 = -1;
            int state19 = -1;
            int state19value3 = -1;
            int state194 = -1;
            
            Map<Integer, DbDeviceStatus> listDeviceStatus = this.dbDeviceStatusService.getDbDeviceStatusMap(1L); 
            DbDeviceStatus dbDeviceStatus = listDeviceStatus.get(195);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
                // The ternary binds last, so status 195 counts as 1 only when its boolean is true
                // and the tracker's third flag is 1. Otherwise it is 0, and it stays -1 when the
                // status is unavailable or invalid.
                state28 = dbDeviceStatus.getBooleanValue() && this.batteryModel.thirdSatisfied() == 1?1:0;
            }
 
            dbDeviceStatus = listDeviceStatus.get(31);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
                state31 = dbDeviceStatus.getBooleanValue() && this.batteryModel.firstSatisfied() == 1?1:0;
            }
            
            dbDeviceStatus = listDeviceStatus.get(196);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
                state196 = dbDeviceStatus.getBooleanValue() && this.batteryModel.secondSatisfied() == 1?1:0;
            }
            
            dbDeviceStatus = listDeviceStatus.get(30);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
                state30 = dbDeviceStatus.getBooleanValue()?1:0;
            }
            
            dbDeviceStatus = listDeviceStatus.get(19);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
            	state19 = dbDeviceStatus.getIntValue()==1 || dbDeviceStatus.getIntValue()==2?1:0;
            }
            
            // Value 3 of status 19 is tracked apart from values 1 and 2 and has its own pair of
            // events.
            dbDeviceStatus = listDeviceStatus.get(19);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
                state19value3 = dbDeviceStatus.getIntValue()==3?1:0;
            }
            
            dbDeviceStatus = listDeviceStatus.get(194);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
               state194 = dbDeviceStatus.getBooleanValue()?1:0;
            }
            
            // A failed load continues only when the model carries the lost-communication alert,
            // recoverDeviceId() succeeds and a failure was already retried once. Every other
            // failed load returns false.
            if (!this.deviceStatus.loadDeviceStatus(this.deviceLink, this.deviceId)) {            	
                if (!this.deviceAlerts.contains(ShutdownReasons.ShutdownReason.PR_RACK_BATTERY_MODE_LOST_COMMUNICATION)) {
                    return false;
                }
                if (!recoverDeviceId()) {
                    return false;
                }
                if (!this.commFailRetried) {
                    return false; 
                }
            }
            
            // On first contact handleFirstRun() starts the poller. On later reconnects
            // leaveEcoMode() does the same restart. Either way the device information is sent to
            // the cloud service.
            if (this.firstRun) {
                handleFirstRun();
                CloudService.getInstance().getDataManager().sendDeviceInformation();
                CloudService.getInstance().fetchUpsBhiFromDb(); //BIH additional info
            } else if (this.needsFullRefresh) {
            	leaveEcoMode();               
                CloudService.getInstance().getDataManager().sendDeviceInformation();
                CloudService.getInstance().fetchUpsBhiFromDb(); //BIH additional info
            }
            
            // Runs on every pass but only acts while the assigned-outlet flag is false, as it is
            // after monitorDevice() clears it on a configuration change.
            assignClOutlet(); 
            
            // Read again after the load, so the values below reflect this pass while the values
            // above came from the previous one.
            listDeviceStatus = this.dbDeviceStatusService.getDbDeviceStatusMap(1L); 

            int newState28 = -1;
            int newState31 = -1;
            int newState196 = -1;
            int newState30 = -1;
 
            dbDeviceStatus = listDeviceStatus.get(31);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
                // For statuses 31, 195 and 196 the new value is whatever the tracker's advance
                // call returns for the fresh bit, not the raw bit, so the edge events follow the
                // tracker.
                newState31 = this.batteryModel.advanceFirst(dbDeviceStatus.getBooleanValue()?1:0);
            }
            
            dbDeviceStatus = listDeviceStatus.get(195);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
                newState28 = this.batteryModel.advanceThird(dbDeviceStatus.getBooleanValue()?1:0);
            }
            
            dbDeviceStatus = listDeviceStatus.get(196);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
                newState196 = this.batteryModel.advanceSecond(dbDeviceStatus.getBooleanValue()?1:0);
            }
            
            dbDeviceStatus = listDeviceStatus.get(30);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
                newState30 = dbDeviceStatus.getBooleanValue()?1:0;
            }
 
            // Example: -1 before (invalid status) and 1 after fires 21, while 1 before and -1
            // after fires 22. Statuses 196 and 31 share events 21 and 22, so both can fire in the
            // same pass.
            if ((state196 != 1) && (newState196 == 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(21);
            }
            else if ((state196 == 1) && (newState196 != 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(22);
            }
            if ((state28 != 1) && (newState28 == 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(101);
            }
            else if ((state28 == 1) && (newState28 != 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(102);
            }
            if ((state31 != 1) && (newState31 == 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(21);
            }
            else if ((state31 == 1) && (newState31 != 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(22);
            }
            if ((state30 != 1) && (newState30 == 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(19);
            }
            else if ((state30 == 1) && (newState30 != 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(20);
            }

            int newState19 = -1;
            int newState19value3 = -1;

            dbDeviceStatus = listDeviceStatus.get(19);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
            	newState19 = dbDeviceStatus.getIntValue()==1 || dbDeviceStatus.getIntValue()==2?1:0;
            }
            
            dbDeviceStatus = listDeviceStatus.get(19);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
                newState19value3 = dbDeviceStatus.getIntValue()==3?1:0;
            }
            
            if ((state19 != 1) && (newState19 == 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(28);
            }
            else if ((state19 == 1) && (newState19 != 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(29);
            }
            if ((state19value3 != 1) && (newState19value3 == 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(30);
            }
            else if ((state19value3 == 1) && (newState19value3 != 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(31);
            }
            
            int newState194 = -1;
            dbDeviceStatus = listDeviceStatus.get(194);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
            	newState194 = dbDeviceStatus.getBooleanValue()?1:0;
            }
            if ((state194 != 1) && (newState194 == 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(99);
            }
            else if ((state194 == 1) && (newState194 != 1))
            {
                EventManager.getInstance().getDispatcher().fireEvent(100);
            }
            
            int sec = 0;
            int shutdownThresholdInMilli = AgentController.getInstance().getShutdownTimes().getShutdownThresholdMillis();

            // Property 40 is multiplied by 1000 before the transfer and bypass updates. When the
            // property is unavailable they receive 0.
            DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 40);
            if (dbDeviceProperty.isAvailable()) {
                sec = dbDeviceProperty.getIntValue();
                sec = sec * 1000;
            }
            // These poller updates run in this order on each pass. updateBankSwitch() then reads
            // the module group that refreshModules() has just refreshed.
            this.deviceStatus.updateTransferStates(sec);
            this.deviceStatus.updateBypassStates(sec);
            this.deviceStatus.updateOutputStates();
            this.deviceStatus.updateBatteryStates();
            this.deviceStatus.updateAlarmStates();
            this.deviceStatus.refreshModules();
            this.deviceStatus.updatePowerState(shutdownThresholdInMilli);
            updateBankSwitch(this.deviceStatus);
            
            // Event 80 fires when status 173 goes from 0 to 1 while status 26 read 1 on the
            // previous pass. Both fields start at -1, so the first valid pass cannot fire it.
            int prev26State = this.flag26Value;
            dbDeviceStatus = listDeviceStatus.get(26);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
            	this.flag26Value = dbDeviceStatus.getBooleanValue()?1:0;
            }
            int prev173State = this.flag173Value;
            dbDeviceStatus = listDeviceStatus.get(173);
            if (dbDeviceStatus.isAvailable() && dbDeviceStatus.isValid()) {
            	this.flag173Value = dbDeviceStatus.getBooleanValue()?1:0;
            }
            if ((this.flag173Value == 1) && (prev26State == 1) && (prev173State == 0)) {
                EventManager.getInstance().getDispatcher().fireEvent(80);
            }
            
            // Only availability of status 8 is checked here; validity is not required before
            // battery handling runs.
            dbDeviceStatus = listDeviceStatus.get(8);
            if(dbDeviceStatus.isAvailable()) {
                handleOnBattery(shutdownThresholdInMilli);
            }
            
            Logger.println(2, "deviceStatusUpdating: before configChangeSyncId");
            // Status 183 carries a change id. Example: a stored 0 and a device value of 5 apply
            // the configuration and store 5. A failed apply keeps 0, so the next pass tries again.
            // The lock keeps the reset in monitorDevice() from interleaving with this.
            synchronized(this.configSyncId) {
            	Logger.println(2, "configChangeSyncId: start");                  
                            
                int s = listDeviceStatus.get(183).getIntValue();
                if ((s > this.configSyncId.getValue()) && (this.deviceProperties.requestAndApplyConfig(this.deviceLink, this.deviceId, s))) {
                    this.configSyncId.setValue(s);
                }
                Logger.println(2, "configChangeSyncId: end");
            }
            
            return true;
        }

        /**
         * One 3-second pass. It gets a device id if none is known, checks whether the link reports
         * communicating, updates statuses and drives the monitor. After two consecutive failures
         * it marks the device lost so that the next pass starts with a lookup.
         */
        private void monitorDevice()
        {
            DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();

            if (this.deviceId == -1) {
                Logger.println(1, "Service.deviceMonitoring: deviceId is -1");
                this.deviceId = lookupPresentDeviceId();
		
                if (this.deviceId == -1) {
                    Logger.println(1, "Service.deviceMonitoring: deviceId still -1 after lookupPresentDeviceId");
                    // Only a failed lookup while firstRun is still set fires event 1 and stops the
                    // schedule processor. firstRun is cleared here, so later failed lookups stay silent.
                    if (this.firstRun) {
                        this.firstCommOk = false;
                        this.firstRun = false;
                        AgentController.getInstance().getActionScheduler().getProcessor().stop();		
                        Logger.println(2, "Service.deviceMonitoring: first time communication fail.");
                        EventManager.getInstance().getDispatcher().fireEvent(1);
                    }
                } else {
                    if (this.firstRun) {
                        this.firstCommOk = true;
                        Logger.println(2, "Service.deviceMonitoring: first time communication OK.");
                    }

                    // Reconnect sequence after a successful lookup. It persists the ever-connected
                    // flag, forces a full refresh and resets the sync id. It then refetches and
                    // imports the device configuration, restarts the action processor, rebuilds
                    // the alert flags, and restarts eco, clock sync and, when enabled, self-test
                    // scheduling.
                    DbEnergywise dbEnergywise = this.dbEnergywiseService.getDbEnergywise();
                    if (!dbEnergywise.isEverConnected()) {
                        dbEnergywise.setEverConnected(true);				
                        this.dbEnergywiseService.save(dbEnergywise); 
                    }

                    this.everConnected = true; 
                    this.lookupRetryCount = 0;
                    this.needsFullRefresh = true;
                    synchronized(this.configSyncId) {
                    	// Reset to 0 so that any status 183 value above 0 is applied again after
                    	// the reconnect.
                    	if (this.configSyncId.getValue() != 0) {
                            this.configSyncId.setValue(0);
                        }
                    }
                    this.deviceProperties.resetChecked();
                    this.deviceProperties.fetchAllDeviceConfigs(this.deviceLink, this.deviceId); 		
                    this.deviceProperties.fetchExtendedConfigs(this.deviceLink, this.deviceId);
                    this.deviceProperties.importDeviceConfigs(); 

					// Restarts the action processor that a failed first lookup stops.
					AgentController.getInstance().getActionScheduler().getProcessor().start();
                    refreshFlags();
                    EventManager.getInstance().refreshState();		
                    syncBatteryReplacementDate();        
                    AgentController.getInstance().getDeviceContext().status.communication.connected.setValue(true);		
                    AgentController.getInstance().setEnergySaving(true);
                    this.ecoModeController.start();	
                    // Syncs now, then queues a one-shot sync a day later and a daily one starting
                    // at the next midnight.
                    syncUpsClock(true, true); // Clock synchronization
                    AgentController.getInstance().applyEnergySaverSettings();	
                    if ("on".equals(dbSystemPreference.getTurnAutoSelfTest())) {
                        restartSelfTestSchedule();              	
                    }
                    // When the refetched configuration differs, the assigned-outlet flag is
                    // dropped and connected equipment is cleared. assignClOutlet() then picks a
                    // new outlet on the next status pass.
                    if (this.deviceProperties.isChanged()) {
						dbSystemPreference.setAssignedCLOutlet(false);
						dbSystemPreferenceService.save(dbSystemPreference);

                        clearConnectedEquipment();
                    }
                }
            }

            // communicating is true when property 328 reads 1 or the controller reports
            // hibernation. In that case this pass sets reconnecting and skips the status work
            // below.
            boolean communicating = false;
            if ((isUpsCommunicating()) || (AgentController.getInstance().isMacHibernating())) {
                communicating = true;
            }

            if (communicating) {
                this.reconnecting = true;		
            } else if ((!communicating) && (this.reconnecting)) {
                int deviceId = lookupPresentDeviceId();

                if ((deviceId != -1) && (verifyDeviceIdentity(this.deviceLink, deviceId))) {
                    this.deviceId = deviceId;
                }
                this.reconnecting = false;
            }
  
            if (this.deviceId != -1) {
                if (communicating) {
                    // do nothing		
                } else {		
                    Logger.println(this.logTag + ": before do device status updating");
                    boolean communicatingStatus = updateDeviceStatus();
                    Logger.println(this.logTag + ": after do device status updating: " + communicatingStatus);
		    
                    if (communicatingStatus) {
                        this.commFailRetried = false;
                        
                        // Runs only after a successful status pass, because it reads meter 0 from
                        // the poller that the pass refreshed.
                        updateBatteryRunFactor();
                        
                        Logger.println(this.logTag + "deviceMonitoring: before do device monitor driving");
                        communicatingStatus = this.deviceMonitor.drive(this.deviceLink, this.deviceId);
                        Logger.println(this.logTag + "deviceMonitoring: after do device monitor driving1: " + communicatingStatus);	
			
                        // For models with the lost-communication alert, recoverDeviceId() can turn
                        // a failed drive into success.
                        if ((!communicatingStatus) && (this.deviceAlerts.contains(ShutdownReasons.ShutdownReason.PR_RACK_BATTERY_MODE_LOST_COMMUNICATION))) {
                            communicatingStatus = recoverDeviceId();  
                            Logger.println(this.logTag + "deviceMonitoring: after do device monitor driving2: " + communicatingStatus);	
                        }
                        
                        AgentManager.getInstance().getScheduledTasks().onCommunicationOk();
                    }
         
                    // Property 328 is checked again before failing. The first failure only sets
                    // commFailRetried and reconnecting. A second consecutive one marks the device
                    // lost and clears the id so that the next tick looks it up again. It then
                    // fires event 2 when the transfer states include state 0, or event 3
                    // otherwise.
                    if ((!communicatingStatus) && (!isUpsCommunicating())) {
                        if (!this.commFailRetried) {		
                            this.reconnecting = true;
                            this.commFailRetried = true;	   		
                        } else {
                        	// Clear last event status and other status if it's wake from hibernation.
                        	if (AgentController.getInstance().isHibernateResumed()) {
                            	this.deviceMonitor.reset(); 
                            	this.batteryModel.reset();
                            }

                        	Logger.println(2, "Service.deviceMonitoring: deviceMonitor.driving or deviceStatusUpdating fail");		
                            AgentController.getInstance().getDeviceContext().status.communication.connected.setValue(false);
                            AgentController.getInstance().setEnergySaving(false);
                            this.deviceId = -1;
                            this.deviceStatus.clearChecked();

                            if (this.deviceStatus.getTransferStates().hasState(0)) {
                                EventManager.getInstance().getDispatcher().fireEvent(2);
                            } else {
                                EventManager.getInstance().getDispatcher().fireEvent(3);
                            }
                            // Cancelling the clock task ends the daily resync chain. The next
                            // successful lookup starts it again through syncUpsClock(true, true).
                            this.syncClockTask.cancel();
							AgentManager.getInstance().getScheduledTasks().onCommunicationLost();	
                        }
                    }
                }
            }
        } 

        /**
         * Removes the 3-second task, which the failure path in monitorDevice() keeps running. This
         * method always fires event 2, whatever the transfer states are.
         */
        public void stopMonitoring()
        {
            this.deviceMonitoringTimer.remove(this.deviceMonitoringTask);
            this.deviceMonitoringTask.cancel();
            AgentController.getInstance().getDeviceContext().status.communication.connected.setValue(false);
            AgentController.getInstance().setEnergySaving(false);
            this.deviceId = -1;

            this.deviceStatus.clearChecked();
            this.syncClockTask.cancel();
			AgentManager.getInstance().getScheduledTasks().onCommunicationLost();	
            
            EventManager.getInstance().getDispatcher().fireEvent(2);
        } 

        /**
         * Builds one request: property 130 with the off and on delays when isSet is true,
         * otherwise property 128 with the off delay only. The on delay is raised to at least 10.
         * It uses the current deviceId, and a failed submit is only logged.
         */
        public void sendUpsOnOff(boolean isSet, int offDelay, int onDelay)
        {
            int hf = isSet ? 130 : 128;

            DevicePropertyItem outlet = new DevicePropertyItem(hf);
            outlet.getValues().add(new Integer(offDelay));
            if (isSet)
            {
            	if (onDelay < 10)
            		onDelay = 10;
                outlet.getValues().add(new Integer(onDelay));
            }
            DeviceRequest request = new DeviceRequest();
            request.setDeviceId(this.deviceId);
            request.addItem(outlet);
            if (!this.deviceLink.submitRequest(request)) {
                Logger.println(4, "fail on submiting ups off/on");
            }
        } 

        /**
         * Sends property 127 with one value to the current deviceId. The submit result is ignored.
         */
        public void sendUpsCommand(int value)
        {
        	 DevicePropertyItem upsCommand = new DevicePropertyItem(127);
        	 upsCommand.getValues().add(new Integer(value));
             DeviceRequest request = new DeviceRequest();
             request.setDeviceId(this.deviceId);
             request.addItem(upsCommand);
             this.deviceLink.submitRequest(request);	    		
        }

        /**
         * Returns whether the submit succeeded. enterEcoMode() sends 0, and the restore task sends
         * the saved return load.
         */
        public boolean sendEcoCommand(Integer value) {

        	int cmd = 216;
            DevicePropertyItem itemCmd = new DevicePropertyItem(cmd);
            itemCmd.getValues().add(value);
            DeviceRequest request = new DeviceRequest();
            request.setDeviceId(this.deviceId);
            request.addItem(itemCmd);

            return this.deviceLink.submitRequest(request);
        }

        /**
         * Adds one property 132 item per outlet, holding the outlet id and then its delay, to a
         * single request. A null or empty list returns false without sending anything.
         * sendOutletOff() does the same with property 133.
         */
        public boolean sendOutletOn(List<OutletCommand> outletList)
        {
        	if ((outletList != null) && !outletList.isEmpty()) {
                DeviceRequest request = new DeviceRequest();
                request.setDeviceId(this.deviceId);

                for (OutletCommand outlet : outletList)
                {
	            	DevicePropertyItem item = new DevicePropertyItem(132);
	            	item.getValues().add(new Integer(outlet.getOutletId()));
	            	item.getValues().add(new Integer(outlet.getDelay()));
	                request.addItem(item);
                }
                return this.deviceLink.submitRequest(request);
            }
        	else {
        		return false;
        	}
        } 

        public boolean sendOutletOff(List<OutletCommand> outletList)
        {
        	if ((outletList != null) && !outletList.isEmpty()) {
                DeviceRequest request = new DeviceRequest();
                request.setDeviceId(this.deviceId);

                for (OutletCommand outlet : outletList) {
                    DevicePropertyItem item = new DevicePropertyItem(133);
                    item.getValues().add(new Integer(outlet.getOutletId()));
                    item.getValues().add(new Integer(outlet.getDelay()));
                    request.addItem(item);
                }

                return this.deviceLink.submitRequest(request);
            }
        	else {
        		return false;
        	}
        } 

        /**
         * The count is chosen in this order: the size of a non-empty property 214 list, the user
         * layout's outlet count, or 8 plus the stored extra amount with negatives treated as 0.
         * Example: no list, no layout and an extra amount of 4 give 12.
         */
        public int getOutletNumber() {
            Layout userLayout = this.outletModel.getLayout();
            int num = 8;
            
            DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 214);
            if (dbDeviceProperty.isAvailable() && (dbDeviceProperty.getIntListValue().size() != 0)) {
                num = dbDeviceProperty.getIntListValue().size();
            }
            else if (userLayout != null) {
                num = userLayout.getOutlet().size();
            }
            else {
                DbDevicePreference dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();		
                int extraOutlets = dbDevicePreference.getExtraCustomizedOutletAmount();

                if (extraOutlets < 0) {
                    extraOutlets = 0;
                }
                num += extraOutlets;
            }
            return num;
        }

        /**
         * Returns the delay state value of the first bank whose display id matches, that is
         * enabled and whose delay state is available. A matching bank that fails a check does not
         * stop the search. It returns -1 when nothing qualifies.
         */
        public int getBankTypeByBank(int bankId) {

        	DeviceConfigSync.OutletEntry outletEntry [] = getInstance().getBanks();

        	for (DeviceConfigSync.OutletEntry item : outletEntry) {
        		if (bankId == item.getDisplayId()) {
        			if (item.isEnabled()) {
        				if (item.getDelayState().isAvailable())
        					return item.getDelayState().value();
        			}
        		}
        	}
           	return -1;
        }

        /**
         * Reads the UPS's statuses again at once (not the whole monitoring pass, whose events would
         * call back here).
         */
        public void refreshStatus() {
            if (this.deviceId != -1) {
                this.deviceStatus.loadDeviceStatus(this.deviceLink, this.deviceId);
            }
        }

        /**
         * Publishes the status to the clients at once, through the routine publisher when it runs.
         */
        public void publishStatus() {
            if (this.statusUpdateTask != null) {
                this.statusUpdateTask.run();
            }
        }

        /**
         * What a new routine publisher reports to when it is done: this state's listener.
         */
        public DoneCallback getPublishConfig() {
            return this.statusUpdateListener;
        }

        /**
         * Reads the UPS's configuration again.
         */
        public void reloadDeviceInfo() {
            this.deviceProperties.fetchAllDeviceConfigs(this.deviceLink, this.deviceId);
        }

        /**
         * Cancels the task stored for that id but leaves it in the map. The next
         * shutdownClientsByOutlet() call for the same id overwrites it.
         */
        public void cancelClientTask(int bankId) {

            TimerTask clientTask = this.clientTimerTasks.get(Integer.valueOf(bankId));
            if (clientTask != null) {
                clientTask.cancel();
            }
        }

        // Collects the model-specific alert handling flags from the product name.
        private void refreshFlags() {
            this.deviceAlerts.clear();
            DbDeviceProperty productProperty = this.dbDevicePropertyService.getDbDeviceProperty(1L, 52);
            // The lost-communication alert added here changes how updateDeviceStatus() and
            // monitorDevice() treat failures. In the next test && binds tighter than ||, so it
            // matches names starting with OL followed by a digit, or one of the three listed
            // names. For example, OL5 matches and OLX does not.
            if (productProperty.isAvailable() && (productProperty.getStringValue().equals("PR1000LCD")
                    || productProperty.getStringValue().equals("PR1500LCD"))) {
                this.deviceAlerts.add(ShutdownReasons.ShutdownReason.PR_RACK_BATTERY_MODE_LOST_COMMUNICATION);
            }
            if (productProperty.getStringValue().startsWith("OL") && productProperty.getStringValue().length() > 2
                    && Character.isDigit(productProperty.getStringValue().charAt(2))
                    || productProperty.getStringValue().equals("OR750PFCLCD")
                    || productProperty.getStringValue().equals("OR1000PFCLCD")
                    || productProperty.getStringValue().equals("OR1500PFCLCD")) {
                this.deviceAlerts.add(ShutdownReasons.ShutdownReason.OL_OR_UNEXPECTED_DISCONNECT);
            }
        }

        /**
         * Computes meter 0 divided by 1000, times property 39, divided by 100, in integer steps
         * from left to right. Example: meter 45000 and property 39 of 600 give 45 * 600 / 100 =
         * 270. The interval is written only when it changed. Without property 39 it is set to 0.
         */
        private void updateBatteryRunFactor() {
            DbDeviceProperty dbDeviceProperty = this.dbDevicePropertyService.getDbDeviceProperty(1L, 39);
            if (dbDeviceProperty.isAvailable()) {
                int lBatteryRunFactor = this.deviceStatus.getMeterGroup().getMeter(0).value() / 1000 * dbDeviceProperty.getIntValue() / 100;
                if (EndpointAgentManager.getInstance().getReportInterval() != lBatteryRunFactor) {
                    EndpointAgentManager.getInstance().setReportInterval(lBatteryRunFactor);
                }
            } else {
                EndpointAgentManager.getInstance().setReportInterval(0);
            } 
        } 
        /**
         * Acts only after a successful first contact. It clears firstRun, then either fires
         * startup event 0 or, when the watchdog path saved the hide flag, clears that flag
         * instead. Finally it starts the poller and clears needsFullRefresh, so leaveEcoMode()
         * does not also run.
         */
        private void handleFirstRun() {
            if (this.firstCommOk) {
                this.firstRun = false;		

                DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
                if (dbSystemPreference.isHideStartupLog()) {
                    dbSystemPreference.setHideStartupLog(false);		
                    dbSystemPreferenceService.save(dbSystemPreference); 

                    Logger.println(4, "Restart service with no startup event");
                } else {
                    EventManager.getInstance().getDispatcher().fireEvent(0);
                }

                this.deviceStatus.onStart();		
                EventManager.getInstance().refreshState();
                this.needsFullRefresh = false;
            }
        }

        /**
         * The poller's transfer states select one of two trackers. With no state or with state 0
         * it tracks entry to and exit from battery (events 32 and 33) and sets the endpoint
         * threshold to 10. Otherwise it tracks low runtime from status 8 (events 81 and 82) with
         * threshold 0. The first branch clears the low-runtime flags; the armed second branch
         * clears the on-battery flags.
         */
        private void handleOnBattery(int shutdownThresholdInMilli) {

        	int millisecond = 1000;

            DbDeviceStatus status26 = this.dbDeviceStatusService.getDbDeviceStatus(1L, 26);
            DbDeviceStatus status27 = this.dbDeviceStatusService.getDbDeviceStatus(1L, 27);
            DbDeviceStatus dbDeviceStatus = this.dbDeviceStatusService.getDbDeviceStatus(1L, 8);
            
            boolean batteryMode = false;
            // batteryMode is true only when statuses 26 and 27 are both valid and both false.
            if ((status27.isAvailable()) && (status27.isValid()) && (status26.isAvailable()) && (status26.isValid())) {
                batteryMode = (!status27.getBooleanValue()) && (!status26.getBooleanValue());
            }
            
            if ((this.deviceStatus.getTransferStates().getStates().isEmpty()) || (this.deviceStatus.getTransferStates().hasState(0))) 
            {
                EndpointAgentManager.getInstance().setThreshold(10);
                this.lowRuntime = false;
                this.pendingUpRestore = false;
                this.batteryEventArmed = false;
                boolean previousState = this.onBatteryState;

                // Power state true together with batteryMode enters the on-battery state, and
                // power state false leaves it. Power state true without batteryMode keeps the
                // previous value.
                if ((this.deviceStatus.getPowerState().value()) && (batteryMode)) {
                    this.onBatteryState = true;
                } else if (!this.deviceStatus.getPowerState().value()) {
                    this.onBatteryState = false;
                } 

                // On entry, event 32 fires unless a pending restore from a quiet exit is consumed
                // instead. The threshold, line voltage and meter 0 at entry are kept for the exit
                // checks.
                if ((this.onBatteryState) && (!previousState)) {
                    if (this.pendingBatteryRestore) {
                        this.pendingBatteryRestore = false;
                    } else {
                        EventManager.getInstance().getDispatcher().fireEvent(32);
                    } 
                    this.batteryEntryTime = shutdownThresholdInMilli;
                    this.batteryLineVoltage = this.deviceStatus.getLineVoltage().value();
                    this.batteryMeterValue = this.deviceStatus.getMeterGroup().getMeter(0).value();
                } else if ((!this.onBatteryState) && (previousState)) {
                    // On exit, event 33 fires at once when meter 0 or line voltage reports
                    // exceeded, or when the threshold fell since entry. Example: 300000 at entry
                    // and 240000 now fires at once. Otherwise the restore waits.
                    if ((this.deviceStatus.getMeterGroup().getMeter(0).isExceeded()) || (this.deviceStatus.getLineVoltage().isExceeded()) || (this.batteryEntryTime > shutdownThresholdInMilli)) {
                        EventManager.getInstance().getDispatcher().fireEvent(33);
                    } else {
                        this.pendingBatteryRestore = true;
                    } 
                } else if ((this.pendingBatteryRestore) && ((this.batteryMeterValue - this.deviceStatus.getMeterGroup().getMeter(0).value()) / 1000 >= 5 || (this.deviceStatus.getLineVoltage().value() - this.batteryLineVoltage) / 1000 >= 5 || this.batteryEntryTime > shutdownThresholdInMilli)) {
                    EventManager.getInstance().getDispatcher().fireEvent(33);
                    this.pendingBatteryRestore = false;
                } 


            } else {
                EndpointAgentManager.getInstance().setThreshold(0);
                
                // Armed once status 8 has been above 0, so a reading of 0 before that never counts
                // as low runtime.
                if (dbDeviceStatus.getIntValue() > 0) {
                    this.batteryEventArmed = true;
                }
                
                if (this.batteryEventArmed) {  
                	
                	// Only while a shutdown is delayed, a runtime within 120 s above the low
                	// battery runtime wakes the threads waiting on the shutdown lock.
                	if (dbDeviceStatus.getIntValue() <= (AgentController.getInstance().getShutdownTimes().getLowBatteryRuntime()+2*60) && AgentController.getInstance().isShutdownDelayed())
                	{
                		synchronized (AgentController.getInstance().getShutdownLock()) {
		                	try {
			                	// wake the thread waiting on the shutdown lock
			                	AgentController.getInstance().getShutdownLock().notifyAll();
		                	}	
		                	catch (Exception e){
		                	}                   	
                		}
                	} 

                	this.onBatteryState = false;
                	this.pendingBatteryRestore = false;

                	EventDefinition event = EventManager.getInstance().getEvents().getEvent(81);

                	DbAction dbAction = EventManager.getInstance().getActions().getAction(event.getActionId());
                	int addSec = 0;  
                	if (dbAction.getShutdown().isInvoke()) {    				
                		addSec = Long.valueOf(dbAction.getShutdown().getDelay()).intValue();
    				}

                	// Low-runtime limit in seconds: the shutdown runtime, plus event 81's action
                	// delay when that action invokes a shutdown, plus 120. Example: a runtime of
                	// 300 and a delay of 60 give 480, so a status 8 value of 450 is low.
                	int sec = AgentController.getInstance().getShutdownTimes().getShutdownRuntime() + addSec+2*60;
                	boolean previousState = this.lowRuntime;                

                	this.lowRuntime = (dbDeviceStatus.getIntValue() <= sec);
                	// Follows the on-battery pattern. On entry, 81 fires unless a pending restore
                	// is consumed. On exit, 82 fires when meter or voltage reports exceeded, or
                	// the limit fell (stored 480, now 420). Otherwise a pending restore fires 82
                	// later, after a drop of 5 in meter 0 or a rise of 5 in line voltage.
                	if ((this.lowRuntime) && (!previousState)) {
                		if (this.pendingUpRestore) {
                			this.pendingUpRestore = false;
                		} else {
                            EventManager.getInstance().getDispatcher().fireEvent(81);
                		}                   	
                		this.shutdownThreshold = sec;
                		this.lastMeterValue = this.deviceStatus.getMeterGroup().getMeter(0).value();
                		this.lastLineVoltage = this.deviceStatus.getLineVoltage().value();
                	} else if ((!this.lowRuntime) && (previousState)) {
                		if ((this.deviceStatus.getMeterGroup().getMeter(0).isExceeded()) || (this.deviceStatus.getLineVoltage().isExceeded()) || (this.shutdownThreshold > sec)) {
                			EventManager.getInstance().getDispatcher().fireEvent(82);
                		} else {
                			this.pendingUpRestore = true;
                		}
                	}
                	else if ((this.pendingUpRestore) && (((this.lastMeterValue - this.deviceStatus.getMeterGroup().getMeter(0).value()) / millisecond >= 5) || ((this.deviceStatus.getLineVoltage().value() - this.lastLineVoltage) / millisecond >= 5) || (this.shutdownThreshold > sec))) {
		                EventManager.getInstance().getDispatcher().fireEvent(82);
		                this.pendingUpRestore = false;
	                }
                }


            }
        }

        /**
         * Synchronizes the UPS clock when the UPS supports it (property 224) and schedules further synchronization.
         * @param scheduleNext: schedule the next synchronization one day later
         * @param scheduleZero: schedule a daily synchronization starting at the next midnight
         */
        private void syncUpsClock(boolean scheduleNext, boolean scheduleZero)
        {
            // The helper is created even when property 224 is unavailable and nothing gets sent.
            BatteryTestHelper helper = createBatteryTask();

            DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 224);
            if (dbDeviceProperty.isAvailable()) {
                helper.markPendingValue225();
                helper.sendPendingChanges();
                Logger.println("syncUpsClock: ups clock sync");

                if (scheduleNext) {
                	// Queues a single run one day later. syncClockTask calls back here with
                	// scheduleNext true, which keeps the chain going daily.
                	this.scheduler.schedule(this.syncClockTask, 86_400_000);
                }

                if (scheduleZero) {
                    Date now = new Date();
                    Calendar calendar = Calendar.getInstance();

                    calendar.setTime(now);
                    // Fields 14, 11, 12 and 13 are Calendar.MILLISECOND, HOUR_OF_DAY, MINUTE and
                    // SECOND, so the delay is the time left until the next local midnight.
                    // Example: at 18:30:15 the elapsed part is 66615 s, and 86400000 - 66615000
                    // gives 19785000 ms.
                    calendar.set(14, 0);

                    int delay = 86_400_000 - (3600 * calendar.get(11) + 60 * calendar.get(12) + calendar.get(13)) * 1000;
                    this.scheduler.schedule(this.syncClockTask, delay, 86_400_000);
                }
            }
        } 

        /**
         * Starts the layout loader.
         */
        public void startOutletModel()
        {
        	this.layoutLoader.startLoading();
        } 

        /**
         * Example: a previous run at t and this one at t + 125000 ms exceed 60500 ms, so the UPS
         * clock is synced once without touching the daily chain.
         */
        private void checkSystemTime(long lastChecking)
        {
            long systemTime = System.currentTimeMillis();
            // lastChecking is the time of the previous check. A sync without
            // rescheduling happens only when more than 60.5 s pass between the two readings.
            if (systemTime - lastChecking > 60_000L + 500L) {
                syncUpsClock(false, false);
            }
        }

        /**
         * offDelay is the number of seconds from currentTime to runnableTime. When
         * schedule.isOnActive() is true, onDelay is the off-to-on span converted from milliseconds
         * to seconds, with a minimum of 10. Both are rounded up to whole minutes, so 125 becomes
         * 180 and 10 becomes 60.
         */
        public void scheduleOnOff(DbSchedule schedule, int currentTime, int runnableTime)
        {
            int offDelay = runnableTime - currentTime;
            boolean isOff = schedule.isOnActive(); 
            int onDelay = 0;
            if (isOff)
            {
                onDelay = (int)((schedule.getOnTime() - schedule.getOffTime()) / 1000L);
                if (onDelay < 10)
                    onDelay = 10;
            }

            if (offDelay % 60 != 0) {
                offDelay += 60 - offDelay % 60;
            }
            if (onDelay % 60 != 0) {
                onDelay += 60 - onDelay % 60; 
            }
            sendUpsOnOff(isOff, offDelay, onDelay);
        } 

        /**
         * Runs the bank shutdown task directly on the caller's thread rather than on a timer.
         */
        public void runSchedules(List<DbSchedule> schedules, int runnableTime, boolean delayShutdown)
        {
            ShutdownBankTask task = new ShutdownBankTask(this, schedules, delayShutdown, runnableTime);
            task.run();
        } 

        /**
         * Fills the outlet model from stored properties: model name (52); banks from list 56, else
         * the single value 66, else null; capacity (38); watt (39) when available; and firmware
         * (53). It then rebuilds the layout. For a panel-only model it resets outlets and
         * registers the power-by protected device with the client registry and as unassigned
         * equipment.
         */
        public void loadDeviceModel() {	
            DbProtectedDeviceService dbProtectedDeviceService = SpringUtilAgent.getBean(DbProtectedDeviceService.class);
            DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();	
            
            Map<Integer, DbDeviceProperty> listDeviceProperty = this.dbDevicePropertyService.getDbDevicePropertyMap(1L); 

            DbDeviceProperty dbDeviceProperty = listDeviceProperty.get(52);
            this.outletModel.setModelName(dbDeviceProperty.getStringValue());
        		
            int[] bankArray = null;
            DbDeviceProperty bankDbProp = listDeviceProperty.get(66);	
            DbDeviceProperty bankDbProps = listDeviceProperty.get(56);	

            if (bankDbProps.isAvailable()) {
                List<Integer> bankList = bankDbProps.getIntListValue();
                bankArray = new int[bankList.size()];
                for (int i = 0; i < bankArray.length; i++) {
                    bankArray[i] = bankList.get(i);
                }
            } else if (bankDbProp.isAvailable()) {
                bankArray = new int[1];
                bankArray[0] = bankDbProp.getIntValue(); 
            }
            this.outletModel.setOutletBanks(bankArray);
        		
            DbDeviceProperty ratingDbProp = listDeviceProperty.get(38);	
            this.outletModel.setBatteryCapacity(ratingDbProp.getIntValue());

            DbDeviceProperty wattDbProp = listDeviceProperty.get(39);	
            if (wattDbProp.isAvailable()) {
                this.outletModel.setWatt(wattDbProp.getIntValue());
            } 

            DbDeviceProperty firmwareDbProp = listDeviceProperty.get(53);
            this.outletModel.setFirmwareVersion(firmwareDbProp.getStringValue());	
            this.outletModel.refreshLayout();

            if (this.outletModel.isPanelOnly()) {			
                AgentController.getInstance().getShutdownCoordinator().resetOutlets();
                DbProtectedDevice device = dbProtectedDeviceService.getProtectedDeviceById(dbSystemPreference.getPowerByDeviceId());			
                AgentController.getInstance().getClientRegistry().registerDeviceForAllClients(device); 		
                this.upsDataService.attachUnassignedEquipment(device);		
            }
        } 

        /**
         * The action the eco scheduler runs. With communication up and property 201 available and
         * configurable, it enters eco mode unless 201 is 0 or eco mode is already active. When 201
         * is unsupported or communication is down, it stops the scheduler.
         */
        private Action createEcoTask()
        {
            return new Action()
            {
                    @Override
                    public void run()
                    {
                        Logger.println(1, "startup ECO mode procedure.");
                        if (AgentController.getInstance().getDeviceContext().status.communication.connected.value()) //communication ok
                        {
                            DbDeviceProperty eco = dbDevicePropertyService.getDbDeviceProperty(1L, 201);
                            if ((eco.isAvailable()) && (eco.isConfigurable()))
                            {
                                if (eco.getIntValue() == 0)
                                {
                                    Logger.println(1, "ups now not enter eco mode.");
                                }
                                else if (!SystemState.this.ecoModeActive.getValue())
                                {
                                    enterEcoMode();
                                }
                            }
                            else
                            {
                                SystemState.this.ecoModeController.stop();
                                Logger.println(1, "ups does not support ECO mode.");
                            }
                        }
                        else
                        {
                            SystemState.this.ecoModeController.stop();
                            Logger.println(1, "communication is lost, procedure terminated.");
                        }
                    }
            };
        }

        /**
         * Sends 216 with 0. On success it marks eco active, keeps 201's current value as the
         * return load, stores 0 in 201 and schedules the restore at the scheduler's window end, or
         * at once if that time has passed. A failed submit changes nothing.
         */
        private void enterEcoMode() {
        	if (sendEcoCommand(new Integer(0))) {
                SystemState.this.ecoModeActive.setValue(true);
                DbDeviceProperty eco = dbDevicePropertyService.getDbDeviceProperty(1L, 201);
                SystemState.this.ecoReturnLoad = eco.getIntValue();
                eco.setValue(String.valueOf(0));
                dbDevicePropertyService.save(eco);
                SystemState.this.ecoModeController.getWindowEnd();
                long delay = 0L;
                long now = System.currentTimeMillis();
                delay = SystemState.this.ecoModeController.getWindowEnd() - now;
                if (delay <= 0L) {
                    delay = 0;
                }
                scheduleEnterEco(delay);
            } else {
                Logger.println(4, "fail on submitting for ups to leave eco mode.");
            }
        }

        /**
         * Keeps only one restore task, because each call cancels the previous one. The task
         * restores only with communication up, the scheduler not stopped, 201 configurable and
         * still 0, and eco mode active. It then sends the return load (10 if it was 0 or less),
         * stores it and asks for the next window. ecoModeActive is cleared at the end in every
         * case.
         */
        public void scheduleEnterEco(long delay)
        {
            if (this.enterEcoTask != null) {
                this.enterEcoTask.cancel();
            }

            this.enterEcoTask = new TimerTask()
            {
                    @Override
                    public void run()
                    {
                        Logger.println("enterEcoScheduleTask start");
                        if (AgentController.getInstance().getDeviceContext().status.communication.connected.value()) {
                        	
                            if (!SystemState.this.ecoModeController.isStopped()) {
                    		
                            	DbDeviceProperty eco = dbDevicePropertyService.getDbDeviceProperty(1L, 201);

                            	if ((eco.isAvailable()) && (eco.isConfigurable())) {
                            		
                            		if ((eco.getIntValue() == 0) && (SystemState.this.ecoModeActive.getValue())) {
                            	                   	
                            			if (SystemState.this.ecoReturnLoad <= 0) {
                            				SystemState.this.ecoReturnLoad = 10;
                            			}

                            			if (!sendEcoCommand(new Integer(SystemState.this.ecoReturnLoad))) {
                            				Logger.println(4, "fail on submitting for ups to enter ECO mode.");
                            			} else {		
                            				eco.setValue(String.valueOf(SystemState.this.ecoReturnLoad));
                            				dbDevicePropertyService.save(eco); 
                            				SystemState.this.ecoModeController.scheduleNext();
                            			}
                            		
                            		} 			
                            	}
                            }   			   	
                        }  		   	

                        SystemState.this.ecoModeActive.setValue(false);
                        Logger.println("enterEcoScheduleTask end");
                    }
            };
            // The delay is in milliseconds, and 0 runs the task as soon as the scheduler can.
            this.scheduler.schedule(this.enterEcoTask, delay);
        } 

        /**
         * Called from a status pass after a reconnect. After a hibernation resume it first resets
         * the monitor, the tracker, the dispatcher, the shutdown flags, the last event and the
         * shutdown time, and takes energy saving from the settings again. It then restarts eco
         * scheduling, fires event 4, starts the poller and clears needsFullRefresh.
         */
        public void leaveEcoMode() {
        	if (AgentController.getInstance().isHibernateResumed()) {
        		// Clear last event status and other status if it's wake from hibernation.
            	AgentController.getInstance().setHibernateResumed(false);
            	this.deviceMonitor.reset(); 
            	this.batteryModel.reset();
                EventManager.getInstance().getDispatcher().reset();
            	
            	AgentController.getInstance().setShutdownInitiated(false);
            	AgentController.getInstance().setShutdownDelayed(false);
            	this.ecoModeActive.setValue(false);
            	AgentController.getInstance().setWakeFromHibernate(false);
            	AgentController.getInstance().setStartupDone(false);
            	EventManager.getInstance();
				EventManager.setLastEvent(null);
				AgentController.getInstance().getShutdownTimes().setTime(-1L);
				this.statusUpdateTask.reset();
				
				AgentController.getInstance().setEnergySaving(AgentController.getInstance().getDeviceContext().getSettings().getEnergySaver().getEnabled().value());
        	}
        	
            this.ecoModeController.start();	
            EventManager.getInstance().getDispatcher().fireEvent(4);
            this.deviceStatus.onStart();		
            EventManager.getInstance().refreshState();
            this.needsFullRefresh = false;
        } 

        /**
         * Acts only after startup is done, with a non-zero watched bank that is switchable. The
         * module at index bank id - 1 sets bankSwitchable, so bank 2 reads module 1. On its
         * false-to-true change, if the publisher consumes its pending flag for that bank, startup
         * is marked not done and the watch is cleared.
         */
        public void updateBankSwitch(DeviceStatusPoller status) {
       synchronized(this.bankSwitchId) {
            if (AgentController.getInstance().isStartupDone()) {
                if ((this.bankSwitchId.getValue() != 0) && (isBankSwitchable(this.bankSwitchId.getValue()))) {
                    boolean originalValue = this.bankSwitchable;
                    DeviceStatusPoller.ModuleState currentModule = status.getModuleGroup().getModule(this.bankSwitchId.getValue() - 1);
                    if (currentModule != null) {
                        this.bankSwitchable = currentModule.isSensorE();
                        if ((this.bankSwitchable) && (!originalValue))
                        {
                            if (this.statusUpdateTask.consumePendingFlag(this.bankSwitchId.getValue())) {
                                AgentController.getInstance().setStartupDone(false);	
                                this.bankSwitchId.setValue(0);
                            }
                        }
                    }
                }
            }
       }
        }
        public void cancelSelfTestTask() {
            if (this.selfTestTask != null) {
                this.selfTestTask.cancel();
            }
        }

        public void cancelStatusTask() {       
            if (this.statusUpdateTask != null) {
                this.statusUpdateTask.cancel();
            }
        }

        /**
         * Runs the client keep-alive task at once and then hourly on the shared scheduler.
         */
        public void startSelfTestTask()
        {
            this.selfTestTask = new ClientKeepAliveTask(AgentController.getInstance().getClientRegistry());
            this.scheduler.schedule(this.selfTestTask, 0, 3_600_000);
        }

        /**
         * Replaces the field with a new publisher that runs at once and then every 30 s on the
         * shared publish timer. Unlike shutdownClientsByOutlet(), this method does not cancel a
         * running publisher first.
         */
        public void startStatusTask() {        	      	
            this.statusUpdateTask = new RoutinePublisher(this.deviceStatus,
					                                    this.deviceProperties,
                                                        AgentController.getInstance().getDeviceContext(),
                                                        AgentController.getInstance().getShutdownTimes(),                                                        
                                                        this.statusUpdateListener);
            CoreConstants.routinePublishTimer.schedule(this.statusUpdateTask, 0L, 30 * 1000);
        }

        /**
         * Requires a delay of 0 or more and at least one client. Any task already stored for the
         * outlet is cancelled and replaced. When the new task fires, unless the system is waking
         * from hibernation, it swaps the publisher for one flagged with this outlet id. Example:
         * delay 120 at current time 30 fires in 90 s, and a delay already past fires at once.
         */
        public void shutdownClientsByOutlet(final int outletId, int delayInSeconds, Vector<DbClient> dbClients, final int currentTime)
        {
            if ((delayInSeconds > -1) && (!dbClients.isEmpty())) {
                TimerTask task = this.clientTimerTasks.get(outletId);
                if (task != null) {
                    task.cancel();
                }

                TimerTask shutdownClientTimerTask = new TimerTask()
                {
                        @Override
                        public void run()
                        {
                        	Logger.println("shutdownClientByOutletTask start");
                            if (!AgentController.getInstance().isWakeFromHibernate()) {
                            	cancelStatusTask();
                            	SystemState.this.statusUpdateTask = new RoutinePublisher(SystemState.this.deviceStatus,
														     SystemState.this.deviceProperties,
														     AgentController.getInstance().getDeviceContext(),
														     AgentController.getInstance().getShutdownTimes(),                                                        
                                                             SystemState.this.statusUpdateListener);
                                SystemState.this.statusUpdateTask.setFlags(false, false, true, outletId);
                            	CoreConstants.routinePublishTimer.schedule(SystemState.this.statusUpdateTask, 0L, 30 * 1000);
                            }
                        	Logger.println("shutdownClientByOutletTask end");
                        }
                };
                long delaySec = delayInSeconds - currentTime;
                if (delaySec < 0L) {
                    delaySec = 0L;
                }
                this.clientTimerTasks.put(Integer.valueOf(outletId), shutdownClientTimerTask);
                // Stored before scheduling so that cancelClientTask() and later calls for this
                // outlet can reach it.
                this.scheduler.schedule(shutdownClientTimerTask, delaySec * 1000L);
            }
        } 
        
        /**
         * Prefers the UPS's six-digit date, prefixed with 20 and parsed as yyyyMMdd. A null value,
         * 999999 or a parse failure falls back to the date stored in the device preference.
         */
        public Long getBatteryLastReplacedDateInLong() {
            Long date = null;
            UpsConfigProxy upsConfigProxy = new UpsConfigProxy(true);
            String upsConfigDateStr = upsConfigProxy.getReplacedDate();
            if ((upsConfigDateStr != null) && (!upsConfigDateStr.equalsIgnoreCase("999999"))) {
                String upsConfigDateStrFormat = "20" + upsConfigDateStr;
                DateFormat df = new SimpleDateFormat("yyyyMMdd");
                try {
                    date = df.parse(upsConfigDateStrFormat).getTime();
                } catch (ParseException ex) {
                    Logger.println(4, "DeviceService.getBatteryLastReplacedDateInLong, parse ups date failed, date string:" + upsConfigDateStrFormat + " exception: " + ex.getMessage());
                }
            }
            if (date == null) {
                DbDevicePreference dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();
                date = dbDevicePreference.getReplacedDate();
            }
            return date; 
        }        

        /**
         * Does nothing for null, or when the UPS reports the remind setting as unavailable or not
         * editable. After writing the value, it pushes the pending 225 change when setting 224 is
         * available, as syncUpsClock() does.
         */
        public void setBatteryExpiredRemindMonth(Integer expiredRemindMonth) {
            if (expiredRemindMonth != null) {
                UpsConfigProxy upsConfigProxy = new UpsConfigProxy(true);
                if ((upsConfigProxy.isExpiredRemindAvailable()) && (upsConfigProxy.isExpiredRemindEditable())) {
                    upsConfigProxy.setBatteryExpiredRemindMonth(expiredRemindMonth);
                    upsConfigProxy.isBatteryReady();
                    if (upsConfigProxy.isSettingAvailable224()) {                     
                        BatteryTestHelper helper = SystemState.getInstance().createBatteryTask();
                        helper.markPendingValue225();
                        helper.sendPendingChanges();
                    }
                }
            }
        }
        
        /**
         * Saves the date, its source and its timestamp in the preference first. When the UPS date
         * is available and editable, it writes the date as yyMMdd and then pushes the 225 change
         * if 224 is available. When the UPS date is unavailable, it runs
         * syncBatteryReplacementDate() instead. Finally it reads the preference back and publishes
         * the stored date to the cloud.
         */
        public void setBatteryReplacementDate(Long batteryExpiredRemindDate, Integer batteryReplacementDateFrom, Long batteryReplacementDateUpdateTimestamp) {
            DbDevicePreference dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();
            dbDevicePreference.setReplacedDate(batteryExpiredRemindDate);
            dbDevicePreference.setBatteryReplacementDateUpdateTimestamp(batteryReplacementDateUpdateTimestamp);
            dbDevicePreference.setBatteryReplacementDateFrom(batteryReplacementDateFrom);
            this.dbDevicePreferenceService.save(dbDevicePreference); 
            UpsConfigProxy upsConfigProxy = new UpsConfigProxy(true);
            String lastReplacedDate = null;
            if ((upsConfigProxy.isReplacedDateAvailable()) && (upsConfigProxy.isReplacedDateEditable())) {
                DateFormat df = new SimpleDateFormat("yyMMdd");
                lastReplacedDate = df.format(new Date(batteryExpiredRemindDate));
                upsConfigProxy.setReplacedDate(lastReplacedDate); 
            }
            else if (!upsConfigProxy.isReplacedDateAvailable()) {
                syncBatteryReplacementDate();
            }
            if ((lastReplacedDate != null)) {
                upsConfigProxy.isBatteryReady();
                if (upsConfigProxy.isSettingAvailable224()) {                  
                    BatteryTestHelper helper = SystemState.getInstance().createBatteryTask();
                    helper.markPendingValue225();
                    helper.sendPendingChanges();
                }
            }
            dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();
            CloudService.getInstance().getDataManager().publishBatteryReplacementDate(Long.valueOf(dbDevicePreference.getReplacedDate()), dbDevicePreference.getBatteryReplacementDateFrom());
            CloudService.getInstance().syncUpsBhiImmediately();
        }

        /**
         * Uses property 387, else 323, else 42, and a negative value also becomes 42. A value of 0
         * passes through and turns the reminder off in isBatteryExpiredRemindEnabled() and
         * checkBatteryExpiryLocked().
         */
        public int getBatteryExpiredMonths() {
            DbDeviceProperty idleDate = this.dbDevicePropertyService.getDbDeviceProperty(1L, 387);
            DbDeviceProperty ratedLifeDate = this.dbDevicePropertyService.getDbDeviceProperty(1L, 323);
            int remindMonths = 42;
            if (idleDate.isAvailable()) {
                remindMonths = idleDate.getIntValue();
                if (remindMonths < 0) {
                    remindMonths = 42;
                }
            }
            else if (ratedLifeDate.isAvailable()) {
                remindMonths = ratedLifeDate.getIntValue();
                if (remindMonths < 0) {
                    remindMonths = 42;
                }
            }
            return remindMonths;
        }

        /*
         * The reminder is enabled unless the battery expiry period is 0 months.
         */
        public boolean isBatteryExpiredRemindEnabled() {           
            if (getBatteryExpiredMonths() == 0) {
                return false;
            }
            return true;
        }
                
        /*
         * Copies the battery replacement date of property 181 into the device preference.
         */
        public void syncBatteryReplacementDate() {
            DateFormat df = new SimpleDateFormat("yyyyMMdd");
            String lastDate = null;
            DbDeviceProperty prop = this.dbDevicePropertyService.getDbDeviceProperty(1L, 181);
            // Copies only an available, configurable property. 999999 or a parse failure stores
            // -1, which checkBatteryExpiryLocked() treats as no date, and an empty value changes
            // nothing. An unavailable property still runs the expiry check; an available read-only
            // one does neither.
            if ((prop.isAvailable()) && (prop.isConfigurable())) {           
                lastDate = prop.getStringValue();
                if ((lastDate != null) && (!lastDate.isEmpty())) {
                    DbDevicePreference dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();		
                    if (!lastDate.equals("999999")) {
                        Calendar cal = Calendar.getInstance();
                        try {
                            cal.setTime(df.parse("20" + lastDate));
                            dbDevicePreference.setReplacedDate(cal.getTimeInMillis());
                        } catch (ParseException e) {
                            Logger.println(e);
                            dbDevicePreference.setReplacedDate(-1L);
                        }
                    } else{
                        dbDevicePreference.setReplacedDate(-1L);
                    }
                    this.dbDevicePreferenceService.save(dbDevicePreference); 
                    checkBatteryExpiryLocked();
                }
            } else if (!prop.isAvailable()) {
                checkBatteryExpiryLocked();
            }
        }
        
        public void checkBatteryExpiry() {
            DbDeviceProperty prop = this.dbDevicePropertyService.getDbDeviceProperty(1L, 387);
            if ((prop.isAvailable()) && (prop.isConfigurable())) {
                checkBatteryExpiryLocked();
            }
        }

        /**
         * Synchronized on this instance, so timer reruns and callers do not interleave. It skips
         * when the stored date is -1 or 0 or the period is 0. Expiry comes from the monitor's
         * state28 when property 28 exists, otherwise from the clock. With powerStateFlag unset, an
         * expired battery fires reminder 11 and sets the flag; with it set, a battery no longer
         * expired fires 40 and clears it.
         */
        private synchronized void checkBatteryExpiryLocked() {
            DbDevicePreference dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();
            DbDeviceProperty battReplacementFlag = this.dbDevicePropertyService.getDbDeviceProperty(1L, 28);   	
            boolean batteryExpired = false;
            int years = 0;
            int months = 0;
            int remindMonths = getBatteryExpiredMonths();
            if ((dbDevicePreference.getReplacedDate() == -1L) || (dbDevicePreference.getReplacedDate() == 0L) || (remindMonths == 0))
            {          
                return;
            }
            
           long now = Calendar.getInstance().getTimeInMillis();
            long replaceTime = dbDevicePreference.getReplacedDate();
            years = remindMonths / 12;
            months = remindMonths % 12;

            long expiredTime = computeBatteryExpiryTime(replaceTime);
            
            if (battReplacementFlag.isAvailable()) {
                batteryExpired = getDeviceMonitor().getState28() == 1;
            } else if (now >= expiredTime)
            {
                batteryExpired = true;
            }
            
            if (AgentController.getInstance().isPowerStateFlag()) {
                if (batteryExpired) {
                    return;
                }
                EventManager.getInstance().getDispatcher().fireEvent(40);		
                AgentController.getInstance().setPowerStateFlag(false);
                
                scheduler.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            checkBatteryExpiryLocked();
                        }
                }, expiredTime - now);

            } else {
                if (!batteryExpired) {
                    scheduler.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                checkBatteryExpiryLocked();
                            }
                    }, expiredTime - now);

                    return;
                }

                // Event 11 gets a message key with singular or plural parts, followed by the
                // numbers. Examples: 12 months gives key year; 6 gives months; 13 gives
                // year.month; 18 gives year.months; 25 gives years.month; 42 gives years.months
                // with 3 and 6.
                ArrayList configData = new ArrayList();
                if ((years == 0) || (months == 0)) {
                    if (months == 0) {
                        if (years == 1) {
                            configData.add("eventDescription.eventId.11.year");
                            configData.add(Integer.toString(years)); 
                            EventManager.getInstance().getDispatcher().fireEventWithList(11, configData);
                        } else {
                            configData.add("eventDescription.eventId.11.years");
                            configData.add(Integer.toString(years));
                            EventManager.getInstance().getDispatcher().fireEventWithList(11, configData);
                        } 
                    } else if (years == 0) {
                        if (months == 1) {
                            configData.add("eventDescription.eventId.11.month");
                            configData.add(Integer.toString(months));
                            EventManager.getInstance().getDispatcher().fireEventWithList(11, configData);                  
                        } else {
                            configData.add("eventDescription.eventId.11.months");
                            configData.add(Integer.toString(months));
                            EventManager.getInstance().getDispatcher().fireEventWithList(11, configData);
                        } 
                    }
                } else if ((years == 1) && (months == 1))
                {
                    configData.add("eventDescription.eventId.11.year.month");
                    configData.add(Integer.toString(years));
                    configData.add(Integer.toString(months));
                    EventManager.getInstance().getDispatcher().fireEventWithList(11, configData);
                } else if ((years == 1) || (months == 1))
                {
                    if (years == 1) {
                        configData.add("eventDescription.eventId.11.year.months");
                        configData.add(Integer.toString(years));
                        configData.add(Integer.toString(months));
                        EventManager.getInstance().getDispatcher().fireEventWithList(11, configData);
                    } else {
                        configData.add("eventDescription.eventId.11.years.month");
                        configData.add(Integer.toString(years));
                        configData.add(Integer.toString(months));
                        EventManager.getInstance().getDispatcher().fireEventWithList(11, configData);
                    } 
                } else {
                    configData.add("eventDescription.eventId.11.years.months");
                    configData.add(Integer.toString(years));
                    configData.add(Integer.toString(months));
                    EventManager.getInstance().getDispatcher().fireEventWithList(11, configData);
                    
                }  
                AgentController.getInstance().setPowerStateFlag(true);
            }
        }

        /**
         * Field 1 is Calendar.YEAR, rolled by the whole years, and field 2 is Calendar.MONTH,
         * added for the remaining months, both in the local calendar. Example: 42 months moves the
         * replacement time forward 3 years and then 6 months.
         */
        public long computeBatteryExpiryTime(long replaceTime) {
            long expiredTime;
            Date lastReplacedDate  = new Date(replaceTime);

            Calendar expiredDate=new GregorianCalendar();
            expiredDate.setTime(lastReplacedDate);
            int remindMonths  = getBatteryExpiredMonths();
            int years = remindMonths / 12;
            int months = remindMonths % 12;

            expiredDate.roll(1, years);
            expiredDate.add(2, months);
            expiredTime = expiredDate.getTimeInMillis();
            return expiredTime;
        }

        /**
         * Counts the remaining wait down in one-day steps. While the remainder is positive it
         * subtracts a day and runs again a day later. At 0 or below it starts a battery test with
         * source 0 and restarts the schedule from the preference.
         */
        private void runSelfTestSchedule()
        {
            if (this.selfTestSchedule.getScheduledTime() > 0) {
                this.selfTestSchedule.setScheduledTime(this.selfTestSchedule.getScheduledTime() - 24 * 60 * 60 * 1000L);
                this.scheduler.schedule(this.selfTestSchedule, 24 * 60 * 60 * 1000L);
            } else {
                BatteryTestHelper helper = createBatteryTask();
                helper.setBatteryTestFrom(Integer.valueOf(0));
                helper.sendPendingChanges();
                restartSelfTestSchedule();
            }
        }

        /**
         * Nothing is scheduled when property 65 is available or the stored period is -1. Example
         * with 3 days (259200 s): the first run is queued a day out with 2 days left, the runs at
         * 2 and 1 days left reschedule, and the run at 0 starts the test. A period under a day is
         * queued for exactly that time with a negative remainder, so its first run tests.
         */
        public void restartSelfTestSchedule()
        {
            Logger.println(2, "restart schedule test");
            this.selfTestSchedule.cancel();

            DbDeviceProperty autoSelfTestProperty = this.dbDevicePropertyService.getDbDeviceProperty(1L, 65);
            if (autoSelfTestProperty.isAvailable()) {
                Logger.println(2, "UPS is support period battery test, don't schdule");
            }
            else {
                DbDevicePreference dbDevicePreference = this.dbDevicePreferenceService.getDbDevicePreference();		
                int time = dbDevicePreference.getSelfTestPeriodicalSecond();
                this.selfTestSchedule.setScheduledTime(Long.valueOf(time).longValue() * 1000L);

                if (time != -1)
                {
                    if (this.selfTestSchedule.getScheduledTime() < 24 * 60 * 60 * 1000L) {
                        this.scheduler.schedule(this.selfTestSchedule, this.selfTestSchedule.getScheduledTime());
                        this.selfTestSchedule.setScheduledTime(this.selfTestSchedule.getScheduledTime() - 24 * 60 * 60 * 1000L);
                        Logger.println(2, "remaining is less than schedule interval");
                    } else {
                        this.selfTestSchedule.setScheduledTime(this.selfTestSchedule.getScheduledTime() - 24 * 60 * 60 * 1000L);
                        this.scheduler.schedule(this.selfTestSchedule, 24 * 60 * 60 * 1000L);
                        Logger.println(2, "Schedule self test remianing " + this.selfTestSchedule.getScheduledTime());
                    }
                }
            }
        }

        /**
         * True when refreshFlags() added this reason for the current model.
         */
        public Boolean hasDeviceAlert(ShutdownReasons.ShutdownReason baseReason) {
            if (this.deviceAlerts.contains(baseReason)) {
                return true;
            }
            return false;
        }
        
        /**
         * deviceId and everConnected are passed as primitive values, so a helper created before a
         * reconnect keeps the old id.
         */
        public BatteryTestHelper createBatteryTask() {
            return new BatteryTestHelper(this.deviceProperties,
									      AgentController.getInstance().getDeviceContext(), 
                                          this.deviceLink, 
                                          this.deviceId, 
                                          this.everConnected);
        }
        
       /**
        * When a delayed check is pending, queues a shut-time sync 15 s out and clears the flag. It
        * returns the earlier value, so two calls in a row return true and then false.
        */
       public Boolean checkPendingReconnect() {
            boolean pending = this.delayedCheckPending;
            if (pending) {
                this.scheduler.schedule(new SyncShutTimeTask(AgentController.getInstance().getShutdownTimes()), 15000);
                this.delayedCheckPending = false;
            }
            return pending;
        }
        
        /**
         * displayedBank is 1-based into the outlet cache. Outside 1 to the array length it returns
         * NONE; otherwise the entry's on flag gives CL when true and NCL when false.
         */
        public BankType getBankType(int displayedBank) {
            DeviceConfigSync.OutletEntry[] entries = this.getDeviceProperties().getOutletCache().getOutletArray();
            if ((displayedBank > entries.length) || (displayedBank <= 0)) {
                return BankType.NONE;
            }
            if (entries[displayedBank - 1].on) {
                return BankType.CL;
            }
            if (!entries[displayedBank - 1].on) {
                return BankType.NCL;
            }
            return BankType.NONE;
        }
        
        public DeviceConfigSync.OutletEntry[] getBanks()
        {
          return this.deviceProperties.getOutletCache().getOutletArray();
        }
        
        /**
         * Counts cache entries whose on flag is false. countClBanks() counts the rest, so the two
         * counts add up to the array length.
         */
        public int countNclBanks() {
            int count = 0;
            DeviceConfigSync.OutletEntry[] ents = this.deviceProperties.getOutletCache().getOutletArray();
            for (int nCnt = 0; nCnt < ents.length; nCnt++) {
                if (!ents[nCnt].on) {
                    count++;
                }
            }
            return count;
        }

        public int countClBanks() {
            int count = 0;
            DeviceConfigSync.OutletEntry[] ents = this.deviceProperties.getOutletCache().getOutletArray();
            for (int nCnt = 0; nCnt < ents.length; nCnt++) {
                if (ents[nCnt].on) {
                    count++;
                }
            }
            return count;
        }
        
        /**
         * Keys are 1-based positions in the property 214 list, and values are the bank ids at
         * those positions. Example: list 1, 2, 3 with only bank 2 NCL gives {2=2}. Without the
         * list it returns the outlet model's NCL map.
         */
        public HashMap<Integer, Integer> getNclBankOutlets() {
            DbDeviceProperty bankListProp = this.dbDevicePropertyService.getDbDeviceProperty(1L,214);
            HashMap<Integer, Integer> bankIds = new HashMap<>();
            if (bankListProp.isAvailable()) {
                List<Integer> bankList = bankListProp.getIntListValue();
                for (int nCnt = 0; nCnt < bankList.size(); nCnt++) {
                    int displayedBank = bankList.get(nCnt);
                    BankType type = getBankType(displayedBank);
                    if (type == BankType.NCL) {
                        bankIds.put(nCnt + 1, displayedBank);
                    }
                }
            } else {
                bankIds = getOutletModel().getNclBankMap(); 
            } 
            return bankIds;
        }
        
        /**
         * Builds the same position-to-bank map as getNclBankOutlets() but keeps banks whose cache
         * entry is enabled. Without property 214 it falls back to the same NCL map.
         */
        public HashMap<Integer, Integer> getSwitchableBankOutlets() {
            DbDeviceProperty bankListProp = this.dbDevicePropertyService.getDbDeviceProperty(1L,214);
            HashMap<Integer, Integer> bankIds = new HashMap<>();
            if (bankListProp.isAvailable()) {
                List<Integer> bankList = bankListProp.getIntListValue();
                for (int nCnt = 0; nCnt < bankList.size(); nCnt++) {
                    int displayedBank = bankList.get(nCnt);
                    if (isBankSwitchable(displayedBank)) {
                        bankIds.put(nCnt + 1, displayedBank);
                    }
                }
            } else {
                bankIds = getOutletModel().getNclBankMap(); 
            } 
            return bankIds;
        }
        
        /**
         * Returns null, not an empty list, when property 214 is unavailable. buildOutlets() checks
         * for both cases.
         */
        public List<Integer> getBankIdList() {
            DbDeviceProperty bankListProp = this.dbDevicePropertyService.getDbDeviceProperty(1L,214);
            if (bankListProp.isAvailable()) {
                List<Integer> bankList = bankListProp.getIntListValue();
                return bankList;
            } else {
                return null;
            } 
        }
        
        /**
         * With a non-empty property 214 list, each entry yields an outlet with id = position + 1.
         * It is NCL when the cached bank is off and surge-only when the bank is pending, and it
         * maps to the bank's on or off index (1 without a cache entry). Otherwise the user or
         * reloaded layout is used, and each outlet maps to its bank's number within its class. It
         * returns null when no layout exists.
         */
        public List<Outlet> buildOutlets(Map<Integer,Integer> outletBankMatching) {
            List<Outlet> outlets = null;
            List<Integer> bankList = getBankIdList();
            OutletModel model = getOutletModel();
            Layout userLayout = model.getLayout();
            if ((bankList != null) && (bankList.size() > 0)) {
                outlets = new ArrayList<>();
                for (int i = 0; i < bankList.size(); i++) {
                    Outlet outlet = new Outlet();
                    DeviceConfigSync.OutletEntry entry = null;
                    boolean isSNCL = false;
                    boolean isSwitchable = true;
                    int bankOutlet = 1;
                    entry = SystemState.getInstance().getBankById(bankList.get(i));
                    if (entry != null) {
                        isSwitchable = entry.isOn() == true;
                        isSNCL = entry.isPending() == true;
                        if (!isSwitchable) {
                            bankOutlet = entry.getOffIndex();
                        } else {
                            bankOutlet = entry.getOnIndex();
                        }
                    }
                    outlet.setId(i + 1);
                    outlet.setBank(bankList.get(i));
                    outlet.setNcl(!isSwitchable);
                    outlet.setSurgeOnly(isSNCL);
                    outlets.add(outlet);
                    if (outletBankMatching != null) {
                        outletBankMatching.put(Integer.valueOf(outlet.getId()), Integer.valueOf(bankOutlet));
                    }
                }
            } else {
                if (userLayout != null) {
                    outlets = userLayout.getOutlet();
                } else {
                    model.refreshLayout();
                    Layout layoutFile = model.getLayout();
                    if (layoutFile != null) {
                        outlets = layoutFile.getOutlet();
                    }
                }
                if (outlets != null) {
                    Map<Integer, Boolean> bankOutletsMap = new HashMap<>();
                    Map<Integer, Integer> bankCategoryMap = new HashMap<>();
                    int nclBanks = 0;
                    int clBanks = 0;
                    // The first outlet seen for a bank decides whether that bank counts as
                    // switchable, meaning not NCL.
                    for (Outlet item : outlets) {
                        if (bankOutletsMap.get(item.getBank()) == null) {
                            bankOutletsMap.put(item.getBank(),item.isNcl()==false);
                        }
                    }
                    // Banks are numbered in HashMap iteration order, separately for switchable and
                    // other banks, and ids of 0 or less get no number. Example: with banks 1 and 3
                    // switchable and bank 2 not, banks 1 and 3 get 1 and 2 in iteration order and
                    // bank 2 gets 1.
                    for (Map.Entry<Integer, Boolean> item : bankOutletsMap.entrySet()) {
                        int bankId = item.getKey().intValue();
                        boolean isSwitchable = item.getValue().booleanValue();
                        if (bankId <= 0) {
                            continue;
                        }
                        if (isSwitchable) {
                            nclBanks++;
                            bankCategoryMap.put(Integer.valueOf(bankId), Integer.valueOf(nclBanks));
                            continue;
                        }
                        clBanks++;
                        bankCategoryMap.put(Integer.valueOf(bankId), Integer.valueOf(clBanks));
                    }
                    if (outletBankMatching != null) {
                        for (Outlet item : outlets) {
                            if (bankCategoryMap.get(item.getBank()) != null) {
                                outletBankMatching.put(Integer.valueOf(item.getId()), bankCategoryMap.get(item.getBank()));
                            }
                        }
                    }
                } 
            } 
            return outlets;
        }

        /**
         * id is 1-based. Returns null when the outlet cache is not available.
         */
        public DeviceConfigSync.OutletEntry getBankById(int id) {
            if (this.deviceProperties.getOutletCache().isAvailable()) {
                return this.deviceProperties.getOutletCache().getOutlet(id - 1);
            }
            return null;
        }
        
        public int countNclBanksAgain() {
            return countNclBanks();
        }
        
        /**
         * Returns the display id of the first cache entry that is off, or -1 when there is none or
         * the cache is unavailable.
         */
        public int getFirstNonSwitchableBank() {
            if (this.deviceProperties.getOutletCache().isAvailable()) {
                DeviceConfigSync.OutletEntry[] bankEntries = this.deviceProperties.getOutletCache().getOutletArray();
                for (int nCnt = 0; nCnt < bankEntries.length; nCnt++) {
                    if (!bankEntries[nCnt].isOn()) {
                        return bankEntries[nCnt].getDisplayId();
                    }
                }
            }
            return -1;
        }
        
        /**
         * bankId is 1-based. Returns false when the cache is unavailable or the id is out of
         * range; otherwise returns the entry's enabled flag, which differs from the on flag used
         * by getBankType().
         */
        public boolean isBankSwitchable(int bankId) {
            if (this.deviceProperties.getOutletCache().isAvailable()) {
                DeviceConfigSync.OutletEntry[] entries = this.deviceProperties.getOutletCache().getOutletArray();
                if ((bankId > entries.length) || (bankId <= 0)) {
                    return false;
                }
       
                return entries[bankId - 1].isEnabled();
            }
            return false;
        }
        
        public boolean isBankIndexValid(int bankIndex) {
            if ((this.deviceProperties.getOutletCache().isAvailable()) && 
                    (bankIndex <= this.deviceProperties.getOutletCache().getOutletArray().length) && 
                    (bankIndex > 0)) {
                return true;
            }
            return false;
        }

        /**
         * Sets the extra outlet amount to 0 and deletes every equipment row, bumping and saving
         * the load-list change count once per row. It then removes each protected device and
         * unregisters each client. One try block covers all of this, so an exception stops the
         * remaining steps and is only logged.
         */
        public void clearConnectedEquipment() {	
        	DbProtectedDeviceService dbProtectedDeviceService = SpringUtilAgent.getBean(DbProtectedDeviceService.class);
        	DbEquipmentService dbEquipmentService = SpringUtilAgent.getBean(DbEquipmentService.class);
        	DbClientService dbClientService = SpringUtilAgent.getBean(DbClientService.class);
        	DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
            ProtectedDeviceManager outletAssigner = AgentController.getInstance().getShutdownCoordinator();
            ClientManager clientRegistry = AgentController.getInstance().getClientRegistry();

            DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
    		try {
                DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();		
        		dbDevicePreference.setExtraCustomizedOutletAmount(0);
                dbDevicePreferenceService.save(dbDevicePreference); 
            	List<DbEquipment> dbEquipments = dbEquipmentService.geEquipments();		
            	for (DbEquipment equipment : dbEquipments) {					
            		dbEquipmentService.delete(equipment.getId());    	            
            		dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
            		// The copy returned by save() replaces the local one, so the next increment
            		// starts from the saved value.
            		dbSystemPreference = dbSystemPreferenceService.save(dbSystemPreference);                    
            	}

                List<DbProtectedDevice> protectedDevices = dbProtectedDeviceService.getProtectedDevices();		
                for (DbProtectedDevice dbProtectedDevice : protectedDevices) {
                    outletAssigner.removeDevice(dbProtectedDevice, true);
                }
				
                List<DbClient> clients = dbClientService.getClients();					
                for (DbClient dbClient : clients) {
                    clientRegistry.unregisterClient(dbClient, true);
                }
    		} catch (Exception e) {
                Logger.println(3, "Clear connected equipment failed");
            }
        }

        /**
         * Runs only while the assigned flag is false. The default outlet is 1. With property 214
         * it is the 1-based position of the first CL bank, so list 4, 2 with bank 2 as CL gives 2.
         * Otherwise it is the first layout outlet that is neither NCL nor surge-only. The choice
         * is saved as the power-by outlet and the flag is set.
         */
        public void assignClOutlet() {
        	DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();		
            if (!dbSystemPreference.isAssignedCLOutlet()) {
                int outletId = 1;
                Layout layout = this.outletModel.getLayout();
                
                DbDeviceProperty bankListProp = this.dbDevicePropertyService.getDbDeviceProperty(1L,214);
                if (bankListProp.isAvailable()) {
                    boolean found = false;
                    for (int nCnt = 0; (!found) && (nCnt < bankListProp.getIntListValue().size()); nCnt++) {
                        BankType type = getBankType(bankListProp.getIntListValue().get(nCnt));
                        if (type == BankType.CL) {
                            outletId = nCnt + 1;
                            found = true;
                        }
                    } 
                } else if (layout != null) {
                    for (Outlet item : layout.getOutlet()) {
                        if ((!item.isNcl()) && (!item.isSurgeOnly())) {
                            outletId = item.getId();
                            break;
                        }
                    }
                }
                

                dbSystemPreference.setPowerByOutletId(outletId);
                dbSystemPreference.setAssignedCLOutlet(true);
                dbSystemPreferenceService.save(dbSystemPreference); 
            }
        }

        /**
         * Requires the energy saver setting to be enabled. Returns true when flag 359 is available
         * at all, or when flag 339 is available and above 0; false otherwise.
         */
        public boolean isBatteryReplacementNeeded() {
            UpsConfigProxy upsConfigProxy = new UpsConfigProxy(false);
		
            if (AgentController.getInstance().getDeviceContext().getSettings().getEnergySaver().getEnabled().value()) {			
                if (upsConfigProxy.isFlag359Available()) {
                    return true;
                }
                
                if (upsConfigProxy.isFlag339Available()) {
                    if (upsConfigProxy.getFlag339Value() > 0) {
                        return true;
                    }
                } 
            }
            return false;
        }

        /**
         * Refetches only the output voltage bounds for the current deviceId.
         */
        public void resetDeviceProperties() {
            this.deviceProperties.fetchOutputVoltageBounds(this.deviceLink, this.deviceId);
        }
        
        /**
         * True only when the energy saver is enabled and property 386 is available and true.
         */
        public boolean isIndividualBankControlUps() {
            boolean targetFound = false;
            if (AgentController.getInstance().getDeviceContext().getSettings().getEnergySaver().getEnabled().value()) {
                DbDeviceProperty productTypeProp = this.dbDevicePropertyService.getDbDeviceProperty(1L,386); 
                if ((productTypeProp.isAvailable()) && (productTypeProp.getBooleanValue())) {
                    targetFound = true;
                } 
            }
            return targetFound;
        }
    }
