/*
 * Runs the slave process's core lifecycle as a lazily built singleton that holds system info,
 * preferences, web settings, a core timer and a four-thread executor. initial() must run before
 * start(): it loads the uid, locale and desktop-logout helper, restores preferences and web
 * settings, wires the suspend/resume listener, schedules daily PDF cleanup and reads the one-shot
 * shutdown pause. start() installs the system shutdown handler and then starts the event thread
 * that the handler fires through. That handler fires SYSTEM event 34, waits out its command, and
 * then either logs desktops out and powers off or hibernates. Other methods rebuild per-device
 * agent connections on the core timer, recompute UPS/ATS/PDU shutdown timing and apply preset or
 * cleared settings.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.SystemIdentity;
import com.alroza.ppbe.core.notification.BroadcastSettingListener;
import com.alroza.ppbe.core.snmp.HealthState;
import com.alroza.ppbe.core.snmp.PowerState;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.ShutdownHandler;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.config.value.ConfigRegistry;
import com.alroza.ppbe.core.config.value.StringSet;
import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.core.team.ActionInvoker;
import com.alroza.ppbe.core.xml.client.action.Data;
import com.alroza.ppbe.core.xml.facility.misc.Misc;
import com.alroza.ppbe.core.xml.webserver.config.HttpsMode;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.model.filedb.DbBroadcast;
import com.alroza.ppbe.database.model.filedb.DbCommand;
import com.alroza.ppbe.database.model.filedb.DbShutdown;
import com.alroza.ppbe.slave.core.device.DeviceRegistry;
import com.alroza.ppbe.slave.core.device.DeviceStatus;
import com.alroza.ppbe.slave.core.device.SourceStatus;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventSourceType;
import com.alroza.ppbe.slave.core.extra.ExtraSettings;
import com.alroza.ppbe.slave.core.xmlrequest.RegistryLoader;
import com.alroza.ppbe.slave.core.json.power.config.connect.agent.PowerSupplyRegisterInfo;
import com.alroza.ppbe.slave.core.json.power.config.connect.agent.RegisterInfo;
import com.alroza.ppbe.slave.core.xml.ps.outlet.Outlet;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;
import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbActionBroadcastService;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.SynchronizedLong;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.logout.DesktopInteractiveAware;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.PowerEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class SlaveCoreService2 {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a reference to a
	 * half-built instance.
	 */
	private static volatile SlaveCoreService2 instance = null;
	/**
	 * These services are pulled from the Spring context while the instance is being constructed,
	 * so the context must be up before the first getInstance call.
	 */
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
	private DbActionShutdownSettingService dbActionShutdownSettingService = SpringUtilClient.getBean(DbActionShutdownSettingService.class);
	private DbActionBroadcastService dbActionBroadcastService = SpringUtilClient.getBean(DbActionBroadcastService.class);	
	private DbPowerSupplyService dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
	private DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);

	SystemInfo information;
	PreferenceStore preference;
	WebServerSettings webSettings;
	/**
	 * Only setSettings assigns this field; changeEncryptionKey dereferences it, so a caller must
	 * set it before that method runs.
	 */
	RegistryLoader settings;
	ConfigRegistry appSettings;
	ExtraSettings extra;
	
	/**
	 * Filled from preference.restoreDefault() during initial(), so it reads 0 until then.
	 */
	int supplyCount;
	EventSourceType eventThread;
	PowerEventListener powerListener;
	/**
	 * Set by the suspend callback and by the hibernate branch of the shutdown handler; the resume
	 * callback restarts the service only when it is true.
	 */
	boolean suspended;
	/**
	 * -1 means no deadline; updateDeadline only recomputes it once something has set it to 0 or
	 * more.
	 */
	private long deadline;
	
	/**
	 * Holds the single pending refresh, so scheduleRefresh can cancel it before scheduling a new
	 * one.
	 */
	TimerTask refreshTask;
	
	Timer coreTimer;
	DesktopInteractive desktopInteractive;	
	/**
	 * Copied from the stored shutdown-pause setting in checkShutdownPause; while true, the
	 * shutdown handler returns before doing anything.
	 */
	boolean shutdownPaused;		
	/**
	 * Latches the first accepted shutdown so later shutdown events are ignored; only reset() or
	 * the setter clear it.
	 */
	boolean shutdownInProgress;
	/**
	 * reset() replaces these counters with new objects rather than zeroing them, so code holding
	 * an old reference keeps the old value.
	 */
	SynchronizedLong shutdownDelay;
	SynchronizedLong hibernateDelay;
	SynchronizedLong rebootDelay;
	/**
	 * Fixed pool of four threads that runs the re-registration loops; finish() shuts it down, and
	 * later execute calls are rejected with RejectedExecutionException.
	 */
	ThreadPoolExecutor executor;
	
	/**
	 * Double-checked locking: the unsynchronized check keeps the common path lock-free, and the
	 * second check inside the lock stops two threads from each building an instance.
	 */
	public static SlaveCoreService2 getInstance() {
		if ( instance == null ) {
			synchronized (SlaveCoreService2.class) {
				if ( instance == null ) {
					instance = new SlaveCoreService2();
				}
			}
		}
		return instance;
	}

	/**
	 * Construction order matters: SystemInfo is built first because PreferenceStore takes it as an
	 * argument.
	 */
	private SlaveCoreService2() {   
		this.suspended = false;
		this.deadline = -1;
		this.shutdownPaused = false;
		this.shutdownInProgress = false;
		shutdownDelay = new SynchronizedLong(0);
		hibernateDelay = new SynchronizedLong(0);
		rebootDelay = new SynchronizedLong(0);
		coreTimer = new Timer("Core Timer", true);
		
		executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(4);
		
		appSettings = ConfigRegistry.getInstance();		
		
		information = new SystemInfo();
		Logger.println(ServiceExecutor.logPrefix + "Service: information ok");
		preference = new PreferenceStore(false, information);
		Logger.println(ServiceExecutor.logPrefix + "Service: preference ok");
		webSettings = WebServerSettings.getInstance();
		Logger.println(ServiceExecutor.logPrefix + "Service: web settings ok");
		
	}
	
	/**
	 * Copies the persisted uid into the static SystemIdentity field that other code reads.
	 */
	private void applyUid() {
		SystemIdentity.uid = dbSystemPreferenceService.getDbSystemPreference().getUid();
	}
	
	/**
	 * Must run before start(); the steps depend on each other, for example powerListener has to
	 * exist before it is registered for hibernate resume.
	 */
	public void initial() {
		applyUid();
		
		// The path is relative, so it resolves against the process working directory; mkdirs also
		// creates any missing parent directories.
		final File clientDir = new File("etc/client/");
		if ( !clientDir.exists() ) clientDir.mkdirs();	
		
		Locale locale = LocaleRegistry.getInstance().getLocale();
		RemoteMessages.create().setLocale(locale);	
	
		// The helper's behaviour depends on the save-file-on-shutdown flag read here;
		// refreshDesktopInteractive rebuilds it when that flag changes.
		desktopInteractive = FeatureFactory.getFeature().getDesktopInteractive( dbActionShutdownSettingService.getDbActionShutdownSetting().isSaveFileOnShutdown() );		
	
	
		supplyCount = preference.restoreDefault();
		Logger.println(ServiceExecutor.logPrefix+"Service: restore preference ok"); 	

		Logger.println(1, "Service: load logging data OK");
		webSettings.restore();
		registerPowerListener();

		// On macOS, registration and init run on a separate new Timer with zero delay, so
		// initial() returns without waiting for them; on other systems init runs first, then
		// registration, both on the calling thread.
		if (FeatureFactory.getFeature().isHibernateResumeSupport()) {
			if (OperationSystem.isMacOSX()) {
				new Timer().schedule(new TimerTask() {
					public void run() {
						FeatureFactory.getFeature().getHibernateResumable().register(powerListener);
						FeatureFactory.getFeature().getHibernateResumable().init();
					}
				},0);
			} else {			
				FeatureFactory.getFeature().getHibernateResumable().init();
				FeatureFactory.getFeature().getHibernateResumable().register(powerListener);
			}
			Logger.println(1, "Service initialize: prepare power management");
		}
		
		// Runs cleanPdfTemp right away and then every 86,400,000 ms, that is every 24 hours, on
		// the core timer.
		coreTimer.schedule(new TimerTask() {			
			public void run() {
				cleanPdfTemp();
			}
		}, 0, 86400000);

		checkShutdownPause();
		registerApplianceSettings();
	}

	/**
	 * Installs the shutdown handler before the event thread exists; the handler looks up the event
	 * thread only when it fires, so it relies on start() having finished by then.
	 */
	public void start() {		
		registerShutdownAction();
		eventThread = new EventSourceType( EventManager.getInstance().getActionManager(), -1 );		
		eventThread.start();
		
		preference.store();
	}
	
	/**
	 * Saves preferences, then stops the desktop helper and shuts down the executor; tasks already
	 * queued still run, but new submissions are refused.
	 */
	public void finish() {		
		preference.store();

		desktopInteractive.stops();
		executor.shutdown();
	}
	
	
	/**
	 * Registers the virtual.appliance.setting key with a StringSet that allows only the two
	 * strings "true" and "false".
	 */
	void registerApplianceSettings(){
		String trueValue = "true";
		String  falseValue= "false";
		StringSet fd = new StringSet();
		fd.addString(trueValue);
		fd.addString(falseValue);
		appSettings.register("virtual.appliance.setting", fd);
	}
	
	/**
	 * The listener only records a suspend; on resume it restarts the whole service, but only when
	 * suspended was set, so a resume with no recorded suspend does nothing beyond logging.
	 */
	private void registerPowerListener() {
		
		powerListener = new PowerEventListener() {

			public void onPowerSuspend() {
				Logger.println(2,"power is going to in suspend state");
				suspended = true;
			}

			public void onPowerResume() {
				Logger.println(2,"power is resume from suspend state");
				if (suspended) {
					Logger.println(2, "hibernation resume, restart service");
					Service.getInstance().restartService();
				}
			}

		};
		Logger.println(1, "Service: prepare power event listener OK");
	}
	
	/**
	 * Returns an empty map on every platform except ESXi vMA/VA, where it carries host credentials
	 * and the VM/host durations as strings, for example SHUTDOWN_VM "true".
	 */
	public Map<String,String> getShutdownParams() {
		DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
		Map<String,String> ret = new HashMap<String,String>();
		if ( OperationSystem.isEsxiVmaOrVA() ) {
			ret.put("HOST_ADDRESS", dbActionShutdownSetting.getShutdownAuthenticationAddress());
			ret.put("HOST_USERNAME", dbActionShutdownSetting.getShutdownAuthenticationUsername());
			ret.put("HOST_PASSWORD", dbActionShutdownSetting.getShutdownAuthenticationPassword());
			ret.put("SHUTDOWN_VM", String.valueOf(dbActionShutdownSetting.isShutdownVm()));
			ret.put("SHUTDOWN_VM_DURATION", String.valueOf(dbActionShutdownSetting.getShutdownVmDuration()));
			ret.put("SHUTDOWN_HOST_DURATION", String.valueOf(dbActionShutdownSetting.getShutdownHostDuration()));
		}
		return ret;  
	}
	
	/**
	 * Walks supply ids 1 through getPowerSupplyCount() and sends one Data message with sdStatus 1
	 * to each available device; each device has its own try block, so one failure is logged and
	 * the loop moves on.
	 */
	void sendShutdownActions() {
		DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
		int num = getPowerSupplyCount();
		for (int supplyId = 1; supplyId <= num; ++supplyId) {			
			List<DbDevice> dbDevices = dbDeviceService.getByPowerSupplyId(supplyId);
			
			for (DbDevice dbDevice : dbDevices) {
				if ( !dbDevice.isAvailable() ) continue;
				
				ActionInvoker rsd =  new ActionInvoker();
				Data sd = new Data();
				sd.setSdStatus(1);
				try {
					AgentConnection connection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(), dbDevice.getId()); 
					// The id stays -1 when the connection has no keepalive yet; a missing
					// connection throws inside the try and is logged like any other send failure.
					int pduId = -1;
					if(connection.getKeepalive() != null)
					pduId = connection.getKeepalive().getData().getId();
					sd.setId(pduId);
					rsd.send(dbDevice.getAddress(), EncryptionKeys.buildKey(), sd, false);
				} catch (Exception e) {
					Logger.println(4, "send shutdown action failed:" + e.getMessage());
				}					
			}	
		}
	}

	/**
	 * Maps the connection policy to a supply count: NONE gives 1, ONE_ONE 2, TWO_ONE 3, THREE_ONE
	 * and TWO_TWO 4; any other value keeps the default of 1.
	 */
	int getPowerSupplyCount() {
		int powerSupplyNum = 1;
		if (SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2() == PowerSupplyPolicy.NONE) {
			powerSupplyNum = 1;
		} else if (SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2() == PowerSupplyPolicy.ONE_ONE) {
			powerSupplyNum = 2;
		} else if (SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2() == PowerSupplyPolicy.TWO_ONE) {
			powerSupplyNum = 3;
		} else if (SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2() == PowerSupplyPolicy.THREE_ONE) {
			powerSupplyNum = 4;
		} else if (SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2() == PowerSupplyPolicy.TWO_TWO) {
			powerSupplyNum = 4;
		}

		return powerSupplyNum;
	}
	
	/** 0 = hibernate, 1 = shutdown, 2 = reboot. */
	void performOsAction(int action) {
		if (action == 0) {
			Logger.println(1, "os is going to hibernate.");
			FeatureFactory.getFeature().getHibernate().enter(0);
		} else if (action == 1) {
			Logger.println(1, "os is going to shutdown.");
			FeatureFactory.getFeature().getShutdown().invoke(getShutdownParams());
		} else if (action == 2) {
			Logger.println(1, "os is going to reboot.");
			FeatureFactory.getFeature().getReboot().invoke(getShutdownParams());
		}
	}
	
	/**
	 * Sets the logout callback before calling logout(), because done() is what issues the reboot;
	 * abort() is empty, so a cancelled logout leaves the system running.
	 */
	void logoutForReboot() {
		desktopInteractive.interactiveAware = new DesktopInteractiveAware() {
			public void done()  {
				Logger.println(1, "ask reboot system.");
				performOsAction(2);
				
			}
			public void abort() { }
		};
		Logger.println(1, "startup reboot procedure(do shutdown), ask logout all desktop.");
		desktopInteractive.logout();
	}

	/**
	 * Same flow as logoutForReboot: a reboot is issued only after the desktop helper reports done.
	 */
	void logoutForRebootRetry() {
		desktopInteractive.interactiveAware = new DesktopInteractiveAware() {
			public void done()  {
				Logger.println(1, "ask reboot system.");
				performOsAction(2);
				
			}
			public void abort() { }
		};
		Logger.println(1, "startup reboot procedure(do shutdown), ask logout all desktop.");
		desktopInteractive.logout();
	}

	/**
	 * The handler runs on whatever thread the action manager calls it from; it blocks that thread
	 * through the command wait and the hibernate call.
	 */
	private void registerShutdownAction() {		
		
		EventManager.getInstance().getActionManager().shutdownHandler = new ShutdownHandler() {				

			@Override
			public void handle(final EventRecord event) {
				Logger.println(1, "Action shutdown.");

				// A paused shutdown returns before shutdownInProgress is set, so the event leaves
				// no trace apart from the log line.
				if ( shutdownPaused ) return;
				
				if ( shutdownInProgress ) {
					Logger.println(1, "shutdown procedure already initated, ignore this action.");
					return;
				}
				
				boolean allow = true;
				
				DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
				
				// Only on ESXi vMA/VA does the stored verification result gate the shutdown; on
				// other platforms allow stays true.
				if ( OperationSystem.isEsxiVmaOrVA() ) {
					allow = allow && dbActionShutdownSetting.esxiVerifyResult();
				}
				if ( allow ) {
					// Set before any work, so a second shutdown event that arrives during the
					// command wait or the desktop logout is ignored.
					shutdownInProgress = true;
					
					EventSourceType eventThread = SlaveCoreService2.getInstance().getEventThread();
					EventActionSet set = EventManager.getInstance().getEventSets().getEventActionSet( DeviceType.SYSTEM );
					// Looks up the action bound to SYSTEM event 34 so its command settings decide
					// the wait below.
					final DbAction action = set.getActions().getAction( set.getEvents().getEvent( 34 ).getActionId() );
					
					// Remote-origin events (raised for a device, so they carry its address) run the
					// action set and log the event through fire(); local events and a null event go through fire(..., true).
					if ( event != null && event.getDeviceIp() != null && !event.getDeviceIp().isEmpty() )  eventThread.fire( set, 34);
					else eventThread.fire( set, 34, true);							
					
					// Waits the command's during value in seconds, only when the command is
					// invoked and has a file name; for example during = 30 blocks this thread for
					// 30,000 ms.
					if (action.getCommand().isInvoke() && action.getCommand().getFileName() != null) {
						try {
							Thread.sleep(action.getCommand().getDuring() * 1000);
						} catch (InterruptedException e) {
							Logger.println(e);
						}
					}
					
					// 0 = hibernate when possible, 1 = power off
					int os = dbActionShutdownSettingService.getDbActionShutdownSetting().getOsShutdownType();
					// Hibernate falls back to power-off when the platform lacks hibernate support,
					// or when it is macOS with hibernate disabled.
					if (os == 0) {
						Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
						if (!hibernate.supported()) {
							os = 1;
						}
						if (OperationSystem.isMacOSX() && !hibernate.isEnabled()) {
							os = 1;
						}
					}				
									
					if(os == 1) {						
						// Power-off waits for every desktop to log out; done() sends shutdown
						// actions to devices only for events whose definition id is 5, 116 or 14,
						// so a null event skips that step.
						desktopInteractive.interactiveAware = new DesktopInteractiveAware() {							
							public void done() {
								Logger.println(1, "ask ups delay shutdown.");
								Logger.println(1, "ask shutdown system.");
								if(event != null && (event.getDefinition().id() == 5 ||
										event.getDefinition().id() == 116 ||
										event.getDefinition().id() == 14     )){
									Logger.println(1, "send shutdown action.");
									sendShutdownActions();
								}
								performOsAction(1);		
							}
							public void abort() {}
						};
						Logger.println(1, "startup shutdown procedure(do shutdown), ask logout all desktop.");
						desktopInteractive.logout();
					}
					else{
						// Sets suspended before hibernating so the resume callback restarts the
						// service.
						suspended = true;		
						Logger.println(1, "startup shutdown procedure(hiberate type).");
						Logger.println(1, "ask ups delay shutdown.");
						Logger.println(1, "ask hibernate system.");
						performOsAction(0);
					}
				}
			}
		};
	}

	/**
	 * The pause is one-shot: after it is copied into shutdownPaused, the flag on the setting
	 * object is cleared.
	 */
	void checkShutdownPause() {
		DbActionShutdownSetting dbActionShutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
		if ( dbActionShutdownSetting.isShutdownPause() ) {
			shutdownPaused = true;
			dbActionShutdownSetting.setShutdownPause(false);
		}
	}
	
	/**
	 * Moves the deadline only while no shutdown is running, a deadline already exists and the
	 * delay is known; for example an event time of T with a 60 s command gives T + 60000.
	 */
	void updateDeadline() {
		long delayMillis = getShutdownDelayMillis();
		if ( !shutdownInProgress && deadline >= 0 && delayMillis >= 0) {			
			deadline = EventManager.getInstance().getShutdownEvent().getTime() + delayMillis;
		}
	}
	
	/**
	 * Converts the event-34 command's during value from seconds to milliseconds, and returns -1
	 * when the command is not invoked or has no file name.
	 */
	long getShutdownDelayMillis() {		
		EventActionSet actionSet = EventManager.getInstance().getEventSets().getEventActionSet( DeviceType.SYSTEM );
		EventCatalog2 events = actionSet.getEvents(); 
		DbActionManager actions = actionSet.getActions();
		int eventid = 34; 
		int actionId = events.getEvent( eventid ).getActionId();
		DbAction action = actions.getAction( actionId );
		if ( action.getCommand().isInvoke() && action.getCommand().getFileName() != null ) {
			return 1000 * action.getCommand().getDuring();
		}
		return -1;
	}
	
	/**
	 * Builds each device type's start second as OS delay + SYSTEM event-34 command seconds + that
	 * type's event-41 shutdown delay; for example 120 + 30 + 60 gives startSecond 210 for UPS.
	 * Unlike getShutdownDelayMillis, the command time counts here even when the command has no
	 * file name.
	 */
	void computeShutdownTimes() {				
		int osDelay = dbActionShutdownSettingService.getDbActionShutdownSetting().getDelayBeforeOSDied();
		
		int command = 0;
		EventActionSet actionSet = EventManager.getInstance().getEventSets().getEventActionSet( DeviceType.SYSTEM );
		EventCatalog2 events = actionSet.getEvents(); 
		DbActionManager actions = actionSet.getActions();
		int eventid = 34; 
		int actionId = events.getEvent( eventid ).getActionId();
		DbAction action = actions.getAction( actionId );
		if ( action.getCommand().isInvoke() ) {
			command = Long.valueOf(action.getCommand().getDuring()).intValue();
		}
		
		int onBattery = -1;
		int bedt = -1;
		int lowBattery = -1;
		int upsOSDelay = 0;
		boolean onBatteryInvoke = false;
		boolean bedtInvoke = false;
		boolean lowBatteryInvoke = false;
		EventActionSetEssential eventActionSetEssential = EventManager.getInstance().getEventSets().getEventActionSet( DeviceType.UPS );
		EventCatalog2 tupEvents = eventActionSetEssential.getEvents();
		DbActionManager tupActions = eventActionSetEssential.getActions();
		TimeSchedule shutTime = eventActionSetEssential.getShutTime();
		// UPS delays are read only when a connection of type 1 exists; otherwise the shutTime gets
		// -1 delays, false invoke flags and a 0 extra OS delay.
		if (SlaveDeviceService.getInstance().getConnections().hasConnectType(1)) {			
			// events and actions are repointed at the UPS set, so the lookups for events 14, 81, 5
			// and 41 below use UPS actions, not SYSTEM ones.
			events = tupEvents; actions = tupActions;
			actionId = events.getEvent( 14 ).getActionId();
			action = actions.getAction( actionId );
			if ( action.getShutdown().isInvoke() ) {
				onBattery = Long.valueOf(action.getShutdown().getDelay()).intValue();
			}
			onBatteryInvoke = action.getShutdown().isInvoke();
			actionId = events.getEvent( 81 ).getActionId();
			action = actions.getAction( actionId );
			if ( action.getShutdown().isInvoke() ) {
				bedt = Long.valueOf(action.getShutdown().getDelay()).intValue();
			}
			bedtInvoke = action.getShutdown().isInvoke();
			actionId = events.getEvent( 5 ).getActionId();
			action = actions.getAction( actionId );
			if ( action.getShutdown().isInvoke() ) {
				lowBattery = Long.valueOf(action.getShutdown().getDelay()).intValue();
			}
			lowBatteryInvoke = action.getShutdown().isInvoke();
			actionId = events.getEvent( 41 ).getActionId();
			action = actions.getAction( actionId );
			if ( action.getShutdown().isInvoke() ) {
				upsOSDelay = Long.valueOf(action.getShutdown().getDelay()).intValue();
			}
		}
		// dt takes the event-5 delay and stopSecond the event-14 delay; each stays -1 when its
		// shutdown action is not invoked.
		shutTime.setStartSecond( osDelay + command + upsOSDelay );
		shutTime.setDt( lowBattery );
		shutTime.setStopSecond( onBattery );
		shutTime.setBedt( bedt);
		shutTime.setOnBatteryInvoke( onBatteryInvoke );
		shutTime.setBedtInvoke( bedtInvoke );
		shutTime.setDepletedInvoke( lowBatteryInvoke );
		
		// The ATS block resets these to -1 and never reassigns them, so the ATS dt and bedt are
		// always -1; only its event-41 delay can vary, and only when a type-4 connection exists.
		bedt = -1;		
		lowBattery = -1;
		int atsOSDelay = 0;
		eventActionSetEssential = EventManager.getInstance().getEventSets().getEventActionSet( DeviceType.ATS );
		tupEvents = eventActionSetEssential.getEvents();
		tupActions = eventActionSetEssential.getActions();
		shutTime = eventActionSetEssential.getShutTime();
		if (SlaveDeviceService.getInstance().getConnections().hasConnectType(4)) {			
			events = tupEvents; actions = tupActions;			
			actionId = events.getEvent( 41 ).getActionId();
			action = actions.getAction( actionId );
			if ( action.getShutdown().isInvoke() ) {
				atsOSDelay = Long.valueOf(action.getShutdown().getDelay()).intValue();
			}
		}
		shutTime.setStartSecond( osDelay + command + atsOSDelay );
		shutTime.setDt( lowBattery );
		shutTime.setBedt( bedt);
		
		// The PDU block likewise writes -1 for dt and bedt and takes only its event-41 delay, read
		// when a type-2 connection exists.
		onBattery = -1;
		bedt = -1;
		int pduOSDelay = 0;
		eventActionSetEssential = EventManager.getInstance().getEventSets().getEventActionSet( DeviceType.PDU );
		tupEvents = eventActionSetEssential.getEvents();
		tupActions = eventActionSetEssential.getActions();
		shutTime = eventActionSetEssential.getShutTime();
		if (SlaveDeviceService.getInstance().getConnections().hasConnectType(2)) {			
			events = tupEvents; actions = tupActions;
			
			actionId = events.getEvent( 41 ).getActionId();
			action = actions.getAction( actionId );
			if ( action.getShutdown().isInvoke() ) {
				pduOSDelay = Long.valueOf(action.getShutdown().getDelay()).intValue();
			}
		}
		shutTime.setStartSecond( osDelay + command + pduOSDelay );
		shutTime.setDt( onBattery );
		shutTime.setBedt( bedt);
	}
	
    /**
     * Clears the in-progress latch so a new shutdown can be handled, and swaps in fresh zeroed
     * delay counters.
     */
    void reset() {
    	shutdownInProgress = false;
    	shutdownDelay = new SynchronizedLong(0);
    	hibernateDelay = new SynchronizedLong(0);
    	rebootDelay = new SynchronizedLong(0);
    }
	
	/**
	 * Debounces per device: any pending task for this supply/device pair is cancelled, and the new
	 * task is stored in the registry and run once after 1000 ms on the core timer.
	 */
	public void configureDevice(final DbDevice device) {
		TimerTask task = SlaveDeviceService.getInstance().getConnections().getTimer( device.getPowerSupplyId(), device.getId() );
		if ( task != null ) task.cancel();

		task = new TimerTask() {			
			@Override
			public void run() {
				
				AgentConnection connection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId()); 
				// Each run starts from a reset, unbound connection with protect type 0 and cleared
				// outlet and status state, and then applies the settings for the device's connect
				// type.
				connection.reset();
			
				connection.setAddress( device.getAddress() );
				connection.setOutletId( device.getConnectOutlet() );
				
				connection.setBound( false );
				connection.setProtectType( (short) 0 );
				
				SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId()).setSwitchPending( false );
				SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(), device.getId()).reset();
				
				if ( device.getConnectType() == 1 ) {
					connection.setProtectType( (short) 1 );
					
				
					// For roles 2 and 3 the role-1 device on the same supply is the protected
					// device, and its address, outlet and PDU id are copied onto this connection.
					if ( device.getDeviceRole() == 2 || device.getDeviceRole() == 3 ) {										
						DbDevice inputDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(device.getPowerSupplyId(), 1);
						
						connection.setProtectedDeviceAddress( inputDevice.getAddress() );
						
						if ( inputDevice.getConnectType() == 3 ||
								inputDevice.getConnectType() == 2 ||
								inputDevice.getConnectType() == 4 ) {
							// wait up to 5 s for the PDU info reply
							StatusFlags flags = new StatusFlags();
							// Blocks the timer thread on the flags monitor for at most 5000 ms; if
							// nothing notifies flags, it carries on after the timeout with
							// whatever PDU data the input device already has.
							SlaveCoreService.getInstance().queryPduInfo(inputDevice, device.getAddress(), inputDevice.getPduId(), inputDevice.getAddress(), flags);
							synchronized (flags) {
								try {
									flags.wait(5000);
								} catch (Exception e) {
									Logger.println(e);									
								}
							}
						}
						
						connection.setProtectedDeviceOutletId( inputDevice.getConnectOutlet() );
						connection.setProtectedDeviceId( inputDevice.getPduId() );
						// The protected source is set only for a type-4 input device: 1 for role 2
						// and 2 for role 3; every other input type gets 0.
						if ( inputDevice.getConnectType() == 4 )  {
							if ( device.getDeviceRole() == 2 ) {
								connection.setProtectedDeviceSource( 1 );
							} else {
								connection.setProtectedDeviceSource( 2 );
							}
						} else {
							connection.setProtectedDeviceSource( 0 );
						}
					}
					
				} else if ( device.getConnectType() == 2 ) {
					connection.setProtectType( (short) 2 );
						
					// A role-1 type-2 device gets protect type 3 instead of 2 when the role-2
					// device on its supply is available and has a nonzero connect type.
					if ( device.getDeviceRole() == 1 ) {
						DbDevice upsDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(device.getPowerSupplyId(), 2);
						if ( upsDevice.isAvailable() && upsDevice.getConnectType() != 0) {
							connection.setProtectType( (short) 3 );
						}
					}
				} else if ( device.getConnectType() == 3 ) {
					// Type 3 is marked established at once, gets power system type 6 and has its
					// flag list cleared, then returns early, so it skips agent registration below.
					connection.setProtectType( (short) 2 );
					
					SourceStatus flag = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());					
					flag.setEstablished( true );
					flag.setSwitchPending(false);
					device.setPowerSystemType(6);
					
					SlaveDeviceService.getInstance().getConnections().getFlags(device.getPowerSupplyId(), device.getId()).clear();
					EventManager.getInstance().updateAvailability();
					return;
				} else if ( device.getConnectType() == 4 ) {
					connection.setProtectType( (short) 4 );
				}				
				
				// A new broadcast flag is added before registration and removed again if
				// addIfValid rejects the connection; in that case the outlet state is also marked
				// not established and not switched.
				ArrayList<SynchronizedBoolean> flagSet = SlaveDeviceService.getInstance().getConnections().getFlags(device.getPowerSupplyId(), device.getId());				
				SynchronizedBoolean broadcastFlag = new SynchronizedBoolean( false );
				flagSet.add( broadcastFlag );
				
				AgentConnection current = SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId());
				if ( !SlaveCoreService.getInstance().getFoundation().agentRegistry.addIfValid( current ) ) {
					
					SourceStatus flag = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());					
					flag.setEstablished( false );
					flag.setSwitchDone(false);		
					
					flagSet.remove( broadcastFlag );
				}
			}
		};
		
		SlaveDeviceService.getInstance().getConnections().setTimer( device.getPowerSupplyId(), device.getId(), task );		
		coreTimer.schedule(task, 1000);
	}
		
	
	/**
	 * Cancels any pending refresh and schedules a new one 1 s later, so several calls within a
	 * second produce a single systemInfo.changed().
	 */
	public void scheduleRefresh() {
		if ( refreshTask != null ) refreshTask.cancel();
		
		refreshTask = new TimerTask() {			
			@Override
			public void run() {
				SlaveCoreService.getInstance().getFoundation().systemInfo.changed();
			}
		};
		coreTimer.schedule(refreshTask, 1000);
	}		
	
	/**
	 * Maps the numeric result code: 2 to FAILED, 1 to SENT, and anything else, including 0 and
	 * negatives, to NONE.
	 */
	public SendStatus toSendStatus(int result) {
		if ( result == 2 ) return SendStatus.FAILED;		
		else if (result == 1 ) return SendStatus.SENT;
		else return SendStatus.NONE;
	}
		
	public PreferenceStore getPreference() {
		return preference;
	}

	public void setPreference(PreferenceStore preference) {
		this.preference = preference;
	}

	public SystemInfo getInformation() {
		return information;
	}
	
	public void setInformation(SystemInfo information) {
		this.information = information;
	}

	public WebServerSettings getWebSettings() {
		return webSettings;
	}

	public void setWebSettings(WebServerSettings webSettings) {
		this.webSettings = webSettings;
	}

	public RegistryLoader getSettings() {
		return settings;
	}

	public void setSettings(RegistryLoader settings) {
		this.settings = settings;
	}

	public ExtraSettings getExtra() {
		return extra;
	}

	public void setExtra(ExtraSettings extra) {
		this.extra = extra;
	}

	public ConfigRegistry getAppSettings() {
		return appSettings;
	}

	public void setAppSettings(ConfigRegistry appSettings) {
		this.appSettings = appSettings;
	}

	public EventSourceType getEventThread() {
		return eventThread;
	}

	public void setEventThread(EventSourceType eventThread) {
		this.eventThread = eventThread;
	}

	public DesktopInteractive getDesktopInteractive2() {
		return desktopInteractive;
	}

	public void setDesktopInteractive(DesktopInteractive desktopInteractive) {
		this.desktopInteractive = desktopInteractive;
	}

	public boolean isShutdownInProgress() {
		return shutdownInProgress;
	}

	public void setShutdownInProgress(boolean shutdownInProgress) {
		this.shutdownInProgress = shutdownInProgress;
	}

	public long getDeadline() {
		return deadline;
	}

	public void setDeadline(long deadline) {
		this.deadline = deadline;
	}
	
	public int getSupplyCount(){
		return supplyCount;
	}
	
	public void setSupplyCount(int num){
		this.supplyCount = num;
	}	
	
	/**
	 * Rebuilds the desktop helper the same way initial() does, using the new save-file flag.
	 */
	public void refreshDesktopInteractive( boolean saveFile ) {
		this.desktopInteractive = FeatureFactory.getFeature().getDesktopInteractive(saveFile);		
	}
	
	/**
	 * Only the UPS registration type reconfigures devices; the PDU, EPDU_UPS, PDU_UPS and ATS
	 * types just mark the supply available.
	 */
	public void registerPowerSupply(){
		PowerSupplyRegisterInfo registerInfo = new PowerSupplyRegisterInfo();
		int supplyId = registerInfo.getPowerSupplyIndex();
		
		DbDevice inputDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(supplyId, 1); 
		String nectAgentAddr = registerInfo.getMaster().getAddress();
		DbDevice outputdevice1 = dbDeviceService.getByPowerSupplyIdAndDeviceRole(supplyId, 2);
		DbDevice outputdevice2 = dbDeviceService.getByPowerSupplyIdAndDeviceRole(supplyId, 3);
		
		String oldAddr = null;
		int connectType = registerInfo.getConnectionType();
		if(connectType ==  RegisterInfo.REGISTER_TYPE_UPS){			
			dbPowerSupplyService.getDbPowerSupplyById(supplyId).setAvailable(true);
			for(DbDevice device: dbDeviceService.getDbDevices()){
				// Each device's connection count is set to the current size of the connection
				// list.
				SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId()).setConnectionCount( SlaveDeviceService.getInstance().getConnections().getConnectionList().size() );
			}
			
			// The old address is captured before it is overwritten; a non-empty old value stops
			// the device scanner and later triggers notifyChange.
			oldAddr = inputDevice.getAddress();
			inputDevice.setAvailable(true);
			inputDevice.setConnectType(1);
			inputDevice.setAddress(nectAgentAddr);
			inputDevice.setConnectOutlet(registerInfo.getMaster().getOutletId());
			getInstance().getInformation().getStatusFlags().setUpdated(true);
			if(oldAddr != null && !oldAddr.isEmpty()){
				SlaveCoreService.getInstance().getDeviceScanner().stop();
			}
			SlaveCoreService.getInstance().setSixOutletMode( false );
			SlaveCoreService.getInstance().bindDeviceMacs();			
			
			AgentConnection connection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(inputDevice.getPowerSupplyId(), inputDevice.getId()); 
			// Removes the input device's connection from the agent registry; configureDevice's
			// delayed task re-adds it about a second later if addIfValid accepts it.
			SlaveCoreService.getInstance().getFoundation().agentRegistry.removeSystem(connection);
			
			// The input device's stored properties are reset and saved so data from the previous
			// agent does not carry over.
			DbDeviceProperty devProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(inputDevice.getId().intValue(), inputDevice.getPowerSupplyId());			
			devProperty.reset();
			dbDevicePropertyService.save(devProperty);
			
			getInstance().configureDevice(inputDevice);
			if(inputDevice.getDeviceRole() == 1 ){
				if(oldAddr != null && !oldAddr.isEmpty())
					getInstance().getInformation().getStatusFlags().notifyChange(); 
			}
			EventManager.getInstance().updateAvailability();
					
			SourceStatus flag = SlaveDeviceService.getInstance().getConnections().getOutletState(inputDevice.getPowerSupplyId(), inputDevice.getId());						
			if(inputDevice.getConnectType() == 0 || inputDevice.getConnectType() == 3){
				flag.setEstablished( true );
			}else{
				flag.setEstablished( false );
			}
			
			// After the input device is refreshed, the role-2 and role-3 output devices on the
			// same supply are disabled.
			SlaveDeviceService.getInstance().refreshDevice(inputDevice);  		
			SlaveDeviceService.getInstance().disableDevice(outputdevice1);
			SlaveDeviceService.getInstance().disableDevice(outputdevice2);
		} else if(connectType == RegisterInfo.REGISTER_TYPE_PDU){
			dbPowerSupplyService.getDbPowerSupplyById(supplyId).setAvailable(true);
		}else if(connectType == RegisterInfo.REGISTER_TYPE_EPDU_UPS){
			dbPowerSupplyService.getDbPowerSupplyById(supplyId).setAvailable(true);

		} else if(connectType == RegisterInfo.REGISTER_TYPE_PDU_UPS){
			dbPowerSupplyService.getDbPowerSupplyById(supplyId).setAvailable(true);
		} else if(connectType == RegisterInfo.REGISTER_TYPE_ATS){
			dbPowerSupplyService.getDbPowerSupplyById(supplyId).setAvailable(true);
		}
	}
	/**
	 * Copies each non-null contact, location and name from Misc into both the stored preference
	 * and the live systemInfo; null fields leave the current values in place, and a refresh is
	 * scheduled either way.
	 */
	public void applyMiscInfo() {
		Misc misc = new Misc();		
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		if(misc.getContact() != null){
			dbSystemPreference.setContact(misc.getContact());
			SlaveCoreService.getInstance().getFoundation().systemInfo.setContact(misc.getContact());
		}
		if (misc.getLocation() != null) {
			dbSystemPreference.setLocation(misc.getLocation());
			SlaveCoreService.getInstance().getFoundation().systemInfo.setLocation(misc.getLocation());
		}
		if(misc.getName() != null){
			dbSystemPreference.setName(misc.getName());
			SlaveCoreService.getInstance().getFoundation().systemInfo.setName(misc.getName());
		}
		this.scheduleRefresh();

	}
	
	/**
	 * Works only on supply 1, role 1. Power system types 3 and 5 use the outlet id as is, and all
	 * others use id + 1, so id 0 becomes outlet 1.
	 */
	public void resetMasterOutlet(){
		Outlet outlet = new Outlet();
		DeviceRegistry connectionMap = SlaveDeviceService.getInstance().getConnections();
		DbDevice inputDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(1, 1);
		if(inputDevice.getPowerSystemType() == 3 || inputDevice.getPowerSystemType() == 5){
			inputDevice.setConnectOutlet(outlet.getId());	
		} else {
			inputDevice.setConnectOutlet(outlet.getId() + 1);
		}
		// configureDevice's task runs about a second later and calls reset() on the same status
		// tracker that is set to UNKNOWN just below.
		configureDevice(inputDevice);
		DeviceStatus devStatus = connectionMap.getStatusTracker(inputDevice.getPowerSupplyId(), inputDevice.getId());
		devStatus.setControlState(HealthState.UNKNOWN);
		devStatus.setOutletState(PowerState.UNKNOWN);
		
	}
	
	/**
	 * Saves the new key, restarts the web server on the HTTPS port and bumps the settings counter
	 * before re-registering devices. The re-registration runs on the executor, so the logged
	 * duration covers only the work up to submitting it.
	 */
	public void changeEncryptionKey() {		
		String key = "";
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		dbSystemPreference.setEncryptionKey(key);
		dbSystemPreferenceService.save(dbSystemPreference);
		
		SlaveCoreService.getInstance().getFoundation().webServer.restart(SlaveCoreService2.getInstance().getWebSettings().getHttpsPort());		
		
		SlaveCoreService2.getInstance().getSettings().incrementCounter();
		final long timeStart = System.currentTimeMillis();
		Logger.println("THE ENCRYPTION KEY start to change: " + timeStart);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				for( DbPowerSupply powerSupply : SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy() ) {
					if ( !powerSupply.isAvailable() ) continue;
					
					for(DbDevice device: dbDeviceService.getByPowerSupplyId(powerSupply.getPowerSupplyId())){
						if(!device.isAvailable() || device.getConnectType() == 0)
							continue;
						// Only available, connected devices with power system types 1, 4, 5 or 7
						// on available supplies are re-added to the agent registry.
						if (device.getPowerSystemType() == 1
								|| device.getPowerSystemType() == 4
								|| device.getPowerSystemType() == 5
								|| device.getPowerSystemType() == 7) {
							AgentConnection connection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId()); 
							SlaveCoreService.getInstance().getFoundation().agentRegistry.addIfValid(connection);
						}
					}
				}	
			}
		});
		final long timeEnd = System.currentTimeMillis();
		Logger.println("THE ENCRYPTION KEY end to change, duration: " + (timeEnd - timeStart));
	}	
	
	/**
	 * Same walk as in changeEncryptionKey, but it re-adds only power system types 2 and 3 and does
	 * nothing else first.
	 */
	public void refreshUpsDevices(){
		executor.execute(new Runnable() {
			@Override
			public void run() {
				for( DbPowerSupply powerSupply : SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy() ) {
					if ( !powerSupply.isAvailable() ) continue;
					
					for(DbDevice device: dbDeviceService.getByPowerSupplyId(powerSupply.getPowerSupplyId())){
						if(!device.isAvailable() || device.getConnectType() == 0)
							continue;
						if (device.getPowerSystemType() == 3
								|| device.getPowerSystemType() == 2) {
							AgentConnection connection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId()); 
							SlaveCoreService.getInstance().getFoundation().agentRegistry.addIfValid(connection);
						} 
					}
				}	
			}
		});

	}
	
	/**
	 * Blanks the XMPP fields on the broadcast setting object, then asks notification handler 1 to
	 * reload if one is registered; a handler of any other type would throw ClassCastException at
	 * the cast.
	 */
	public void clearBroadcastSettings(){
		DbActionBroadcast setting =  dbActionBroadcastService.getDbActionBroadcast();
		int port = 0;
		String host = "";
		String service = "";
		String account = "";
		String password = "";		
		setting.setXmppport(port);
		setting.setXmpphost(host);
		setting.setXmppservice(service);
		setting.setXmppaccount(account);
		setting.setXmpppassword(password);
		
		BroadcastSettingListener listener = (BroadcastSettingListener) EventManager.getInstance().getActionManager().notificationSender.getHandler(1);
		if(listener != null){
			listener.reload();
		}

	}
	
	
	/**
	 * Presets UPS action 5: broadcast and command both invoked after 30 s and shutdown invoked
	 * after 120 s, then pushes the shutdown settings out.
	 */
	public void configureDefaultAction() {
		EventActionSet actionSet = EventManager.getInstance().getEventSets().getEventActionSet( DeviceType.UPS );
		DbAction action = actionSet.getActions().getAction( 5 );
		
		DbBroadcast broadcast = action.getBroadcast();
		broadcast.setInvoke( true );
		broadcast.setDelay( 30 );
		
		DbCommand command = action.getCommand();
		command.setInvoke( true );
		command.setDelay(30);
		
		DbShutdown shutdown = action.getShutdown();
		shutdown.setInvoke( true );
		shutdown.setDelay( 120 );		
		
		SlaveDeviceService.getInstance().applyShutdownSettings();
	}
	
	
	/**
	 * Restores a 120 s delay before OS shutdown with type 1 (power off), saves it and reapplies
	 * the shutdown settings.
	 */
	public void resetShutdownSetting(){
		DbActionShutdownSetting shutdownSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
		
		shutdownSetting.setDelayBeforeOSDied(120);
		shutdownSetting.setOsShutdownType(1);
		dbActionShutdownSettingService.save(shutdownSetting);
		
		SlaveDeviceService.getInstance().applyShutdownSettings();		
	}
	
	/**
	 * Switches HTTPS on with a fixed port and restarts the web server on that port.
	 */
	public void enableHttps(){
		int port = 3052;		
		getInstance().getWebSettings().setHttpsMode(HttpsMode.ENABLE);
		getInstance().getWebSettings().setHttpsPort(port);
		SlaveCoreService.getInstance().getFoundation().webServer.restart(SlaveCoreService2.getInstance().getWebSettings().getHttpsPort());		
	}
	
	/**
	 * Runs on the core timer once a day and deletes every entry under <working dir>/temp/pdf;
	 * delete() fails quietly on non-empty subdirectories, and the success message is logged
	 * regardless.
	 */
	private void cleanPdfTemp() {
		String path = new File("").getAbsolutePath() + File.separatorChar + "temp" + File.separatorChar + "pdf";
		File pdfFiles = new File(path);
		
		if(pdfFiles.exists() && pdfFiles.listFiles().length > 0) {
			File[] files = pdfFiles.listFiles();
	    	
			for (File file : files) {
	    		file.delete();
	    	}
	    	
	    	Logger.println(2, "All pdf file had been delete in './temp/pdf' path");
		}
	}
	
}
