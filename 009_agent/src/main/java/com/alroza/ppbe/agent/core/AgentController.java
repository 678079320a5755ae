/*
 * Holds the agent's single shared controller. It builds the agent's managers, thread pools and
 * timers, runs the start-up sequence, and drives each power action the agent takes on the host.
 * initial() wires the database-backed settings, the power-event listener, the endpoint host and
 * the recurring timer tasks. persistState() then reconciles outlets and clients, recomputes the
 * shutdown timing offsets kept in shutdownTimes, stores the state, and attaches the schedule
 * listener and bank callback. A shutdown arrives through the listener built by
 * createActionListener or the one built by createScheduleListener; both claim the
 * shutdownInProgress flag through beginShutdown, fire event 34, and finish in a desktop logout
 * callback or a direct hibernate in enterPowerState.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.DeviceBanks.BankProperties;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentHost;
import com.alroza.ppbe.agent.core.state.BasicStateMapper;
import com.alroza.ppbe.agent.core.state.DbStateMapper;
import com.alroza.ppbe.agent.core.state.ExtendedStateMapper;
import com.alroza.ppbe.agent.core.state.LegacyStateMapper;
import com.alroza.ppbe.agent.core.timer.EnergyUsageTask;
import com.alroza.ppbe.agent.core.timer.PowerEventTask;
import com.alroza.ppbe.agent.core.timer.ResetTask;
import com.alroza.ppbe.agent.core.timer.ShrinkRecordTask;
import com.alroza.ppbe.agent.core.timer.ShutTimeSyncTask;
import com.alroza.ppbe.agent.core.timer.StatusRecordTask;
import com.alroza.ppbe.agent.core.timer.TimeZoneResetTask;
import com.alroza.ppbe.agent.core.json.AdvanceSettings.Settings;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.agent.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergyCost;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergySetting;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbActionBroadcastService;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbEnergyCostService;
import com.alroza.ppbe.agent.database.service.DbEnergySettingService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.database.service.DbRecordSettingService;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.AppRuntime2;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.config.setting.BooleanSetting;
import com.alroza.ppbe.core.config.setting.ConfigRegistry;
import com.alroza.ppbe.core.config.setting.IntegerSetting;
import com.alroza.ppbe.core.country.info.CountryEnergyInfo;
import com.alroza.ppbe.core.country.info.CountryEnergyInfos;
import com.alroza.ppbe.core.event.ActionListener;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.info.EventInfo;
import com.alroza.ppbe.core.notification.BroadcastSettingListener;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.utility.LinuxFirewall;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.logout.DesktopInteractiveAware;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.EnergySaver;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.PowerEventListener;
import com.alroza.utility.os.power.Shutdown;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * <p> The agent's controller, controls overall resources. </p>
 */
public class AgentController {
	/**
	 * Each service is looked up from the Spring context while the singleton is being constructed,
	 * so that context must be available before the first getInstance() call.
	 */
	private  DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
	
	private  DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
	
	private  DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
	
	private  DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
	
	private  DbActionShutdownSettingService dbActionShutdownSettingService = SpringUtilAgent.getBean(DbActionShutdownSettingService.class);
	
	private  DbActionBroadcastService dbActionBroadcastService = SpringUtilAgent.getBean(DbActionBroadcastService.class);
	
	private  DbRecordSettingService dbRecordSettingService = SpringUtilAgent.getBean(DbRecordSettingService.class);
	
	private  DbEnergySettingService dbEnergySettingService = SpringUtilAgent.getBean(DbEnergySettingService.class);
	
	private  DbEnergyCostService dbEnergyCostService = SpringUtilAgent.getBean(DbEnergyCostService.class);
	
	private  DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
	
	private  DbScheduleService dbScheduleService = SpringUtilAgent.getBean(DbScheduleService.class);
	
	/**
	 * Volatile so that the double-checked locking in getInstance() hands other threads a fully
	 * constructed controller.
	 */
	private static volatile AgentController instance;
	/**
	 * Restored from disk in the constructor and written back by persistState(); initial() installs
	 * its four state mappers.
	 */
	private Information2 configStore;
	/**
	 * Is controller initialized. True means its initialized, else if false.
	 */
	private boolean ready;
	/** Config Registry. */
	private ConfigRegistry configRegistry;
	/** Module Manager. Use this manager for each module initialization. */
	private ModuleManager moduleManager;
	/**
	 * Country table that initEnergySetting() scans for the default country, electric cost and CO2
	 * values.
	 */
	private CountryEnergyInfos countryEnergyInfos;
	/**
	 * Runs outlet and system schedules; persistState() attaches its listener and bank processor,
	 * and updateShutdownTimes() pushes the computed offsets into its scheduler.
	 */
	private ScheduleManager shutdownScheduler;
	/** Interact with desktop, excute logout to check all users have saved their work. */
	private DesktopInteractive desktopInteractive;
	/** Excute power actions. i.e, shutdown and hibernate. */
	private ClientLifeCycle powerAction;
	/** Manage the connected client objects. */
	private ClientManager clientRegistry;
	/** Storage agent self and protected clients's desired or actual state. */
	private ProtectedDeviceManager agentState;
	/**
	 * Derived shutdown timing offsets. updateShutdownTimes() writes them, and the action listener
	 * reads them to decide how long to wait and when the UPS should power off.
	 */
	private AgentState shutdownTimes = new AgentState();
	/**
	 * Holds only the most recently started sync task, which is the one cancelShutdownTimeTask()
	 * cancels.
	 */
	private ShutTimeSyncTask shutdownTimeTask;
	/**
	 * Obtained once at construction; initial() registers the power listener on it when hibernate
	 * resume is supported, and finalize() destroys it under the same condition.
	 */
	private HibernateResumable hibernateResumable = FeatureFactory.getFeature().getHibernateResumable();
	/** Listen competer's power status change. */
	private PowerEventListener powerListener;
	/** Period task may change  bank's status. */
	private boolean bankRefreshPending = false;
	/** Whether for shutdown, it supported by some ups and configurated. */
	private boolean turnOffDevices = false;
	/**
	 * Set on power suspend and before the action listener hibernates; onPowerResume restarts the
	 * service only when this flag is set.
	 */
	private boolean suspended = false;
	/** Does agentX is doing shutdown procedure? */
	private boolean shutdownInProgress = false;
	/**
	 * The action listener sets this before waiting on shutdownLock for event 5 and gives up if it
	 * is false when the wait ends, so calling setShutdownAborted(false) during the wait cancels
	 * that shutdown.
	 */
	private boolean shutdownAborted = false;
	/**
	 * Monitor that the action listener waits on. Its first wait has no timeout, so it ends only on
	 * a notify, an interrupt or a spurious wake-up.
	 */
	private Object shutdownLock = new Object();
	/**
	 * Five core threads; they run ResetTask every five minutes and the one-shot jobs passed to
	 * execute(command, delay).
	 */
	private ScheduledThreadPoolExecutor periodicExecutor;
	/**
	 * Fixed pool of four threads used by execute(command).
	 */
	private ThreadPoolExecutor workerPool;
	/**
	 * Energy usage task; its first run is aligned to the next full hour and it then runs hourly.
	 */
	private TimerTask hourlyTask;
	/** Period check computer's time zone infomation. */
	private TimerTask minuteTask;
	/**
	 * Status record task; scheduleRecordTask() replaces it and cancelRecordTask() cancels it and
	 * sets it to null.
	 */
	private TimerTask recordTask;
	private TimerTask dailyTask;
	
	/**
	 * Power action codes taken by enterPowerState() and compared with the stored OS shutdown type.
	 */
	public static final int HIBERNATE_TYPE = 0;
	public static final int SHUTDOWN_TYPE = 1;
	/** just like shutdown, but not turn off the power line. */
	public static final int REBOOT_TYPE = 2;
	
	/**
	 * Outlet id given to the system's own power source when its stored outlet lies beyond the
	 * current outlet count.
	 */
	private static final int DEFAULT_ONE = 1;

	/**
	 *@return the instance of agent controller
	 */
	public static AgentController getInstance() {
		// Double-checked locking. The unsynchronized check skips the lock once the instance
		// exists; the second check stops two racing threads from each constructing a controller.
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
	 * Constructor for initializing the object
	 */
	private AgentController() {
		// Relative to the working directory; resetLoadFlag() looks for its outletUpgrade marker
		// file in the same directory.
		File fagentEtc = new File("etc/agent/");

		if (!fagentEtc.exists()) {
			fagentEtc.mkdirs();
		}

		this.configRegistry = ConfigRegistry.getInstance();
		moduleManager = new ModuleManager();
		countryEnergyInfos = new CountryEnergyInfos();
		// Created and restored before anything else reads the stored state.
		this.configStore = new Information2();
		configStore.restore();
		// ClientManager takes the power-action object, so powerAction must be built first.
		this.powerAction = new ClientLifeCycleImpl();
		this.clientRegistry = new ClientManager(powerAction);
		this.agentState = new ProtectedDeviceManager();
		this.shutdownScheduler = new ScheduleManager();
		periodicExecutor = new ScheduledThreadPoolExecutor(5);
		workerPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
		// ResetTask runs at once and then every 300000 ms, which is five minutes, on the periodic
		// executor.
		this.periodicExecutor.scheduleAtFixedRate(new ResetTask(), 0, 5*60*1000,TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Copies the stored system uid into the process-wide AppRuntime2 field; initial() calls this
	 * first, so later steps see the uid.
	 */
	private void syncSystemUid() {
		AppRuntime2.systemUid = dbSystemPreferenceService.getDbSystemPreference().getUid();
	}

	/**
	 * initial all AgentX resources before the execution
	 */
	public void initial() {
			this.syncSystemUid();
			this.agentState.initialize();
			// The stored shutdown setting decides whether the desktop logout step asks users to
			// save their files.
			DbActionShutdownSetting shutSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
			this.shutdownScheduler.initialize();
			this.desktopInteractive = FeatureFactory.getFeature().getDesktopInteractive(shutSetting.isSaveFileOnShutdown());
			// On macOS the device conversation is stopped when the system suspends. On resume the
			// whole service is restarted, but only if a suspend or a hibernating shutdown set the
			// suspended flag.
			this.powerListener = new PowerEventListener() {
				public void onPowerSuspend() {
					Logger.println(2, "power is going to in suspend state");
					AgentController.this.suspended = true;
					
					if (OperationSystem.isMacOSX()) {
						DeviceService.getInstance().getConverser().stop();
					}
				}
	
				public void onPowerResume() {
					Logger.println(2, "power is resume from suspend state");
					
					if (AgentController.this.suspended) {
						Logger.println(2, "hibernation resume, restart service");
						Service.getInstance().restartService();
					}
				}
			};
			// The mappers are installed after the constructor's restore, so they apply to the
			// state that was read from disk.
			this.configStore.state.dbState.mapper = new DbStateMapper();
			this.configStore.state.basicState.mapper = new BasicStateMapper();
			this.configStore.state.extendedState.mapper = new ExtendedStateMapper();
			this.configStore.state.legacyState.mapper = new LegacyStateMapper();
			registerDefaultSettings();
			Locale locale = LocaleRegistry.getInstance().getLocale();
			LocalMessages.createLocalMessages().setLocale(locale);
			// On macOS the listener registration runs on a fresh Timer thread with zero delay
			// instead of on this thread; on other systems init() runs before register() on this
			// thread.
			if (FeatureFactory.getFeature().isHibernateResumeSupport()) {
				if (OperationSystem.isMacOSX()) {
					new Timer().schedule(new PowerEventTask(hibernateResumable, powerListener), 0);
				} else {
					hibernateResumable.init();
					hibernateResumable.register(powerListener);
				}
			}
			// Fills the country, cost and CO2 defaults only when no country code is stored yet.
			initEnergySetting();
			DbRecordSetting stset = dbRecordSettingService.getDbRecordSetting();
			// recordTask is still null at this point, so scheduleRecordTask() computes a negative
			// first delay and clamps it to 0, and the first record is taken at once.
			scheduleRecordTask(stset.getPeriod(), recordTask);
			resetLoadFlag();
			// The endpoint host is initialised here and started two steps later, after the
			// energywise settings are read.
			EndpointAgentHost.getInstance().init();
			DbEnergywise wise = dbEnergywiseService.getDbEnergywise();
			
			EndpointAgentHost.getInstance().start();
			// drop the firewall rules of the former connection port
			if (OperationSystem.isLinux() && wise.getConnectionPort() != 0) {
				// A non-zero stored port marks firewall rules left from a former connection. They
				// are removed for both directions, and the port is reset to 0 and saved, so this
				// cleanup runs only once.
				LinuxFirewall firewall = new LinuxFirewall();

				firewall.removePort(wise.getConnectionPort(), "tcp", "INPUT");
				firewall.removePort(wise.getConnectionPort(), "tcp", "OUTPUT");
				wise.setConnectionPort(0);
				dbEnergywiseService.save(wise);
			}
			// milliseconds until the next full hour
			Date now = new Date();
			Calendar rightNow = Calendar.getInstance();
			rightNow.setTime(now);
			rightNow.set(Calendar.MILLISECOND, 0);
			// Example: at 10:25:30 the delay is 3600000 - (60*25 + 30) * 1000 = 2070000 ms, that
			// is 34 min 30 s, so the hourly task fires on the full hour.
			int nextTime = 60 * 60 * 1000 - ((60 * rightNow.get(Calendar.MINUTE)) + rightNow.get(Calendar.SECOND)) *
					1000;
			hourlyTask = new EnergyUsageTask(DeviceService.getInstance().getDeviceStatus(), DeviceService.getInstance()
					.getDeviceProperties());
			AgentConstants.coreTimer.schedule(hourlyTask, nextTime, 60 * 60 * 1000L);
			dailyTask = new ShrinkRecordTask();
			// The record shrink task first runs 10 s after start-up and then every 24 h.
			AgentConstants.coreTimer.schedule(dailyTask, 10000, 24 * 60 * 60 * 1000L);
			// The temp PDF cleanup runs immediately and then once every 24 h.
			AgentConstants.coreTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					clearTempPdf();
				}
			}, 0, 24 * 60 * 60 * 1000L);
			minuteTask = new TimeZoneResetTask();
			// The time zone check runs every 60000 ms, starting now.
			AgentConstants.coreTimer.schedule(minuteTask, 0, 60 * 1000L);
			// The stored boot time is the base that getUptime() measures from.
			dbSystemPreferenceService.getDbSystemPreference().setBootTime(System.currentTimeMillis());
			dbSystemPreferenceService.save(dbSystemPreferenceService.getDbSystemPreference());
	}

	/**
	 * Order matters. The outlet count check and client cleanup run before updateShutdownTimes(),
	 * so the offsets come from the reconciled client list. The schedule listener and bank
	 * processor are attached only after the state is stored.
	 */
	public void persistState() {
		this.checkOutletCount();
		this.cleanupClients();
		this.updateShutdownTimes();
		this.configStore.store();
		this.shutdownScheduler.setListener(this.createScheduleListener());
		this.shutdownScheduler.getScheduler().setProcessor(this.createShutdownCallback());
	}

	/**
	 * Agent exit.
	 */
	@Override
	public void finalize() {
		// Releases the scheduler, the hibernate-resume hook (only when it was set up), the desktop
		// interaction object set by initial(), and finally the endpoint connection, passing
		// whether off-state is enabled.
		shutdownScheduler.finalize();

		if (FeatureFactory.getFeature().isHibernateResumeSupport()) {
			hibernateResumable.destroy();
		}

		desktopInteractive.stops();

		DbEnergywise wise = dbEnergywiseService.getDbEnergywise();
		
		EndpointAgentHost.getInstance().closeConnection(wise.isOffstateEnable());
	}

	/**
	 * @return the configStore
	 */
	public Information2 getConfigStore() {
		return configStore;
	}

	/**
	 * @param configStore
	 *            the configStore to set
	 */
	public void setConfigStore(Information2 configStore) {
		this.configStore = configStore;
	}

	/**
	 * @return the bankRefreshPending
	 */
	public boolean isBankRefreshPending() {
		return bankRefreshPending;
	}

	/**
	 * @param bankRefreshPending
	 *            the bankRefreshPending to set
	 */
	public void setBankRefreshPending(boolean bankRefreshPending) {
		this.bankRefreshPending = bankRefreshPending;
	}

	/**
	 * @return the countryEnergyInfos
	 */
	public CountryEnergyInfos getCountryEnergyInfos() {
		return countryEnergyInfos;
	}

	/**
	 * @param countryEnergyInfos
	 *            the countryEnergyInfos to set
	 */
	public void setCountryEnergyInfos(CountryEnergyInfos countryEnergyInfos) {
		this.countryEnergyInfos = countryEnergyInfos;
	}

	/**
	 * @return the turnOffDevices
	 */
	public boolean isTurnOffDevices() {
		return turnOffDevices;
	}

	/**
	 * @param turnOffDevices
	 *            the turnOffDevices to set
	 */
	public void setTurnOffDevices(boolean turnOffDevices) {
		this.turnOffDevices = turnOffDevices;
	}

	/**
	 * @return the configRegistry
	 */
	public ConfigRegistry getConfigRegistry() {
		return configRegistry;
	}

	/**
	 * @param configRegistry
	 *            the configRegistry to set
	 */
	public void setConfigRegistry(ConfigRegistry configRegistry) {
		this.configRegistry = configRegistry;
	}

	/**
	 * @return the moduleManager
	 */
	public ModuleManager getModuleManager() {
		return moduleManager;
	}

	/**
	 * @param moduleManager
	 *            the moduleManager to set
	 */
	public void setModuleManager(ModuleManager moduleManager) {
		this.moduleManager = moduleManager;
	}

	/**
	 * @return the hibernateResumable
	 */
	public HibernateResumable getHibernateResumable2() {
		return hibernateResumable;
	}

	/**
	 * @param hibernateResumable
	 *            the hibernateResumable to set
	 */
	public void setHibernateResumable(HibernateResumable hibernateResumable) {
		this.hibernateResumable = hibernateResumable;
	}

	/**
	 * @return the powerListener
	 */
	public PowerEventListener getPowerListener() {
		return powerListener;
	}

	/**
	 * @param powerListener
	 *            the powerListener to set
	 */
	public void setPowerListener(PowerEventListener powerListener) {
		this.powerListener = powerListener;
	}

	/**
	 * @return the shutdownScheduler
	 */
	public ScheduleManager getShutdownScheduler() {
		return shutdownScheduler;
	}

	/**
	 * @param shutdownScheduler
	 *            the shutdownScheduler to set
	 */
	public void setShutdownScheduler(ScheduleManager shutdownScheduler) {
		this.shutdownScheduler = shutdownScheduler;
	}

	/**
	 * @return the suspended
	 */
	public boolean isSuspended() {
		return suspended;
	}

	/**
	 * @param suspended
	 *            the suspended to set
	 */
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	/**
	 * @return the desktopInteractive
	 */
	public DesktopInteractive getDesktopInteractive2() {
		return desktopInteractive;
	}

	/**
	 * @param desktopInteractive
	 *            the desktopInteractive to set
	 */
	public void setDesktopInteractive(DesktopInteractive desktopInteractive) {
		this.desktopInteractive = desktopInteractive;
	}

	/**
	 * @return the shutdownTimes
	 */
	public AgentState getShutdownTimes() {
		return shutdownTimes;
	}

	/**
	 * @param shutdownTimes
	 *            the shutdownTimes to set
	 */
	public void setShutdownTimes(AgentState shutdownTimes) {
		this.shutdownTimes = shutdownTimes;
	}

	/**
	 * @return the ready
	 */
	public boolean isReady() {
		return ready;
	}

	/**
	 * @param ready
	 *            the ready to set
	 */
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * @return the shutdownInProgress
	 */
	public boolean isShutdownInProgress() {
		return shutdownInProgress;
	}

	/**
	 * @param shutdownInProgress
	 *            the shutdownInProgress to set
	 */
	public void setShutdownInProgress(boolean shutdownInProgress) {
		this.shutdownInProgress = shutdownInProgress;
	}

	/**
	 * @return the shutdownAborted
	 */
	public boolean isShutdownAborted() {
		return shutdownAborted;
	}

	/**
	 * @param shutdownAborted
	 *            the shutdownAborted to set
	 */
	public void setShutdownAborted(boolean shutdownAborted) {
		this.shutdownAborted = shutdownAborted;
	}

	/**
	 * @return the shutdownLock
	 */
	public Object getShutdownLock() {
		return shutdownLock;
	}

	/**
	 * @param shutdownLock
	 *            the shutdownLock to set
	 */
	public void setShutdownLock(Object shutdownLock) {
		this.shutdownLock = shutdownLock;
	}

	/**
	 * @return the powerAction
	 */
	public ClientLifeCycle getPowerAction() {
		return powerAction;
	}

	/**
	 * @param powerAction
	 *            the powerAction to set
	 */
	public void setPowerAction(ClientLifeCycle powerAction) {
		this.powerAction = powerAction;
	}

	/**
	 * @return the clientRegistry
	 */
	public ClientManager getClientRegistry() {
		return clientRegistry;
	}

	/**
	 * @return the agentState
	 */
	public ProtectedDeviceManager getAgentState() {
		return agentState;
	}

	/**
	 * Logs out all desktops, then reboots the system.
	 */
	public void rebootAfterLogout() {
		// done() is what triggers the reboot, so it is installed before logout() starts; abort()
		// leaves the system running.
		desktopInteractive.interactiveAware = new DesktopInteractiveAware() {
			public void done() {
				Logger.println(1, "ask reboot system.");
				enterPowerStateNow(REBOOT_TYPE);
			}

			public void abort() {
			}
		};
		Logger.println(1, "startup reboot procedure(do shutdown), ask logout all desktop.");
		desktopInteractive.logout();
	}

	/**
	 * @param type
	 *            .
	 */
	public void enterPowerState(int type, boolean setAwakeTime, long delayTicks) {
		// The endpoint connection is closed for every type. An unrecognised type does nothing
		// beyond closing it.
		DbEnergywise wise = dbEnergywiseService.getDbEnergywise();

		EndpointAgentHost.getInstance().closeConnection(wise.isOffstateEnable());
		
		if (type == HIBERNATE_TYPE) {
			if (OperationSystem.isMacOSX()) 
				DeviceService.getInstance().getConverser().stop();

			// Monitoring stops before hibernate is entered. delayTicks is passed only when
			// setAwakeTime is true; otherwise 0 is passed.
			DeviceService.getInstance().stopMonitoring();

			Hibernate hibernate = FeatureFactory.getFeature().getHibernate();

			if (setAwakeTime) {
				hibernate.enter(delayTicks);
			} else {
				hibernate.enter(0L);
			}

		} else if (type == SHUTDOWN_TYPE) {
			// Shutdown and reboot both receive the host parameters from buildRebootParams().
			Shutdown shutdown = FeatureFactory.getFeature().getShutdown();
			Logger.println(shutdown.getClass().getName());
			shutdown.invoke(buildRebootParams());
		} else if (type == REBOOT_TYPE) {
			FeatureFactory.getFeature().getReboot().invoke(buildRebootParams());
		}
	}

	/**
	 * @param type
	 *            .
	 */
	public void enterPowerStateNow(int type) {
		enterPowerState(type, false, 0L);
	}

	/**
	 * 
	 * @return the host parameters for shutdown and reboot
	 */
	public Map<String, String> buildRebootParams() {
		DbActionShutdownSetting shutSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
		Map<String, String> extraParams = new HashMap<String, String>();

		// The map is filled only when isEsxiVmaOrVA() is true; on any other system it is returned
		// empty. Booleans and durations are stored as their String.valueOf text.
		if (OperationSystem.isEsxiVmaOrVA()) {
			extraParams.put("HOST_ADDRESS", shutSetting.getShutdownAuthenticationAddress());
			extraParams.put("HOST_USERNAME", shutSetting.getShutdownAuthenticationUsername());
			extraParams.put("HOST_PASSWORD", shutSetting.getShutdownAuthenticationPassword());
			extraParams.put("SHUTDOWN_VM", String.valueOf(shutSetting.isShutdownVm()));
			extraParams.put("SHUTDOWN_VM_DURATION", String.valueOf(shutSetting.getShutdownVmDuration()));
			extraParams.put("SHUTDOWN_HOST_DURATION", String.valueOf(shutSetting.getShutdownHostDuration()));
		}

		return extraParams;
	}

	private void registerDefaultSettings() {
		// Configuration access levels 0 through 5 inclusive.
		IntegerSetting levelSetting = new IntegerSetting();

		levelSetting.addValue(0);
		levelSetting.addValue(1);
		levelSetting.addValue(2);
		levelSetting.addValue(3);
		levelSetting.addValue(4);
		levelSetting.addValue(5);
		// Modules are loaded after the level setting is built and before any setting is
		// registered.
		this.moduleManager.loadModules();

		final String ENABLE = "true";
		final String DISABLE = "false";

		// inhibit bypass settings
		BooleanSetting inhibitBypassSetting = new BooleanSetting();

		inhibitBypassSetting.addValue(ENABLE);
		inhibitBypassSetting.addValue(DISABLE);

		// appliance settings
		BooleanSetting virtualApplianceSetting = new BooleanSetting();

		virtualApplianceSetting.addValue(ENABLE);
		virtualApplianceSetting.addValue(DISABLE);

		// register
		this.configRegistry.register("modular.configuration.level", levelSetting);
		// These three keys are the same ones that applySetting() and getAttributeValue()
		// recognise.
		this.configRegistry.register("inhibit.bypass.power.failure", inhibitBypassSetting);
		this.configRegistry.register("virtual.appliance.setting", virtualApplianceSetting);
	}

	public void updateShutdownTimes() {
		// read action & event settings
		DbActionShutdownSetting shutSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
		// The previous values are captured so that Mst, StartMinute and OffsetA are rewritten only
		// when the new value differs.
		int previousMst = shutdownTimes.getMst();
		int previousMdt = shutdownTimes.getStartMinute();
		int previousMdtc = shutdownTimes.getOffsetA();
		int osDelay = shutSetting.getDelayBeforeOSDied();
		// pf and lb stay -1 when the matching action does not invoke a shutdown; during stays 0
		// when event 34's command is not invoked.
		int during = 0, pf = -1, lb = -1;
		EventDefinition pd = EventCoordinator.getInstance().getEvents().
				getEvent(34);
		DbAction pa = EventCoordinator.getInstance().getActions().getAction(pd.getActionId());

		if (pa.getCommand().isInvoke()) {
			during = Long.valueOf(pa.getCommand().getDuring()).intValue();
		}

		EventDefinition pe = EventCoordinator.getInstance().getEvents().
				getEvent(5);
		DbAction pb = EventCoordinator.getInstance().getActions().getAction(pe.getActionId());

		if (pb.getShutdown().isInvoke()) {
			pf = Long.valueOf(pb.getShutdown().getDelay()).intValue();
		}

		EventDefinition le = EventCoordinator.getInstance().getEvents().
				getEvent(81);
		DbAction lb0 = EventCoordinator.getInstance().getActions().getAction(le.getActionId());
		if (lb0.getShutdown().isInvoke()) {
			lb = Long.valueOf(lb0.getShutdown().getDelay()).intValue();
		}

		Logger.println("osDelay: " + osDelay);
		Logger.println("during: " + during);
		Logger.println("pf: " + pf);
		Logger.println("lb: " + lb);

		// calculate shutdown times sync offset
		int agentMst = osDelay + during;
		// Agent-side totals. Example: osDelay 120 and during 30 give agentMst 150, and pf 60 gives
		// agentMdtc 210; agentMdtc stays -1 whenever pf is -1.
		int agentMdtc = (pf == -1 ? -1 : agentMst + pf);
		shutdownTimes.setBaseOffset(agentMst);
		shutdownTimes.setExtraOffset(pf);
		shutdownTimes.setLastOffset(lb);

		// clientB uses 0 as "not yet set". It ends as the smallest Mst among clients whose Bedt is
		// above -1, and 0 also means no such client was found.
		int clientOffset = 0, clientMdt = -1, clientMdtc = -1;
		int clientB = 0;
		Map<String, Integer> vmList = new HashMap<String, Integer>();
		boolean isReady = false;
		boolean isRunning = true;
		HashMap<?, ?> nclOutletMap = DeviceService.getInstance().getNclOutletMap();
		
		// Lost clients take no part in any of the maxima, flags or bank groupings.
		for (DbClient client : clientRegistry.getAllClients()) {
			if (client.isLost()) {
				continue;
			}
			
			if (client.getMst() > clientOffset) {
				clientOffset = client.getMst();
			}
			
			if (client.getDt() > -1 && client.getDt() > clientMdt) {
				clientMdt = client.getDt();
			}
			
			if (client.getBedt() > -1) {
				if (clientB == 0) {
					clientB = client.getMst();
				} else {
					if (client.getMst() < clientB) {
						clientB = client.getMst();
					}
				}
			}
			
			// isReady becomes true if any protected client has no Dt but does have a Bedt;
			// isRunning becomes false if any protected client has neither.
			if (client.getDt() <= -1 && client.getBedt() > -1 && client.isProtectedSystem()) {
				isReady = true;
			}
			
			if (client.getDt() <= -1 && client.getBedt() <= -1 && client.isProtectedSystem()) {
				isRunning = false;
			}
			
			// Example: Mst 3 and Dt 2 give 5, which is kept if it is the largest sum so far.
			if (client.getMst()+client.getDt() > clientMdtc) {
				clientMdtc = client.getMst()+client.getDt(); // max power shutdown end time
			}
			
			// Clients are grouped per bank through the outlet map. Each bank keeps the largest raw
			// Mst of its clients, without the factor of 60 applied to the other client values.
			if (nclOutletMap.containsKey(client.getOutletId())) {
				int outlet = (Integer) nclOutletMap.get(client.getOutletId());
				
				for (BankProperties b : DeviceService.getInstance().getBankDescriptors()) {
					if (b.getOutletIndex() == outlet) {
						if (vmList.get(b.getBankName()) == null) {
							vmList.put(b.getBankName(), client.getMst());
						} else {
							if (client.getMst() > vmList.get(b.getBankName())) {
								vmList.put(b.getBankName(), client.getMst());
							}
						}
					}
				}
			}

		}

		shutdownTimes.setReady(isReady);
		
		shutdownTimes.setRunning(isRunning);
		
		// clientB is multiplied by 60 before being compared with agentMst, just as every client
		// maximum is below.
		shutdownTimes.setOffsetB(Math.max(agentMst, clientB * 60));
		
		shutdownTimes.setOutletOffsets(vmList);

		Logger.println("agentMst: " + agentMst);
		
		Logger.println("clientMst: " + clientOffset * 60);
		
		Logger.println("agentMdt: " + pf);
		
		Logger.println("clientMdt: " + clientMdt * 60);

		// Continuing the example with one client of Mst 3 and Dt 2: mst = max(150, 180) = 180, mdt
		// = max(60, 120) = 120, and mdtc = max(210, 300) = 300.
		int mst = Math.max(agentMst, clientOffset * 60);
		int mdt = Math.max(pf, clientMdt * 60);
		int mdtc = Math.max(agentMdtc, clientMdtc * 60);
		
		// Duration and EndMinute are always written, while the three fields compared with previous
		// values are written only on change.
		shutdownTimes.setDuration(mst);
		
		shutdownTimes.setEndMinute(mdt);
		
		if (mst != previousMst) {
			shutdownTimes.setMst(mst);
		}
		
		if (mdt != previousMdt) {
			shutdownTimes.setStartMinute(mdt);
		}
		
		if (mdtc != previousMdtc) {
			shutdownTimes.setOffsetA(mdtc);
		}

		Logger.println("shutTime.mstc: " + shutdownTimes.getMstc());
		
		Logger.println("shutTime.mdtc: " + shutdownTimes.getOffsetA());
		
		Logger.println("shutTime.mst: " + shutdownTimes.getMst());
		
		Logger.println("shutTime.mdt: " + shutdownTimes.getStartMinute());
		
		// The scheduler receives the same overall shutdown offset and per-bank offset map.
		this.shutdownScheduler.getScheduler().setShutdownOffset(mst);
		
		this.shutdownScheduler.getScheduler().setOutletOffsets(vmList);
	}

	/**
	 * Takes over the operating system's energy saver shutdown options and disables them.
	 */
	public void applyEnergySaverSettings() {
		// read action & event setting
		DbActionShutdownSetting shutSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();

		// On systems other than macOS, nothing is taken over unless the stored settings' enabled
		// flag is on; on macOS the takeover always runs.
		if (!OperationSystem.isMacOSX() && !this.configStore.getState().getSettings().getEnabledFlag().value()) {
			return;
		}

		// read energy saver settings
		EnergySaver es = FeatureFactory.getFeature().getEnergySaver();
		// A saver value of -1 means that option is not set, and its action is left untouched.
		// After the three takeovers, every saver option is disabled.
		int afterPowerFailure = es.getShutdownAfterPowerFailure();
		int atRemainingRuntime = es.getShutdownAtRemainingRuntime();
		int atBatteryCapacity = es.getShutdownAtBatteryCapacity();

		// power out
		if (afterPowerFailure != -1) {
			EventDefinition pe = EventCoordinator.getInstance().getEvents().
					getEvent(5);
			DbAction pa = EventCoordinator.getInstance().getActions()
					.getAction(pe.getActionId());

			pa.getShutdown().setInvoke(true);
			pa.getShutdown().setDelay(afterPowerFailure);
		}

		// dt
		if (atRemainingRuntime != -1) {
			EventDefinition le = EventCoordinator.getInstance().getEvents().
					getEvent(81);
			DbAction lb0 = EventCoordinator.getInstance().getActions().getAction(le.getActionId());

			// The action fires with no delay. The saver's remaining-runtime value becomes the OS
			// delay, the offsets are recomputed, and a startup delay is flagged as pending on the
			// device.
			lb0.getShutdown().setInvoke(true);
			lb0.getShutdown().setDelay(0L);
			shutSetting.setDelayBeforeOSDied(atRemainingRuntime);
			dbActionShutdownSettingService.save(shutSetting);
			this.updateShutdownTimes();
			DeviceService.getInstance().setStartupDelayPending(true);
		}

		// bl
		if (atBatteryCapacity != -1) {
			EventDefinition pd = EventCoordinator.getInstance().getEvents().
					getEvent(14);
			DbAction pa = EventCoordinator.getInstance().getActions().getAction(pd.getActionId());

			pa.getShutdown().setInvoke(true);
			pa.getShutdown().setDelay(0L);

			DeviceStatusReader statusReader = DeviceService.getInstance().createStatusReader();

			// Properties 70 and 59 of device 1 serve as the threshold and its list of allowed
			// choices.
			DbDeviceProperty thresholdProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 70);
			DbDeviceProperty choiceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 59);

			if (thresholdProperty.isAvailable() && thresholdProperty.isConfigurable()) {
				int threshold = 0;

				// When the saver value is not an allowed choice, the loop walks the list in order
				// and stops at the first choice above it, falling back to the last choice.
				// Example: choices [10, 20, 30] with 25 give 30, and 40 also gives 30; an empty
				// list leaves 0.
				if (!choiceProperty.getIntListValue().contains(atBatteryCapacity)) {

					for (Integer choiceValue : choiceProperty.getIntListValue()) {
						threshold = choiceValue;

						if (atBatteryCapacity < choiceValue) {
							break;
						}
					}
				} else {
					threshold = atBatteryCapacity;
				}

				// The threshold is sent only when the property is both available and configurable.
				statusReader.setThreshold(threshold);
				statusReader.sendPendingChanges();
			}
		}

		// Disable all settings
		es.disableAllOption();
	}

	/**
	 * 
	 * @param period
	 */
	private void scheduleRecordTask(long period, TimerTask oldTask) {
		// The new task's first run is delayed by what remains of the old task's period. Example: a
		// period of 600000 and an old task last scheduled 200000 ms ago give a first run in 400000
		// ms; with no old task, oldPeriod is 0 and the negative delay is clamped to 0.
		DbRecordSetting stset = dbRecordSettingService.getDbRecordSetting();

		long oldPeriod = 0;

		if (oldTask != null) {
			oldPeriod = oldTask.scheduledExecutionTime();
		}

		long curPeriod = period - (System.currentTimeMillis() - oldPeriod);

		if (curPeriod < 0) {
			curPeriod = 0;
		}

		if (oldTask != null) {
			// The old task is cancelled whether or not recording is on; a new task is created and
			// stored only when recording is enabled.
			oldTask.cancel();
			oldTask = null;
		}

		if (stset.isInvoke()) {
			TimerTask newTask = new StatusRecordTask(DeviceService.getInstance());

			AgentConstants.coreTimer.schedule(newTask, curPeriod, period);
			recordTask = newTask;
		}
	}

	/**
	 * Creates the bank task that flags a pending bank refresh and triggers the
	 * refresh event.
	 */
	public BankTask createShutdownCallback() {
		// persistState() installs this as the scheduler's processor. run() marks a bank refresh as
		// pending and fires event 41; setBankId() writes the outlet index while holding that index
		// object's monitor.
		return new BankTask() {
			@Override
			public void run() {
				bankRefreshPending = true;
				EventCoordinator.getInstance().getEngine().triggerEvent(41, null, null);
			}

			@Override
			public void setBankId(int evc) {
				synchronized (DeviceService.getInstance().getOutletIndex()) {
					DeviceService.getInstance().getOutletIndex().setValue(evc);
				}
			}
		};
	}

	/**
	 * set the plug mode.
	 * @param data
	 *            .
	 */
	public void setOutletPowerMode(boolean data) {
		this.shutdownScheduler.getSchedulerAccess().setPowerMode(data);
	}

	/**
	 * Stores the current outlet number if it changed.
	 */
	public void checkOutletCount() {
		// Example: the stored count is 8 and the device reports 4. The new count is saved first
		// because releaseExtraOutlets() re-reads it to find clients on outlets 5 to 8; the outlet
		// schedules are then detached.
		DbDevicePreference ua = dbDevicePreferenceService.getDbDevicePreference();
		int count = ua.getOutletsAmount();
		int b = DeviceService.getInstance().getOutletNumber();
		
		if (count != b) {
			Logger.println("the outlet number is changed from " + count + " to " + b);

			ua.setOutletsAmount(b);
			dbDevicePreferenceService.save(ua);
			releaseExtraOutlets();
			clearSchedules();
		}
	}

	/**
	 * Release the clients whose outlets exceed the ups limit.
	 */
	private void releaseExtraOutlets() {
		DbDevicePreference ua = dbDevicePreferenceService.getDbDevicePreference();
		DbSystemPreference clientPref = dbSystemPreferenceService.getDbSystemPreference();

		// Applies only when the system is powered from device 0; in that case an outlet id above
		// the new count is reset to 1.
		if (clientPref.getPowerByDeviceId() == 0 && clientPref.getPowerByOutletId() > ua.getOutletsAmount()) {
			clientPref.setPowerByOutletId(DEFAULT_ONE);
			dbSystemPreferenceService.save(clientPref);
		}

		for (DbClient client : clientRegistry.getAllClients()) {
			// Protected clients above the new count are re-registered with false, except on
			// panel-only models, where they are left as they are.
			if (client.isProtectedSystem() && client.getOutletId() > ua.getOutletsAmount()) {
				if (!DeviceService.getInstance().getModel().isPanelOnly()) {
					this.clientRegistry.registerClientWithDevice(client, false);
				} 
			}
		}
	}

	/**
	 * Removes protected clients that are not collected, then reconnects the rest.
	 */
	private void cleanupClients() {
		HashSet<String> persistSet = new HashSet<String>();

		// The collector fills persistSet with the uids to keep. Protected clients outside it are
		// removed, keyed by the uid's hashCode, and a second pass then reconnects the remaining
		// protected clients.
		new ProtectedClientCollector().collect(clientRegistry, persistSet);

		for (DbClient client : clientRegistry.getAllClients()) {
			if (client.isProtectedSystem()) {
				if (!persistSet.contains(client.getUid())) {
					clientRegistry.remove(client.getUid().hashCode());
				}
			}
		}

		for (DbClient client : clientRegistry.getAllClients()) {
			if (client.isProtectedSystem()) {
				this.clientRegistry.reconnectClient(client);
			}
		}
	}

	public void resetLoadFlag() {
		DbSystemPreference clientPref = dbSystemPreferenceService.getDbSystemPreference();
		
		// Acts only when the reset flag is set. The flag stays set while the outletUpgrade marker
		// file exists and is cleared otherwise, and the result is saved either way.
		if (clientPref.isNeedResetLoad()) {
			File upgradeFlag = new File("etc/agent/outletUpgrade");
			
			if (upgradeFlag.exists()) {
				clientPref.setNeedResetLoad(true);
			} else {
				clientPref.setNeedResetLoad(false);
			}
			
			dbSystemPreferenceService.save(clientPref);
		}
	}

	/**
	 * @return the suspended on mac
	 */
	public boolean isSuspendedOnMac() {
		// True only when running on macOS with the suspended flag set.
		if (OperationSystem.isMacOSX()) {
			if (suspended) {
				return true;
			}
		}

		return false;
	}

	/**
	 * @return action listener
	 */
	public ActionListener createActionListener() {
		return new ActionListener() {
			@Override
			public void onAction(EventInfo eventInfo) {
				Logger.println(1, "Action shutdown.");

				// While a shutdown is already under way, each later action is a no-op.
				if (AgentController.this.shutdownInProgress) {
					Logger.println(1, "shutdown procedure already initated, ignore this action.");
					return;
				}
				
				// totalDelay starts from the triggering action's shutdown delay, or from 0 when
				// there is no event.
				int totalDelay = (eventInfo == null ? 0 : (int) eventInfo.action.getShutdown().getDelay());
				int delayed = 0;
				int timeOffset = 0;
				
				// power outage and shutdown
				if (eventInfo != null && eventInfo.event.id() == 5) {
					// When shutdownTimes reports ready, the listener marks the wait with
					// shutdownAborted = true and waits on shutdownLock with no timeout. delayed
					// and timeOffset both record this path for the UPS timing computed below.
					if (AgentController.this.shutdownTimes.isReady()) {
						AgentController.this.shutdownAborted = true;
						delayed = 1;
						timeOffset = 1;
						// wait dt
						synchronized (AgentController.this.shutdownLock) {
							try {
								AgentController.this.shutdownLock.wait();
							} catch (Exception e) {
							}
						}
						
						// Continues only if the flag was left set and no other shutdown began in
						// the meantime.
						if (!AgentController.this.shutdownAborted || AgentController.this.shutdownInProgress) {
							return;
						}
					}
					else if (AgentController.this.shutdownTimes.getStartMinute() > AgentController.this.shutdownTimes.getExtraOffset()) {
						// Otherwise, if StartMinute exceeds ExtraOffset, the listener waits for
						// the difference in seconds. Example: 120 and 60 give a prepare of 60, a
						// 60000 ms wait, and totalDelay grows by 60.
						AgentController.this.shutdownAborted = true;
						delayed = 1;
						// wait client
						int prepare = AgentController.this.shutdownTimes
								.getStartMinute()
								- AgentController.this.shutdownTimes.getExtraOffset();
						synchronized (AgentController.this.shutdownLock) {
							try {
								AgentController.this.shutdownLock.wait(prepare * 1000);
							} catch (Exception e) {
							}
						}
						totalDelay += prepare;
						// Also gives up if shutdownTimes is no longer enabled after the timed
						// wait.
						if (!AgentController.this.shutdownAborted || AgentController.this.shutdownInProgress ||
								!AgentController.this.shutdownTimes.isEnabled()) {
							return;
						}
					}
				}

				// Devices are turned off only for events 5 and 81, and only while shutdownTimes
				// reports running. This local shadows the field of the same name until it is
				// copied into that field below.
				boolean turnOffDevices = false;
				
				if (eventInfo != null) {
					switch (eventInfo.event.id()) {
					case 5:
					case 81:
						if (AgentController.this.shutdownTimes.isRunning()) {
							turnOffDevices = true;
						}
						break;
					default:
						break;
					}
				}
				// beginShutdown() is the atomic claim; losing it ends this call before any
				// shutdown step runs.
				if (!AgentController.this.beginShutdown()) {
					return;
				}

				AgentController.this.shutdownAborted = false;

				int during = 0;

				// Both the stored shutdown setting and the device property must allow turning
				// devices off.
				boolean allowOff = AgentController.this.dbActionShutdownSettingService.
						getDbActionShutdownSetting().isAllowOffDevice()
						&& DeviceService.getInstance().getDeviceProperties().isAllowOffDevices();

				// While holding the device wait lock, event 41 fires first when devices will be
				// turned off, then event 34 fires, then the command's duration is slept through
				// and added to totalDelay. The final wait(5000) releases the lock for at most 5 s.
				synchronized (DeviceService.getInstance().getWaitLock()) {
					try {
						if (allowOff) {
							if (turnOffDevices) {
								AgentController.this.turnOffDevices = true;
								EventCoordinator.getInstance().getEngine().triggerEvent(41, null, null);
							}
						} 

						// With no event, or a trigger that is not alternate, the normal trigger is
						// used; otherwise triggerAlt is used.
						if (eventInfo == null || !eventInfo.trigger.isAlternate()) {
							EventCoordinator.getInstance().getEngine().triggerEvent(34, null, null);
						} else {
							EventCoordinator.getInstance().getEngine().triggerAlt(34);
						}
						
						DbAction pa = EventCoordinator.getInstance().getActions()
								.getAction(34);

						if (pa.getCommand().isInvoke()) {
							if (pa.getCommand().getFileName() != null) {
								totalDelay += pa.getCommand().getDuring();
								during = (int) pa.getCommand().getDuring();
								Thread.sleep(pa.getCommand().getDuring() * 1000L);
							}
						}

						if (allowOff) {
							DeviceService.getInstance().getWaitLock().wait(5000L);
						}
					} catch (InterruptedException e) {
						Logger.println(e);
					}
				}

				DbActionShutdownSetting shutSetting = AgentController.this.dbActionShutdownSettingService.
						getDbActionShutdownSetting();

				int osShutdownType = shutSetting.getOsShutdownType();
			
				// Hibernate falls back to shutdown when the platform does not support it.
				if (osShutdownType == HIBERNATE_TYPE && !FeatureFactory.getFeature().getHibernate().supported()) {
					osShutdownType = SHUTDOWN_TYPE;
				}

				boolean needTurnOffUPSFinal = turnOffDevices;
				int UPSOffTime = 0;

				// UPS power-off delay. The ready path uses OffsetB - during + 120 (for example 300
				// - 30 + 120 = 390). The timed-wait path takes the larger of OS delay + 120 and
				// OffsetA - totalDelay (for example max(180, 300 - 120) = 180). Undelayed events 5
				// and 81 use OS delay + 120, and other cases use 0.
				if (delayed != 0) {
					if (timeOffset !=0 ) {
						UPSOffTime = AgentController.this.shutdownTimes.getOffsetB() - during + 120;
					} else {
						UPSOffTime = Math.max(shutSetting.getDelayBeforeOSDied() + 120, AgentController.this.shutdownTimes.getOffsetA() - totalDelay);
					}
				} else if (eventInfo != null) {
					switch (eventInfo.event.id()) {
					case 5:
						UPSOffTime = shutSetting.getDelayBeforeOSDied() + 120;
						break;
					case 81:
						UPSOffTime = shutSetting.getDelayBeforeOSDied() + 120;
						break;

					default:
						break;
					}
				}

				// Copied into a final local so the logout callback can read it.
				final int upsOffTimeFinal = UPSOffTime;

				if (osShutdownType == SHUTDOWN_TYPE) {
					// done() sends the UPS delay when both flags allow it and then shuts down. It
					// is installed before logout() because the shutdown happens only inside it.
					AgentController.this.desktopInteractive.interactiveAware
						= new DesktopInteractiveAware() {
						public void done() {
							Logger.println(1, "ask ups delay shutdown.");
							Logger.println(1, "needTurnOffUPSFinal: " + needTurnOffUPSFinal);
							Logger.println(1, "allowOffDevice: " + allowOff);
							if (needTurnOffUPSFinal && allowOff) {
								Logger.println(1, "ininininininin");
								DeviceService.getInstance().sendPowerOffDelay(upsOffTimeFinal);
							}
							Logger.println(1, "ask shutdown system.");
							enterPowerStateNow(SHUTDOWN_TYPE);
						}

						public void abort() {
						}
					};

					Logger.println(1, "startup shutdown procedure(do shutdown), ask logout all desktop.");
					AgentController.this.desktopInteractive.logout();
				} else {
					// Set before hibernating so that the resume handler restarts the service.
					AgentController.this.suspended = true;

					Logger.println(1, "startup shutdown procedure(hiberate type).");
					Logger.println(1, "ask ups delay shutdown.");
					if (needTurnOffUPSFinal && allowOff) {
						DeviceService.getInstance().sendPowerOffDelay(upsOffTimeFinal);
					}

					// When status 11 of device 1 reads true, the pending outlet tasks of
					// unavailable banks are cancelled before hibernating.
					if (AgentController.this.dbDeviceStatusService.getDbDeviceStatus(1L, 11).getBooleanValue()) {
						Logger.println("ShutdownInvoker::run: utility power failed");

						for (BankProperties bank : DeviceService.getInstance().getBankDescriptors()) {
							if (!bank.isAvailable()) {
								DeviceService.getInstance().cancelOutletTask(bank.getOutletIndex());
							}
						}
					}

					Logger.println(1, "ask hibernate system.");
					enterPowerStateNow(HIBERNATE_TYPE);
				}
			}
		};
	}

	/**
	 * Detaches all schedules from their outlets and deactivates them.
	 */
	public void clearSchedules() {
		List<DbSchedule> schedules = dbScheduleService.getDbSchedules();

		for (DbSchedule schedule : schedules) {
			// Only outlet schedules are detached and deactivated; schedules with outlet 0 keep
			// their state. All schedules are then saved back and the scheduler refreshes.
			if (schedule.getOutletId() != 0) {
				schedule.setOutletId(0);
				schedule.setActive(false);
			}
		}

		dbScheduleService.saveAll(schedules);
		this.shutdownScheduler.getScheduler().refresh();
	}

	/**
	 * @param value
	 *            .
	 * @return send status
	 */
	public SendStatus toSendStatus(int value) {
		// Maps 0 to NONE, 1 to SENT and 2 to FAILED; any other value also gives NONE.
		if (value == 2) {
			return SendStatus.FAILED;
		} else if (value == 0) {
			return SendStatus.NONE;
		} else if (value == 1) {
			return SendStatus.SENT;
		}

		return SendStatus.NONE;
	}

	/**
	 * Sets the default country, electric cost and CO2 emission when no country is configured.
	 */
	private void initEnergySetting() {
		String code = "";
		float cost = 0;
		float co2 = 0;
		String defaultCode = "";
		float defaultCost = 0;
		float defaultCo2 = 0;

		// Everything below runs only while the stored country code is empty, so the defaults are
		// filled once.
		DbEnergySetting setting = dbEnergySettingService.getDbEnergySetting();

		// set country code according to default region
		if (setting.getCountryCode().equals("")) {

			String territory = Locale.getDefault().getCountry();

			// The US entry is remembered as a fallback during the scan, and the loop stops at the
			// entry matching the default locale's country. Example: a locale country missing from
			// the list leaves code empty, so the US values are used; if neither entry is found,
			// the code is stored empty with cost and CO2 of 0.
			for (CountryEnergyInfo unit : (ArrayList<CountryEnergyInfo>) (ArrayList) this.countryEnergyInfos.all()) {
				if (unit.getCountryCode().equals("US")) {
					defaultCode = unit.getCountryCode();
					defaultCost = unit.getElectricCost();
					defaultCo2 = unit.getEmittedCO2Kg();
				}

				if (unit.getCountryCode().equals(territory)) {
					code = unit.getCountryCode();
					cost = unit.getElectricCost();
					co2 = unit.getEmittedCO2Kg();
					break;
				}
			}

			if (code.equals("")) {
				code = defaultCode;
				cost = defaultCost;
				co2 = defaultCo2;
			}

			setting.setCountryCode(code);

			// add electric cost
			DbEnergyCost equipment = new DbEnergyCost();

			// The cost record starts at the system setup time with end date -1, and the CO2 unit
			// is set to 0.
			equipment.setStartDate(dbSystemPreferenceService
					.getDbSystemPreference().getSetupTime());
			equipment.setEndDate(-1L);
			equipment.setCost(cost);
			dbEnergyCostService.save(equipment);

			// set emitted co2
			setting.setCo2Emitted(co2);
			setting.setCo2EmittedUnit(0);

			dbEnergySettingService.save(setting);
		}
	}

	/**
	 * @return the command duration in milliseconds, or -1 if no command is invoked
	 */
	public long getCommandDelayMillis() {
		EventDefinition cen = EventCoordinator.getInstance().getEvents().
				getEvent(34);
		DbAction pa = EventCoordinator.getInstance().getActions().getAction(cen.getActionId());

		// Example: a command with a duration of 30 gives 30000. No invoked command, or one without
		// a file name, gives -1.
		if (pa.getCommand().isInvoke()) {
			if (pa.getCommand().getFileName() != null) {
				return pa.getCommand().getDuring() * 1000L;
			}
		}

		return -1;
	}

	/**
	 * Synchronized test-and-set on the controller. The first caller gets true and sets
	 * shutdownInProgress; each later caller gets false for as long as the flag stays set.
	 */
	private synchronized boolean beginShutdown() {
		if (shutdownInProgress) {
			return false;
		}

		shutdownInProgress = true;
		return true;
	}

	public void cancelShutdownTimeTask() {
		if (shutdownTimeTask != null) {
			shutdownTimeTask.cancel();
		}
	}

	public void startShutdownTimeTask() {
		// Syncs shutdownTimes at once and then every 3600000 ms.
		shutdownTimeTask = new ShutTimeSyncTask(shutdownTimes);
		AgentConstants.coreTimer.schedule(shutdownTimeTask, 0, 60 * 60 * 1000L);
	}

	public void updateOnTime() {
		// Skipped during a shutdown, when the stored time is negative, or when no command is
		// invoked. Otherwise the time becomes the pending event's time plus the command duration
		// in ms.
		long cutoff = this.getCommandDelayMillis();

		if (!this.shutdownInProgress) {
			if (this.shutdownTimes.getTime() < 0 || cutoff < 0) {
				return;
			}

			this.shutdownTimes.setTime(EventCoordinator.getInstance()
					.getPendingEvent().getTime() + cutoff);
		}
	}

	/**
	 * @return shedule listener
	 */
	private ScheduleListener createScheduleListener() {
		return new ScheduleListener() {
			@Override
			public void onSchedule(DbSchedule sd) {
				// A schedule bound to an outlet runs on that outlet and restarts both that
				// outlet's polling and the scheduler; outlet 0 leads to a system shutdown instead.
				if (sd.getOutletId() != 0) {
					DeviceService.getInstance().runSchedule(sd, 0, true);
					
					int outlet = DeviceService.getInstance()
							.findBank(sd.getOutletId()).getOutletIndex();

					DeviceService.getInstance().getStatusPoller()
							.restartOutlet(outlet);
					shutdownScheduler.getScheduler().restart();
				} else {
					Logger.println(1, "Schedule shutdown.");
					// Event 25 fires before the shutdown claim, so it fires even when another
					// shutdown is already running.
					EventCoordinator.getInstance().getEngine()
							.triggerEvent(25, null, null);
					
					if (!AgentController.this.beginShutdown()) {
						return;
					}

					shutdownAborted = false;

					// copy values and check hibernate support
					int osShutdownType = dbActionShutdownSettingService.
							getDbActionShutdownSetting().getOsShutdownType();

					// On macOS hibernate must also be enabled, not just supported, or shutdown is
					// used.
					if (osShutdownType == HIBERNATE_TYPE) {
						Hibernate hibernate = FeatureFactory.getFeature()
								.getHibernate();
						
						if (!hibernate.supported()) {
							osShutdownType = SHUTDOWN_TYPE;
						}

						if (OperationSystem.isMacOSX()) {
							if (!hibernate.isEnabled()) {
								osShutdownType = SHUTDOWN_TYPE;
							}
						}
					}

					EventCoordinator.getInstance().getEngine()
							.triggerEvent(34, null, null);
					DbAction pa = EventCoordinator.getInstance().getActions()
							.getAction(34);

					// The command runs for its duration before the OS action. An interrupt only
					// prints the stack trace, and the shutdown continues.
					if (pa.getCommand().isInvoke()) {
						if (pa.getCommand().getFileName() != null) {
							try {
								Thread.sleep(pa.getCommand().getDuring() * 1000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
					// The stored shutdown enabled flag decides whether the UPS is sent the
					// schedule.
					boolean needTurnOffUPSFinal = configStore.state
							.shutdown.enabledFlag.value();

					if (osShutdownType == SHUTDOWN_TYPE) { // shutdown
						// Start time of the logout, so that done() can report the elapsed seconds;
						// for example, a logout that takes 45 s gives an uptime of 45.
						final long shutdownStart = System.currentTimeMillis();

						desktopInteractive.interactiveAware 
							= new DesktopInteractiveAware() {
							public void done() {
								DbActionShutdownSetting shutSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();

								if (sd.getOutletId() != 0) {
									Logger.println(2, "ask outlet delay off or off/on and shutdown pc later.");
									
									DeviceService
											.getInstance()
											.runSchedule(
													sd,
													shutSetting
														.getDelayBeforeOSDied(),
													true);
								} else {
									Logger.println(2, "ask ups delay shutdown.");

									if (needTurnOffUPSFinal) {
										int uptime = (int) ((System
												.currentTimeMillis() - shutdownStart) / 1000L);
										
										DeviceService.getInstance().sendSchedule(sd, uptime, shutSetting.getDelayBeforeOSDied());
									}
								}

								Logger.println(2, "ask shutdown system.");
								enterPowerStateNow(SHUTDOWN_TYPE);
							}

							public void abort() {
							}
						};

						Logger.println(1, "startup shutdown procedure(do shutdown), ask logout all desktop.");
						desktopInteractive.logout();
					} else {

						Logger.println(1, "startup shutdown procedure(hiberate type).");
						Logger.println(1, "ask ups delay shutdown.");
						if (needTurnOffUPSFinal) {
							DbActionShutdownSetting shutSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();	
							DeviceService.getInstance().sendSchedule(sd, 0, shutSetting.getDelayBeforeOSDied());
						}

						Logger.println(1, "ask shutdown system.");

						// A wake time is set only when the schedule has an on-action and the UPS
						// is not being turned off. The interval is the on-time minus the current
						// time in ms.
						boolean HibStateFinal = sd.isOnActive() && !needTurnOffUPSFinal;							
						long TimeIntervalFinal = 0;
						
						if (HibStateFinal) {
							TimeIntervalFinal = sd.getOnTime()	- System.currentTimeMillis();
						}

						enterPowerState(HIBERNATE_TYPE, HibStateFinal,	TimeIntervalFinal);
					}
				}
			}
			
		};
	}
	
	/**
	 * The worker pool {@link ThreadPoolExecutor} executes the
	 * <code>command</code> one time.
	 * 
	 * @param command
	 *            the cmd to be executed
	 */
	public void execute(Runnable command) {
		workerPool.execute(command);
	}

	/**
	 * The executor {@link ScheduledThreadPoolExecutor} executes the
	 * <code>command</code> one time only.
	 * 
	 * @param command
	 *            the cmd to be executed
	 * @param delay
	 *            the time to delay execution,unit:millis
	 * @see ScheduledThreadPoolExecutor#schedule(Runnable, long, TimeUnit)
	 */
	public void execute(Runnable command,long delay) {
		periodicExecutor.schedule(command, delay, TimeUnit.MILLISECONDS);
	}

	/**
	 * set pdu record data set as default.
	 */
	public void enableRecording() {
		boolean invoke = true;
		// 600000 ms, that is ten minutes. setRecordTaskEnabled() then reschedules against the
		// current task's last scheduled run.
		long period = 60 * 10 * 1000L;
		DbRecordSetting stset = dbRecordSettingService.getDbRecordSetting();
		stset.setInvoke(invoke);
		stset.setPeriod(period);
		dbRecordSettingService.save(stset);
		
		this.setRecordTaskEnabled(invoke);
	}

	/**
	 * set shutdown delay time as default.
	 */
	public void setDefaultDelay() {
		// Saves the OS delay, recomputes the shutdown offsets, and flags a startup delay as
		// pending, the same steps the remaining-runtime takeover performs.
		int osDelay = 60;
		
		DbActionShutdownSetting shutSetting = dbActionShutdownSettingService.getDbActionShutdownSetting();
		shutSetting.setDelayBeforeOSDied(osDelay);
		dbActionShutdownSettingService.save(shutSetting);
		this.updateShutdownTimes();
		DeviceService.getInstance().setStartupDelayPending(true);
	}

	public void resetSystemPreference() {
		String name = "Agent XXX";
		String loc = "12F";
		String cont = "Jordan";
		int outlet = 1;
		DbSystemPreference stPre = dbSystemPreferenceService.getDbSystemPreference();

		stPre.setName(name);
		stPre.setLocation(loc);
		stPre.setContact(cont);
		stPre.setPowerByOutletId(outlet);
		// The load list change count is incremented in the same save as the fixed defaults.
		stPre.setLoadListChangedCount(stPre.getLoadListChangedCount() + 1);
		dbSystemPreferenceService.save(stPre);
	}

	public void resetEncryptionKey() {
		String key = "powermaster.encryption.key";
		DbSystemPreference stPre = dbSystemPreferenceService.getDbSystemPreference();

		// The key is saved before the HTTPS server restarts on the stored port and the event
		// handler is refreshed.
		stPre.setEncryptionKey(key);
		dbSystemPreferenceService.save(stPre);
		AgentManager.getInstance().getCore().httpsServer.restart(getHttpsPort());
		AgentManager.getInstance().getEventHandler().refresh();
	}

	public void resetBroadcast() {
		// XMPP is reset to activated on port 5222 with empty host, service, account and password
		// fields. Handler 1 of the test notifier is reloaded only if it exists.
		boolean actiovate = true;
		int port = 5222;
		String host = "";
		String service = "";
		String account = "";
		String password = "";
		DbActionBroadcast broa = dbActionBroadcastService.getDbActionBroadcast();

		broa.setXmppactivate(actiovate);
		broa.setXmppport(port);
		broa.setXmpphost(host);
		broa.setXmppservice(service);
		broa.setXmppaccount(account);
		broa.setXmpppassword(password);
		dbActionBroadcastService.save(broa);

		BroadcastSettingListener xmpp = (BroadcastSettingListener) EventCoordinator.getInstance()
				.getTestState().notifier.getHandler(1);

		if (xmpp != null) {
			xmpp.reload();
		}
	}

	public void resetRemoteAccess() {
	}

	public void resetWebServer() {
	}

	public void resetClientInfo() {
		// Name, location and contact are set on the client object the registry returns; the system
		// preference's load list change count is then incremented and saved.
		DbClient stPre = getClientRegistry().getClientById(99);
		String name = "Name";
		String loc = "Location";
		String cont = "Contact";
		DbSystemPreference local = dbSystemPreferenceService.getDbSystemPreference();
		
		stPre.setName(name);
		stPre.setLocation(loc);
		stPre.setContact(cont);
		local.setLoadListChangedCount(local.getLoadListChangedCount() + 1);
		dbSystemPreferenceService.save(local);
	}

	public void enableHttps() {
		HttpsMode config = HttpsMode.ENABLE;
		int port = 3052;
		
		// Goes through the singleton, which is this same instance, to set mode and port on the
		// preference before HTTPS is started.
		AgentController.getInstance().setHttpsMode(config);
		AgentController.getInstance().setHttpsPort(port);
		AgentManager.getInstance().startHttps();
	}

	public void enableInhibitBypass() {
		Settings settings = new Settings();

		settings.setAttribute("inhibit.bypass.power.failure");
		settings.setValue("true");
		settings.setAction(Settings.Action.WRITE);
		// The value is applied twice: to the system preference through applySetting(), and to the
		// device monitor's inhibit-bypass setting.
		this.applySetting(settings.getAttribute(), settings.getValue());
		DeviceService.getInstance().getDeviceMonitor().getInhibitBypassSetting().set(Boolean.valueOf(settings
				.getValue()));
	}

	/**
	 * 
	 * @param active
	 */
	public void setRecordTaskEnabled(boolean active) {
		// Disabling cancels the task and drops it; enabling reschedules it from the stored period.
		if (!active) {
			this.cancelRecordTask();
		} else {
			long period = dbRecordSettingService.getDbRecordSetting().getPeriod();
			this.scheduleRecordTask(period, recordTask);
		}
	}

	public void cancelRecordTask() {
		if (recordTask != null) {
			recordTask.cancel();
			recordTask = null;
		}
	}

	public void setBatteryModuleUpdateTime(long time) {
		dbSystemPreferenceService.getDbSystemPreference().setBatteryModuleUpdateTime(time);
	}

	public long getBatteryModuleUpdateTime() {
		return dbSystemPreferenceService.getDbSystemPreference().getBatteryModuleUpdateTime();
	}

	public long getUptime() {
		// Milliseconds since the stored boot time, divided by 10; for example, 5000 ms gives 500.
		return (System.currentTimeMillis() - dbSystemPreferenceService.getDbSystemPreference().getBootTime()) / 10;
	}

	public void setHttpsPort(int port) {
		dbSystemPreferenceService.getDbSystemPreference().setHttpsPort(port);
	}

	public int getHttpsPort() {
		return dbSystemPreferenceService.getDbSystemPreference().getHttpsPort();
	}

	public void setHttpsMode(HttpsMode mode) {
		dbSystemPreferenceService.getDbSystemPreference().setHttpsMode(mode);
	}

	public HttpsMode getHttpsMode() {
		return dbSystemPreferenceService.getDbSystemPreference().getHttpsMode();
	}

	public boolean applySetting(String attribute, String value) {
		// Keys match case-insensitively. An unknown key changes nothing and still returns true. A
		// non-numeric level makes Integer.valueOf throw, which is logged and returns false.
		// Boolean.valueOf never throws and maps anything except "true" in any case to false.
		DbSystemPreference srget = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
		
		try {
			if (attribute.equalsIgnoreCase("modular.configuration.level")) {
				srget.setConfigAccessLevel(Integer.valueOf(value));
			} else if (attribute.equalsIgnoreCase("inhibit.bypass.power.failure")) {
				srget.setInhibitBypassPowerFailure(Boolean.valueOf(value));
			} else if (attribute.equalsIgnoreCase("virtual.appliance.setting")) {
				srget.setVirtualApplianceSetting(Boolean.valueOf(value));
			}
			return true;
		} catch (Exception e) {
			Logger.println(4, e.getMessage().toString());
			return false;
		}
	}

	public String getAttributeValue(String key, String value) {
		String val = "";
		DbSystemPreference srget = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();

		// Same three keys as applySetting(), matched case-insensitively; any other key returns the
		// initial val.
		if (key.equalsIgnoreCase("modular.configuration.level")) {
			val = String.valueOf(srget.getConfigAccessLevel());
		} else if (key.equalsIgnoreCase("inhibit.bypass.power.failure")) {
			val = String.valueOf(srget.isInhibitBypassPowerFailure());
		} else if (key.equalsIgnoreCase("virtual.appliance.setting")) {
			val = String.valueOf(srget.isVirtualApplianceSetting());
		}

		return val;
	}

	public String getModule() {
		return "local";
	}

	public void reloadDesktopInteractive(boolean flag) {
		// Replaces the desktop interaction object. Both shutdown paths install their
		// interactiveAware callback on whichever instance is current when they run.
		desktopInteractive = FeatureFactory.getFeature()
				.getDesktopInteractive(flag);
	}

	/**
	 * Deletes all files in ./temp/pdf.
	 */
	private void clearTempPdf() {
		// Resolved under the working directory. Each entry is removed with File.delete(), which
		// deletes files and only empty subdirectories; the log line is written only when the
		// directory had entries.
		String parentPath = new File("").getAbsolutePath()+File.separatorChar+"temp"+File.separatorChar+"pdf";
		File pathFile = new File(parentPath);
		if (pathFile.exists() && pathFile.listFiles().length>0) {
			File[] files = pathFile.listFiles();
			for(File file:files) {
				file.delete();
			}
			Logger.println(2, "All pdf file had been delete in './temp/pdf' path");
		}
	}
}
