/*
 * Runs the agent's link to one attached power device. A lazily created singleton owns the
 * TransactionHelper that carries every DeviceSession, along with the status syncer, the property
 * cache and the outlet model, and it schedules periodic tasks on the shared core timer. The
 * three-second monitor task finds the device id, runs a one-time connect sequence, refreshes
 * status and turns changes in stored status values into numbered events. It tears the connection
 * down when a failure repeats on the following cycle. Helpers around that loop send outlet, delay
 * and eco commands, run the eco pause and restore cycle, keep the clock-sync and self-test
 * schedules, and track battery replacement dates. initial() and start() must run before the
 * timer-driven helpers, because start() creates the tasks that they reschedule.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.converse.DeviceMessage;
import com.alroza.ppbe.agent.core.converse.DeviceSession;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import com.alroza.ppbe.agent.core.cloud.CloudService2;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentHost;
import com.alroza.ppbe.agent.core.timer.ClientKeepAliveTask;
import com.alroza.ppbe.agent.core.timer.ProtectedDeviceTask;
import com.alroza.ppbe.agent.core.timer.ShutTimeSyncTask;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.connectedEquipment.BankType;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.cache.StatusCache;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.SynchronizedInt;
import com.alroza.utility.TimerTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class DeviceService {
    /**
     * The database services are fetched from the Spring context when the instance is built. Field
     * initializers run before the constructor body, so dbDevicePreferenceService is already set
     * when it is handed to EquipmentManager.
     */
    private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
    private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
    private DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
    private String logPrefix = "DeviceService";
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DeviceService instance;
	/**
	 * The first null check avoids locking on every call. The second check, made inside the class
	 * lock, stops two racing threads from both constructing an instance.
	 */
	public static DeviceService getInstance ()
	{
		if (instance == null)
		{
			synchronized (DeviceService.class)
			{
				if (instance == null)
					instance = new DeviceService ();
			}
		}
		return instance;
	}

	/**
	 * Private, so instances come only from getInstance. The status syncer restores its stored
	 * state before anything reads it. No device id is known until deviceMonitoring looks one up.
	 */
	private DeviceService ()
	{
		deviceId = -1;
		
		converser = new TransactionHelper ();
		
		deviceStatus = new DeviceStatusSyncer ();
		deviceStatus.restore ();
		
		deviceProperties = new DeviceProperties ();
		
		model = new OutletModel ("local", false, "img/outlets/generate/");
		
		deviceMonitor = new DeviceMonitor ();
		
		outletControl = new ButtonDebouncer ();
		
		statusCache = new StatusCache ();
	
		protectedDeviceManager = new EquipmentManager(dbDevicePreferenceService);
		
		// Wakes every thread waiting on waitLock. The callback is handed to each
		// PowerStatusPublisher created here, so a waiter on getWaitLock() resumes when a publisher
		// reports done.
		completionListener = new DoneCallback ()
		{
			public void done ()
			{
				synchronized (waitLock)
				{
					waitLock.notifyAll ();
				}
			}
		};
	}
	
	/**
	 * -1 means no device is attached. deviceMonitoring looks the id up again while it holds -1,
	 * and the teardown path resets it to -1.
	 */
	private int deviceId = -1;

	/**
	 * Plain boolean fields like this one are read and written from timer tasks and through public
	 * setters without locking.
	 */
	private boolean reconnectPending;
	
	private PowerStatusPublisher statusPoller;
	
	private TransactionHelper converser;
	
	private DeviceStatusSyncer deviceStatus;
	
	private DeviceProperties deviceProperties;
	
	private OutletModel model;
	
	private DeviceMonitor deviceMonitor;
	
	private StatusCache statusCache;
	
	private ClientKeepAliveTask keepAliveTask;
	
	private EquipmentManager protectedDeviceManager;
	
	private DoneCallback completionListener;
	
	private Object waitLock = new Object ();
	
	//ups power outlet control index (starts from 1).
	private SynchronizedInt powerOutletIndex = new SynchronizedInt (0);
	
	private boolean outletOn = true;
	
	//indicate whether eco process is running.
	private SynchronizedBoolean ecoRunning = new SynchronizedBoolean (false);
	
	private EcoTaskScheduler ecoTimer;

	//default eco setting
	private int ecoSetting = 10; 

	/**
	 * Set while commBlocked holds in deviceMonitoring. When it is cleared, the device id is looked
	 * up again and kept only if verifyDeviceIdentity agrees.
	 */
	private boolean commLost = false;
	
	private boolean everConnected = false;
	
	/**
	 * Gives one cycle of grace: the first failed cycle sets it and returns, and a successful
	 * status update clears it. updateDeviceStatus also requires it before it continues past a
	 * failed query.
	 */
	private boolean retryPending = false;
	
	/**
	 * firstCommunication stays true until the first lookup outcome is handled. firstCommOk records
	 * whether that lookup found a device, and assignClOutlet uses it to raise event 0 once.
	 */
	private boolean firstCommunication = true;
	
	private boolean firstCommOk = false;
	
	/**
	 * Set by a successful connect in deviceMonitoring. The next updateDeviceStatus then calls
	 * leaveEcoMode, which clears it, so that call happens once per reconnect.
	 */
	private boolean monitoringActive = false;
	
	/**
	 * Rebuilt from the model name by refreshDeviceFlags on each connect. Several recovery branches
	 * check it for PR_RACK_BATTERY_MODE_LOST_COMMUNICATION.
	 */
	private ArrayList<ShutdownReasons.ShutdownReason> deviceFlags = new ArrayList<ShutdownReasons.ShutdownReason> ();
	
	/**
	 * Counts device id recovery attempts. recoverDeviceId stops trying once it exceeds 10, and a
	 * matching recovery or a successful connect resets it to 0.
	 */
	private int lookupRetries = 0;
	
	private ButtonDebouncer outletControl;
	
	private boolean powerFailed = false;
	
	private boolean shutdownPending = false;
	
	private boolean startupDelayPending = false;
	
	/**
	 * Last seen values of status entries 173 and 26, with -1 before the first valid read.
	 * updateDeviceStatus compares them against the new values to detect one edge.
	 */
	private int previousStatus173 = -1, previousStatus26 = -1;
	
	/**
	 * Used both as the monitor that guards property reloads and as the store of the last applied
	 * property sequence number. A connect resets it to 0, so any positive sequence triggers a
	 * reload.
	 */
	private SynchronizedInt propertySeqLock = new SynchronizedInt (0);
	
	/**
	 * Each flag is set when a restore or abort edge arrives with no change in battery readings. It
	 * defers the matching event to later cycles and stops the next rising edge from firing again.
	 */
	private boolean shutdownSuppressed = false, powerFailSuppressed = false;
	
	/**
	 * Latches true once status entry 8 reports a positive value while on a non-zero power source.
	 * Only the zero-or-empty power source branch clears it again.
	 */
	private boolean shutdownWatch = false;
	
	/**
	 * Baselines recorded on the rising edge of a shutdown or power failure. The suppression
	 * branches in handleShutdownState measure later readings against them.
	 */
	private int shutdownDeadline = 0, powerFailTime = 0;
	
	private int lastCapacityValue = 0, lastPowerValue = 0;
	
	private int shutdownStartValue = 0, powerFailStartValue = 0;
	
	/**
	 * Pending outlet restore tasks, keyed by outlet. A new task for the same outlet cancels and
	 * replaces the old one.
	 */
	private HashMap<Integer, TimerTask> outletTasks = new HashMap<Integer, TimerTask> ();
	
	private TimerTask syncClockTask, commCheckTask, monitorTask, propertyTask, statusLogTask, reserveTask, ecoTask;
	
	private CountdownTask selfTestTimer;
	
	/**
	 * Must run before start(). It binds the model to the core timer, builds the model and layout
	 * from stored properties, and passes the inhibit-bypass preference to the monitor as the
	 * string "true" or "false".
	 */
	public void initial ()
	{
		model.setTimer (AgentConstants.coreTimer);
		
		this.loadDeviceModel ();
		
		initStatusCache();
		
		DbSystemPreference dbSystemPreference = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
        deviceMonitor.initialize(String.valueOf(dbSystemPreference.isInhibitBypassPowerFailure()));
	}
	
	/**
	 * The eco scheduler is created first because the eco procedure and leaveEcoMode both
	 * dereference ecoTimer. The converser starts with the connect location saved by an earlier
	 * lookup.
	 */
	public void start ()
	{
		final Action procedure = createEcoProcedure ();
		ecoTimer = new EcoTaskScheduler (AgentConstants.coreTimer, procedure, ecoRunning);
		
		AgentController.getInstance ().getAgentState ().setHeartbeat (AgentManager.getInstance ().getHeartbeat ());
		
		DbDevicePreference devicePreference = dbDevicePreferenceService.getDbDevicePreference();
		converser.start (devicePreference.getConnectLocation ());
		startStatusPoller ();
		
		// syncClockTask and selfTestTimer are only created here. syncUpsClock and restartSelfTest
		// schedule or cancel them, so both need start() to have run first.
		syncClockTask = new TimerTask ()
		{
			public void run ()
			{
				syncUpsClock (true, false);
			}
		};
		
		commCheckTask = new TimerTask ()
		{
			public void run ()
			{
				checkCommTimeout (System.currentTimeMillis ());
			}
		};
		
		monitorTask = new TimerTask ()
		{
			public void run ()
			{
				deviceMonitoring ();
			}
		};
		
		// Refreshes properties only when property 331 is available, and uses whatever deviceId
		// holds when the task fires.
		propertyTask = new TimerTask ()
		{
			public void run ()
			{
				if (dbDevicePropertyService.getDbDeviceProperty(1L, 331).isAvailable ())
					deviceProperties.refreshProperties (converser, deviceId);
			}
		};
		
		statusLogTask = new ProtectedDeviceTask (AgentManager.getInstance ().getCore (),
			AgentController.getInstance ().getAgentState ());
		
		selfTestTimer = new CountdownTask ()
		{
			public void run ()
			{
				runSelfTestDaily ();
			}
		};
		
		// Delays and periods in milliseconds: the status log after 10 s then hourly, the comm
		// check immediately then every minute, monitoring immediately then every 3 s, and
		// properties after 10 s then every 10 minutes.
		AgentConstants.coreTimer.schedule (statusLogTask, 10000L, 3600000L);
		AgentConstants.coreTimer.schedule (commCheckTask, 0L, 60000L);
		AgentConstants.coreTimer.schedule (monitorTask, 0L, 3000L);
		AgentConstants.coreTimer.schedule (propertyTask, 10000L, 600000L);
	}
	
	public EquipmentManager getProtectedDeviceManager ()
	{
		return this.protectedDeviceManager;
	}
	
	/**
	 * Runs only if the garbage collector finalizes this object. It cancels the status poller
	 * before stopping the converser that carries its traffic.
	 */
	@Override
	public void finalize() {
		this.cancelStatusPoller ();
		
		converser.stop ();
	}
			
	public DeviceStatusSyncer getDeviceStatus()
	{
		return deviceStatus;
	}

	public void setDeviceStatus(DeviceStatusSyncer deviceStatus)
	{
		this.deviceStatus = deviceStatus;
	}

	public boolean isEverConnected() {
		return everConnected;
	}

	public void setEverConnected(boolean everConnected) {
		this.everConnected = everConnected;
	}
	
	public boolean isCommLost()
	{
		return commLost;
	}

	public void setCommLost(boolean commLost)
	{
		this.commLost = commLost;
	}
	
	public boolean isPowerFailed() {
		return powerFailed;
	}

	public void setPowerFailed(boolean powerFailed) {
		this.powerFailed = powerFailed;
	}

	public boolean isShutdownPending() {
		return shutdownPending;
	}

	public void setShutdownPending(boolean shutdownPending) {
		this.shutdownPending = shutdownPending;
	}
	
	public ButtonDebouncer getOutletControl() {
		return outletControl;
	}

	public void setOutletControl(ButtonDebouncer outletControl) {
		this.outletControl = outletControl;
	}

	public boolean isStartupDelayPending() {
		return startupDelayPending;
	}

	public void setStartupDelayPending(boolean startupDelayPending) {
		this.startupDelayPending = startupDelayPending;
	}

	public DeviceMonitor getDeviceMonitor() {
		return deviceMonitor;
	}

	public void setDeviceMonitor(DeviceMonitor deviceMonitor) {
		this.deviceMonitor = deviceMonitor;
	}

	public DeviceProperties getDeviceProperties()
	{
		return deviceProperties;
	}

	public void setDeviceProperties(DeviceProperties deviceProperties)
	{
		this.deviceProperties = deviceProperties;
	}

	public EcoTaskScheduler getEcoTimer() {
		return ecoTimer;
	}

	public void setEcoTimer(EcoTaskScheduler ecoTimer) {
		this.ecoTimer = ecoTimer;
	}

	public OutletModel getModel()
	{
		return model;
	}
	
	/**
	 * Replaces the model and logs its description at level 2.
	 */
	public void setModel(OutletModel info)
	{
		model = info;
		Logger.println (2, model.toString ());
	}
	
	
	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public boolean isReconnectPending() {
		return reconnectPending;
	}

	public void setReconnectPending(boolean reconnectPending) {
		this.reconnectPending = reconnectPending;
	}

	public PowerStatusPublisher getStatusPoller() {
		return statusPoller;
	}

	public void setStatusPoller(PowerStatusPublisher statusPoller) {
		this.statusPoller = statusPoller;
	}

	public TransactionHelper getConverser() {
		return converser;
	}

	public void setConverser(TransactionHelper converser) {
		this.converser = converser;
	}		
	
	public int getLookupRetries()
	{
		return lookupRetries;
	}

	public void setLookupRetries(int lookupRetries)
	{
		this.lookupRetries = lookupRetries;
	}
	
	public HashMap<Integer, TimerTask> getOutletTasks()
	{
		return outletTasks;
	}

	public void setOutletTasks(HashMap<Integer, TimerTask> outletTasks)
	{
		this.outletTasks = outletTasks;
	}
	
	public ArrayList<ShutdownReasons.ShutdownReason> getDeviceFlags() {
		return deviceFlags;
	}

	public void setDeviceFlags(ArrayList<ShutdownReasons.ShutdownReason> deviceFlags) {
		this.deviceFlags = deviceFlags;
	}

	public boolean isFirstCommunication() {
		return firstCommunication;
	}

	public void setFirstCommunication(boolean firstCommunication) {
		this.firstCommunication = firstCommunication;
	}

	public boolean isFirstCommOk() {
		return firstCommOk;
	}

	public void setFirstCommOk(boolean firstCommOk) {
		this.firstCommOk = firstCommOk;
	}

	public boolean isMonitoringActive() {
		return monitoringActive;
	}

	public void setMonitoringActive(boolean monitoringActive) {
		this.monitoringActive = monitoringActive;
	}

	public DoneCallback getCompletionListener() {
		return completionListener;
	}

	public void setCompletionListener(DoneCallback completionListener) {
		this.completionListener = completionListener;
	}

	public Object getWaitLock() {
		return waitLock;
	}

	public void setWaitLock(Object waitLock) {
		this.waitLock = waitLock;
	}

	public SynchronizedInt getOutletIndex()
	{
		return powerOutletIndex;
	}

	public void setOutletIndex(SynchronizedInt outletIndex)
	{
		this.powerOutletIndex = outletIndex;
	}

	public boolean isOutletOn() {
		return outletOn;
	}

	public void setOutletOn(boolean outletOn) {
		this.outletOn = outletOn;
	}

	public SynchronizedBoolean getEcoRunning()
	{
		return ecoRunning;
	}

	public void setEcoRunning(SynchronizedBoolean ecoRunning)
	{
		this.ecoRunning = ecoRunning;
	}

	public int getEcoSetting() {
		return ecoSetting;
	}

	public void setEcoSetting(int ecoSetting) {
		this.ecoSetting = ecoSetting;
	}
	
	public StatusCache getStatusCache()
	{
		return statusCache;
	}

	public void setStatusCache(StatusCache statusCache)
	{
		this.statusCache = statusCache;
	}

	/**
	 * Sends message 137 without a device id. It returns -1 if the exchange fails, the session
	 * state or error code is non-zero, or there are no response parameters. Otherwise the first
	 * parameter is parsed as the id and the second is saved as the connect location. The response
	 * must carry at least two parameters, and the first must be a decimal integer, or
	 * Integer.valueOf throws.
	 */
	private int lookupPresentDeviceId ()
	{
	    DeviceSession deviceSession = new DeviceSession ();
	    DeviceMessage listDeviceProxy = new DeviceMessage (137);
	    deviceSession.addMessage (listDeviceProxy);
	    
	    Logger.println (1, "Service.lookupPresentDeviceId: before submit");
	    
	    boolean trafficOk = converser.exchange (deviceSession);
	    
	    Logger.println (1, "Service.lookupPresentDeviceId: after submit");
	    
	    if (!trafficOk)
	    {
	    	Logger.println (3, "Service.lookupPresentDeviceId: submit fail");
	    	return -1;
	    }
	    
	    if (deviceSession.state () != 0)
	    {
	    	Logger.println (1, "transaction.state() != DeviceState.PROXY_STATE_NORMAL");
	    	return -1;
	    }
	    
	    if (listDeviceProxy.getErrCode() != 0)
	    {
	    	Logger.println (1, "listDeviceStatement.errCode() != ErrorCode.DRVERR_SUCCESS");
	    	return -1;
	    }
	    
	    if (!listDeviceProxy.hasResponseParams ())
	    {
	    	Logger.println (1, "! listDeviceStatement.hasResponseParams()");
	    	return -1;
	    }
	    
	    int localDeviceId = Integer.valueOf((String)listDeviceProxy.getResponseParams().firstElement());
	    
	    DbDevicePreference devicePreference = dbDevicePreferenceService.getDbDevicePreference();
	    
	    devicePreference.setConnectLocation((String)listDeviceProxy.getResponseParams().get(1));
	    
	    dbDevicePreferenceService.save(devicePreference);
	    
	    // The device can report -1 itself. The location from this response is still saved before
	    // that case is logged.
	    if (localDeviceId == -1) 
	    	Logger.println (2, "Service.lookupPresentDeviceId: no device available.");
	    
	    return localDeviceId;
	}
	
    /**
     * Counts as online only when message 328 comes back with error code 0 and its first response
     * parameter parses to 1. The boolean result of the exchange is not checked; the message's
     * error code decides.
     */
    private boolean isDeviceOnline() {
        DeviceSession session = new DeviceSession();
        DeviceMessage task = new DeviceMessage(328);
        session.addMessage(task);
        converser.exchange(session);
        // check if code is valid and response variable is not empty
        if (task.getErrCode() == 0 && task.hasResponseParams()) {
            return (Integer.valueOf((String) task.getResponseParams().firstElement()) == 1) ? true : false;
        } else {
            return false;
        }
    }
	
	/**
	 * Runs every check even after one has failed, and returns true only if all agree. The
	 * parameters of messages 52 and 53 are joined with single spaces and compared with stored
	 * properties 52 and 53; for example the parameters "A" and "B" become "A B". A separate
	 * session then resends message 137 and compares its second parameter with the saved connect
	 * location.
	 */
	private boolean verifyDeviceIdentity (TransactionHelper converser, int deviceId)
	{
		boolean identitySafe = true;
		
		DeviceSession deviceSession = new DeviceSession ();
		deviceSession.setDeviceId (deviceId);
		
		DeviceMessage deviceModelName = new DeviceMessage (52);
		DeviceMessage upsFirmwareVersionCtrl = new DeviceMessage (53);
		deviceSession.addMessage (deviceModelName);
		deviceSession.addMessage (upsFirmwareVersionCtrl);
		
		converser.exchange (deviceSession);
		
		String displayStatement, lookupStatement;
		
		if (deviceModelName.getErrCode () == 0 &&
				deviceModelName.hasResponseParams ())
		{
			displayStatement = null;
			
			for (Object o: deviceModelName.getResponseParams ())
			{
				if (displayStatement == null)
					displayStatement = (String) o;
				else
					displayStatement += " " + (String) o;
			}
			
			if (!displayStatement.equals (dbDevicePropertyService.getDbDeviceProperty(1L, 52).getStringValue ()))
				identitySafe = false;
		}
		else
			identitySafe = false;
		
		if (upsFirmwareVersionCtrl.getErrCode () == 0 &&
				upsFirmwareVersionCtrl.hasResponseParams ())
		{
			lookupStatement = null;
			
			for (Object o: upsFirmwareVersionCtrl.getResponseParams ())
			{
				if (lookupStatement == null)
					lookupStatement = (String) o;
				else
					lookupStatement += " " + (String) o;
			}
			
			if (!lookupStatement.equals (dbDevicePropertyService.getDbDeviceProperty(1L, 53).getStringValue ()))
				identitySafe = false;
		}
		else
			identitySafe = false;
		
		DeviceSession recoverSession = new DeviceSession ();
		DeviceMessage getLocationString = new DeviceMessage (137);
		recoverSession.addMessage (getLocationString);
		
		converser.exchange (recoverSession);
		if (getLocationString.getErrCode() != 0) identitySafe = false;
		if (!getLocationString.hasResponseParams()) identitySafe = false;
		else if (getLocationString.getErrCode() == 0 && !dbDevicePreferenceService.getDbDevicePreference().getConnectLocation().equals
		        ((String) getLocationString.getResponseParams().get(1))) 
		    identitySafe = false;
		
		return identitySafe;
	}
	
	/**
	 * Returns false without any lookup once lookupRetries exceeds 10, so at most 11 consecutive
	 * attempts are made before a reset. Unlike verifyDeviceIdentity, it returns at the first
	 * failed or mismatching check, and it adopts the found id only after both stored strings
	 * match. When the lookup finds no device, it returns true and leaves deviceId unchanged.
	 */
	private boolean recoverDeviceId ()
	{
		if (lookupRetries > 10) return false;
		
		lookupRetries++;
		int localDeviceId = lookupPresentDeviceId ();
		if (localDeviceId != -1)
		{
			// Capture information from new ups and check it against saved ups information
			DeviceSession deviceSession = new DeviceSession();
			deviceSession.setDeviceId(localDeviceId);

			DeviceMessage deviceModelName = new DeviceMessage(52);
			DeviceMessage upsFirmwareVersionCtrl = new DeviceMessage(53);
			deviceSession.addMessage(deviceModelName);
			deviceSession.addMessage(upsFirmwareVersionCtrl);

			converser.exchange(deviceSession);

			String displayStatement;
			
			if (deviceModelName.getErrCode() != 0 || !deviceModelName.hasResponseParams()) return false;
			displayStatement = null;
			for (Object o : deviceModelName.getResponseParams()) {
				if (displayStatement == null)
					displayStatement = (String) o;
				else
					displayStatement += " " + (String) o;
			}
			if (!dbDevicePropertyService.getDbDeviceProperty(1L, 52)
					.getStringValue().equals(displayStatement))
				return false;

			if (upsFirmwareVersionCtrl.getErrCode() != 0
					|| !upsFirmwareVersionCtrl.hasResponseParams())
				return false;
			displayStatement = null;
			for (Object o : upsFirmwareVersionCtrl.getResponseParams()) {
				if (displayStatement == null)
					displayStatement = (String) o;
				else
					displayStatement += " " + (String) o;
			}
			if (!dbDevicePropertyService.getDbDeviceProperty(1L, 53)
					.getStringValue().equals(displayStatement))
				return false;
			else
				lookupRetries = 0;

			deviceId = localDeviceId;
			
		}
		
		return true;	
	}
	
	/**
	 * The "previous" values are read from the stored status map before queryDeviceStatus refreshes
	 * it. The "current" values are read from a second map fetched afterwards. Comparing the two
	 * turns 0-to-1 and 1-to-0 changes into event pairs. A value of -1 means the entry was not
	 * available and valid, so it counts as "not 1" on both sides.
	 */
	private boolean updateDeviceStatus()
	{
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		
		//读取ups上一状态值。
		int previousLocked, previousMode, previousEco, previousCl, previousReplace,
		        previousLoading, previousCharging;
		previousLocked =  previousMode = previousEco = previousCl = previousReplace =
		        previousLoading = previousCharging = -1;
		
		DbDeviceStatus dbDeviceStatus = dbDeviceStatusMap.get(195);
		boolean read = dbDeviceStatus.isAvailable();
		if(read)read =  dbDeviceStatus.isValid();
		if (read) {
			// The previous lock, mode and eco values count as 1 only when the stored flag is set
			// and the debouncer's last accepted state for that button is also 1.
			previousLocked = ((previousLocked == -1) ?
			        ((dbDeviceStatus.getBooleanValue() && this.outletControl.getLockButtonState() == 1) ?
			        (1) : (0)) : (previousLocked));
		}
		
		DbDeviceStatus dbDeviceStatus1 = dbDeviceStatusMap.get(31);
		boolean read1 = dbDeviceStatus1.isAvailable();
		if(read1)read1 =  dbDeviceStatus1.isValid();
		if (read1) {
			previousMode = ((previousMode == -1) ?
					        ((dbDeviceStatus1.getBooleanValue() && this.outletControl.getButtonState() == 1) ?
					        (1) : (0)) : (previousMode));
		}

		DbDeviceStatus dbDeviceStatus2 = dbDeviceStatusMap.get(196);
		boolean read2 = dbDeviceStatus2.isAvailable();
		if(read2)read2 =  dbDeviceStatus2.isValid();
		if (read2) {
			previousEco = ((previousEco == -1) ?
			        ((dbDeviceStatus2.getBooleanValue() && this.outletControl.getEcoButtonState() == 1) ?
			        (1) : (0)) : (previousEco));
		}
		
		DbDeviceStatus dbDeviceStatus3 = dbDeviceStatusMap.get(30);
        boolean read3 = dbDeviceStatus3.isAvailable();
        if (read3) read3 = dbDeviceStatus3.isValid();
        if (read3) {
            previousReplace = ((previousReplace == -1) ?
                            (dbDeviceStatus3.getBooleanValue() ? (1) : (0)) : (previousReplace));
        }
        
        DbDeviceStatus dbDeviceStatus4 = dbDeviceStatusMap.get(19);
        boolean read4 = dbDeviceStatus4.isAvailable();
        if (read4) read4 = dbDeviceStatus4.isValid();
        if (read4) {
            // Status entry 19 feeds two flags: values 1 or 2 count as charging and value 3 counts
            // as loading. The same split is applied after the query.
            previousCharging = ((previousCharging == -1) ?
                            ((dbDeviceStatus4.getIntValue() == 1 || dbDeviceStatus4.getIntValue() == 2) ? (1) : (0)) : (previousCharging));
        }
        
        DbDeviceStatus dbDeviceStatus5 = dbDeviceStatusMap.get(19);
        boolean read5 = dbDeviceStatus5.isAvailable();
        if (read5) read5 = dbDeviceStatus5.isValid();
        if (read5) {
            previousLoading = ((previousLoading == -1) ?
                        ((dbDeviceStatus5.getIntValue() == 3) ? (1) : (0)) : (previousLoading));
        }
        
        DbDeviceStatus dbDeviceStatus6 = dbDeviceStatusMap.get(194);
        boolean read6 = dbDeviceStatus6.isAvailable();
        if (read6) read6 = dbDeviceStatus6.isValid();
        if (read6) {
            previousCl = ((previousCl == -1) ?
                            (dbDeviceStatus6.getBooleanValue() ? (1) : (0)) : (previousCl));
        }
		
		// Get device status
		final boolean runUpdate;
		
		// When the query fails, processing continues only if the device carries the PR rack flag,
		// the id recovery succeeds and a retry is already pending. Otherwise it returns false, and
		// deviceMonitoring treats that as a failed cycle.
		runUpdate = this.deviceStatus.queryDeviceStatus(converser, deviceId);
		if (!runUpdate)
		{
			if (!deviceFlags.contains (ShutdownReasons.ShutdownReason.PR_RACK_BATTERY_MODE_LOST_COMMUNICATION)) return false;
			if (!recoverDeviceId ()) return false;
			if (!retryPending) return false;
		}
		
		// On the first communication this finishes first-connect handling. On a cycle right after
		// a reconnect it runs leaveEcoMode once instead.
		if (firstCommunication)
	    {
	        assignClOutlet();
	    }
        else if (monitoringActive)
        {
            leaveEcoMode();
        }
		
		Map<Integer, DbDeviceStatus> dbDeviceStatusMap1 = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		
		int currentMode = -1;
		DbDeviceStatus dbDeviceStatus7 = dbDeviceStatusMap1.get(31);
		boolean read7 = dbDeviceStatus7.isAvailable();
		if (read7) read7 = dbDeviceStatus7.isValid();
		if(read7) {
			// The current button values pass through the debouncer, which decides what counts as a
			// confirmed press. The previous values compared against them come from the debouncer's
			// stored states.
			currentMode = ((currentMode == -1) ?
			        (this.outletControl.debounceButton(dbDeviceStatus7.getBooleanValue() ? (1) : (0))) : (currentMode));
		}
		
		int currentLock = -1;
		DbDeviceStatus dbDeviceStatus8 = dbDeviceStatusMap1.get(195);
		boolean read8 = dbDeviceStatus8.isAvailable();
		if (read8) read8 = dbDeviceStatus8.isValid();
		if(read8) {
			currentLock = ((currentLock == -1) ?
			        (this.outletControl.debounceLockButton(dbDeviceStatus8.getBooleanValue() ? (1) : (0))) : (currentLock));
		}
		
		int currentEco = -1;
		DbDeviceStatus dbDeviceStatus9 = dbDeviceStatusMap1.get(196);
		boolean read9 = dbDeviceStatus9.isAvailable();
		if (read9) read9 = dbDeviceStatus9.isValid();
		if(read9) {
			currentEco = ((currentEco == -1) ?
			        (this.outletControl.debounceEcoButton(dbDeviceStatus9.getBooleanValue() ? (1) : (0))) : (currentEco));
		}
		
		int currentReplace = -1;
		DbDeviceStatus dbDeviceStatus10 = dbDeviceStatusMap1.get(30);
		boolean read10 = dbDeviceStatus10.isAvailable();
		if (read10) read10 = dbDeviceStatus10.isValid();
		if(read10) {
			currentReplace = ((currentReplace == -1) ?
			        (dbDeviceStatus10.getBooleanValue() ? (1) : (0)) : (currentReplace));
		}

		if (previousEco != 1 && currentEco == 1) {
			EventCoordinator.getInstance ().getEngine ().fireEvent (21);
		} else if (previousEco == 1 && currentEco != 1) {
			EventCoordinator.getInstance ().getEngine ().fireEvent (22);
		}
		if (previousLocked != 1 && currentLock == 1) {
			EventCoordinator.getInstance ().getEngine ().fireEvent (101);
		} else if (previousLocked == 1 && currentLock != 1) {
			EventCoordinator.getInstance ().getEngine ().fireEvent (102);
		}
		if (previousMode != 1 && currentMode == 1) {
			EventCoordinator.getInstance ().getEngine ().fireEvent (21);
		} else if (previousMode == 1 && currentMode != 1) {
			EventCoordinator.getInstance ().getEngine ().fireEvent (22);
		}
		if (previousReplace != 1 && currentReplace == 1) {
			EventCoordinator.getInstance ().getEngine ().fireEvent (19);
		} else if (previousReplace == 1 && currentReplace != 1) {
			EventCoordinator.getInstance ().getEngine ().fireEvent (20);
		}
		
		int currentCharging = -1;
		DbDeviceStatus dbDeviceStatus12 = dbDeviceStatusMap1.get(19);
		boolean read12 = dbDeviceStatus12.isAvailable();
		if (read12) read12 = dbDeviceStatus12.isValid();
		if (read12) {
			currentCharging = ((currentCharging == -1) ?
			        ((dbDeviceStatus12.getIntValue() == 1 || dbDeviceStatus12.getIntValue() == 2) ? (1) : (0)) : (currentCharging));
		}
		
		int currentLoading = -1;
		DbDeviceStatus dbDeviceStatus13 = dbDeviceStatusMap1.get(19);
		boolean read13 = dbDeviceStatus13.isAvailable();
		if (read13) read13 = dbDeviceStatus13.isValid();
		if (read13) {
			currentLoading = ((currentLoading == -1) ?
					        ((dbDeviceStatus13.getIntValue() == 3) ? (1) : (0)) : (currentLoading));
		}
		
        if (previousCharging != 1 && currentCharging == 1) {
            EventCoordinator.getInstance ().getEngine ().fireEvent (28);
        } else if (previousCharging == 1 && currentCharging != 1) {
            EventCoordinator.getInstance ().getEngine ().fireEvent (29);
        }
        if (previousLoading != 1 && currentLoading == 1) {
            EventCoordinator.getInstance ().getEngine ().fireEvent (30);
        } else if (previousLoading == 1 && currentLoading != 1) {
            EventCoordinator.getInstance ().getEngine ().fireEvent (31);
        }
		
        int clEnabled = -1;
        DbDeviceStatus dbDeviceStatus14 = dbDeviceStatusMap1.get(194);
        boolean read14 = dbDeviceStatus14.isAvailable();
        if (read14) read14 = dbDeviceStatus14.isValid();
        if (read14) {
            clEnabled = ((clEnabled == -1) ?
                            (dbDeviceStatus14.getBooleanValue() ? (1) : (0)) : (clEnabled));
        }
        
        if (previousCl != 1 && clEnabled == 1) {
            EventCoordinator.getInstance ().getEngine ().fireEvent (99);
        } else if (previousCl == 1 && clEnabled != 1) {
            EventCoordinator.getInstance ().getEngine ().fireEvent (100);
        }
        
		// Property 40 is multiplied by 1000 and used as both the shutdown and the recovery time,
		// so a value of 120 gives 120000. It stays 0 when the property is unavailable.
		int shutdownTime = 0;
		int suspendTime = AgentController.getInstance().getShutdownTimes().getSuspendTime();
		DbDeviceProperty devicePedp = dbDevicePropertyService.getDbDeviceProperty(1L, 40);
		if (devicePedp.isAvailable())
			shutdownTime = devicePedp.getIntValue() * 1000;
		
		this.deviceStatus.setShutdownTime(shutdownTime);
		this.deviceStatus.setRecoveryTime(shutdownTime);
		this.deviceStatus.updateRuntime();
		this.deviceStatus.updateCapacity();
		this.deviceStatus.updateLoad();
		this.deviceStatus.updateAlarms();
		this.deviceStatus.setSuspendTime(suspendTime);
		this.updateOutletPowerState(deviceStatus);
		
		// The old values are kept in locals before the fields are overwritten. Event 80 fires only
		// when entry 173 goes from 0 to 1 while entry 26 was 1 on the previous cycle. Unreadable
		// entries leave the fields unchanged.
		int localStatus26 = previousStatus26;
		DbDeviceStatus dbDeviceStatus15 = dbDeviceStatusMap1.get(26);
		boolean read15 = dbDeviceStatus15.isAvailable();
		if (read15) read15 = dbDeviceStatus15.isValid();
		if (read15) {
			previousStatus26 = dbDeviceStatus15.getBooleanValue() ? (1) : (0);
		}
		int localStatus173 = previousStatus173;
		DbDeviceStatus dbDeviceStatus16 = dbDeviceStatusMap1.get(173);
		boolean read16 = dbDeviceStatus16.isAvailable();
		if (read16) read16 = dbDeviceStatus16.isValid();
        if (read16) {
			previousStatus173 = dbDeviceStatus16.getBooleanValue() ? (1) : (0);
		}
		if (previousStatus173 == 1 && localStatus26 == 1 && localStatus173 == 0)
		    EventCoordinator.getInstance ().getEngine ().fireEvent (80);
		
		DbDeviceStatus dbDeviceStatus17 = dbDeviceStatusMap1.get(8);
		boolean remainingAvailable = dbDeviceStatus17.isAvailable();
		if (remainingAvailable)
			handleShutdownState(suspendTime);
		
		// A reload runs only when status entry 183 holds a higher sequence than the last one
		// applied. The stored sequence advances only when the reload succeeds, so a failed reload
		// is retried on the next cycle.
		synchronized (propertySeqLock)
		{
			int updateSeq = dbDeviceStatusMap1.get(183).getIntValue();
			
			if (updateSeq > propertySeqLock.getValue ())
			{
				if (deviceProperties.reloadProperties (converser, deviceId, updateSeq))
					propertySeqLock.setValue (updateSeq);
			}
		}
		
		return true;
	}
	
	/**
	 * Run by monitorTask every 3 s on the core timer. The lookup block handles the
	 * first-communication outcome and, on success, runs the full connect sequence. Properties are
	 * cleared, loaded and then applied before the flags, events and clock schedule are set up,
	 * because those steps read the stored properties.
	 */
	private void deviceMonitoring ()
	{
		final DbSystemPreference systemPreference = dbSystemPreferenceService.getDbSystemPreference();
		
		boolean localRunUpdate;
		
		if (deviceId == -1)
		{
			Logger.println (1, "Service.deviceMonitoring: deviceId is -1");
			deviceId = lookupPresentDeviceId ();
			
			if (deviceId == -1)
			{
				Logger.println (1,
					"Service.deviceMonitoring: deviceId still -1 after lookupPresentDeviceId");
				
				// A failed first lookup ends first communication with firstCommOk false, stops the
				// shutdown countdown and fires event 1. Later failed lookups only log.
				if (firstCommunication)
				{
					firstCommOk = false;
					firstCommunication = false;
					
					AgentController.getInstance ().getShutdownScheduler ().getCountdown ().stop ();
					
					Logger.println (2, "Service.deviceMonitoring: first time communication fail.");
					
					EventCoordinator.getInstance ().getEngine ().fireEvent (1);
				}
			}
			else
			{
				if (firstCommunication)
				{
					firstCommOk = true;
					
					Logger.println (2, "Service.deviceMonitoring: first time communication OK.");
				}
				
				DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
				
				if (!dbEnergywise.isEverConnected())
				{
					dbEnergywise.setEverConnected(true);
					dbEnergywiseService.save(dbEnergywise);
				}
				
				everConnected = true;
				lookupRetries = 0;
				monitoringActive = true;
				
				// Resetting the sequence to 0 makes the next status update reload properties
				// whenever entry 183 is positive.
				synchronized (propertySeqLock)
				{
					if (propertySeqLock.getValue () != 0)
						propertySeqLock.setValue (0);
				}
				
				deviceProperties.clear ();
				deviceProperties.loadProperties (converser, deviceId);
				deviceProperties.loadBanks (converser, deviceId);
				deviceProperties.applyProperties ();
				
				AgentController.getInstance ().getShutdownScheduler ().getCountdown ().resume ();
				
				// The flags must be rebuilt from property 52, which loadProperties has just
				// refreshed, before the status update checks them.
				refreshDeviceFlags ();
				
				EventCoordinator.getInstance ().refreshEvents ();
				
				loadBatteryReplacedDate ();
				
				AgentController.getInstance ().getConfigStore ().getState ().getCommunicationState ().getConnectionStatus ().setValue (true);
				AgentController.getInstance ().setOutletPowerMode (true);
				
				ecoTimer.restart ();
				
				// Runs one clock sync now, schedules the daily repeat, and realigns the daily sync
				// to the next local midnight.
				syncUpsClock (true, true);
				
				//Apply energy saver settings if they exist
				AgentController.getInstance ().applyEnergySaverSettings ();
				
				if ("on".equals(systemPreference.getTurnAutoSelfTest())) {
				    restartSelfTest ();
				}
			}
		}
		
	      localRunUpdate = this.isDeviceOnline() || AgentController.getInstance ().isSuspendedOnMac();
		
		boolean commBlocked;
		commBlocked = localRunUpdate;
		
		if (commBlocked)
		{
			commLost = true;
		}
		else if (!commBlocked && commLost)
		{
			// Capture information from new ups and check it against saved ups information
			int localDeviceId = lookupPresentDeviceId();
			
			if (localDeviceId != -1)
			{
				if (verifyDeviceIdentity (converser, localDeviceId))
				{
					deviceId = localDeviceId;
				}
			}
			commLost = false;
		}
		
		if (deviceId != -1 && commBlocked == false)
		{
			Logger.println(logPrefix + ": before do device status updating");
			
			localRunUpdate = updateDeviceStatus ();
			
			Logger.println(logPrefix + ": after do device status updating: " + localRunUpdate);
			
			// A successful update clears retryPending before the run-time estimate and the monitor
			// drive. If the drive fails on a PR rack device, the id recovery result decides the
			// cycle instead.
			if (localRunUpdate)
            {
                retryPending = false;
                
                // Update estimated run time
                updateRunTimeEstimate ();
                
                Logger.println (logPrefix + "deviceMonitoring: before do device monitor driving");
                
                localRunUpdate = deviceMonitor.driveDevice (converser, deviceId);
                            
                Logger.println (logPrefix + "deviceMonitoring: after do device monitor driving1: " + localRunUpdate);
                
                if (!localRunUpdate && deviceFlags.contains (ShutdownReasons.ShutdownReason.PR_RACK_BATTERY_MODE_LOST_COMMUNICATION))
                {
                    localRunUpdate = recoverDeviceId ();
                    
                    Logger.println (logPrefix + "deviceMonitoring: after do device monitor driving2: " + localRunUpdate);
                }
                
                AgentManager.getInstance().getStatusService().onStatusUpdated();
            }
			
			// The first cycle that fails while the device does not report online only sets
			// commLost and retryPending and returns. The teardown below runs when the next cycle
			// fails as well. It resets deviceId to -1, so the following cycle starts over with a
			// fresh lookup and the full connect sequence.
			if (!localRunUpdate && !isDeviceOnline())
			{
				if (!commBlocked && !retryPending)
				{
					commLost = true;
					retryPending = true;
					return;
				}
				
					if (AgentController.getInstance ().isSuspended ())
					{
						deviceMonitor.reset ();
						outletControl.reset ();
					}
					
					Logger.println (2, "Service.deviceMonitoring: deviceMonitor.driving or deviceStatusUpdating fail");
					
					AgentController.getInstance ().getConfigStore ().getState ().getCommunicationState ().getConnectionStatus ().setValue (false);
					AgentController.getInstance ().setOutletPowerMode (false);
					
					deviceId = -1;
					
					// Event 2 or 3 is chosen from the power source values read before deviceStatus
					// is cleared, so the clear has to follow this check.
					if (deviceStatus.getPowerSource ().contains (0))
					{
						EventCoordinator.getInstance ().getEngine ().fireEvent (2);
					}
					else
						EventCoordinator.getInstance ().getEngine ().fireEvent (3);
					this.deviceStatus.clear ();
					
					syncClockTask.cancel ();
					
					AgentManager.getInstance ().getStatusService ().onStatusLost ();
			}
		}
	}
	
	/**
	 * Removes and cancels monitorTask, then applies the same teardown as a repeated failed cycle
	 * but always fires event 2. Nothing here reschedules monitoring.
	 */
	public void stopMonitoring ()
	{
		AgentConstants.coreTimer.remove (monitorTask);
		monitorTask.cancel ();
		
		AgentController.getInstance ().getConfigStore ().getState ().getCommunicationState ().getConnectionStatus ().setValue (false);
		AgentController.getInstance ().setOutletPowerMode (false);
		
		deviceId = -1;
		this.deviceStatus.clear ();
		
		syncClockTask.cancel ();
		
		AgentManager.getInstance ().getStatusService ().onStatusLost ();
		
		EventCoordinator.getInstance ().getEngine ().fireEvent (2);
	}
	
	/**
	 * Turning on sends message 130 with the shutdown time and a delay raised to at least 10, so a
	 * delay of 3 becomes 10. Turning off sends message 128 with the shutdown time only. A failed
	 * exchange is logged and not reported to the caller.
	 */
	public void sendOutletPower (boolean turnOn, int shutdownTime, int delay)
	{

		DeviceMessage outletControl = new DeviceMessage (turnOn ? 130 : 128);
		outletControl.getParams().add(new Integer (shutdownTime));
		if (turnOn)
		{
			if (delay < 10) delay = 10;
			
			outletControl.getParams().add (new Integer (delay));
		}
		
		DeviceSession deviceSession = new DeviceSession ();
		deviceSession.setDeviceId (deviceId);
		deviceSession.addMessage (outletControl);
		
		if (!converser.exchange (deviceSession))
		{
		    Logger.println (4, "fail on submiting ups off/on");
		}
	}
	
	/**
	 * Sends message 127 with the delay as its only parameter. The exchange result is ignored.
	 */
	public void sendPowerOffDelay(int delayShutdown)
	{
	    final DeviceMessage powerOffDelay;
	    
		powerOffDelay = new DeviceMessage(127);
		powerOffDelay.getParams().add(new Integer(delayShutdown));
		
		final DeviceSession deviceSession = new DeviceSession();
		deviceSession.setDeviceId(deviceId);
		deviceSession.addMessage(powerOffDelay);
		converser.exchange(deviceSession);
	}

	/**
	 * @param eco
	 * @return Indicates whether communication was successful
	 */
	public boolean sendEcoSetting(Integer eco)
	{
		DeviceMessage callProxy = new DeviceMessage(216);
		callProxy.getParams().add(eco);
		
		DeviceSession deviceSession = new DeviceSession();
		deviceSession.setDeviceId(deviceId);
		deviceSession.addMessage(callProxy);
		
		return converser.exchange(deviceSession);
	}
	
	/**
	 * Sends message 132 with the given id and a fixed second parameter of 0, and returns whether
	 * the exchange succeeded.
	 */
	public boolean sendOutletCommand(int powerById)
	{
		DeviceMessage outletControl = new DeviceMessage(132);
		outletControl.getParams().add(new Integer(powerById));
		outletControl.getParams().add(new Integer(0));
		
		DeviceSession deviceSession = new DeviceSession();
		deviceSession.setDeviceId(deviceId);
		deviceSession.addMessage(outletControl);
		
		return converser.exchange(deviceSession);
	}
	
	/**
	 * Sends message 133 with the two values in the order given.
	 */
	public boolean sendOutletCommandPair(int on, int off)
	{
		DeviceMessage outletControl = new DeviceMessage(133);
		outletControl.getParams().add(new Integer(on));
		outletControl.getParams().add(new Integer(off));
		
		DeviceSession deviceSession = new DeviceSession();
		deviceSession.setDeviceId(deviceId);
		deviceSession.addMessage(outletControl);
		
		return converser.exchange(deviceSession);
	}
	
	/**
	 * The size of the property 214 list wins when that list is available and not empty. Otherwise
	 * the layout's outlet count is used, and 8 is returned when there is no layout either.
	 */
	public int getOutletNumber()
	{
		Layout layout = model.getLayout();
		int out = 8;
		final DbDeviceProperty attr_outlettData = dbDevicePropertyService.getDbDeviceProperty(1L, 214);
		if (attr_outlettData.isAvailable() && attr_outlettData.getIntListValue().size() != 0)
			out = attr_outlettData.getIntListValue().size();
		else if (layout != null)
		{
			out = layout.getOutlet ().size ();
		}
		return out;
	}
	
	/**
	 * Returns the power of the first bank whose number matches, that is controllable and has power
	 * available. Otherwise it returns -1.
	 */
	public int getOutletPowerValue (int bankNumber)
	{
		for (DeviceProperties.BankProperties bank: DeviceService.getInstance ().getBankDescriptors ())
		{
			if (bankNumber == bank.getNumber () && bank.isControllable () &&
					bank.getPower ().isAvailable ())
				return bank.getPower ().value ();
		}
		return -1;
	}
	
	/**
	 * Cancels the task but leaves it in outletTasks. A later scheduleOutletRestore for the same
	 * outlet replaces the entry.
	 */
	public void cancelOutletTask (int outletBit)
	{
		TimerTask outletTask = outletTasks.get (Integer.valueOf (outletBit));
		if (outletTask != null)
			outletTask.cancel ();
	}
	
	/**
	 * The PR rack flag is set for the two exact model names listed. The second flag is set for
	 * names that start with "OL" followed by a digit, or that equal one of the three OR names.
	 * Because && binds tighter than ||, the length and digit checks apply only to the "OL" case.
	 */
	private void refreshDeviceFlags()
	{
		deviceFlags.clear();
		
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 52);
		if(dbDeviceProperty.isAvailable() && 
				(
						dbDeviceProperty.getStringValue().equals("PR1000LCD") ||
						dbDeviceProperty.getStringValue().equals("PR1500LCD")
				) ) 
		{
			deviceFlags.add(ShutdownReasons.ShutdownReason.PR_RACK_BATTERY_MODE_LOST_COMMUNICATION);
		}
		if(dbDeviceProperty.getStringValue().startsWith("OL") && 
				dbDeviceProperty.getStringValue().length() > 2 && Character.isDigit(dbDeviceProperty.getStringValue().charAt(2)) ||
		                dbDeviceProperty.getStringValue().equals("OR750PFCLCD")
		                ||
		                dbDeviceProperty.getStringValue().equals("OR1000PFCLCD")
		                ||
		                dbDeviceProperty.getStringValue().equals("OR1500PFCLCD")) {
			deviceFlags.add(ShutdownReasons.ShutdownReason.OL_OR_UNEXPECTED_DISCONNECT);
		}
	}

	/**
	 * Capacity entry 0 is divided by 1000, scaled by property 39 and divided by 100. For example
	 * 50000 and 400 give 50 * 400 / 100 = 200. The level is written only when it changes, and it
	 * is set to 0 when property 39 is unavailable.
	 */
	private void updateRunTimeEstimate() {
		DbDeviceProperty unitFullChargeTime = dbDevicePropertyService.getDbDeviceProperty(1L, 39);
		if (unitFullChargeTime.isAvailable()) {
			int currentTime = deviceStatus.getBatteryCapacities().getCapacity(0).value() / 1000;
			int currentPercentage = currentTime * unitFullChargeTime.getIntValue() / 100;
			if (EndpointAgentHost.getInstance().getStatusLevel() != currentPercentage) {
				EndpointAgentHost.getInstance().setStatusLevel(currentPercentage);
			}
		} else {
			EndpointAgentHost.getInstance().setStatusLevel(0);
		}
	}

	/**
	 * When the first lookup succeeded, this ends first communication: it fires event 0, stores the
	 * status and refreshes events. The power-by outlet is then chosen once, until the preference
	 * records it as assigned.
	 */
	private void assignClOutlet() {
		final DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		if (firstCommOk) {
			firstCommunication = false;
			
			EventCoordinator.getInstance ().getEngine ().fireEvent (0);
			
			deviceStatus.store ();
			EventCoordinator.getInstance ().refreshEvents ();
			
			monitoringActive = false;
		}
		if (!dbSystemPreference.isAssignedCLOutlet()) {
			Layout layout = model.getLayout();
			int index = 1;
			
			DbDeviceProperty outletProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 214);
            if (outletProperty.isAvailable()) {
                // Picks the first position in the property 214 list whose bank is CL, counted from
                // 1. For example, with the list [2,1] and only bank 1 CL, getBankType(2) is NCL
                // and getBankType(1) is CL, so the index is 2. Without that property, the first
                // layout outlet that is neither NCL nor surge-only gives its id. The default is 1.
                for (int i = 0; i < outletProperty.getIntListValue().size(); i++) {
                    if (getBankType((Integer) outletProperty.getIntListValue().get(i)) == BankType.CL) {
                        index = i + 1;
                        break;
                    }
                }
			} else if (layout != null) {
				for (Outlet outlet : layout.getOutlet()) {
					if (!outlet.isNcl() && !outlet.isSurgeOnly()) {
						index = outlet.getId();
						break;
					}
				}
			}
			
			dbSystemPreference.setPowerByOutletId(index);
			dbSystemPreference.setAssignedCLOutlet(true);
			dbSystemPreferenceService.save(dbSystemPreference);
		}
	}

	/**
	 * Compare old shutdown condition and state to new ones so that the agent
	 * can determine whether a shutdown is pending
	 * 
	 * @param suspendTime
	 */
	private void handleShutdownState(int suspendTime) {
		// buttons becomes 1 only when status entries 27 and 26 are both available, valid and
		// false. Any unreadable entry makes it 0.
		int buttons = 0;
		
		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDbDeviceStatus(1L, 26);
		DbDeviceStatus dbDeviceStatus1 = dbDeviceStatusService.getDbDeviceStatus(1L, 27);
		DbDeviceStatus dbDeviceStatus2 = dbDeviceStatusService.getDbDeviceStatus(1L, 8);
		
		boolean buttonStatus = dbDeviceStatus1.isAvailable();
		if (buttonStatus) buttonStatus = dbDeviceStatus1.isValid();
		if (buttonStatus) buttonStatus = dbDeviceStatus.isAvailable();
		if (buttonStatus) buttonStatus = dbDeviceStatus.isValid();
		buttons = buttonStatus ? (!dbDeviceStatus1.getBooleanValue() && !dbDeviceStatus.getBooleanValue() ? (1) : (0)) : (0);
		
		// An empty power source list, or one containing 0, takes the first branch. That branch
		// clears all shutdown state and tracks power-failure edges. Any other source takes the
		// shutdown branch.
		if (deviceStatus.getPowerSource ().values.isEmpty () || deviceStatus.getPowerSource ().contains (0))
		{
			EndpointAgentHost.getInstance().setHeartbeatInterval(10);
			
			this.shutdownPending = false;
			shutdownSuppressed = false;
			shutdownWatch = false;
			
			boolean powerOut = powerFailed;
			
			// powerFailed is set only when a failure is reported while buttons is 1. It is cleared
			// only when no failure is reported, so a failure with buttons at 0 leaves the previous
			// value unchanged.
			if (deviceStatus.getPowerFailure ().value () && buttons == 1)
				powerFailed = true;
			else if (!deviceStatus.getPowerFailure ().value ())
				powerFailed = false;
			
			// On the rising edge event 32 fires, unless a suppressed restore is pending; in that
			// case the suppression is consumed instead. The baselines for the suppression check
			// are recorded at this point.
			if (powerFailed && !powerOut)
			{
				if (powerFailSuppressed)
					powerFailSuppressed = false;
				else
					EventCoordinator.getInstance ().getEngine ().fireEvent (32);
				
				powerFailTime = suspendTime;
				powerFailStartValue = this.deviceStatus.getBatteryCapacities ().getCapacity (0).value ();
				lastPowerValue = this.deviceStatus.getTimeOnBattery ().value ();
			}
			else if (!powerFailed && powerOut)
			{
				// A restore fires event 33 at once if the capacity or time-on-battery readings
				// changed, or if the stored suspend time was larger than the current one.
				// Otherwise the event is deferred to the check below.
				if (deviceStatus.getBatteryCapacities ().getCapacity (0).isChanged () || deviceStatus.getTimeOnBattery ().isChanged () || powerFailTime > suspendTime)
					EventCoordinator.getInstance ().getEngine ().fireEvent (33);
				else
					powerFailSuppressed = true;
			}
			else if (powerFailSuppressed)
			{
				//If power is out for less than 5 seconds,
				//restored event is suppressed;
				if ((powerFailStartValue - this.deviceStatus.getBatteryCapacities ().getCapacity (0).value ()) / 1000 >= 5 ||
						(this.deviceStatus.getTimeOnBattery ().value () - lastPowerValue) / 1000 >= 5 ||
						powerFailTime > suspendTime)
						
				{
					EventCoordinator.getInstance ().getEngine ().fireEvent (33);
					powerFailSuppressed = false;
				}
			}
		}
		else
		{
			EndpointAgentHost.getInstance().setHeartbeatInterval(0);
			
			// Once status entry 8 reports a positive value, shutdownWatch stays set on later
			// cycles even if the value drops to 0.
			if (dbDeviceStatus2.getIntValue() > 0)
				shutdownWatch = true;
			
			if (shutdownWatch)
			{
				// When entry 8 is at or below the shutdown threshold plus 120 and a shutdown was
				// aborted, one thread waiting on the shutdown lock is woken.
				if (dbDeviceStatus2.getIntValue() <= AgentController.getInstance ()
						.getShutdownTimes ().getShutdownThreshold () + 120)
				{
					if (AgentController.getInstance ().isShutdownAborted ())
					{
						synchronized (AgentController.getInstance ().getShutdownLock ())
						{
							try {
								AgentController.getInstance ().getShutdownLock ().notify ();
							} catch (Exception e) {
							}
						}
					}
				}
				
				this.powerFailed = false;
				powerFailSuppressed = false;

				EventDefinition event = EventCoordinator.getInstance ().getEvents ().getEvent (81);
				// The shutdown action tied to event 81 contributes its delay only when its
				// shutdown is invoked.
				DbAction action = EventCoordinator.getInstance ().getActions ().getAction (event.getActionId ());

				int delay = 0;
				if (action.getShutdown().isInvoke())
				{
					delay = Long.valueOf(action.getShutdown ().getDelay ()).intValue ();
				}
				// For example, a duration of 300 and a delay of 60 give 480, so an entry 8 value
				// of 450 makes the shutdown pending and 500 does not.
				int shutdownTime = AgentController.getInstance ().getShutdownTimes ().getShutdownDuration () + delay 
				        + 120;
				
				boolean shutdownStatus = shutdownPending;
				shutdownPending = dbDeviceStatus2.getIntValue() <= shutdownTime;
				
				// The edge handling mirrors the power-failure branch: event 81 fires on the rising
				// edge unless a suppressed abort is pending. On the falling edge event 82 fires if
				// readings changed or the deadline shrank, and otherwise it is deferred until the
				// same five-unit check passes.
				if (shutdownPending && !shutdownStatus)
				{
					if (shutdownSuppressed)
						shutdownSuppressed = false;
					else
						EventCoordinator.getInstance ().getEngine ().fireEvent (81);
					
					shutdownDeadline = shutdownTime;
					shutdownStartValue = this.deviceStatus.getBatteryCapacities ().getCapacity (0).value ();
					lastCapacityValue = this.deviceStatus.getTimeOnBattery ().value ();
				}
				else if (!shutdownPending && shutdownStatus)
				{
					if (deviceStatus.getBatteryCapacities ().getCapacity (0).isChanged () || deviceStatus.getTimeOnBattery ().isChanged () ||
						shutdownDeadline > shutdownTime)
						EventCoordinator.getInstance ().getEngine ().fireEvent (82);
					else
						shutdownSuppressed = true;
				}
				else if (shutdownSuppressed)
				{
					//If shutdown lasts less than 5 seconds,
					//aborted event is suppressed;
					if ((shutdownStartValue - this.deviceStatus.getBatteryCapacities ().getCapacity (0).value ()) / 1000 >= 5 ||
							(this.deviceStatus.getTimeOnBattery ().value () - lastCapacityValue) / 1000 >= 5 ||
							shutdownDeadline > shutdownTime)
					{
						EventCoordinator.getInstance ().getEngine ().fireEvent (82);
						shutdownSuppressed = false;
					}
				}
			}
		}
	}

	/**
	 * Does nothing unless property 224 is available. The value-225 change is queued and sent in a
	 * new DeviceConfigSync. repeat schedules the next sync in one day, and realign also schedules
	 * a daily sync that starts at the next local midnight.
	 */
	private void syncUpsClock(boolean repeat, boolean realign)
	{
		final DeviceConfigSync status = createStatusReader();
		final DbDeviceProperty attr_clockData = dbDevicePropertyService.getDbDeviceProperty(1L, 224);
		if (attr_clockData.isAvailable())
		{
			status.markPendingValue225();
			status.sendPendingChanges();
			Logger.println("syncUpsClock: ups clock sync");
			
			if (repeat)
				AgentConstants.coreTimer.schedule(syncClockTask, 86400000L);
			
			if (realign)
			{
				Date presentTime = new Date ();
				Calendar calendar = Calendar.getInstance ();
				calendar.setTime (presentTime);
				calendar.set (Calendar.MILLISECOND, 0);
				
				int hour = calendar.get (Calendar.HOUR_OF_DAY);
				int minute = calendar.get (Calendar.MINUTE);
				int second = calendar.get (Calendar.SECOND);
				
				// Milliseconds left until midnight. For example, at 18:30:15 the elapsed seconds
				// are 66615, giving 86400000 - 66615000 = 19785000.
				int remainingMilliseconds = 86400000 - (hour * 3600 + minute * 60 + second) * 1000;
				
				AgentConstants.coreTimer.schedule (syncClockTask, remainingMilliseconds, 86400000L);
			}
		}
	}

	public void initStatusCache ()
	{
		statusCache.initialize ();
	}
	
	/**
	 * If more than a minute has passed since the given call time,
	 * call syncUpsClock again
	 * @param lastCall
	 */
	private void checkCommTimeout (long lastCall)
	{
		// The allowed gap is 60500 ms.
		if (System.currentTimeMillis () - lastCall > 60000L + 500L)
			syncUpsClock(false, false);
	}

	
	/**
	 * The on/off span and the restart delay are both rounded up to whole multiples of 60.
	 */
	public void sendSchedule(DbSchedule schedule, int startTime, int shutdownTime)
	{
		int length = shutdownTime - startTime;
	    final boolean turnOn = schedule.isOnActive ();
		int restartDelay = 0;
		if (turnOn)
		{
			// The restart delay is the gap between the on and off times in milliseconds, converted
			// to seconds and raised to at least 10. After rounding, 10 becomes 60.
			restartDelay = (int) ((schedule.getOnTime () - schedule
			        .getOffTime ()) / 1000L);
			if (restartDelay < 10)
				restartDelay = 10;
		}
	
		// For example, a span of 125 gives 125 % 60 = 5, so 55 is added and 180 is sent.
		if (length % 60 != 0)
			length += 60 - (length % 60);
		if (restartDelay % 60 != 0)
			restartDelay += 60 - (restartDelay % 60);
	
		sendOutletPower (turnOn, length, restartDelay);
	}
	
	public void runSchedule(DbSchedule schedule, int bankId, boolean startOver)
	{
		new BankCycler(this, schedule, startOver, bankId).run ();
	}

	/**
	 * Builds the model from the stored property map. The outlet banks come from the property 56
	 * list, or from the single property 66 value, or are null when neither is available. The
	 * layout is refreshed only after name, banks, capacity, watt and firmware are set.
	 */
	public void loadDeviceModel() {
			DbProtectedDeviceService dbProtectedDeviceService = SpringUtilAgent.getBean(DbProtectedDeviceService.class);
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			final Map<Integer, DbDeviceProperty> dbDevicePropertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
			
			DbDeviceProperty attr_modelProduct = dbDevicePropertyMap.get(52);
			model.setModelName(attr_modelProduct.getStringValue());
			
			int[] outData = null;
			
			DbDeviceProperty attr_outlet = dbDevicePropertyMap.get(66);
			DbDeviceProperty attr_outletData = dbDevicePropertyMap.get(56);
			if (attr_outletData.isAvailable()) {
				
				List<Integer> outletData = attr_outletData.getIntListValue();
				
				outData = new int[outletData.size()];
				
				for (int index = 0; index < outData.length; index++)
					outData[index] = outletData.get(index);
			} else if (attr_outlet.isAvailable()) {
				
				outData = new int[1];
				outData[0] = attr_outlet.getIntValue();
			}
			
			model.setOutletBanks(outData);
			
			DbDeviceProperty attr_batteryTotalCapacity = dbDevicePropertyMap.get(38);
			model.setBatteryCapacity(attr_batteryTotalCapacity.getIntValue());
			
			DbDeviceProperty attr_fullChargeWatt = dbDevicePropertyMap.get(39);
			if(attr_fullChargeWatt.isAvailable()) {
				model.setWatt(attr_fullChargeWatt.getIntValue());
			}
			
			DbDeviceProperty attr_firmwareVersion = dbDevicePropertyMap.get(53);
			model.setFirmwareVersion(attr_firmwareVersion.getStringValue());
			
			model.refreshLayout();
			
			// For panel-only models the power-by assignment is recomputed. The device id read from
			// the system preference is then looked up and handed to both the client registry and
			// the equipment manager.
			if (model.isPanelOnly())
			{
				boolean reassign;
				
				final int deviceId = dbSystemPreference.getPowerByDeviceId();
				
				if (deviceId == 0)
					reassign = true;
				else
				{
					if (dbProtectedDeviceService.getProtectedDeviceById(deviceId) == null)
						reassign = true;
					else
						reassign = false;
				}
				
				AgentController.getInstance ().getAgentState ().reassignPowerBy ();
				
				DbProtectedDevice newPowerBy = dbProtectedDeviceService.getProtectedDeviceById(dbSystemPreference.getPowerByDeviceId());
				AgentController.getInstance().getClientRegistry().setPowerByDevice(newPowerBy);
				protectedDeviceManager.reassignEquipment (newPowerBy);
			}
	}

	/**
	 * Each run stops the eco timer if communication is down or property 201 is missing or not
	 * configurable. It returns without action when the property holds 0 or an eco cycle is already
	 * running, and otherwise it enters eco mode.
	 */
	private Action createEcoProcedure() {
		return new Action() {
			public void run ()
			{
				Logger.println (1, "startup ECO mode procedure.");
				if (!AgentController.getInstance ().getConfigStore ().getState ().getCommunicationState ().getConnectionStatus ()
				        .value ())
				{
					ecoTimer.stop ();
					
					Logger.println (1, "communication is lost, procedure terminated.");
					return;
				}
				
				DbDeviceProperty attr_eco = dbDevicePropertyService.getDbDeviceProperty(1L, 201);
				if ((!attr_eco.isAvailable())
					|| (!attr_eco.isConfigurable()))
				{
					ecoTimer.stop ();
					
					Logger.println (1, "ups does not support ECO mode.");
					return;
				}
				
				if (attr_eco.getIntValue () == 0)
				{
					Logger.println (1, "ups now not enter eco mode.");
					return;
				}
				
				if (ecoRunning.getValue ())
					return;
				
				enterEcoMode ();
			}
		};
	}
	
	/**
	 * Sends setting 0 first and changes local state only if that exchange succeeds. The previous
	 * value of property 201 is kept in ecoSetting so the restore task can send it back. Property
	 * 201 is then stored as 0.
	 */
	private void enterEcoMode ()
	{
		if (sendEcoSetting(new Integer(0)))
		{
			ecoRunning.setValue (true);
			
			final DbDeviceProperty eco = dbDevicePropertyService.getDbDeviceProperty(1L, 201);
		    ecoSetting = eco.getIntValue();
			eco.setValue (String.valueOf (0));
			dbDevicePropertyService.save(eco);
			
			ecoTimer.getPauseEndMillis ();
			long endTime = 0;
			long now = System.currentTimeMillis ();
			
			// The delay until the scheduler's pause end is clamped at 0, so a pause end already in
			// the past restores immediately.
			endTime = ecoTimer.getPauseEndMillis ();
			endTime = endTime - now;
			if (endTime <= 0)
				endTime = 0;
			
			scheduleEcoRestore (endTime);
		}
		else
		{
		    Logger.println (4, "fail on submitting for ups to leave eco mode.");
		}
	}
	
	/**
	 * Cancelling the previous task keeps only one restore pending.
	 */
	public void scheduleEcoRestore (long delay)
	{
		if (ecoTask != null)
			ecoTask.cancel ();
		
		ecoTask = new TimerTask ()
		{
			public void run ()
			{
				// The stored setting is sent back only if communication is up, the eco timer is
				// running, property 201 is available and configurable and still holds 0, and a
				// cycle is running. A value of 0 or below is replaced by 10 first. ecoRunning is
				// cleared on every run, whatever happened, so the procedure can start a new cycle.
				if (AgentController.getInstance ().getConfigStore ().getState ().getCommunicationState ().getConnectionStatus ().value () &&
						!ecoTimer.isStop ())
				{
					final DbDeviceProperty eco = dbDevicePropertyService.getDbDeviceProperty(1L, 201);
					
					if (eco.isAvailable () && eco.isConfigurable())
					{
						if ((eco.getIntValue () == 0) &&
							ecoRunning.getValue ())
						{
							if (ecoSetting <= 0)
								ecoSetting = 10;
							
							if (!sendEcoSetting(new Integer(ecoSetting)))
							{
								Logger.println (4, "fail on submitting for ups to enter ECO mode.");
							}
							else
							{
								eco.setValue(String.valueOf (ecoSetting));
								dbDevicePropertyService.save(eco);
								ecoTimer.scheduleNextWake();
							}
						}
					}
				}
				ecoRunning.setValue (false);
			}
		};
		AgentConstants.coreTimer.schedule (ecoTask, delay);
	}
	
	/**
	 * When the agent was suspended, all suspend-related state is reset and the outlet power mode
	 * is restored from preferences. In every case the eco timer restarts, event 4 fires, the
	 * status is stored and monitoringActive is cleared.
	 */
	public void leaveEcoMode ()
	{
		if (AgentController.getInstance ().isSuspended ())
		{
			AgentController.getInstance ().setSuspended (false);
			deviceMonitor.reset ();
			outletControl.reset ();
			
			EventCoordinator.getInstance ().getEngine ().reset ();
			
			AgentController.getInstance ().setShutdownInProgress (false);
			AgentController.getInstance ().setShutdownAborted (false);
			
			ecoRunning.setValue (false);
			
			AgentController.getInstance ().setTurnOffDevices (false);
			AgentController.getInstance ().setBankRefreshPending (false);
			EventCoordinator.setPendingEvent (null);
			AgentController.getInstance ().getShutdownTimes ().setTime (-1L);
			
			statusPoller.reset ();
			AgentController.getInstance ().setOutletPowerMode (
			        AgentController.getInstance ().getConfigStore ().getPreferences ().getOutlet ().getPowerMode ()
			                .value ());
		}
		ecoTimer.restart ();
		
		EventCoordinator.getInstance ().getEngine ().fireEvent (4);
		
		deviceStatus.store ();
		EventCoordinator.getInstance ().refreshEvents ();
		monitoringActive = false;
	}

	/**
	 * Runs under the powerOutletIndex lock, which is also the lock that guards the 1-based index;
	 * 0 means no outlet is being watched. It acts only while a bank refresh is pending and the
	 * watched bank is not CL. When the outlet turns from off to on and the poller accepts the
	 * notice, both the pending flag and the index are cleared.
	 */
	public void updateOutletPowerState(DeviceStatusSyncer syncer) {
		
		synchronized (powerOutletIndex)
		{
			if (AgentController.getInstance().isBankRefreshPending() 
			        && getBankType(powerOutletIndex.getValue()) != BankType.CL
			        && powerOutletIndex.getValue() != 0) {
				boolean previousOutletOn = outletOn;
				DeviceStatusSyncer.OutletState outletState = syncer.getOutletStates().getOutletState(powerOutletIndex.getValue() - 1);
				if (outletState != null) {
					outletOn = outletState.isOn();

					if (outletOn && !previousOutletOn && statusPoller.notifyOutletOn(this.powerOutletIndex.getValue())) {
						AgentController.getInstance().setBankRefreshPending(false);
						powerOutletIndex.setValue(0);
					}
				}
			}
		}
	}

	public void cancelPollTask ()
	{
		if (keepAliveTask != null)
			keepAliveTask.cancel ();
	}
	
	public void cancelStatusPoller ()
	{
		if (statusPoller != null)
			statusPoller.cancel ();
	}
	
	public void startKeepAliveTask ()
	{
		keepAliveTask = new ClientKeepAliveTask (AgentController.getInstance ().getClientRegistry ());
		AgentConstants.coreTimer.schedule (keepAliveTask, 0L, 3600000L);
	}
	
	/**
	 * A new publisher is scheduled immediately and then every 30 s. Earlier publishers are not
	 * cancelled here.
	 */
	public void startStatusPoller ()
	{
		statusPoller = new PowerStatusPublisher (deviceStatus, deviceProperties,
			AgentController.getInstance ().getConfigStore (),
			AgentController.getInstance ().getShutdownTimes (), completionListener);
		AgentConstants.coreTimer.schedule (statusPoller, 0L, 30000L);
	}
	
	/**
	 * Does nothing for a negative delay or an empty client list. The wait is the delay minus the
	 * elapsed seconds, clamped at 0; for example 30 and 45 give 0. When the task fires and devices
	 * are not being turned off, the current poller is replaced by one configured for this outlet.
	 */
	public void scheduleOutletRestore (int outlet, int delay, Vector<DbClient> clients, int elapsed)
	{
		if (delay > -1 && !clients.isEmpty ())
		{
			TimerTask outletTask = outletTasks.get (outlet);
			if (outletTask != null)
				outletTask.cancel ();
			
			TimerTask restoreTask = new TimerTask ()
			{
				public void run ()
				{
					if (!AgentController.getInstance ().isTurnOffDevices ())
					{
						cancelStatusPoller ();
						
						statusPoller = new PowerStatusPublisher (deviceStatus,
							deviceProperties, AgentController.getInstance ().getConfigStore (),
							AgentController.getInstance ().getShutdownTimes (), completionListener);
						
						statusPoller.configure (false, false, true, outlet);
						
						AgentConstants.coreTimer.schedule (statusPoller, 0L, 30000L);
					}
				}
			};
			
			long waitSeconds = delay - elapsed;
			if (waitSeconds < 0L)
				waitSeconds = 0L;
			
			outletTasks.put (outlet, restoreTask);
			AgentConstants.coreTimer.schedule (restoreTask, waitSeconds * 1000L);
		}
	}

	/**
	 * Prefers the date read from the device in yyMMdd form. It skips that date when it is null or
	 * equal to "999999", and falls back to the stored preference date when skipped or unparsable.
	 */
	public Long getBatteryLastReplacedDateInLong()
	{
		Long date = null;
		DeviceSettingsApplier applier = new DeviceSettingsApplier(true);
		String dateString = applier.getReplacedDate();
		if (dateString != null && !dateString.equalsIgnoreCase("999999")) {
			DateFormat format = new SimpleDateFormat("yyMMdd");
			try {
				date = format.parse(dateString).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				Logger.println(4, "BatteryOperator.getBatteryLastReplacedDateInLong, "
					+ "parse ups date failed, date string: " + dateString);
			}
		}
		if (date == null) {
			date = dbDevicePreferenceService.getDbDevicePreference().getReplacedDate();
		}
		return date;
	}

	/**
	 * The preference is saved before the device is touched. If the device has the date and it is
	 * configurable, the date is written in yyMMdd form. If the device lacks the date, the stored
	 * value is re-read through loadBatteryReplacedDate. The published date is read back from the
	 * preference afterwards, so it reflects either path.
	 */
	public void setBatteryReplacement(Long replacedDate, Integer replacedFrom, Long updateTimeStamp)
	{
		DbDevicePreference preference = dbDevicePreferenceService.getDbDevicePreference();
		preference.setReplacedDate(replacedDate);
		preference.setBatteryReplacementDateUpdateTimestamp(updateTimeStamp);
		preference.setBatteryReplacementDateFrom(replacedFrom);
		dbDevicePreferenceService.save(preference);

		Boolean applyToDevice = false;
		String formattedDateString = null;
		DeviceSettingsApplier applier = new DeviceSettingsApplier(true);
		if (applier.isReplacedDateAvailable()) {
			if (applier.isReplacedDateConfigurable()) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd");
				formattedDateString = simpleDateFormat.format(new Date(replacedDate.longValue()));
				applier.setReplacedDate(formattedDateString);
				applyToDevice = true;
			}
		} else {
			loadBatteryReplacedDate();
		}
		if (applyToDevice) {
			applier.isCommandPending();
		}
		// A clock sync is sent only when the applier reports that one is required, using a fresh
		// DeviceConfigSync.
		if (applier.isClockSyncRequired()) {
			DeviceService deviceService = DeviceService.getInstance();
			DeviceConfigSync statusReader = deviceService.createStatusReader();
			statusReader.markPendingValue225();
			statusReader.sendPendingChanges();
		}

		DbDevicePreference curprefs = dbDevicePreferenceService.getDbDevicePreference();
		CloudService2.getInstance().getCloudManager().publishBatteryReplacementDate(Long.valueOf(curprefs.getReplacedDate()), curprefs.getBatteryReplacementDateFrom());
	}

	/**
	 * Returns property 323 in months when it is available and positive, and 36 otherwise. The
	 * result is never below 1.
	 */
	public int getBatteryLifeMonths()
	{
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 323);
		if(dbDeviceProperty.isAvailable()) {
			int monthsMax = dbDeviceProperty.getIntValue();
			if (monthsMax <= 0) {
				monthsMax = 36;
			}
			return monthsMax;
		} else {
			return 36;
		}
	}

	/**
	 * Nothing happens when property 181 is available but not configurable, or holds an empty
	 * string. When it is unavailable, the replacement check runs on the stored date. "999999" and
	 * parse failures are both stored as -1.
	 */
	public void loadBatteryReplacedDate() {
		Date dupsBatteryReplaceDate;
		DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 181);
		if (dbDeviceProperty.isAvailable() && dbDeviceProperty.isConfigurable()) {
			String replacementDateStr = dbDeviceProperty.getStringValue();
			if (replacementDateStr != null && !replacementDateStr.isEmpty()) {
				DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();
				if (!replacementDateStr.equals("999999")) {
					Calendar calendar = Calendar.getInstance();
					try {
						dupsBatteryReplaceDate = dateFormat.parse(replacementDateStr);
						calendar.setTime(dupsBatteryReplaceDate);
						dbDevicePreference.setReplacedDate(calendar.getTimeInMillis());
					} catch (ParseException e) {
						e.printStackTrace();
						dbDevicePreference.setReplacedDate(-1L);
					}
				} else {
					// set to unknown
					dbDevicePreference.setReplacedDate(-1L);
				}
				dbDevicePreferenceService.save(dbDevicePreference);
				checkBatteryReplacement();
			}
		} else if (!dbDeviceProperty.isAvailable()) {
			checkBatteryReplacement();
		}
	}

	/**
	 * A private helper function that determines whether battery replacement event should be sent
	 */
	private void checkBatteryReplacement()
	{
		DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();
		DbDeviceProperty attrRbc = dbDevicePropertyService.getDbDeviceProperty(1L, 28);
		boolean shouldSendEvent = false;
		final long replacedDate;
		long nextDate;

		//Don't even consider checking replacement if date is not set.
		if (dbDevicePreference.getReplacedDate() == -1L || dbDevicePreference.getReplacedDate() == 0L)
		{
			return;
		}
		
		long now = Calendar.getInstance ().getTimeInMillis ();
		{
			replacedDate = dbDevicePreference.getReplacedDate ();
			
			int lifeMonthMax = getBatteryLifeMonths();
			int year = lifeMonthMax / 12;
			int month = lifeMonthMax % 12;
			nextDate = computeNextReplacement (replacedDate);
			
			// With property 28 available, the monitor's replace-battery state decides. Without it,
			// the elapsed battery life decides.
			if (attrRbc.isAvailable ())
			{
				if (deviceMonitor.getReplaceBatteryState () == 1)
					shouldSendEvent = true;
			}
			else
			{
				if (now >= nextDate)
					shouldSendEvent = true;
			}
			
			if (AgentController.getInstance ().isReady ())
			{
				if (!shouldSendEvent) {
					// No longer true
					EventCoordinator.getInstance ().getEngine ().fireEvent (40);
					AgentController.getInstance ().setReady (false);
					
					// Set timer for next replacement
					TimerTask replacementTimer = new TimerTask ()
					{
						public void run ()
						{
							checkBatteryReplacement ();
						}
					};
					AgentConstants.coreTimer.schedule (replacementTimer, (nextDate - now));
				}
			}
			else
			{
				if (shouldSendEvent) {
					ArrayList<String> params = new ArrayList<String> ();
					// The event key uses singular or plural wording for the year and month counts.
					// For example, 36 months gives year 3 and month 0, so the "years" key; 18
					// gives year 1 and month 6, so "year.months"; 13 gives "year.month". Because
					// the life is at least 1 month, year and month are never both 0.
					if (year == 0 || month == 0)
					{
						if (month == 0)
						{
							if (year == 1)
							{
								params.add ("eventDescription.eventId.11.year");
								params.add (Integer.toString (year));
								EventCoordinator.getInstance ().getEngine ().fireEventWithList (11, 
									params);
							}
							else
							{
								params.add ("eventDescription.eventId.11.years");
								params.add (Integer.toString (year));
								EventCoordinator.getInstance ().getEngine ().fireEventWithList (11, 
									params);
							}
						}
						else if (year == 0)
						{
							if (month == 1)
							{
								params.add ("eventDescription.eventId.11.month");
								params.add (Integer.toString (month));
								EventCoordinator.getInstance ().getEngine ().fireEventWithList (11, 
									params);
							}
							else
							{
								params.add ("eventDescription.eventId.11.months");
								params.add (Integer.toString (month));
								EventCoordinator.getInstance ().getEngine ().fireEventWithList (11, 
									params);
							}
						}
					}
					else {
						if ((year == 1 && month != 1) || (year != 1 && month == 1))
						{
							if (year == 1 && month != 1)
							{
								params.add ("eventDescription.eventId.11.year.months");
								params.add (Integer.toString (year));
								params.add (Integer.toString (month));
								EventCoordinator.getInstance ().getEngine ().fireEventWithList (11,
						                params);
							}
							else if (year != 1 && month == 1)
							{
								params.add ("eventDescription.eventId.11.years.month");
								params.add (Integer.toString (year));
								params.add (Integer.toString (month));
								EventCoordinator.getInstance ().getEngine ().fireEventWithList (11,
						                params);
							}
						}
						else if (year == 1 && month == 1)
						{
							params.add ("eventDescription.eventId.11.year.month");
							params.add (Integer.toString (year));
							params.add (Integer.toString (month));
							EventCoordinator.getInstance ().getEngine ().fireEventWithList (11,
					                params);
						}
						else
						{
							//year != 1 && month != 1
							params.add ("eventDescription.eventId.11.years.months");
							params.add (Integer.toString (year));
							params.add (Integer.toString (month));
							EventCoordinator.getInstance ().getEngine ().fireEventWithList (11,
					                params);
						}
					}
						
					AgentController.getInstance ().setReady (true);
				}
				else
				{
					// Set timer for next replacement
					
					TimerTask replacementTimer = new TimerTask ()
					{
						public void run ()
						{
							checkBatteryReplacement ();
						}
					};
					AgentConstants.coreTimer.schedule (replacementTimer, (nextDate - now));
				}
			}
		}
	}
	
	/**
	 * Adds the battery life to the given time. The whole years go in with roll on YEAR and the
	 * remaining months with add on MONTH, so 30 months becomes 2 years and 6 months.
	 */
	public long computeNextReplacement (long replacedDate) {
		Date date = new Date(replacedDate);
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		int lifeMonthMax = getBatteryLifeMonths();
		int year = lifeMonthMax / 12;
		int month = lifeMonthMax % 12;
		
		calendar.roll(Calendar.YEAR, year);
		calendar.add(Calendar.MONTH, month);
		
		replacedDate = calendar.getTimeInMillis();
		return replacedDate;
	}

	/**
	 * Each daily run removes one day from the remaining time and reschedules itself until the
	 * remainder is 0 or less. Then it starts a battery test and restarts the schedule. For
	 * example, a three-day interval leaves 2 days after restartSelfTest, then 1, then 0, and the
	 * test runs on the third daily run.
	 */
	private void runSelfTestDaily ()
	{
		final long millisecondsPerDay = 86400000L;
		if (selfTestTimer.getRemaining () > 0L)
		{
			selfTestTimer.setRemaining (selfTestTimer.getRemaining () - millisecondsPerDay);
			AgentConstants.coreTimer.schedule (selfTestTimer, millisecondsPerDay);
		} else {
			DeviceConfigSync status = createStatusReader ();
			status.setBatteryTestFrom (Integer.valueOf (0));
			status.sendPendingChanges ();
			restartSelfTest ();
		}
	}
	
	/**
	 * Self-test scheduling is skipped when property 65 is available. An interval of -1 stores a
	 * negative remainder and schedules nothing. An interval under one day fires once after that
	 * interval; the remainder is then negative, so that first run starts the test.
	 */
	public void restartSelfTest ()
	{
		Logger.println (2, "restart schedule test");
		selfTestTimer.cancel ();
		
		if (dbDevicePropertyService.getDbDeviceProperty(1L, 65).isAvailable()) {
		    Logger.println (2, "UPS is support period battery test, don't schdule");
		} else {
		    int userSetInterval = dbDevicePreferenceService.getDbDevicePreference()
		            .getSelfTestPeriodicalSecond();
		    final long millisecondsPerDay = 86400000L;
			final long millisecondsInterval = Long.valueOf(userSetInterval) * 1000L;
			selfTestTimer.setRemaining (millisecondsInterval);
			if (userSetInterval == -1) {
				return;
			}
			if (selfTestTimer.getRemaining() < millisecondsPerDay)
			{
				AgentConstants.coreTimer.schedule (selfTestTimer, selfTestTimer.getRemaining ());
				selfTestTimer.setRemaining (selfTestTimer.getRemaining () - millisecondsPerDay);
				Logger.println (2, "remaining is less than schedule interval");
			}
			else
			{
				selfTestTimer.setRemaining (selfTestTimer.getRemaining () - millisecondsPerDay);
				AgentConstants.coreTimer.schedule (selfTestTimer, millisecondsPerDay);
				Logger.println (2, "Schedule self test remianing " + selfTestTimer.getRemaining ());
			}
		}
	}
	
	public Boolean hasDeviceFlag (ShutdownReasons.ShutdownReason flag)
	{
		if (deviceFlags.contains (flag))
			return true;
		return false;
	}
	
	/**
	 * Each call builds a new DeviceConfigSync from the current deviceId and everConnected values.
	 * A reader created before a reconnect keeps the old id.
	 */
	public DeviceConfigSync createStatusReader ()
	{
		return new DeviceConfigSync (deviceProperties, AgentController.getInstance ().getConfigStore (),
			converser, deviceId, everConnected);
	}
	
	// Starts the shutdown time sync once if a startup delay was pending.
	public Boolean checkStartupDelayPending ()
	{
		boolean pending = this.startupDelayPending;
		if (pending)
		{
			// The sync task runs once, 15 s later, and the flag is cleared so later calls return
			// false without scheduling again.
			AgentConstants.coreTimer.schedule (new ShutTimeSyncTask (AgentController.getInstance ().getShutdownTimes ()), 15000L);
			this.startupDelayPending = false;
		}
		return pending;
	}

	
	public DeviceProperties.BankProperties[] getBankDescriptors ()
	{
		return deviceProperties.getBankList ().getBanks ();
	}
	
	/**
	 * The argument is a 1-based position in the bank array. Positions 0, negative ones or those
	 * beyond the array length give NONE; with three banks, 0 and 4 both return NONE.
	 */
	public BankType getBankType (int outlet)
	{
		final DeviceProperties.BankProperties [] banks = getBankDescriptors ();
		BankType targetType = BankType.NONE;
		
		if (outlet <= banks.length && outlet > 0)
		{
			if (banks [outlet - 1].cl)
				targetType = BankType.CL;
			else if (!banks [outlet - 1].cl)
				targetType = BankType.NCL;
		}
		
		return targetType;
	}
	
	public int countNclBanks ()
	{
		final DeviceProperties.BankProperties [] banks = getBankDescriptors ();
		
		int nclCount = 0;
		
		for (int index = 0; index < banks.length; index++)
			if (!banks [index].cl) nclCount++;
		
		return nclCount;
	}
	
	public int countClBanks ()
	{
		final DeviceProperties.BankProperties [] banks = getBankDescriptors ();
		
		int clCount = 0;
		
		for (int index = 0; index < banks.length; index++)
			if (banks [index].cl) clCount++;
		
		return clCount;
	}
	
	/**
	 * Gets the outlet mapping between position and id of nonCL
	 * outlets
	 * 
	 * @return a mapping with <OD_POSITION, OD> entries
	 */
	public HashMap<Integer, Integer> getNclOutletMap()
	{
		final DbDeviceProperty attr_outletData = dbDevicePropertyService.getDbDeviceProperty(1L, 214);
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		if(attr_outletData.isAvailable()) {
			List<Integer> od = attr_outletData.getIntListValue();
			for (int i = 0; i < od.size(); ++i) {
				int thisOd = od.get(i);
				if (getBankType(thisOd) == BankType.NCL) {
	                map.put(i + 1, thisOd);
	            }
			}
		} else {
			map = getModel().getNclBankMap();
		}
		return map;
	}

	/**
	 * Returns null when property 214 is unavailable. Callers must check for null before using the
	 * list.
	 */
	public List<Integer> getOutletIds() {
		final DbDeviceProperty attr_outletData = dbDevicePropertyService.getDbDeviceProperty(1L, 214);
		if(attr_outletData.isAvailable()) {
			return attr_outletData.getIntListValue();
		}
		return null;
	}

	/**
	 * Outlets are built from property 214 when it has entries, with 1-based ids and the listed
	 * bank numbers, and none are surge-only. Otherwise the model's layout is used, regenerated if
	 * absent. The result can still be null when no layout can be made.
	 */
	public List<Outlet> getOutlets() {
		List<Outlet> outlets = null;
		List<Integer> outletIds = getOutletIds();
		OutletModel modelInfo = getModel();
		Layout layout = modelInfo.getLayout();
		if(outletIds != null && outletIds.size() > 0) {
			outlets = new ArrayList<>();
			for (int id = 0; id < outletIds.size(); ++id) {
                final Outlet outlet = new Outlet();
                final boolean isNCL = DeviceService.getInstance().getBankType(outletIds.get(id)) == BankType.NCL;
                
                outlet.setId(id + 1);
                outlet.setBank(outletIds.get(id));
                outlet.setNcl(isNCL);
                outlet.setSurgeOnly(false);
                outlets.add(outlet);
            }
		} else if(layout != null) {
		    outlets = layout.getOutlet();
		} else {
			//generate layout on demand when outlet data is not available.
			modelInfo.refreshLayout();
			Layout randomLayout = modelInfo.getLayout();
			if(randomLayout != null) {
			    outlets = randomLayout.getOutlet();
			}
		}
		return outlets;
	}

    /**
     * Matches on each bank's id field, unlike getBankType, which indexes by position. Returns null
     * when no bank matches.
     */
    public DeviceProperties.BankProperties findBank(int bankId) {
        for (DeviceProperties.BankProperties bankProperty: getDeviceProperties().getBankList().getBanks()) {
            if (bankProperty.id == bankId) {
                return bankProperty;
            }
        }
        return null;
    }
}
