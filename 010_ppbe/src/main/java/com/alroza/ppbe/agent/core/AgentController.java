package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.selftest.BatteryTestTaskProvider;
import com.alroza.ppbe.agent.core.selftest.CancelBatteryTestTaskProvider;
import com.alroza.ppbe.agent.core.selftest.CancelRuntimeCalibrationTaskProvider;
import com.alroza.ppbe.agent.core.selftest.RuntimeCalibrationTaskProvider;
import com.alroza.ppbe.agent.core.timer.PowerEventTask;
import com.alroza.ppbe.agent.core.timer.EnergyUsageTask;
import com.alroza.ppbe.agent.core.timer.TimeZoneResetTask;
import com.alroza.ppbe.agent.core.timer.MaintenanceRunnable;
import com.alroza.ppbe.agent.core.timer.StatusRecordTask;
import com.alroza.ppbe.agent.core.timer.ShrinkLogRecordTask;
import com.alroza.ppbe.agent.core.timer.SyncShutTimeTask;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.slave.database.model.field.LoggerStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.agent.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.agent.database.model.filedb.DbActionLogSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbActionReceiver;
import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbActionSms;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergyCost;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergySetting;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;
import com.alroza.ppbe.agent.database.model.filedb.DbFlywaySchemaHistory;
import com.alroza.ppbe.agent.database.model.filedb.DbNutanixNodeSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbNutanixShutdownSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmp;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV1Community;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpV3User;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.model.filedb.DbUser;
import com.alroza.ppbe.agent.database.service.DbActionBroadcastService;
import com.alroza.ppbe.agent.database.service.DbActionEmailService;
import com.alroza.ppbe.agent.database.service.DbActionLogSettingService;
import com.alroza.ppbe.agent.database.service.DbActionReceiverService;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbActionSmsService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbEnergyCostService;
import com.alroza.ppbe.agent.database.service.DbEnergySettingService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.database.service.DbFlywaySchemaHistoryService;
import com.alroza.ppbe.agent.database.service.DbNutanixNodeSettingService;
import com.alroza.ppbe.agent.database.service.DbNutanixShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbRecordSettingService;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.database.service.DbSnmpService;
import com.alroza.ppbe.agent.database.service.DbSnmpTrapReceiverService;
import com.alroza.ppbe.agent.database.service.DbSnmpV1CommunityService;
import com.alroza.ppbe.agent.database.service.DbSnmpV3UserService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.database.service.DbUserService;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.web.model.eventactions.EventProperty;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.ConfigConstants;
import com.alroza.ppbe.core.LocaleManager;
import com.alroza.ppbe.core.config.ConfigRegistry;
import com.alroza.ppbe.core.config.IntegerSet;
import com.alroza.ppbe.core.config.StringSet;
import com.alroza.ppbe.core.country.info.CountryEnergyInfo;
import com.alroza.ppbe.core.country.info.CountryEnergyInfos;
import com.alroza.ppbe.core.event.ShutdownHandler;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.export.ExtCmdFileManager;
import com.alroza.ppbe.core.ppSoftwareService.PpSoftwareServiceHandler;
import com.alroza.ppbe.core.ppSoftwareService.message.ApiResponse;
import com.alroza.ppbe.core.softwareupdate.SoftwareUpdateManager;
import com.alroza.ppbe.core.softwareupdate.model.SoftwareUpdateInfo;
import com.alroza.ppbe.core.util.ZipUtil;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.model.filedb.DbSoftwareUpdateInfo;
import com.alroza.ppbe.database.service.DbActionsService;
import com.alroza.ppbe.database.service.DbSoftwareUpdateInfoService;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;
import com.alroza.ppbe.web.model.profile.ProfileJsonView;
import com.alroza.utility.FileUtilityOperation;
import com.alroza.utility.LinuxFirewall;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.logout.DesktopInteractiveAware;
import com.alroza.utility.nutanix.NutanixOperation;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.EnergySaver;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.PowerEventListener;
import com.alroza.utility.os.power.Shutdown;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
public  class AgentController {
	/**
	 * Each service field is fetched from the bean context in its initializer, and initializers run
	 * before the constructor body, so the context must be able to supply all of these beans when
	 * getInstance is first called.
	 */
	private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
    private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
	private DbActionShutdownSettingService dbActionShutdownSettingService = SpringUtilAgent.getBean(DbActionShutdownSettingService.class);
	private DbActionBroadcastService dbActionBroadcastService = SpringUtilAgent.getBean(DbActionBroadcastService.class);
	private DbRecordSettingService dbRecordSettingService = SpringUtilAgent.getBean(DbRecordSettingService.class);
	private DbEnergySettingService dbEnergySettingService = SpringUtilAgent.getBean(DbEnergySettingService.class);
	private DbEnergyCostService dbEnergyCostService = SpringUtilAgent.getBean(DbEnergyCostService.class);
	private DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
	private DbScheduleService dbScheduleService = SpringUtilAgent.getBean(DbScheduleService.class);
	private DbNutanixShutdownSettingService dbNutanixShutdownSettingService = SpringUtilAgent.getBean(DbNutanixShutdownSettingService.class);
	private DbNutanixNodeSettingService dbNutanixNodeSettingService = SpringUtilAgent.getBean(DbNutanixNodeSettingService.class);
	private DbActionsService dbActionsService = SpringUtilAgent.getBean(DbActionsService.class);
	private DbActionEmailService dbActionEmailService = SpringUtilAgent.getBean(DbActionEmailService.class);
	private DbActionSmsService dbActionSmsService = SpringUtilAgent.getBean(DbActionSmsService.class);
	private DbSnmpV1CommunityService dbSnmpV1CommunityService = SpringUtilAgent.getBean(DbSnmpV1CommunityService.class);
	private DbSnmpV3UserService dbSnmpV3UserService = SpringUtilAgent.getBean(DbSnmpV3UserService.class);
	private DbSnmpTrapReceiverService dbSnmpTrapReceiverService = SpringUtilAgent.getBean(DbSnmpTrapReceiverService.class);
	private DbActionReceiverService dbActionReceiverService = SpringUtilAgent.getBean(DbActionReceiverService.class);
	private DbSnmpService dbSnmpService = SpringUtilAgent.getBean(DbSnmpService.class);
	private DbUserService dbUserService = SpringUtilAgent.getBean(DbUserService.class);
	private DbActionLogSettingService dbActionLogSettingService = SpringUtilAgent.getBean(DbActionLogSettingService.class);
    private DbSoftwareUpdateInfoService softwareUpdateInfoService = SpringUtilAgent.getBean(DbSoftwareUpdateInfoService.class);
	/**
	 * getPreviousFlywayVersion checks this one for null and then reports an empty previous version
	 * instead of reading any history.
	 */
	private DbFlywaySchemaHistoryService flywaySchemaHistoryService = SpringUtilAgent.getBean(DbFlywaySchemaHistoryService.class);
	
	/*
	 * Singleton Access
	 */
	private static volatile AgentController instance;
	
	/**
	 * Double-checked lazy creation. The unlocked null test keeps later calls lock-free. The second
	 * test, inside the class lock, stops two threads that both saw null from each building a
	 * controller. The volatile field lets a thread that skips the lock see a fully constructed
	 * object.
	 */
	public static AgentController getInstance() {
		if (instance == null) {
			synchronized (AgentController.class) {
				if (instance == null) {
					instance = new AgentController();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to obtain a controller. Components are built in
	 * dependency order: the client manager takes the lifecycle object made just before it, and the
	 * device information is loaded at once so later readers see stored values. The maintenance
	 * runnable starts here, before initial() has run.
	 */
	private AgentController(){
		
		this.timer = new Timer(5);
		// create config path
		File parentPath = new File("etc/agent/");
		// A failed mkdirs is only logged, and construction goes on without the directory; later
		// files under etc/agent may then be missing.
		if(!parentPath.exists() && !parentPath.mkdirs()) {
			Logger.println(3, "Failed to create directory :" + parentPath.getAbsolutePath());
		}
		
		// create components
		configManager = ConfigRegistry.getInstance();
		levelRegistry = new AccessLevelChecker();
		countryEnergyInfos = new CountryEnergyInfos();
		deviceContext = new DeviceInformation2();
		deviceContext.loadInformation();
		clientSource = new ClientLifeCycle();
		clientRegistry = new ClientManager(clientSource);
		shutdownCoordinator = new ProtectedDeviceManager();
		actionScheduler = new ScheduleManager();
		// The scheduled pool has five core threads and serves scheduleRunnable and the maintenance
		// job. The fixed pool of four serves execute(). The cast holds because
		// Executors.newFixedThreadPool returns a ThreadPoolExecutor.
		this.scheduler = new ScheduledThreadPoolExecutor(5);
		this.workerPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
		// The first maintenance run is immediate, then one every 300,000 ms, which is five
		// minutes.
		this.scheduler.scheduleAtFixedRate(new MaintenanceRunnable(), 0, 300_000L, TimeUnit.MILLISECONDS);
		
	}
	
	/**
	 * initial() calls this first because the software status and update reports read
	 * ConfigConstants.systemUid when they contact the remote service.
	 */
	private void saveSystemUid(){
		ConfigConstants.systemUid = dbSystemPreferenceService.getDbSystemPreference().getUid();
	}
	
	// ----------------------------------------------
	// ! Controller Objects !
	// ----------------------------------------------
	
	private DeviceInformation2 deviceContext;			// device context holds status, information, etc.
	private boolean powerStateFlag;
    private ConfigRegistry configManager;
    private AccessLevelChecker levelRegistry;
    private CountryEnergyInfos countryEnergyInfos;
	private ScheduleManager actionScheduler;
	private DesktopInteractive desktopInteractive;
	
	private LifeCycle clientSource;
	private ClientManager clientRegistry;
	private ProtectedDeviceManager shutdownCoordinator;
	
	/**
	 * Shared timing model. updateShutdownTimes writes the computed delays into it, the shutdown
	 * listener reads them to decide how long to wait and what delay to send to the UPS, and
	 * startStatisticsTask hands it to its task.
	 */
	private PowerStatus shutdownTimes = new PowerStatus();
	
	/**
	 * Null until startStatisticsTask runs; stopStatisticsTask tolerates that.
	 */
	private SyncShutTimeTask statisticsTask;
	
	// ----------------------------------------------
	
	private HibernateResumable hibernateResumable = FeatureFactory.getFeature().getHibernateResumable();
	/**
	 * Assigned in initial(), so it is null before that.
	 */
	private PowerEventListener powerEventListener;
	
	
	/**
	 * Set to true by the bank callback's run(); nothing in this class sets it back to false except
	 * the setter.
	 */
	private boolean startupDone = false;
	/**
	 * Set to true by the shutdown listener just before it dispatches event 41 when the UPS may be
	 * switched off.
	 */
	private boolean wakeFromHibernate = false;

	// ----------------------------------------------
	// ! Workhorse Controller !
	// ----------------------------------------------

	private boolean shutdownInitiated = false;
	/**
	 * True while the event-5 branch of the shutdown listener waits on shutdownLock. If
	 * setShutdownDelayed(false) runs during that wait, the listener returns when it wakes. A
	 * successful beginShutdown clears it.
	 */
	private boolean shutdownDelayed = false;
	/**
	 * The shutdown listener waits on this monitor, and getShutdownLock exposes it so another
	 * thread can notify it. In forced mode the wait has no timeout, so only a notify, an interrupt
	 * or a spurious wakeup ends it.
	 */
	private Object shutdownLock = new Object();
	
	private ScheduledThreadPoolExecutor scheduler;
	private ThreadPoolExecutor workerPool;
	
	/**
	 * Created in the constructor. initial() schedules the hourly, daily, minute, record,
	 * version-sync and status-check tasks on it, the software retry and statistics tasks use it
	 * too, and finish() cancels it.
	 */
	private Timer timer = null;
	private TimerTask hourlyTask;
	private TimerTask minuteTask;
	private TimerTask recordTask;
	private TimerTask dailyTask;

	
	/**
	 * Call once, after getInstance and before syncConfiguration, requestReboot or any shutdown
	 * listener runs, because it creates desktopInteractive and powerEventListener. The order
	 * inside matters: the uid is saved before any remote report, the self-test providers are
	 * attached before the timers start, and the boot time is stored before the version
	 * bookkeeping.
	 */
	public void initial(){
		
		saveSystemUid();
		
		shutdownCoordinator.loadNetworkDevices();
		
		// The shutdown setting is read here only to decide whether the desktop helper saves files
		// on shutdown; resetDesktopInteractive rebuilds the helper when that choice changes.
		DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
		
		this.actionScheduler.startTimers();
		this.desktopInteractive = FeatureFactory.getFeature().getDesktopInteractive(dbActionShutdownSetting.isSaveFileOnShutdown());
		// A suspend sets hibernateResumed so that the matching resume restarts the whole service.
		// The shutdown listener sets the same flag before it hibernates. On macOS the device link
		// is also stopped before sleep.
		this.powerEventListener = new PowerEventListener() {
			@Override
			public void onPowerSuspend() {
				Logger.println(2, "power is going to in suspend state");
				hibernateResumed = true;
				if(OperationSystem.isMacOSX()){
					SystemState.getInstance().getDeviceLink().stop();
				}
			}

			@Override
			public void onPowerResume() {
				Logger.println(2, "power is resume from suspend state");
				// A resume without hibernateResumed set leaves the service running as it is.
				if(hibernateResumed){
					Logger.println(2, "hibernation resume, restart service");
					CoreService.getInstance().restartService();
				}
			}
		};
		
		// Attaches the four self-test command providers to the device context so that self-test
		// requests have a task source.
		deviceContext.selfTest.batteryTest.taskProvider = new BatteryTestTaskProvider();
		deviceContext.selfTest.runtimeCalibration.taskProvider = new RuntimeCalibrationTaskProvider();
		deviceContext.selfTest.cancelBatteryTest.taskProvider = new CancelBatteryTestTaskProvider();
		deviceContext.selfTest.cancelRuntimeCalibration.taskProvider = new CancelRuntimeCalibrationTaskProvider();

		// enable features or service
		initDefaultConfig();

		Locale locale = LocaleManager.getInstance().getDefaultLocale();
		i18nMessages localMessages = LocalMessages.createLocalMessages();
		localMessages.setLocale(locale);

		// On macOS the listener is handed to a PowerEventTask that runs once, at once, on its own
		// newly created Timer; the local variable shadows the timer field. Other systems
		// initialise hibernateResumable and register the listener with it directly, and finish()
		// destroys it later.
		if(FeatureFactory.getFeature().isHibernateResumeSupport()){
			if(OperationSystem.isMacOSX()){
				Timer timer = new Timer();
				timer.schedule(new PowerEventTask(hibernateResumable, powerEventListener), 0L);
			}else{
				hibernateResumable.init();
				hibernateResumable.register(powerEventListener);
			}
		}

		this.initEnergyCosts();
		// recordTask is still null here, so scheduleRecordTask finds a negative remaining time,
		// clamps it to 0, and the first status record runs at once.
		scheduleRecordTask(dbRecordSettingService.getDbRecordSetting().getPeriod(), this.recordTask);
		
		resetLoadIfNeeded();
		// The endpoint is tested, the energywise row is read, and then the endpoint is started.
		EndpointAgentManager.getInstance().testLaunchEndpoint();
		DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
		EndpointAgentManager.getInstance().start();
		if (OperationSystem.isLinux()) {
			// A non-zero stored port has its TCP INPUT and OUTPUT rules removed and is then saved
			// as 0, so later starts skip this cleanup.
			if (dbEnergywise.getConnectionPort() != 0) {
				LinuxFirewall FW = new LinuxFirewall();
				FW.removePort(dbEnergywise.getConnectionPort(), "tcp", "INPUT");
				FW.removePort(dbEnergywise.getConnectionPort(), "tcp", "OUTPUT");

				dbEnergywise.setConnectionPort(0);
				dbEnergywiseService.save(dbEnergywise);
			}
		}
		// schedule to update Data point, aligned to the next full hour
		Date now = new Date();
		Calendar nowC = Calendar.getInstance();
		nowC.setTime(now);
		nowC.set(Calendar.MILLISECOND, 0);
		int period = 1 * 60 * 60 * 1000;
		// Delay until the next full hour. For example, at 10:20:30 it is 3,600,000 − (60·20 +
		// 30)·1000 = 2,370,000 ms, that is 39.5 minutes, so the first run lands on 11:00:00 and
		// then repeats hourly.
		int initialDelay = period - (60 * nowC.get(Calendar.MINUTE) + nowC.get(Calendar.SECOND)) * 1000;

		hourlyTask = new EnergyUsageTask(
				SystemState.getInstance().getDeviceStatus(),
				SystemState.getInstance().getDeviceProperties());
		timer.schedule(hourlyTask, initialDelay, 3600000L);
		
		dailyTask = new ShrinkLogRecordTask();
		// Log shrinking first runs 10 s after start-up, then every 24 hours.
		timer.schedule(dailyTask, 10000L, 24*60*60*1000L);

		TimerTask deletePdfFileTask = new TimerTask() {
			@Override
			public void run() {
				Logger.println("deletePdfFileTask start");
				deletePdfFiles();
				Logger.println("deletePdfFileTask end");
			}
		};
		// PDF cleanup runs at once and then daily; the time-zone task below runs at once and then
		// every minute.
		timer.schedule(deletePdfFileTask, 0L, 24 * 60 * 60 * 1000L);
		
		minuteTask = new TimeZoneResetTask();
		timer.schedule(minuteTask, 0L, 60*1000L);

		// The boot time stored here is what getUptime measures from.
		dbSystemPreferenceService.getDbSystemPreference().setBootTime(System.currentTimeMillis());
		dbSystemPreferenceService.save(dbSystemPreferenceService.getDbSystemPreference());
		// Records the build version first so that needSend is set on a version change, then checks
		// the latest version, schedules the daily sync and status check, and finally tries to send
		// the pending version record at once.
		recordSoftwareVersion();
        syncLatestSoftwareVersion();
		scheduleSoftwareVersionSync();
		scheduleSoftwareStatusCheck();
		sendPendingSoftwareUpdate();
	}

	/**
	 * Call after initial() and once device data is available. Outlets and clients are synced first
	 * because updateShutdownTimes reads the client registry and the switchable outlets. The
	 * schedule and bank callbacks are installed after the timing is computed.
	 */
	public void syncConfiguration(){

		syncOutlets();
		releaseUnusedClients();

		updateShutdownTimes();
		deviceContext.saveInformation();
		this.actionScheduler.setListener(this.createScheduleCallback());
		this.actionScheduler.getProcessor().setProcessor(this.getBankCallback());
		
		// When no newer version was found, the update manager is given this build's version string
		// as its current version.
		if (!isSoftwareUpdatable()) {
            SoftwareUpdateManager.getInstance().setCurrentVersion("4.12.2");
        }
	}
	
	/**
	 * The steps run in order inside one try block, so a failure in one of them is only logged and
	 * the steps after it are skipped; the timer is cancelled last. The endpoint connection is
	 * closed according to the stored off-state flag.
	 */
	public void finish(){

		try{
			actionScheduler.finish();
			if(FeatureFactory.getFeature().isHibernateResumeSupport()){
				hibernateResumable.destroy();
			}
			
			desktopInteractive.stops();
			
			DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
			EndpointAgentManager.getInstance().closeConnection(dbEnergywise.isOffstateEnable());
			if(timer!=null) timer.cancel();
		}catch(Exception ex){
			Logger.println(ex);
		}catch(Throwable tx){
			Logger.println(tx);
		}

	}

	// ----------------------------------------------
	// . Logging System
	// ----------------------------------------------
	
	public void startLoggerIfEnabled() {
		// Starts the operation log only when the stored logger status is START.
		if (dbSystemPreferenceService.getDbSystemPreference().getLoggerStatus() == LoggerStatus.START) {
			startOperationLogger();
		}
	}
	
	/**
	 * Returns whatever Logger reports for adding the custom log named local_Operation;
	 * stopOperationLogger removes the same name.
	 */
	public boolean startOperationLogger() {
		return Logger.addCustomLog("local_Operation");
	}

	public boolean stopOperationLogger() {
		return Logger.removeCustomLog("local_Operation");
	}

	// ----------------------------------------------
	// . Internal Component Access (Management Methods)
	// ----------------------------------------------
	
	// ******** Basics
	
	public DeviceInformation2 getDeviceContext() {
		return deviceContext;
	}

	public void setDeviceContext(DeviceInformation2 deviceContext) {
		this.deviceContext = deviceContext;
	}

	public boolean isStartupDone() {
		return startupDone;
	}

	public void setStartupDone(boolean startupDone) {
		this.startupDone = startupDone;
	}
	
	public CountryEnergyInfos getCountryEnergyInfos() {
		return countryEnergyInfos;
	}

	public void setCountryEnergyInfos(CountryEnergyInfos countryEnergyInfos) {
		this.countryEnergyInfos = countryEnergyInfos;
	}

	public boolean isWakeFromHibernate() {
		return wakeFromHibernate;
	}

	public void setWakeFromHibernate(boolean wakeFromHibernate) {
		this.wakeFromHibernate = wakeFromHibernate;
	}


	// ******** System Level

	public ConfigRegistry getConfigManager() {
		return configManager;
	}

	public void setConfigManager(ConfigRegistry configManager) {
		this.configManager = configManager;
	}

	public AccessLevelChecker getLevelRegistry() {
		return levelRegistry;
	}

	public void setLevelRegistry(AccessLevelChecker levelRegistry) {
		this.levelRegistry = levelRegistry;
	}

	public HibernateResumable getHibernateResumable2() {
		return this.hibernateResumable;
	}

	public void setHibernateResumable(HibernateResumable hibernateResumable) {
		this.hibernateResumable = hibernateResumable;
	}

	public PowerEventListener getPowerEventListener() {
		return powerEventListener;
	}

	public void setPowerEventListener(PowerEventListener powerEventListener) {
		this.powerEventListener = powerEventListener;
	}
	
	public ScheduleManager getActionScheduler() {
		return actionScheduler;
	}

	public void setActionScheduler(ScheduleManager actionScheduler) {
		this.actionScheduler = actionScheduler;
	}

	public boolean isHibernateResumed() {
		return hibernateResumed;
	}

	public void setHibernateResumed(boolean hibernateResumed) {
		this.hibernateResumed = hibernateResumed;
	}

	public DesktopInteractive getDesktopInteractive2() {
		return desktopInteractive;
	}

	public void setDesktopInteractive(DesktopInteractive desktopInteractive) {
		this.desktopInteractive = desktopInteractive;
	}
	
	// Whether the energy saver may act: on while the UPS answers (and its setting allows it), off
	// when the link is lost.
	private volatile boolean energySaving;

	public void setEnergySaving(boolean energySaving) {
		this.energySaving = energySaving;
	}

	public PowerStatus getShutdownTimes() {
		return shutdownTimes;
	}

	public void setShutdownTimes(PowerStatus shutdownTimes) {
		this.shutdownTimes = shutdownTimes;
	}
	
	public boolean isPowerStateFlag() {
		return powerStateFlag;
	}

	public void setPowerStateFlag(boolean powerStateFlag) {
		this.powerStateFlag = powerStateFlag;
	}

	// ***** ShutdownInvoker / shutdown

	public boolean isShutdownInitiated() {
		return shutdownInitiated;
	}

	public void setShutdownInitiated(boolean shutdownInitiated) {
		this.shutdownInitiated = shutdownInitiated;
	}

	/**
	 * The one test-and-set guard for a shutdown procedure. It is synchronized on the controller
	 * and returns true only to the first caller; later callers get false until
	 * setShutdownInitiated(false) clears the flag. The event listener and the schedule callback
	 * both call it right before they commit, so a shutdown from one source stops the other from
	 * proceeding.
	 */
	private synchronized boolean beginShutdown() {
		if (shutdownInitiated) {
			return false;
		}
		shutdownInitiated = true;
		return true;
	}

	public boolean isShutdownDelayed() {
		return shutdownDelayed;
	}

	public void setShutdownDelayed(boolean shutdownDelayed) {
		this.shutdownDelayed = shutdownDelayed;
	}

	public Object getShutdownLock() {
		return shutdownLock;
	}

	public void setShutdownLock(Object shutdownLock) {
		this.shutdownLock = shutdownLock;
	}

	// ***** lifecycle
	
	public LifeCycle getClientSource() {
		return clientSource;
	}

	public void setClientSource(LifeCycle clientSource) {
		this.clientSource = clientSource;
	}

	public ClientManager getClientRegistry() {
		return clientRegistry;
	}

	public ProtectedDeviceManager getShutdownCoordinator() {
		return shutdownCoordinator;
	}
	
	// ---------------------------------------------------
	// ! Power Management !
	// ---------------------------------------------------

	public static final int SHUTDOWN_TYPE_HIBERNATE = 0;
	/**
	 * These values match osShutdownType in the shutdown setting and the type argument of
	 * performPowerAction; requestReboot passes 2 directly.
	 */
	public static final int SHUTDOWN_TYPE_SHUTDOWN = 1;
	public static final int SHUTDOWN_TYPE_REBOOT = 2;

	private static final int DEFAULT_SHUTDOWN_TYPE = SHUTDOWN_TYPE_SHUTDOWN;

	/**
	 * The reboot happens only after the desktop helper reports that logout finished: done()
	 * performs type 2 (reboot). If the helper calls abort() instead, nothing happens. initial()
	 * must have created desktopInteractive first.
	 */
	public void requestReboot() {
		
		desktopInteractive.interactiveAware = new DesktopInteractiveAware() {
			@Override
			public void done() {
				Logger.println(1, "ask reboot system.");
				AgentController.this.performSimplePowerAction(2);   // reboot system
			}
			@Override
			public void abort() {
			}
		};

		Logger.println(1, "startup reboot procedure(do shutdown), ask logout all desktop.");
		desktopInteractive.logout();
		
	}
	
	/**
	 * Set to true on suspend and before a listener-driven or schedule-driven hibernate;
	 * onPowerResume and isMacHibernating read it.
	 */
	private boolean hibernateResumed = false;
	
	/**
	 * The defaults equal this build's version; syncLatestSoftwareVersion resets
	 * latestSoftwareVersion, softwareUpdatable and forceUpdate to these values before every check.
	 */
	private String latestSoftwareVersion = "4.12.2";
	private boolean softwareUpdatable = false;
	private boolean forceUpdate = false;
	/**
	 * Stays 60 until an update info supplies a value, and it is not reset by later checks.
	 */
	private int majorUpdateReminderCycle = 60;
	private boolean softwareUpdateAvailable = false;
	private static final int SOFTWARE_STATE_IDLE = 0;
	private static final int SOFTWARE_STATE_BUSY = 1;
	/**
	 * True only until the first run of the daily status task, which sends STATUS_CLEAR and then
	 * clears this flag.
	 */
	private boolean firstStatusCheck = true;
	/**
	 * Status codes sent to the software service. The status check sends CLEAR on its first run and
	 * SET after that. The update sender sends CLEAR when no previous version is known and SET
	 * otherwise.
	 */
	private static final int STATUS_CLEAR = 0;
	private static final int STATUS_SET = 1;
	/**
	 * At most one retry task is live, because scheduleSoftwareRetry cancels the old one and sets
	 * retryCount back to 0 first.
	 */
	private TimerTask retryTask;
	private int retryCount = 0;

	/**
	 * Stops sendPendingSoftwareUpdate from running twice at once, for example from initial() and
	 * from the daily status task.
	 */
	private final AtomicBoolean syncingSoftwareStatus = new AtomicBoolean(false);
	/**
	 * 86,400,000 fits in an int, whose maximum is about 2.1 billion, and
	 * scheduleSoftwareVersionSync relies on that for its int arithmetic.
	 */
	final int ONE_DAY_MS = 24 * 60 * 60 * 1000;

	/**
	 * The endpoint connection is closed first, whatever the type. Hibernate and shutdown run the
	 * cluster graceful-shutdown procedure when it is enabled; reboot skips it. Monitoring is
	 * stopped just before the OS call. Any type other than 0, 1 or 2 closes the endpoint and does
	 * nothing more.
	 */
	public void performPowerAction(int type, boolean recoverAlarm, long alarmDueMs){
		
		DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
		EndpointAgentManager.getInstance().closeConnection(dbEnergywise.isOffstateEnable());
		DbNutanixShutdownSetting dbNutanixShutdownSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();

		if(type==SHUTDOWN_TYPE_HIBERNATE){
			if(OperationSystem.isMacOSX()){
				SystemState.getInstance().getDeviceLink().stop();
			}
			
			Logger.println("enableNutanixShutdown:" + dbNutanixShutdownSetting.getEnable());
			if(dbNutanixShutdownSetting.getEnable())
				NutanixOperation.getInstance().gracefulShutdownProcedure(prepareNutanixArgs());
			SystemState.getInstance().stopMonitoring();
			
			Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
			// With recoverAlarm set, alarmDueMs is handed to hibernate.enter; the schedule path
			// uses this to pass the time left until its on time. Otherwise 0 is passed.
			if(recoverAlarm)
				hibernate.enter(alarmDueMs);
			else
				hibernate.enter(0L);
		}
		else if(type==SHUTDOWN_TYPE_SHUTDOWN){
			Logger.println("enableNutanixShutdown:" + dbNutanixShutdownSetting.getEnable());
			if(dbNutanixShutdownSetting.getEnable())
				NutanixOperation.getInstance().gracefulShutdownProcedure(prepareNutanixArgs());
			SystemState.getInstance().stopMonitoring();
			Shutdown shutdown = FeatureFactory.getFeature().getShutdown();
			Logger.println(shutdown.getClass().getName());
			shutdown.invoke(getShutdownArgs());
		}
		else if(type==SHUTDOWN_TYPE_REBOOT){
			SystemState.getInstance().stopMonitoring();
			FeatureFactory.getFeature().getReboot().invoke(getShutdownArgs());
		}

	}

	/**
	 * Same as performPowerAction with no wake alarm.
	 */
	public void performSimplePowerAction(int type){
		performPowerAction(type, false, 0L);
	}

	/**
	 * Returns an empty map unless OperationSystem.isEsxiVmaOrVA() is true. In that case it adds
	 * the host address and credentials, whether to shut VMs down, and the VM and host durations,
	 * all as strings. Both the shutdown and the reboot paths pass this map.
	 */
	public Map<String, String> getShutdownArgs(){
		
		DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
		Map<String, String> args = new HashMap<>();
		
		if(OperationSystem.isEsxiVmaOrVA()){
			
			args.put("HOST_ADDRESS", dbActionShutdownSetting.getShutdownAuthenticationAddress());
			args.put("HOST_USERNAME", dbActionShutdownSetting.getShutdownAuthenticationUsername());
			args.put("HOST_PASSWORD", dbActionShutdownSetting.getShutdownAuthenticationPassword());

			args.put("SHUTDOWN_VM", String.valueOf(dbActionShutdownSetting.isShutdownVm()));
			args.put("SHUTDOWN_VM_DURATION", String.valueOf(dbActionShutdownSetting.getShutdownVmDuration()));
			args.put("SHUTDOWN_HOST_DURATION", String.valueOf(dbActionShutdownSetting.getShutdownHostDuration()));
		}
		
		return args;
	}
	
	private Map<String, String> prepareNutanixArgs(){
		
		DbNutanixShutdownSetting nutanixSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();
		List<DbNutanixNodeSetting> nutanixNodes = dbNutanixNodeSettingService.getDbNutanixNodeSettings();
		// Flattens the cluster setting into string entries: fixed keys for the cluster-wide values
		// and six keys per node, each suffixed with the node id. For example, node 2 yields
		// NUTANIX_CVM_IP_2 through NUTANIX_HOST_PASSWORD_2. Two nodes with the same id overwrite
		// each other's entries in the HashMap.
		Map<String, String> args = new HashMap<>();
		
		args.put("NUTANIX_HYPERVISOR", String.valueOf(nutanixSetting.getHypervisorType()));
		args.put("NUTANIX_PRISM_IP", nutanixSetting.getPrismAddress());
		args.put("NUTANIX_PRISM_USERNAME", nutanixSetting.getPrismUserName());
		args.put("NUTANIX_PRISM_PASSWORD", nutanixSetting.getPrismPassword());
		args.put("NUTANIX_PRISM_VCENTER_VM", nutanixSetting.getVcenterVmName());
		args.put("NUTANIX_SHUTDOWN_USER_VM_DURATION", String.valueOf(nutanixSetting.getUvmShutdownTime()));
		args.put("NUTANIX_SHUTDOWN_VCENTER_VM_DURATION", String.valueOf(nutanixSetting.getVcenterShutdownTime()));
		args.put("NUTANIX_SHUTDOWN_CLUSTER_DURATION", String.valueOf(nutanixSetting.getClusterShutdownTime()));
		args.put("NUTANIX_SHUTDOWN_CVM_DURATION", String.valueOf(nutanixSetting.getCvmShutdownTime()));
		args.put("NUTANIX_SHUTDOWN_HOST_DURATION", String.valueOf(nutanixSetting.getHostShutdownTime()));
		for(DbNutanixNodeSetting node : nutanixNodes){
			args.put("NUTANIX_CVM_IP_"+node.getNodeId(), node.getCvmAddress());
			args.put("NUTANIX_CVM_USERNAME_"+node.getNodeId(), node.getCvmUserName());
			args.put("NUTANIX_CVM_PASSWORD_"+node.getNodeId(), node.getCvmPassword());
			args.put("NUTANIX_HOST_IP_"+node.getNodeId(), node.getHostAddress());
			args.put("NUTANIX_HOST_USERNAME_"+node.getNodeId(), node.getHostUserName());
			args.put("NUTANIX_HOST_PASSWORD_"+node.getNodeId(), node.getHostPassword());
		}
		
		return args;
	}
	
	// ---------------------------------------------------
	// ! Configuration Reading !
	// ---------------------------------------------------

	private void initDefaultConfig(){
		// Registers the allowed values of three keys in the config registry: access levels 0 to 5,
		// and true and false for the two flags. setSystemPreference and getSystemPreference accept
		// the same three keys.
		String trueString = "true";
		String falseString = "false";

		IntegerSet modularConfigurationLevel = new IntegerSet();
		modularConfigurationLevel.addInt(0);
		modularConfigurationLevel.addInt(1);
		modularConfigurationLevel.addInt(2);
		modularConfigurationLevel.addInt(3);
		modularConfigurationLevel.addInt(4);
		modularConfigurationLevel.addInt(5);
		
		levelRegistry.initDefaultLevels();

		StringSet inhibitBypassPowerFailure = new StringSet();
		inhibitBypassPowerFailure.addString(trueString);
		inhibitBypassPowerFailure.addString(falseString);

		StringSet virtualApplianceSetting = new StringSet();
		virtualApplianceSetting.addString(trueString);
		virtualApplianceSetting.addString(falseString);

		configManager.put("modular.configuration.level", modularConfigurationLevel);
		configManager.put("inhibit.bypass.power.failure", inhibitBypassPowerFailure);
		configManager.put("virtual.appliance.setting", virtualApplianceSetting);
		
	}
	
	// --------------------------------------------------
	// . Scheduling Services / Operations
	// --------------------------------------------------
	
	public void updateShutdownTimes() {
		// Recomputes the shared shutdown timing. Agent-side inputs are the OS delay from the
		// shutdown setting, the command duration of event 34's action, and the shutdown delays of
		// events 5 (pf) and 81 (lb); pf and lb stay −1 when that shutdown action is off. The
		// result is then widened by the values of the connected clients and handed to the schedule
		// processor.
		DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
		
		// The previously stored values are kept so that the matching setters further down run only
		// when a value changes.
		int originMstc = shutdownTimes.getMst();
		int originMdtc = shutdownTimes.getOnMinute();
		int originMdst = shutdownTimes.getBankOffMinute();
		
		int osDelay = dbActionShutdownSetting.getDelayBeforeOSDied();
		int during = 0;
		int pf = -1;
		int lb = -1;
		EventDefinition event = null;
		DbAction action = null;
		
		event = EventManager.getInstance().getEvents().getEvent(34);
		action = EventManager.getInstance().getActions().getAction(event.getActionId());
		if (action.getCommand().isInvoke()) {
			during = Long.valueOf(action.getCommand().getDuring()).intValue();
		}
		
		event = EventManager.getInstance().getEvents().getEvent(5);
		action = EventManager.getInstance().getActions().getAction(event.getActionId());
		if (action.getShutdown().isInvoke()) {
			pf = Long.valueOf(action.getShutdown().getDelay()).intValue();
		}
		
		event = EventManager.getInstance().getEvents().getEvent(81);
		action = EventManager.getInstance().getActions().getAction(event.getActionId());
		if (action.getShutdown().isInvoke()) {
			lb = Long.valueOf(action.getShutdown().getDelay()).intValue();
		}

		Logger.println("osDelay: " + osDelay);
		Logger.println("during: " + during);
		Logger.println("pf: " + pf);
		Logger.println("lb: " + lb);

		// mst is the OS delay plus the command duration, and mdt is set only when event 5 has a
		// shutdown delay. For example, osDelay 120, during 30 and pf 60 give mst 150 and mdt 210;
		// with pf −1, mdt stays −1.
		int mst = 0, mdt = -1;
		mst = osDelay + during;
		if (pf != -1) {
			mdt = mst + pf;
		}
		shutdownTimes.setDelayMinutes(mst);
		shutdownTimes.setExtraDelay(pf);
		shutdownTimes.setBankExtraDelay(lb);

		// Client scan over clients that are not lost. mstc and mdtc keep the largest client mst
		// and dt, and bdt keeps the largest mst + dt. bdst keeps the smallest mst among clients
		// with a bank delay, where 0 means none has been seen yet. ph becomes true if any
		// protected client has only a bank delay, and pa becomes false if any protected client has
		// neither delay.
		int mstc = 0, mdtc = -1, bdt = -1;
		int bdst = 0;
		Map<Integer, Integer> bdtcMap = new HashMap<Integer, Integer>();
		boolean ph = false;
		boolean pa = true;
		HashMap<Integer, Integer> outletDisplayIdMap = SystemState.getInstance().getSwitchableBankOutlets();
		for (DbClient client : this.getClientRegistry().getAllClients()) {
			if(!client.isLost()){
				if (client.getMst() > mstc) {
					mstc = client.getMst();
				}
				if (client.getDt() > -1 && client.getDt() > mdtc ) {
					mdtc = client.getDt();
				}
				if (client.getBedt() > -1) {
					if (bdst == 0) {
						bdst = client.getMst();
					} else if(client.getMst() < bdst){
						bdst = client.getMst();
					}
				}
				if (client.getDt() <= -1 && client.getBedt() > -1 && client.isProtectedSystem()) {
					ph = true;
				}
				if (client.getDt() <= -1 && client.getBedt() <= -1 && client.isProtectedSystem()) {
					pa = false;
				}
	
				if (client.getMst() + client.getDt() > bdt) {
					bdt = client.getMst() + client.getDt();
				}
	
				// A client on a switchable outlet contributes its mst to the entry for its bank's
				// display id, keeping the largest value. This happens only if getBanks() contains
				// a bank with that display id.
				if(outletDisplayIdMap.containsKey(client.getOutletId())){
					int displayId = outletDisplayIdMap.get(client.getOutletId());
					DeviceConfigSync.OutletEntry[] banks = SystemState.getInstance().getBanks();
					for (DeviceConfigSync.OutletEntry bank : banks) {
						if (bank.getDisplayId() == displayId) {
							if(bdtcMap.get(displayId) == null){
								bdtcMap.put(displayId, client.getMst());
							} else if (client.getMst() > bdtcMap.get(displayId)) {
								bdtcMap.put(displayId, client.getMst());
							}
						}
					}
				}
			}
		}
		shutdownTimes.setHasBankDelayOnlyClient(ph);
		shutdownTimes.setAllClientsHaveDelay(pa);

		// Client values are multiplied by 60 before they are compared with the agent-side values.
		// For example, mst 150 and bdst 3 give max(150, 180) = 180.
		int sleepMinute = Math.max(mst, bdst*60);
		shutdownTimes.setBankSleepMinute(sleepMinute);
		shutdownTimes.setBankDelays(bdtcMap);

		
		Logger.println("agentMst: " + mst);
		Logger.println("clientMst: " + mstc*60);
		Logger.println("agentMdt: " + pf);
		Logger.println("clientMdt: " + mdtc*60);
		
		// Worked case: mst 150, pf 60, mdt 210, and clients with (mst 3, dt 2) and (mst 5, dt −1).
		// That gives mstc = max(150, 300) = 300, mdtc = max(60, 120) = 120, and bdt = max(210,
		// 5·60) = 300, because the largest mst + dt is 5.
		mstc = Math.max(mst, mstc*60);
		mdtc = Math.max(pf, mdtc*60);
		bdt = Math.max(mdt, bdt*60);
		
		shutdownTimes.setOffMinute(mstc);
		shutdownTimes.setBankOnMinute(mdtc);
		// Equal values leave the stored ones untouched; only a changed value reaches its setter.
		if (mstc != originMstc) {
			shutdownTimes.setMst(mstc);
		}
		if (mdtc != originMdtc) {
			shutdownTimes.setOnMinute(mdtc);
		}
		if (bdt != originMdst) {
			shutdownTimes.setBankOffMinute(bdt);
		}
		
		Logger.println("shutTime.mstc: " + shutdownTimes.getOffMinute());
		Logger.println("shutTime.mdtc: " + shutdownTimes.getBankOnMinute());
		Logger.println("shutTime.mst: " + shutdownTimes.getMst());
		Logger.println("shutTime.mdt: " + shutdownTimes.getOnMinute());
		
		// The schedule processor receives the widened value as its delay in seconds, together with
		// the per-bank map built above.
		this.actionScheduler.getProcessor().setDelaySeconds(mstc);
		this.actionScheduler.getProcessor().setBankDelays(bdtcMap);
	}

	/**
	 * Copies the OS energy saver's shutdown options into the agent's event actions and then calls
	 * disableAllOption on the energy saver. It runs only on macOS or when the energy-saver setting
	 * is enabled. Each getter returns −1 for an option that is not set, and that option is
	 * skipped.
	 */
	public void applyEnergySaverSettings() {
		DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();

		if (!(OperationSystem.isMacOSX()
				|| (deviceContext.getSettings().getEnergySaver().getEnabled().value())
			)
		) {
			return;
		}

		EnergySaver energySaver = FeatureFactory.getFeature().getEnergySaver();

		int PFState = energySaver.getShutdownAfterPowerFailure();
		int RT = energySaver.getShutdownAtRemainingRuntime();
		int percentage = energySaver.getShutdownAtBatteryCapacity();
		EventDefinition dbEvent = null;
		DbAction dbAction = null;
		// A power-failure delay becomes event 5's shutdown delay.
		if (PFState != -1) {
			dbEvent = EventManager.getInstance().getEvents().getEvent(5);
			dbAction = EventManager.getInstance().getActions().getAction(dbEvent.getActionId());
			dbAction.getShutdown().setInvoke(true);
			dbAction.getShutdown().setDelay(PFState);
		}

		// A remaining-runtime value becomes the OS delay, and event 81 shuts down with no delay.
		// The timing is then recomputed at once, and the config is marked changed because the OS
		// delay feeds shutdownTimes.
		if (RT != -1) {
			dbEvent = EventManager.getInstance().getEvents().getEvent(81);
			dbAction = EventManager.getInstance().getActions().getAction(dbEvent.getActionId());
			dbAction.getShutdown().setInvoke(true);
			dbAction.getShutdown().setDelay(0L);

			dbActionShutdownSetting.setDelayBeforeOSDied(RT);
			dbActionShutdownSettingService.save(dbActionShutdownSetting);

			this.updateShutdownTimes();
			SystemState.getInstance().setConfigChanged(true);
		}

		// A battery-capacity value makes event 14 shut down with no delay. Property 70 is then
		// written through the battery helper, but only when that property is available and
		// configurable. The value is snapped to the supported list held in property 59.
		if (percentage != -1) {
			dbEvent = EventManager.getInstance().getEvents().getEvent(14);
			dbAction = EventManager.getInstance().getActions().getAction(dbEvent.getActionId());
			dbAction.getShutdown().setInvoke(true);
			dbAction.getShutdown().setDelay(0L);
			BatteryTestHelper bth = SystemState.getInstance().createBatteryTask();
			DbDeviceProperty deviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 70);
			DbDeviceProperty enumRespone = dbDevicePropertyService.getDbDeviceProperty(1L, 59);
			if(deviceProperty.isAvailable() && deviceProperty.isConfigurable()){
				// With a supported list of 10, 20 and 30, a request of 25 becomes 30 and a request
				// of 40 becomes 30. An empty list leaves 0. A request found in the list is used
				// unchanged.
				int myPercentage = 0;
				if(!enumRespone.getIntListValue().contains(percentage)){
					// take the first supported value above the requested capacity, or the last one
					for (int listPercentage : enumRespone.getIntListValue()) {
						myPercentage = listPercentage;
						if (percentage < listPercentage){
							break;
						}
					}
				}
				else
					myPercentage = percentage;
				bth.setPendingValue70(myPercentage);
				bth.sendPendingChanges();
			}
		}
		energySaver.disableAllOption();
	}

	/**
	 * Compares the stored outlet count and the individual-bank-control flag with the live device
	 * and saves any difference. A changed count also resets outlet-bound protection. Either change
	 * unbinds the bank-bound schedules.
	 */
	public void syncOutlets() {
		boolean reScheduleScheduler = false;
		
		DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();
		int oldOutletNumber = dbDevicePreference.getOutletsAmount();
		int currOutletNumber = SystemState.getInstance().getOutletNumber();
		if (oldOutletNumber != currOutletNumber) {
			Logger.println("the outlet number is changed from " + oldOutletNumber + " to " + currOutletNumber);
			dbDevicePreference.setOutletsAmount(currOutletNumber);
			// save's return value replaces the preference object, so the flag comparison and the
			// second save below work on the saved instance.
			dbDevicePreference = dbDevicePreferenceService.save(dbDevicePreference);
			
			this.resetProtectedOutlets();
			reScheduleScheduler = true;
		}
		
		boolean oldIndividualUps = dbDevicePreference.isIndividualBankControlUps();
		boolean currIndividualUps = SystemState.getInstance().isIndividualBankControlUps();
		if (oldIndividualUps != currIndividualUps) {
			Logger.println("IndividualBankControlUps is changed from " + oldIndividualUps + " to " + currIndividualUps);
			dbDevicePreference.setIndividualBankControlUps(currIndividualUps);
			dbDevicePreferenceService.save(dbDevicePreference);
			
			reScheduleScheduler = true;
		}
		
		if (reScheduleScheduler) {
			clearScheduleBanks();
		}
		
	}

	/**
	 * Resets the protection settings that refer to outlets beyond the current outlet count.
	 */
	private void resetProtectedOutlets() {
		// Re-reads the preference so that it sees the count syncOutlets just saved. For example,
		// if the count drops from 8 to 4, a power-by-outlet id of 6 (with device id 0) is reset to
		// 1, and protected clients on outlets 5 to 8 are registered again with false, unless the
		// outlet model is panel-only.
		DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		if (dbSystemPreference.getPowerByDeviceId() == 0 && dbSystemPreference.getPowerByOutletId() > dbDevicePreference.getOutletsAmount()) {
			dbSystemPreference.setPowerByOutletId(1);
			dbSystemPreferenceService.save(dbSystemPreference);
		}
		
		// Iterates over a copy, so registry changes made during the loop do not disturb the
		// iteration.
		List<DbClient> clients = new ArrayList<>(clientRegistry.getAllClients());
		for (DbClient dbClient : clients) {
			if (dbClient.isProtectedSystem() && dbClient.getOutletId() > dbDevicePreference.getOutletsAmount() &&
					!SystemState.getInstance().getOutletModel().isPanelOnly()) {
				clientRegistry.registerClientWithDevice(dbClient, false);
			}
		}	
	}
	
	/**
	 * Asks every registered client whether it is still registered, collecting the uids that
	 * answer. Protected clients whose uid is missing are removed. The remaining protected clients
	 * are then reconnected. Unprotected clients are neither removed nor reconnected.
	 */
	private void releaseUnusedClients() {
		List<DbClient> clients;
		HashSet<String> uidSet = new HashSet<>();
		new ClientRegistrationInquirer().inquireAllClients(
				clientRegistry,
				uidSet);
		clients = new ArrayList<>(clientRegistry.getAllClients());
		
		for (DbClient dbClient : clients) {
			if (dbClient.isProtectedSystem() && !uidSet.contains(dbClient.getUid())) {
				// The registry's remove takes the uid's hashCode as its key.
				clientRegistry.remove(dbClient.getUid().hashCode());
			}
		}

		clients = new ArrayList<>(clientRegistry.getAllClients());
		for (DbClient dbClient : clients) {
			if (!dbClient.isProtectedSystem()) {
				continue;
			}
			clientRegistry.reconnectClient(dbClient);
		}		
	}

	/**
	 * Keeps the phase of the previous record task. For example, with a 600,000 ms period and the
	 * last run scheduled 200,000 ms ago, the new task first runs after 400,000 ms and then every
	 * period. With no previous task, the first run is immediate.
	 */
	private void scheduleRecordTask(long period, TimerTask task) {
		DbRecordSetting dbRecordSetting = dbRecordSettingService.getDbRecordSetting();
		long lastTaskScheduledTime = 0L;
		if (task != null) {
			lastTaskScheduledTime = task.scheduledExecutionTime();
		}
		long timeFromLastTaskSchedule = System.currentTimeMillis() - lastTaskScheduledTime;
		long remainingTime = period - timeFromLastTaskSchedule;
		if (remainingTime < 0) {
			remainingTime = 0;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		// When recording is disabled, the old task is only cancelled and no new one is scheduled.
		if (dbRecordSetting.isInvoke()) {
			StatusRecordTask timerTask = new StatusRecordTask(SystemState.getInstance());
			timer.schedule(timerTask, remainingTime, period);
			this.recordTask = timerTask;
		}
	}

	/**
	 * run() marks start-up as done and dispatches event 41. setBankId stores the id inside a lock
	 * on the shared bank-switch holder, so that other code synchronizing on the same object sees a
	 * consistent value.
	 */
	private BankTask getBankCallback() {
		return new BankTask() {
			
			@Override
			public void run() {
				startupDone = true;
				EventManager.getInstance().getDispatcher().dispatch(41);
			}

			@Override
			public void setBankId(int id) {
				synchronized (SystemState.getInstance().getBankSwitchId()) {
					SystemState.getInstance().getBankSwitchId().setValue(id);
				}
			}
		};
	}

	/**
	 * Passes the enable flag to the schedule processor's onScheduleEstablished.
	 */
	public void setTimerControllerEnabled(boolean enabled) {
		this.actionScheduler.getProcessor().onScheduleEstablished(enabled);
	}

	/**
	 * Acts only while the reset-load flag is set: the flag stays true while the
	 * etc/agent/outletUpgrade file exists and is cleared otherwise. The row is saved in both
	 * cases.
	 */
	public void resetLoadIfNeeded() {
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		if (dbSystemPreference.isNeedResetLoad()) {
			File outletUpgradeFlag = new File("etc/agent/outletUpgrade");
			if (outletUpgradeFlag.exists()) {
				dbSystemPreference.setNeedResetLoad(true);
			} else {
				dbSystemPreference.setNeedResetLoad(false);
			}
			dbSystemPreferenceService.save(dbSystemPreference);
		}
	}
	
	public boolean isMacHibernating(){
		// True only on macOS after hibernateResumed was set by a suspend or by a listener-driven
		// hibernate.
		if (OperationSystem.isMacOSX() && hibernateResumed) {
			return true;
		}
		return false;
	}

	public ShutdownHandler createShutdownListener() {
		
		// Handles a shutdown action for an event record, which may be null. An event-5 record can
		// first wait for an extra delay. The listener then claims the shutdown through
		// beginShutdown, dispatches event 34, waits for its command, picks shutdown or hibernate,
		// computes the UPS power-off delay, and finally logs desktops out or hibernates.
		ShutdownHandler shutdownListener = new ShutdownHandler() {
			
			@Override
			public void handle(EventRecord triggered) {
				Logger.println(1, "Action shutdown.");
				
				// An early exit without a lock; beginShutdown further down is the check that
				// decides.
				if (shutdownInitiated) {
					Logger.println(1, "shutdown procedure already initated, ignore this action.");
					return;
				}

				// A null record means a delay of 0 and none of the event-specific branches below.
				int delaySec = triggered == null ? 0 : (int)triggered.getDbAction().getShutdown().getDelay();
				boolean extraDelay = false;
				boolean waitedForDelay = false;
				if (triggered != null && triggered.getDefinition().id() == 5) {
					// Forced mode waits on shutdownLock with no timeout. After waking, the
					// listener continues only if the delay is still pending and no other shutdown
					// has begun.
					if (shutdownTimes.isForced()) {
						shutdownDelayed = true;
						
						extraDelay = true;
						waitedForDelay = true;
						synchronized (shutdownLock) {
							try {
								shutdownLock.wait();
							} catch (Exception e) {  /* wakeup */ }
						}
						if (!shutdownDelayed || shutdownInitiated) {
							return;
						}
					}else if (shutdownTimes.getOnMinute() > shutdownTimes.getExtraDelay()) {   // wait until 'OFF delay' expires 
						shutdownDelayed = true;
						
						extraDelay = true;
						
						// For example, onMinute 300 and extraDelay 60 mean waiting 240 s, and 240
						// is added to delaySec. The listener then gives up if the delay was
						// cancelled, another shutdown began, or shutdownTimes no longer has a
						// request.
						int waitDelay = shutdownTimes.getOnMinute() - shutdownTimes.getExtraDelay();
						synchronized (shutdownLock) {
							try {
								shutdownLock.wait(waitDelay*1000);
							} catch (Exception e) {  /* wakeup */ }
						}
						delaySec += waitDelay;
						if (!shutdownDelayed || shutdownInitiated || !shutdownTimes.hasRequest()) {
							return;
						}
					}
				}
				
				
				// Only events 5, 14 and 81, and only while shutdownTimes.isPending(), may ask the
				// UPS to switch off later.
				boolean enableShutdown = false;
				if (triggered != null) {
					switch(triggered.getDefinition().id()) {
					case 5: 
					case 14: 
					case 81:
						if (shutdownTimes.isPending()) {
							enableShutdown = true;
						}
						break;
					default:
						break;
					}
					
				}
				
				EventProperty prop = new EventProperty();
				// From this point the procedure is committed; any later caller of beginShutdown
				// returns at once.
				if (!beginShutdown()) {
					return;
				}
				shutdownDelayed = false;
				int eecDuring = 0;

				boolean outletAllowOffDevice = dbActionShutdownSettingService.getDbActionShutdownSetting().isAllowOffDevice();
				// Switching off the UPS needs both the allow-off setting and isPowerAvailable() on
				// the device properties.
				boolean isUpsOffAllowed = outletAllowOffDevice && SystemState.getInstance().getDeviceProperties().isPowerAvailable();
				
				// Dispatching, the command wait and the 5 s wait all run while holding the
				// device's notify lock.
				synchronized(SystemState.getInstance().getNotifyLock()) {
					try {
						if (isUpsOffAllowed && enableShutdown) {
							wakeFromHibernate = true;
							EventManager.getInstance().getDispatcher().dispatch(41);
						}

						// Only a record cascaded from another device's event has a source (core.event.EventRecord).
						if (triggered != null && triggered.getSource() != null) {
							EventManager.getInstance().getDispatcher().dispatchCascaded(34);
						}
						else{
							EventManager.getInstance().getDispatcher().dispatch(34);
						}
						
						DbAction dbAction = EventManager.getInstance().getActions().getAction(34);

						// The command duration is added to delaySec and to eecDuring even when
						// EventProperty rejects it; only the sleep depends on that check. For
						// example, a duration of 30 adds 30 s to both and sleeps 30,000 ms.
						if (dbAction.getCommand().isInvoke() && dbAction.getCommand().getFileName() != null) {
							//add eec delay seconds
							delaySec = (int) (delaySec + dbAction.getCommand().getDuring());
							eecDuring = (int) dbAction.getCommand().getDuring();
							
							if(prop.is_CMD_EXECUTE_DURATION_VALUES_Valid(eecDuring)){
								Thread.sleep(dbAction.getCommand().getDuring()*1000L);
							}else{
								Logger.println("Invalid Duration");
							}
						}
						
						if(isUpsOffAllowed){
							// wait releases the notify lock for up to 5 s, so another thread can
							// take the lock and notify it to end the wait early.
							SystemState.getInstance().getNotifyLock().wait(5000L);
						}

					}catch(InterruptedException ix) {
						Logger.println(ix);
					}
				}

				DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
				int shutdownType = dbActionShutdownSetting.getOsShutdownType();
				
				// A hibernate request falls back to shutdown when the platform's hibernate is not
				// supported.
				if (shutdownType == SHUTDOWN_TYPE_HIBERNATE) {
					if(!FeatureFactory.getFeature().getHibernate().supported()) {
						shutdownType = SHUTDOWN_TYPE_SHUTDOWN;
					}
				}
				
				final boolean needTurnOffUPS = enableShutdown;

				int upsDelay = 0;
				if(extraDelay) {
					if(waitedForDelay) {
						// For example, sleepMinute 150 and eecDuring 30 give (150 − 30) + 120 =
						// 240. On the timed-wait path, osDelay 120, bankOffMinute 600 and delaySec
						// 330 give max(240, 270) = 270.
						upsDelay = (shutdownTimes.getSleepMinute() - eecDuring) + 120;
					} else {
						upsDelay = Math.max(dbActionShutdownSetting.getDelayBeforeOSDied() + 120, shutdownTimes.getBankOffMinute() - delaySec);
					}
				} else if (triggered != null) {
					// Without an extra delay, events 5, 14 and 81 all use the OS delay plus 120;
					// other events leave upsDelay at 0.
					switch(triggered.getDefinition().id()) {
					case 5: 
						upsDelay = dbActionShutdownSetting.getDelayBeforeOSDied() + 120;
						break;
					case 14: 
						upsDelay = dbActionShutdownSetting.getDelayBeforeOSDied() + 120;
						break;
					case 81:
						upsDelay = dbActionShutdownSetting.getDelayBeforeOSDied() + 120;
						break;
					default:
						break;
					}
					
				}
				final int upsDelayFinal = upsDelay;
				
				// The shutdown path sends the UPS command and shuts down only when the desktop
				// helper calls done(); abort() leaves the machine running, yet shutdownInitiated
				// stays true.
				if (shutdownType == SHUTDOWN_TYPE_SHUTDOWN) {
					desktopInteractive.interactiveAware = new DesktopInteractiveAware() {
						@Override
						public void done() {
							Logger.println(1, "ask ups delay shutdown.");
							Logger.println(1, "needTurnOffUPSFinal: " + needTurnOffUPS);
							Logger.println(1, "allowOffDevice: " + isUpsOffAllowed);
							if (needTurnOffUPS && isUpsOffAllowed) {
								Logger.println(1, "ininininininin");
								SystemState.getInstance().sendUpsCommand(upsDelayFinal);
							}
							Logger.println(1, "ask shutdown system.");
							performSimplePowerAction(SHUTDOWN_TYPE_SHUTDOWN);
						}
						@Override
						public void abort() {
						}
					};
					
					Logger.println(1, "startup shutdown procedure(do shutdown), ask logout all desktop.");
					desktopInteractive.logout();
					
				} else {
					
					// The hibernate path sets hibernateResumed first, so that the resume handler
					// restarts the service, and then sends the UPS command directly with no
					// desktop logout.
					hibernateResumed = true;

					Logger.println(1, "startup shutdown procedure(hiberate type).");
					Logger.println(1, "ask ups delay shutdown.");
					if (needTurnOffUPS && isUpsOffAllowed) {
						SystemState.getInstance().sendUpsCommand(upsDelayFinal);
					}
					
					// When device status 11 reads true, logged as a utility power failure, the
					// client task of each bank that is off is cancelled before hibernating.
					if(dbDeviceStatusService.getDbDeviceStatus(1L, 11).getBooleanValue()){
						Logger.println("ShutdownInvoker::run: utility power failed");
						DeviceConfigSync.OutletEntry[] infos = SystemState.getInstance().getBanks();
						for (DeviceConfigSync.OutletEntry info : infos) {
							if(!info.isOn()){
								SystemState.getInstance().cancelClientTask(info.getDisplayId());
							}
						}
					}

					Logger.println(1, "ask hibernate system.");
					performSimplePowerAction(SHUTDOWN_TYPE_HIBERNATE);
				}

			}
		};

		return shutdownListener;
	}
	
	public void clearScheduleBanks() {
		// Unbinds every bank-bound schedule by setting its bank to 0 and marking it inactive. The
		// whole list is saved, and the processor then rearranges its timer.
		List<DbSchedule> dbSchedules = dbScheduleService.getDbSchedules();
		for (DbSchedule dbSchedule : dbSchedules) {
			if (dbSchedule.getBankId() != 0) {
				dbSchedule.setBankId(0);
				dbSchedule.setActive(false);
			}
		}
		dbScheduleService.saveAll(dbSchedules);
		this.actionScheduler.getProcessor().rearrangeTimer();
	}

	public SendStatus toCommandStatus(int commandResult){
		// Maps 0 to NONE, 1 to SENT, 2 to FAILED and 3 to SERVICE_DISABLED; any other value gives
		// NONE.
		if(commandResult == 2) return SendStatus.FAILED;
		else if (commandResult == 0) return SendStatus.NONE;
		else if (commandResult == 1) return SendStatus.SENT;
		else if (commandResult == 3) return SendStatus.SERVICE_DISABLED;
		else return SendStatus.NONE;
	}

	/**
	 * Runs only while the energy setting has no country code. It picks the default locale's
	 * country from the country table and falls back to the US entry. For example, a locale country
	 * of JP found in the table uses JP's cost and CO2 values. If neither JP nor US is in the
	 * table, the code stays empty and the cost is 0. A cost record then opens at the setup time
	 * with end −1.
	 */
	private void initEnergyCosts() {
		String countryFlag = "";
		String countryFlagUS = "";
		float electricCost = 0;
		float electricCostUS = 0;
		float co2Emitted = 0;
		float co2EmittedUS = 0;
		String language = "";
		DbEnergySetting energySetting = this.dbEnergySettingService.getDbEnergySetting();
		if (energySetting.getCountryCode().equals("")) {
			language = Locale.getDefault().getCountry();
			for (CountryEnergyInfo info : this.getCountryEnergyInfos().all()) {
				if (info.getCountryCode().equals("US")) {
					countryFlagUS = info.getCountryCode();
					electricCostUS = info.getElectricCost();
					co2EmittedUS = info.getEmittedCO2Kg();
				}
				// The loop stops at the locale match, so a US entry later in the table is never
				// read; it isn't needed then because the match has already filled in the values.
				if (info.getCountryCode().equals(language)) {
					countryFlag = info.getCountryCode();
					electricCost = info.getElectricCost();
					co2Emitted = info.getEmittedCO2Kg();
					break;
				}
			}
			if (countryFlag.equals("")) {
				countryFlag = countryFlagUS;
				electricCost = electricCostUS;
				co2Emitted = co2EmittedUS;
			}
			energySetting.setCountryCode(countryFlag);
			DbEnergyCost dbEnergyCost = new DbEnergyCost();
			dbEnergyCost.setStartDate(this.dbSystemPreferenceService.getDbSystemPreference().getSetupTime());
			dbEnergyCost.setEndDate(-1L);
			dbEnergyCost.setCost(electricCost);
			this.dbEnergyCostService.save(dbEnergyCost);
			energySetting.setCo2Emitted(co2Emitted);
			energySetting.setCo2EmittedUnit(0);
			this.dbEnergySettingService.save(energySetting);
		}
	}
	
	public long getShutdownDurationMs() {
		// Returns −1 unless event 34's command is enabled and has a file name; otherwise the
		// duration in ms, for example 30 s gives 30,000.
		EventDefinition event = EventManager.getInstance().getEvents().getEvent(34);
		DbAction dbAction = EventManager.getInstance().getActions().getAction(event.getActionId());
		long duration = -1;
		if (dbAction.getCommand().isInvoke() &&
				dbAction.getCommand().getFileName() != null) {
			duration = dbAction.getCommand().getDuring() * 1000L;
		}
		return duration;
	}
	
	public void stopStatisticsTask(){
		if(statisticsTask!=null){
			statisticsTask.cancel();
		}
	}
	
	public void startStatisticsTask(){
		// Starts a new task at once that then repeats hourly on the shared timer, with
		// shutdownTimes as its data.
		statisticsTask = new SyncShutTimeTask(shutdownTimes);
		timer.schedule(statisticsTask, 0L, 60*60*1000L);
	}
	
	public void updateTimeOffset(){
		long commandExecuteDuration = this.getShutdownDurationMs();
		// Moves the pending time to the last event's time plus the command duration. This is
		// skipped once a shutdown has begun, or when the stored time or the duration is negative.
		if(!this.shutdownInitiated && this.shutdownTimes.getTime()>=0L && commandExecuteDuration>=0L){
			shutdownTimes.setTime((EventManager.getInstance().getLastEvent().getTime() + commandExecuteDuration));
		}
	}

	private ScheduleListener createScheduleCallback() {
		// Builds the schedule processor's listener. If no changed schedule has bank 0, the
		// schedules are run and each known bank is flagged for a status update. If one has bank 0,
		// it is treated as a shutdown schedule: event 25 is dispatched, the shutdown is claimed,
		// event 34's command is awaited, and the machine shuts down or hibernates.
		return new ScheduleListener() {
			
			@Override
			public void onSchedulesChanged(List<DbSchedule> schedulesChanged) {
				DbSchedule shutdownSchedule = null;
				for (DbSchedule dbSchedule : schedulesChanged) {
					// Only the first bank-0 schedule counts, and the other changed schedules are
					// then not run.
					if (dbSchedule.getBankId() == 0) {
						shutdownSchedule = dbSchedule;
						break;
					}
				}
				if (shutdownSchedule == null) {
					SystemState.getInstance().runSchedules(schedulesChanged, 0, true);
					for (DbSchedule dbSchedule : schedulesChanged) {
						DeviceConfigSync.OutletEntry bank = SystemState.getInstance().getBankById(dbSchedule.getBankId());
						if (bank == null) {
							// A schedule whose bank is unknown is logged and skipped, and the
							// remaining banks are still flagged.
							Logger.println(4, "[createScheduleTimeoutInvoker] getBankByNclId: null");
							continue;
						}
						int bankDisplayId = bank.getDisplayId();
						SystemState.getInstance().getStatusUpdateTask().setFlags(false, true, false, bankDisplayId);
					}
					actionScheduler.getProcessor().start();
				} else {
					Logger.println(1, "Schedule shutdown.");
					// shutdownSchedule is assigned inside the loop, so it is not effectively
					// final; the anonymous class below needs this final copy.
					final DbSchedule capturedSchedule = shutdownSchedule;
					
					// Event 25 is dispatched before beginShutdown, so it fires even when another
					// shutdown is already under way.
					EventManager.getInstance().getDispatcher().dispatch(25);
					
					if (!beginShutdown()) {
						return;
					}
					shutdownDelayed = false;
					
					int shutdownType = dbActionShutdownSettingService.getDbActionShutdownSetting().getOsShutdownType();
					if (shutdownType == SHUTDOWN_TYPE_HIBERNATE) {
						Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
						if (!hibernate.supported()) {
							shutdownType = SHUTDOWN_TYPE_SHUTDOWN;
						}

						// On macOS, hibernate additionally requires that hibernate is enabled in
						// the OS.
						if (OperationSystem.isMacOSX() && !hibernate.isEnabled()) {
							shutdownType = SHUTDOWN_TYPE_SHUTDOWN;
						}
					}
					
					EventManager.getInstance().getDispatcher().dispatch(34);
					DbAction dbAction = EventManager.getInstance().getActions().getAction(34);
					
					EventProperty prop = new EventProperty();
					if (dbAction.getCommand().isInvoke() && dbAction.getCommand().getFileName() != null) {
						try {
							if(prop.is_CMD_EXECUTE_DURATION_VALUES_Valid((int) dbAction.getCommand().getDuring())){
								Thread.sleep(dbAction.getCommand().getDuring()*1000L);
							}else{
								Logger.println("Invalid Duration");
							}
							
						}catch(InterruptedException ix) {
							Logger.println(ix);
						}
					}
					
					// Read once, before logout starts, so the done() callback uses the value in
					// force when the schedule fired.
					final boolean upsEnabled = deviceContext.selfTest.upsSchedule.enabled.value();

					if (shutdownType == SHUTDOWN_TYPE_SHUTDOWN) {
						final long startMillis = System.currentTimeMillis();

						desktopInteractive.interactiveAware = new DesktopInteractiveAware() {
							@Override
							public void done() {
								DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();

								Logger.println(2, "ask ups delay shutdown.");
								if (upsEnabled) {
									// The seconds spent on logout are passed on; for example,
									// done() called 45 s after the start passes 45 to
									// scheduleOnOff.
									int delaySeconds = (int) ((System.currentTimeMillis() - startMillis) / 1000);
									SystemState.getInstance().scheduleOnOff(capturedSchedule, delaySeconds, dbActionShutdownSetting.getDelayBeforeOSDied());
								}
								Logger.println(2, "ask shutdown system.");
								performSimplePowerAction(SHUTDOWN_TYPE_SHUTDOWN);
							}
							@Override
							public void abort() {
							}
						};
						Logger.println(1, "startup shutdown procedure(do shutdown), ask logout all desktop.");
						desktopInteractive.logout();
					} else {
						
						Logger.println(1, "startup shutdown procedure(hiberate type).");
						Logger.println(1, "ask ups delay shutdown.");
						if (upsEnabled) {
							DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
							SystemState.getInstance().scheduleOnOff(shutdownSchedule, 0, dbActionShutdownSetting.getDelayBeforeOSDied());
						}
						Logger.println(1, "ask shutdown system.");
						// A wake alarm is set only when the schedule's on time is active and the
						// UPS schedule is not used. For example, an on time one hour ahead gives
						// 3,600,000 ms; otherwise 0 and no alarm.
						boolean onEnabled = shutdownSchedule.isOnActive() && !upsEnabled;
						long onTime = onEnabled ? (shutdownSchedule.getOnTime() - System.currentTimeMillis()) : 0L;
						performPowerAction(SHUTDOWN_TYPE_HIBERNATE, onEnabled, onTime);
					}
				}
			}
		};
	}

	// ---------------------------------
	// . ---
	// ---------------------------------

	public void execute(Runnable runnable) {
		// Runs on the fixed pool of four threads; extra tasks queue there.
		this.workerPool.execute(runnable);
	}

	public void scheduleRunnable(Runnable runnable, long millis) {
		// Runs once after the given delay on the five-thread scheduled pool.
		this.scheduler.schedule(runnable, millis, TimeUnit.MILLISECONDS);
	}

	public void setRecordEnabled(boolean enabled) {
		// Disabling cancels the task. Enabling reschedules it with the stored period, keeping the
		// old task's phase when one exists.
		if (!enabled) {
			this.cancelRecordTask();
		} else {
			scheduleRecordTask(this.dbRecordSettingService.getDbRecordSetting().getPeriod(), this.recordTask);
		}
	}
	
	public void cancelRecordTask() {
		// Clears the field so that a later scheduleRecordTask starts without a previous phase and
		// runs at once.
		if (this.recordTask != null) {
			this.recordTask.cancel();
			this.recordTask = null;
		}
	}
	
	public void setBatteryModuleUpdateTime(long updateTime) {
		dbSystemPreferenceService.getDbSystemPreference().setBatteryModuleUpdateTime(updateTime);
	}
	
	public long getBatteryModuleUpdateTime() {
		return dbSystemPreferenceService.getDbSystemPreference().getBatteryModuleUpdateTime();
	}
	
	public long getUptime() {
		long bootTime = dbSystemPreferenceService.getDbSystemPreference().getBootTime();
		long now = System.currentTimeMillis();
		return (now - bootTime)/10;
	}
	
	public void setHttpsPort(int httpsPort) {
		dbSystemPreferenceService.getDbSystemPreference().setHttpsPort(httpsPort);
	}
	
	public int getHttpsPort() {
		return dbSystemPreferenceService.getDbSystemPreference().getHttpsPort();
	}

	public void setHttpsMode(HttpsMode mode) {
		dbSystemPreferenceService.getDbSystemPreference().setHttpsMode(mode);
	}
	
	public HttpsMode getHttpsMode(){
		return dbSystemPreferenceService.getDbSystemPreference().getHttpsMode();
	}
	
	public boolean setSystemPreference(String key, String value) {
		// Integer.valueOf throws on a non-numeric level, which is logged and returns false.
		// Boolean.valueOf never throws, so any text other than true, in any case, stores false.
		DbSystemPreference dbSystemPref = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();

		boolean result = false;
		try {
			if (key.equalsIgnoreCase("modular.configuration.level")) {
				dbSystemPref.setConfigAccessLevel(Integer.valueOf(value));
			} else if (key.equalsIgnoreCase("inhibit.bypass.power.failure")) {
				dbSystemPref.setInhibitBypassPowerFailure(Boolean.valueOf(value));
			} else if (key.equalsIgnoreCase("virtual.appliance.setting")) {
				dbSystemPref.setVirtualApplianceSetting(Boolean.valueOf(value));
			}
			result = true; 
		} catch (Exception e) {
			Logger.println(4, e.getMessage().toString());
		}
		return result;
	}
	
	public  String getSystemPreference(String key, String defaultValue) {
		// An unknown key returns an empty string.
		String value = "";
		DbSystemPreference dbSystemPref = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
		if (key.equalsIgnoreCase("modular.configuration.level")) {
			value = String.valueOf(dbSystemPref.getConfigAccessLevel());
		} else if (key.equalsIgnoreCase("inhibit.bypass.power.failure")) {
			value = String.valueOf(dbSystemPref.isInhibitBypassPowerFailure());
		} else if (key.equalsIgnoreCase("virtual.appliance.setting")) {
			value = String.valueOf(dbSystemPref.isVirtualApplianceSetting());
		}
		return value;
	}
	
	public String getModuleName() {
		return "local";
	}
	
	public void resetDesktopInteractive(boolean SaveFileOnShutdown) {
		// Rebuilds the desktop helper from the feature factory with a new save-files choice, in
		// the same way initial() created the first one.
		this.desktopInteractive = FeatureFactory.getFeature().getDesktopInteractive(SaveFileOnShutdown);
	}
	
	private void deletePdfFiles() {
		
		// Resolves temp/pdf under the current working directory.
		String pdfPath = new File ("").getAbsolutePath() + File.separatorChar + "temp" + File.separatorChar + "pdf";
		File file = new File(pdfPath);
		
		if (file.exists()) {
			
	        // Deletes only the direct entries; a non-empty subdirectory fails to delete and is
	        // logged.
	        if(file.listFiles().length > 0){

	            File[] files = file.listFiles();

	            for (File value : files) {
	                if (!value.delete()) {
	                    Logger.println(3, "Failed to delete file :" + value.getAbsolutePath());
	                }
	            }
	        	Logger.println(2, "All pdf file had been delete in './temp/pdf' path");
	        }
		}
		
	}

	/**
	 * The fields are reset before every check, which downloads the version table from the update server
	 * first (without it no update is found). "Update available" without update info returns true
	 * with updatable false. An empty version returns false, yet keeps softwareUpdateAvailable true
	 * and the new reminder cycle.
	 */
	public boolean syncLatestSoftwareVersion() {
            // Resetting first means a failed or empty check leaves this build reported as the
            // latest, not updatable and not forced.
            latestSoftwareVersion = "4.12.2";
            softwareUpdatable = false;
            forceUpdate = false;
            if (SoftwareUpdateManager.getInstance().checkForUpdate()) {
                softwareUpdateAvailable = true;
				if (SoftwareUpdateManager.getInstance().getUpdateInfo() != null) {
                    SoftwareUpdateInfo info = SoftwareUpdateManager.getInstance().getUpdateInfo();
                    String version = info.getLatestVersion();
                    majorUpdateReminderCycle = info.getMajorUpdateReminderCycle();
                    if (version == null || version.isEmpty()) {
                        return false;
                    }
                    latestSoftwareVersion = version;
                    softwareUpdatable = true;
                    forceUpdate = info.isForceUpdate();
                }
                return true;
            }
            softwareUpdateAvailable = false;
            return false;
	}
	
	private void scheduleSoftwareVersionSync() {
        Date now = new Date();
        Calendar nowC = Calendar.getInstance();
        nowC.setTime(now);
        nowC.set(Calendar.MILLISECOND, 0);
        int period = ONE_DAY_MS;
        // first run at the next midnight
        int initialDelay = period - (60 * 60 * nowC.get(Calendar.HOUR_OF_DAY) + 60 * nowC.get(Calendar.MINUTE) + nowC.get(Calendar.SECOND)) * 1000;
		TimerTask task = new TimerTask() {
			public void run() {
				Logger.println("syncLatestSoftwareVersionTask start");
                syncLatestSoftwareVersion();
                Logger.println("syncLatestSoftwareVersionTask end");
            }
        };
		timer.schedule(task, initialDelay, 86400000L);
	}
	
	public String getLatestSoftwareVersion() {
		return latestSoftwareVersion;
	}
	
	public boolean isSoftwareUpdatable() {
		return softwareUpdatable;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}
	
	public int getMajorUpdateReminderCycle() {
		return majorUpdateReminderCycle;
	}
	
	public boolean isSoftwareUpdateAvailable() {
		return softwareUpdateAvailable;
	}

	/**
	 * Returns true when it writes the record. On the first run there is no row, so one is created
	 * with the previous version taken from the migration history, and that value is cleared when
	 * it equals this build. Later, a differing recorded version becomes the previous one. In both
	 * cases needSend is set for sendPendingSoftwareUpdate.
	 */
	public boolean recordSoftwareVersion() {
		String currentVersion = "4.12.2";
		DbSoftwareUpdateInfo dbInfo = softwareUpdateInfoService.getDbSoftwareUpdateInfo();
		if (dbInfo == null) {
			dbInfo = new DbSoftwareUpdateInfo();
			dbInfo.setCurrentVersion(currentVersion);
			String initialPreviousVersion = getPreviousFlywayVersion();
			if (!initialPreviousVersion.isEmpty() && initialPreviousVersion.equals(currentVersion)) {
				initialPreviousVersion = "";
			}
			dbInfo.setPreviousVersion(initialPreviousVersion);
			dbInfo.setNeedSend(true);
			dbInfo.setLastUpdateTime(System.currentTimeMillis());
			softwareUpdateInfoService.updateSingle(dbInfo);
			return true;
		}

		String recordedVersion = dbInfo.getCurrentVersion();
		if (recordedVersion == null) {
			recordedVersion = "";
		}

		if (!currentVersion.equals(recordedVersion)) {
			dbInfo.setPreviousVersion(recordedVersion);
			dbInfo.setCurrentVersion(currentVersion);
			dbInfo.setNeedSend(true);
			dbInfo.setLastUpdateTime(System.currentTimeMillis());
			softwareUpdateInfoService.updateSingle(dbInfo);
			return true;
		}

		return false;
	}


	/**
	 * The first run is 30 s after start-up and then every 24 hours. It sends the status and then
	 * any pending update record.
	 */
	private void scheduleSoftwareStatusCheck() {
		Date now = new Date();
		Calendar nowC = Calendar.getInstance();
		nowC.setTime(now);
		nowC.set(Calendar.MILLISECOND, 0);
		long deplayMilliSecond = 30_000;
		TimerTask task = new TimerTask() {
			public void run() {
				Logger.println("checkSoftwareStatusTask start");
				sendSoftwareStatus(firstStatusCheck);
				firstStatusCheck = false;
				sendPendingSoftwareUpdate();
				Logger.println("checkSoftwareStatusTask end");
			}
		};
		timer.schedule(task, deplayMilliSecond, 86400000L);
	}

	/**
	 * Creates a row with needSend false when none exists, so this path alone does not trigger an
	 * update send. Missing versions default to this build's version and an empty previous version.
	 */
	private void sendSoftwareStatus(boolean firstCheck) {
		DbSoftwareUpdateInfo dbInfo = softwareUpdateInfoService.getDbSoftwareUpdateInfo();
		if (dbInfo == null) {
			DbSoftwareUpdateInfo newInfo = new DbSoftwareUpdateInfo();
			newInfo.setCurrentVersion("4.12.2");
			newInfo.setPreviousVersion("");
			newInfo.setNeedSend(false);
			newInfo.setLastUpdateTime(System.currentTimeMillis());
			softwareUpdateInfoService.updateSingle(newInfo);
			dbInfo = newInfo;
		}

		String currentVersion = dbInfo.getCurrentVersion();
		if (currentVersion == null || currentVersion.isEmpty()) {
			currentVersion = "4.12.2";
		}
		String previousVersion = dbInfo.getPreviousVersion();
		if (previousVersion == null) {
			previousVersion = "";
		}

		int status = firstCheck ? STATUS_CLEAR : STATUS_SET;
		PpSoftwareServiceHandler.getInstance()
				.checkSoftwareVersionWithAltOption(ConfigConstants.systemUid,
						"SelleTra PowerPanel Business",
						"Local", currentVersion, previousVersion, status);
	}

	/**
	 * Logs the migration history sorted by installed rank and returns the version installed just
	 * before the latest run, or an empty string when there is none or on any error.
	 */
	private String getPreviousFlywayVersion() {
		try {
			if (flywaySchemaHistoryService == null) {
				Logger.println(3, "DbFlywaySchemaHistoryService is null, skip flyway schema history log.");
				return "";
			}

			List<DbFlywaySchemaHistory> rows = flywaySchemaHistoryService.findAll();
			// Rows with no rank sort last.
			rows.sort(Comparator.comparingInt(
					row -> (row.getInstalledRank() == null) ? Integer.MAX_VALUE : row.getInstalledRank()
			));

			for (DbFlywaySchemaHistory row : rows) {
				Logger.println("flyway schema history version: "
						+ row.getVersion()
						+ ", execution_time: "
						+ row.getExecutionTime());
			}

			String latest = findPreviousFlywayVersion(rows);
			if (!latest.isEmpty()) {
				Logger.println("flyway previous version before latest run: " + latest);
				return latest;
			} else {
				Logger.println("flyway run first");
			}
		} catch (Exception ex) {
			Logger.println(4, "logFlywaySchemaHistory failed: " + ex.getMessage());
		}
		return "";
	}

	/**
	 * Finds the latest installed_on value among the successful versioned rows, takes the lowest
	 * rank at that value as the start of the latest run, and returns the highest-ranked successful
	 * row below it. For example, ranks 1 and 2 on an earlier day and ranks 3 and 4 at the same
	 * later second give latest rank 3 and return rank 2's version.
	 */
	private String findPreviousFlywayVersion(List<DbFlywaySchemaHistory> rows) {
		try {
			if (rows == null || rows.isEmpty()) {
				return "";
			}

			String latestDate = null;
			for (DbFlywaySchemaHistory row : rows) {
				if (!Boolean.TRUE.equals(row.getSuccess())) {
					continue;
				}
				if (row.getVersion() == null || row.getInstalledOn() == null) {
					continue;
				}
				String installedDay = formatDate(row.getInstalledOn());
				// String comparison orders the dates correctly because the pattern has a fixed
				// width and runs from the largest unit to the smallest. Rows count as one run only
				// if they format to the same second.
				if (latestDate == null || installedDay.compareTo(latestDate) > 0) {
					latestDate = installedDay;
				}
			}
			if (latestDate == null) {
				return "";
			}

			int latestRank = Integer.MAX_VALUE;
			for (DbFlywaySchemaHistory row : rows) {
				if (!Boolean.TRUE.equals(row.getSuccess())) {
					continue;
				}
				if (row.getVersion() == null || row.getInstalledOn() == null) {
					continue;
				}
				if (!latestDate.equals(formatDate(row.getInstalledOn()))) {
					continue;
				}
				Integer rank = row.getInstalledRank();
				if (rank != null && rank < latestRank) {
					latestRank = rank;
				}
			}
			if (latestRank == Integer.MAX_VALUE) {
				return "";
			}

			DbFlywaySchemaHistory previous = null;
			for (DbFlywaySchemaHistory row : rows) {
				if (!Boolean.TRUE.equals(row.getSuccess())) {
					continue;
				}
				if (row.getVersion() == null) {
					continue;
				}
				Integer rank = row.getInstalledRank();
				if (rank == null || rank >= latestRank) {
					continue;
				}
				if (previous == null || rank > previous.getInstalledRank()) {
					previous = row;
				}
			}

			return previous == null ? "" : previous.getVersion();
		} catch (Exception ex) {
			Logger.println(4, "findPreviousFlywayVersionBeforeLatestRun failed: " + ex.getMessage());
			return "";
		}
	}

	private String formatDate(Date date) {
		// Formats to whole seconds in the system default time zone.
		java.time.format.DateTimeFormatter formatter =
				java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		java.time.LocalDateTime ldt = java.time.Instant.ofEpochMilli(date.getTime())
				.atZone(java.time.ZoneId.systemDefault())
				.toLocalDateTime();
		return ldt.format(formatter);
	}

	private void sendPendingSoftwareUpdate() {
		// If another call is already sending, this one returns at once without waiting.
		if (!syncingSoftwareStatus.compareAndSet(false, true)) {
			return;
		}
		try {
			DbSoftwareUpdateInfo dbInfo = softwareUpdateInfoService.getDbSoftwareUpdateInfo();
			if (dbInfo == null || !dbInfo.isNeedSend()) {
				return;
			}

			// On success the row is marked sent and any retry is cancelled; on failure a retry
			// task is scheduled.
			boolean success = trySendSoftwareUpdate(dbInfo);
			if (success) {
				dbInfo.setNeedSend(false);
				dbInfo.setLastUpdateTime(System.currentTimeMillis());
				softwareUpdateInfoService.updateSingle(dbInfo);
				cancelSoftwareRetry();
			} else {
				scheduleSoftwareRetry();
			}
		} finally {
			syncingSoftwareStatus.set(false);
		}
	}

	private boolean trySendSoftwareUpdate(DbSoftwareUpdateInfo dbInfo) {
		String currentVersion = dbInfo.getCurrentVersion();
		if (currentVersion == null || currentVersion.isEmpty()) {
			currentVersion = "4.12.2";
		}
		String previousVersion = dbInfo.getPreviousVersion();
		if (previousVersion == null) {
			previousVersion = "";
		}

		// CLEAR when no previous version is known, SET otherwise; success needs a response whose
		// result is TRUE.
		int status = previousVersion.isEmpty() ? STATUS_CLEAR : STATUS_SET;

		ApiResponse response =
				PpSoftwareServiceHandler.getInstance()
						.checkSoftwareVersion(ConfigConstants.systemUid,
								"SelleTra PowerPanel Business",
								"Local", currentVersion, previousVersion, status);
		return response != null && Boolean.TRUE.equals(response.result);
	}

	/**
	 * Retries every 5 minutes, starting 5 minutes from now. It stops early if the row no longer
	 * needs sending or a send succeeds, and gives up after 10 attempts, about 50 minutes.
	 */
	private void scheduleSoftwareRetry() {
		cancelSoftwareRetry();
		retryCount = 0;
		retryTask = new TimerTask() {
			public void run() {
				DbSoftwareUpdateInfo dbInfo = softwareUpdateInfoService.getDbSoftwareUpdateInfo();
				if (dbInfo == null || !dbInfo.isNeedSend()) {
					cancelSoftwareRetry();
					return;
				}
				retryCount++;
				Logger.println("checkSoftwareUpdateRetryTask attempt: " + retryCount);
				boolean success = trySendSoftwareUpdate(dbInfo);
				if (success) {
					dbInfo.setNeedSend(false);
					dbInfo.setLastUpdateTime(System.currentTimeMillis());
					softwareUpdateInfoService.updateSingle(dbInfo);
					cancelSoftwareRetry();
					return;
				}
				if (retryCount >= 10) {
					cancelSoftwareRetry();
				}
			}
		};
		timer.schedule(retryTask, 5 * 60_000L, 5 * 60_000L);
	}

	private void cancelSoftwareRetry() {
		if (retryTask != null) {
			retryTask.cancel();
			retryTask = null;
		}
	}

	/**
	 * delete the export folder if it exists and recreate it, and delete the export zip file
	 */
	public void resetDirectories(String exportFolder, String exportZip) {
		// Deletes and recreates the export folder, then deletes the file at the zip path. Failures
		// are only logged.
		File folderPath = new File(exportFolder);
		if (folderPath.exists()) {
			FileUtilityOperation.deleteFolder(folderPath);
		}
		try {
			Files.createDirectories(Paths.get(exportFolder).toAbsolutePath().normalize());
		} catch (IOException e) {
			Logger.println(e);
		}

		Path zipPath = Paths.get(exportZip).toAbsolutePath().normalize();
		try {
			if (Files.exists(zipPath)) {
				Files.delete(zipPath);
			}
		} catch (IOException e) {
			Logger.println(e);
		}
	}

	/**
	 * Export all setting to json node
	 */
	private ObjectNode buildExportNode() throws Exception {
		// The root holds Version 1.0 and Module local, plus one entry per settings table keyed by
		// its class's simple name: an object for single rows and an array for lists. After
		// merging, the listed credential fields are written again through JsonUtil.encryptField.
		ObjectNode rootNode = new ObjectMapper().createObjectNode();
		ArrayNode arrayNode;
		ObjectNode objectNode;
		rootNode.put("Version", "1.0");
		rootNode.put("Module", "local");
		//export DbSystemPreference
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		objectNode = rootNode.putObject(DbSystemPreference.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbSystemPreference);
		JsonUtil.encryptField(objectNode, "lastSslCertificateKeyPassphrase", dbSystemPreference.getLastSslCertificateKeyPassphrase());
		JsonUtil.encryptField(objectNode, "lastSslCertificateKeystorePassword", dbSystemPreference.getLastSslCertificateKeystorePassword());

		//export DbSchedule
		List<DbSchedule> dbSchedules = dbScheduleService.getDbSchedules();
		arrayNode = rootNode.putArray(DbSchedule.class.getSimpleName());
		JsonUtil.appendList(arrayNode, dbSchedules);

		//export DbEnergywise
		DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
		objectNode = rootNode.putObject(DbEnergywise.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbEnergywise);

		//export DbActionShutdownSetting
		DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
		objectNode = rootNode.putObject(DbActionShutdownSetting.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbActionShutdownSetting);

		//export List<DbAction>
		Map<Integer, DbAction> dbActions = dbActionsService.getDbActionMapByCategory(DeviceType.NONE);
		arrayNode = rootNode.putArray(DbAction.class.getSimpleName());
		JsonUtil.appendMap(arrayNode, dbActions);

		//export DbActionEmail
		DbActionEmail dbActionEmail = dbActionEmailService.getDbActionEmail();
		objectNode = rootNode.putObject(DbActionEmail.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbActionEmail);
		JsonUtil.encryptField(objectNode, "account", dbActionEmail.getAccount());
		JsonUtil.encryptField(objectNode, "password", dbActionEmail.getPassword());
		JsonUtil.encryptField(objectNode, "gmailAccessToken", dbActionEmail.getGmailAccessToken());
		JsonUtil.encryptField(objectNode, "gmailRefreshToken", dbActionEmail.getGmailRefreshToken());

		//export DbActionSms
		DbActionSms dbActionSms = dbActionSmsService.getDbActionSms();
		objectNode = rootNode.putObject(DbActionSms.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbActionSms);
		JsonUtil.encryptField(objectNode, "httpGetUri", dbActionSms.getHttpGetUri());
		JsonUtil.encryptField(objectNode, "httpPostBody", dbActionSms.getHttpPostBody());
		JsonUtil.encryptField(objectNode, "smtpEmailBody", dbActionSms.getSmtpEmailBody());
		JsonUtil.encryptField(objectNode, "clickatellUsername", dbActionSms.getClickatellUsername());
		JsonUtil.encryptField(objectNode, "clickatellPassword", dbActionSms.getClickatellPassword());
		JsonUtil.encryptField(objectNode, "clickatellApiId", dbActionSms.getClickatellApiId());
		JsonUtil.encryptField(objectNode, "clickatellAfter201611ApiKey", dbActionSms.getClickatellAfter201611ApiKey());
		JsonUtil.encryptField(objectNode, "clickatellAfter201611TwoWayMessageApiKey", dbActionSms.getClickatellAfter201611TwoWayMessageApiKey());

		//export DbActionBroadcast
		DbActionBroadcast dbActionBroadcast = dbActionBroadcastService.getDbActionBroadcast();
		objectNode = rootNode.putObject(DbActionBroadcast.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbActionBroadcast);

		//export List<DbActionReceiver>
		List<DbActionReceiver> dbActionReceiverList = dbActionReceiverService.getDbActionReceivers();
		arrayNode = rootNode.putArray(DbActionReceiver.class.getSimpleName());
		JsonUtil.appendList(arrayNode, dbActionReceiverList);

		//export DbSnmp
		DbSnmp dbSnmp = dbSnmpService.getDbSnmp();
		objectNode = rootNode.putObject(DbSnmp.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbSnmp);

		//export List <DbSnmpV1Community>
		List<DbSnmpV1Community> dbSnmpV1CommunityList = dbSnmpV1CommunityService.getDbSnmpV1Communities();
		arrayNode = rootNode.putArray(DbSnmpV1Community.class.getSimpleName());
		JsonUtil.appendList(arrayNode, dbSnmpV1CommunityList);

		//export List<DbSnmpV3User>
		List<DbSnmpV3User> dbSnmpV3UserList = dbSnmpV3UserService.getDbSnmpV3Users();
		arrayNode = rootNode.putArray(DbSnmpV3User.class.getSimpleName());
		JsonUtil.appendList(arrayNode, dbSnmpV3UserList);
		// Pairs array node i with list item i, which relies on appendList adding one node per item
		// in list order.
		for(int i=0;i< arrayNode.size();i++ ){
			objectNode = (ObjectNode)arrayNode.get(i);
			DbSnmpV3User dbSnmpV3User = dbSnmpV3UserList.get(i);
			JsonUtil.encryptField(objectNode, "authenticationPassword", dbSnmpV3User.getAuthenticationPassword());
			JsonUtil.encryptField(objectNode, "privacyPassword", dbSnmpV3User.getPrivacyPassword());
		}

		//export List<DbSnmpTrapReceiver>
		List<DbSnmpTrapReceiver> dbSnmpTrapReceiverList = dbSnmpTrapReceiverService.getDbSnmpTrapReceivers();
		arrayNode = rootNode.putArray(DbSnmpTrapReceiver.class.getSimpleName());
		JsonUtil.appendList(arrayNode, dbSnmpTrapReceiverList);

		//export DbUser
		DbUser dbAdmin = dbUserService.getDbUserByRole(DbUserService.USER_ROLE_ADMIN);
		objectNode = rootNode.putObject(DbUser.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbAdmin);
		JsonUtil.encryptField(objectNode, "userName", dbAdmin.getUserName());
		JsonUtil.encryptField(objectNode, "password", dbAdmin.getPassword());

		//export DbActionLogSetting
		DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();
		objectNode = rootNode.putObject(DbActionLogSetting.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbActionLogSetting);

		//export DbRecordSetting
		DbRecordSetting dbRecordSetting = dbRecordSettingService.getDbRecordSetting();
		objectNode = rootNode.putObject(DbRecordSetting.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbRecordSetting);

		//DbEnergySetting
		DbEnergySetting dbEnergySetting = dbEnergySettingService.getDbEnergySetting();
		objectNode = rootNode.putObject(DbEnergySetting.class.getSimpleName());
		JsonUtil.mergeObject(objectNode, dbEnergySetting);

		//DbEnergyCost
		List<DbEnergyCost> dbEnergyCostList = dbEnergyCostService.getDbEnergyCosts();
		arrayNode = rootNode.putArray(DbEnergyCost.class.getSimpleName());
		JsonUtil.appendList(arrayNode, dbEnergyCostList);
		return rootNode;
	}

	/**
	 * write json node to file
	 */
	private boolean writeJsonFile(JsonNode node, String targetFilePath) {
		// A null or JSON-null node writes nothing and returns false. Write failures are logged and
		// also return false.
		if (node == null || node.isNull()) {
			return false;
		}
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.disable(MapperFeature.DEFAULT_VIEW_INCLUSION);
			ObjectWriter objectWriter = objectMapper.writerWithView(ProfileJsonView.Normal.class);

			Logger.println("write json node to file: " + targetFilePath);
			ObjectWriter writer = objectWriter;
			writer.writeValue(new File(targetFilePath),node);
			return true;
		} catch (JsonProcessingException e) {
			Logger.println(e);
		} catch (IOException e) {
			Logger.println(e);
		}
		return false;
	}

	/**
	 * agent export
	 */
	public Boolean exportConfiguration(String exportFolder, String tempFolder, String exportFileName,
									   String externalCmdTempPath, String certTempPath,
									   String predefinedScriptsTempPath,
									   FileStorageProperties fileStorageProperties) {
		// Returns false at the first failing step. The steps are the JSON file, the certificate
		// copy, the external-command copy, the predefined-script export and the zip. An empty or
		// missing source folder is skipped without failing.
		Boolean result = true;
		ZipUtil fileZipper;
		// tempFolder is passed as the zip path, so any existing file at that path is deleted
		// before the export is built.
		resetDirectories(exportFolder, tempFolder);

		try {
			//write json
			ObjectNode rootNode = buildExportNode();
			result = writeJsonFile(rootNode, exportFileName);
			if (!result) {
				return result;
			}
		} catch (Exception ex) {
			Logger.println(ex);
			return false;
		}


		//copy cert files
		String srcStr = fileStorageProperties.getCertDir();
		File source = new File(srcStr);
		File target = new File(certTempPath);
		if (source.isDirectory()) {
			final File[] files = source.listFiles();
			if (files != null && files.length > 0) {
				try {
					FileUtilityOperation.copyDirectory(source, target);
				} catch (IOException e) {
					Logger.println(e);
					return false;
				}
			}
		}

		//copy externalcmd files
		srcStr = fileStorageProperties.getExtcmdDir();
		source = new File(srcStr);
		target = new File(externalCmdTempPath);
		if (source.isDirectory()) {
			final File[] files = source.listFiles();
			if (files != null && files.length > 0) {
				try {
					FileUtilityOperation.copyDirectory(source, target);
				} catch (IOException e) {
					Logger.println(e);
					return false;
				}
			}
		}

		//copy predefined files
		result = ExtCmdFileManager.exportExtCmd(srcStr, predefinedScriptsTempPath);
		if (!result) {
			return  false;
		}

		File tempDir = new File(tempFolder);
		// add config files
		fileZipper = new ZipUtil();
		try {
			fileZipper.zipDirectory(new File(exportFolder), tempDir, null);
		} catch (Exception e) {
			Logger.println(e);
			return false;
		}
		return true;

	}

	// The on time becomes the pending event's time plus the command duration, unless a shutdown
	// is under way or either is negative (from the older copy, for the event settings' operator).
	public void updateOnTime() {
		// getShutdownDurationMs returns −1 when event 34 has no enabled command file, and that
		// skips the update.
		long cutoff = getShutdownDurationMs();
		if (!shutdownInitiated && shutdownTimes.getTime() >= 0 && cutoff >= 0) {
			shutdownTimes.setTime(EventManager.getLastEvent().getTime() + cutoff);
		}
	}
}
