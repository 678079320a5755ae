package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.ClientOperations;
import com.alroza.ppbe.core.Foundation;
import com.alroza.ppbe.core.LocaleSettings;
import com.alroza.ppbe.core.Module;
import com.alroza.ppbe.core.SendStatus;
import com.alroza.ppbe.core.Startup;
import com.alroza.ppbe.core.event.EventAction;
import com.alroza.ppbe.core.event.EventActionList;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventNotifier;
import com.alroza.ppbe.core.event.EventSource;
import com.alroza.ppbe.core.event.ShutdownHandler;
import com.alroza.ppbe.core.event.WindowsEventNotifier;
import com.alroza.ppbe.core.event.request.ActionRequest;
import com.alroza.ppbe.core.json.JsonParser;
import com.alroza.ppbe.core.layout.PduLayoutInformations;
import com.alroza.ppbe.core.logging.DerbyLogSourceFactory;
import com.alroza.ppbe.core.logging.LogSourceFactory;
import com.alroza.ppbe.core.logging.LogSourceSetting;
import com.alroza.ppbe.core.logging.LogStore;
import com.alroza.ppbe.core.logging.SqlLogSourceFactory;
import com.alroza.ppbe.core.logging.XmlLogSourceFactory;
import com.alroza.ppbe.core.net.Mailer;
import com.alroza.ppbe.core.net.OAuthMailer;
import com.alroza.ppbe.core.net.SmtpMailer;
import com.alroza.ppbe.core.notify.NotificationChannel;
import com.alroza.ppbe.core.notify.TestRequest;
import com.alroza.ppbe.core.probe.ProbeResult;
import com.alroza.ppbe.core.probe.SnmpProbeManager;
import com.alroza.ppbe.core.security.store.CertificateStore;
import com.alroza.ppbe.core.snmp.demand.AgentRegistry;
import com.alroza.ppbe.core.snmp.demand.AgentType;
import com.alroza.ppbe.core.snmp.demand.Demand;
import com.alroza.ppbe.core.snmp.demand.DemandHandler;
import com.alroza.ppbe.core.snmp.demand.DemandResponse;
import com.alroza.ppbe.core.snmp.demand.DemandResult;
import com.alroza.ppbe.core.snmp.demand.DemandType;
import com.alroza.ppbe.core.snmp.demand.SnmpDemand;
import com.alroza.ppbe.core.snmp.demand.Variable;
import com.alroza.ppbe.core.snmp.demand.VariableCategory;
import com.alroza.ppbe.core.snmp.demand.oid.OutletCommand;
import com.alroza.ppbe.core.snmp.factory.ProtocolFactory;
import com.alroza.ppbe.core.team.AgentInfoProvider;
import com.alroza.ppbe.core.team.DemandListener;
import com.alroza.ppbe.core.team.RegisterStateReceiver;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.tracker.NetworkDeviceTracker;
import com.alroza.ppbe.core.tracker.TrackedDevice;
import com.alroza.ppbe.core.tracker.TrackerCallback;
import com.alroza.ppbe.core.xml.action.setting.email.SecureType;
import com.alroza.ppbe.core.xml.agent.request.DeviceOrder;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.network.device.Progress;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventManager;
import com.alroza.ppbe.slave.core.event.EventProcessor;
import com.alroza.ppbe.slave.core.monitor.DeviceMonitor;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupply;
import com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry;
import com.alroza.ppbe.slave.core.loadlist.LoadListListener;
import com.alroza.ppbe.slave.core.loadlist.LoadListRequester;
import com.alroza.ppbe.slave.core.loadlist.StatusUpdater;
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
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.PowerEventListener;
import com.alroza.utility.ssl.CustomKeystore;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Builds every client subsystem in one constructor and exposes them through AppContext. Later
 * steps depend on objects built earlier, so the order of construction matters.
 */
public class SlaveService  {
		
	final EventManager eventSets;
	
	private Foundation core;
	
	final ClientInfo config;
	
	final SlavePreference settings2;
	
	private CertificateStore authInfo;
		
	
	public class Flags {
		
		public boolean enabled = false;
		public boolean pending = false;
		
	}
	
	final AlertDispatcher settings;
	final LogStore logger;
		
	EventNotifier currentEvent = null;
	
	String powerDevice = "";
	
	String logPrefix = "Service::";
	
	final WebServerConfig dataStore;
	
	final NetworkDeviceTracker configStore;
	
	final SnmpProbeManager configStore2;
	
	final DeviceMonitor deviceMonitor;
	
	final AgentInfoProvider team;
	final ProbeResponder jobScheduler;
	final RegisterStateReceiver teamRegistry;
	
	final HibernateResumable hibernateResumable = FeatureFactory.getFeature().getHibernateResumable();
	
	final PowerEventListener powerListener;
	
	final AgentRegistry agentInfo;
	
	final PduLayoutInformations alarmHandler;
	
	SynchronizedLong counter = new SynchronizedLong(0L);
	
	final long registerTimeout = 10000L;
	
	/**
	 * -1 means unset. It is exposed through getStartTime and reset to -1 on resume.
	 */
	private long deadline = -1L;
	
	
	final Timer timer;
	final TimerTask coreTimerTask;

	/**
	 * Four worker threads are shared by runTask and device re-registration.
	 */
	final ThreadPoolExecutor executor;
	
	SynchronizedBoolean outletsBusy = new SynchronizedBoolean(false);
	
	final StatusUpdater eventListener;
	
	final com.alroza.ppbe.slave.core.xmlservice.RegistryLoader xmlService;
	final com.alroza.ppbe.slave.core.jsonservice.RegistryLoader jsonService;
	
	
	final ClientOperations connector;
	
	final PowerSupplyRegistry deviceRegistry;
	 
	final EventDispatcher dispatcher;
	
	final LoadListRequester cacheStore;
	
	DesktopInteractive desktopInteractive;
	
	
	class GatedListener {
		
		boolean enabled = false;
		DemandListener listener;
		
		public GatedListener(DemandListener listener) {
			this.listener = listener;
		}
		
		public void forward(final DemandResult result) {
			
			this.listener.onResult(result);
			
		}
		
		public void disable() {
			this.enabled = false;
		}
		
		public void enable() {
			this.enabled = true;			
		}
		
		
	}

	
	final LoadListListener messageSender;

	
	/**
	 * Ignores results until active is set. Each result refreshes shutdown times and then applies
	 * this response's outlet delay to the reporting agent.
	 */
	class DemandResponder implements DemandListener {

		
		Demand demand;
		DemandResponse response;
		
		boolean active;
		
		@Override
		public void onResult(final DemandResult result) {
			
			if (!this.active) {
				return;
			}
			SlaveService.this.updateShutdownTimes();
			
			final String agentAddress = result.getAgentAddress();			
			
			SlaveService.this.setOutletDelay(agentAddress, this.response);
			
		}
		
	}
	
	
	/**
	 * Passes the demand outcome to the callback's no-argument success or failure methods; the
	 * DemandResult itself is dropped.
	 */
	class CallbackHandler extends DemandHandler<DemandCallback> {
		
		public CallbackHandler(DemandCallback callback) {
			super(callback);
		}
		
		public void onSuccess(DemandResult result) {
			this.target.onSuccess();
		}
		
		public void onFailure(DemandResult result) {
			this.target.onFailure();
		}
		
	}
	
	
	// resets the cached default time zone so that system changes are picked up
	TimerTask checkUTCTask;
	
	
	/**
	 * Set before a suspend or hibernate, and cleared by the first resume.
	 */
	boolean running = false;
	
	
	int lastState;


	private Object lock = new java.lang.Object();


	final SlaveHandler powerDeviceRegister;
	
	
	/**
	 * Result code of the last sendMail: 0 none, 1 sent, 2 failed, 3 denied.
	 */
	int atsResult = 0;
	int failureCount = 0;
	int errorCode = 0;
	int lastState2 = 0;
	/**
	 * Set by the first accepted shutdown request, so later requests are logged and ignored.
	 */
	boolean connected = false;

	/**
	 * When true, shutdown requests return before anything is logged as started.
	 */
	boolean shutdownDisabled = false;
	
	
	/**
	 * An SNMP demand with no start or stop work. Broadcast is not supported.
	 */
	class NoOpDemand extends SnmpDemand {

		
		public NoOpDemand(DemandType demand,
				String agentAddress, AgentRegistry.Access spec, AgentRegistry config, AgentType mode) {
			super(demand, agentAddress, spec, config, mode);
			
		}


		@Override
		public void broadcast(String address, Vector<Variable<?>> varbinds) {
			
			// The assert fires only when assertions are enabled with -ea; otherwise the call
			// silently does nothing.
			assert false : "should use BroadcastSnmpDemand instead";
			
		}

		
		@Override
		public void onStart() {
			
			// no-op
			
		}


		@Override
		public void onStop() {
			// no-op			
		}
		
		
	}
	
	
	/**
	 * When the demand stops, every outlet matching the agent address gets event 41 and is marked
	 * pending.
	 */
	class OutletPowerDemand extends SnmpDemand {

		
		public OutletPowerDemand(DemandType demand,
				String agentAddress, AgentRegistry.Access spec, AgentRegistry config, AgentType mode) {
			super(demand, agentAddress, spec, config, mode);
			
		}
		
		@Override
		public void onStart() {
			// no-op
		}

		
		@Override
		public void onStop() {
			
			ArrayList<Outlet2> outlets = SlaveService.this.deviceRegistry.findDevicesByName(this.getAgentAddress());
			
			// An address with no matching outlets does nothing.
			if (outlets == null) {
				return;
			}
			
			for (Outlet2 outlet : outlets) {
				
				// Events always go through supply 1's handler, whichever supply the outlet belongs
				// to.
				PowerSupply supply = SlaveService.this.deviceRegistry.getSupply(1);
				supply.getEventHandler().trigger(AppContext.getInstance().getEventAction(outlet.getConnectType().value()), 41, outlet.getOutletName(), outlet.getAgentAddressValue());
			
				outlet.getCounters().setPending(true);
				
			}
			
			
		}
		
		@Override
		public void broadcast(String agentAddress, Vector<Variable<?>> oids) {
			
			assert false : "should use BroadcastSnmpDemand instead";
			
		}

		
	}
	
	

	
	SlaveService() {
		
		this.timer = new Timer("Core Timer", true);
		
		// The cast holds because the JDK's fixed thread pool is a ThreadPoolExecutor.
		this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
		
		Logger.println(this.logPrefix + "Service: starting construct service");
		

		this.authInfo = CertificateStore.getInstance();
		
		
		this.eventSets = new EventManager("etc/client/");
		
		
		Logger.println(this.logPrefix + "Service: events ok");
		
		Logger.println(this.logPrefix + "Service: events initialized ok");
		
		
		Logger.println(this.logPrefix + "Service: actions ok");
		
		this.deviceRegistry = new PowerSupplyRegistry();
		
		
		Logger.println(this.logPrefix + "Service: psManagement ok");
		
			
		this.config = new ClientInfo();
	
		Logger.println(this.logPrefix + "Service: information ok");
		
		this.settings2 = new SlavePreference(false, this.config);
		

		Logger.println(this.logPrefix + "Service: preference ok");
		
		
		this.alarmHandler = new PduLayoutInformations();
				
		Logger.println(this.logPrefix + "Service: pduLayoutInformations ok");
		
		
		// Each outlet's client is started on the shared core timer.
		for(PowerSupply powerDevice : this.deviceRegistry.getSupplies()) {
			for(Outlet2 psi : powerDevice.getDevices()) {
				psi.getClient(false).start(this.timer);
			}
		}
		
		
		this.configStore2 = new SnmpProbeManager();

		Logger.println(this.logPrefix + "Service: snmp probe manager ok");
		
		this.dataStore = WebServerConfig.getInstance();

		Logger.println(this.logPrefix + "Service: web settings ok");
				
		this.dataStore.load();
		
		
		this.cacheStore = new LoadListRequester();

		Logger.println(1, "Service: restore preference: " + this.lastState);

		// Without a "client" module, powerDevice keeps its initial value.
		Module module = Startup.getInstance().getModule("client");
		if (module != null) {
			this.powerDevice = module.getPowerDevice();
		}
		// AppContext is published here, before logger, connector, xmlService, jsonService,
		// configStore, agentInfo, dispatcher and powerDeviceRegister are assigned. Until the
		// constructor reaches those assignments, the matching getters return null.
		AppContext.instance = new AppContext() {


			@Override
			public ClientInfo getClientInfo() {
				return SlaveService.this.config;
			}
			
			@Override
			public SlavePreference getRuntime() {
				return SlaveService.this.settings2;
			}
			
			
			@Override
			public EventProcessor getEventManager() {
				return SlaveService.this.deviceRegistry.getSupply(1).getEventHandler();
			}
			
			@Override
			public EventManager getEventRegistry() {
				return SlaveService.this.eventSets;
			}
			
			@Override
			public ArrayList<EventActionSetEssential> getEventActionSets() {
				return SlaveService.this.eventSets.getActionSets();
			}
			
			// Maps a connect type to an action set: -1 to SYSTEM; 0, 2 and 3 to PDU; 4 to ATS.
			// Every other value, for example 1, falls to UPS.
			@Override
			public EventActionSetEssential getEventAction(int type) {
				
				
				EventActionSetEssential sets;
				
				
				switch (type) {
				
				case -1:
					sets = SlaveService.this.eventSets.getActionSet(EventSource.SYSTEM);
					break;
					
				case 0:
				case 2:
				case 3:
					sets = SlaveService.this.eventSets.getActionSet(EventSource.PDU);
					break;
												
				case 4:
					sets = SlaveService.this.eventSets.getActionSet(EventSource.ATS);
					break;
					
					
				default:
					sets = SlaveService.this.eventSets.getActionSet(EventSource.UPS);
					break;
		
				}
				
				return sets;
				
			}
			
			@Override
			public EventActionSetEssential getEventActionFor(EventSource type) {
				
			
				// A null source is treated as UPS.
				if (type == null) {
					type = EventSource.UPS;
				}
				
				EventActionSetEssential sets;
				
				
				switch (type) {
				
				case SYSTEM:
					sets = SlaveService.this.eventSets.getActionSet(EventSource.SYSTEM);
					break;
					
				
				case PDU:
					sets = SlaveService.this.eventSets.getActionSet(EventSource.PDU);
					break;
												
				case ATS:
					sets = SlaveService.this.eventSets.getActionSet(EventSource.ATS);
					break;
					
					
				default:
					sets = SlaveService.this.eventSets.getActionSet(EventSource.UPS);
					break;
			
				}
				
				return sets;
				
			}
			
			
			@Override
			public LogStore getLogger() {
				return SlaveService.this.logger;
			}

			@Override
			public ClientOperations getCoreConfig() {
				
				return SlaveService.this.connector;
			}

			@Override
			public com.alroza.ppbe.slave.core.xmlservice.RegistryLoader getXmlService() {
				
				return SlaveService.this.xmlService;
			}
			
			
			@Override
			public com.alroza.ppbe.slave.core.jsonservice.RegistryLoader getJsonService() {
				
				return SlaveService.this.jsonService;
			}

			@Override
			public NetworkDeviceTracker getDataStore() {
				
				return SlaveService.this.configStore;
			}

			@Override
			public SlaveHandler getDeviceModel() {
				return SlaveService.this.powerDeviceRegister;
			}

			@Override
			public boolean hasSession(String agentAddress) {
			
				for(PowerSupply powerDevice : SlaveService.this.deviceRegistry.getSupplies()) {
					if (powerDevice.getDeviceByAddress(agentAddress) != null){
						return true;
					}
				}
				
				return false;
				
			}
			

			@Override
			public WebServerConfig getSnmpInfo() {
			
				return SlaveService.this.dataStore;
			}

			@Override
			public ProtocolFactory getProtocolFactory() {
				return Foundation.getInstance().protocolFactory;
			}
			

			@Override
			public long getStartTime() {			
				return SlaveService.this.deadline;
			}

			@Override
			public EventDispatcher getEventDispatcher() {
				return SlaveService.this.dispatcher;
			}
			
			@Override
			public LoadListRequester getSessionStore() {
				
				return SlaveService.this.cacheStore;
			}
			
			@Override
			public void runTask(Runnable task) {
				
				SlaveService.this.executor.execute(task);
				
			}

			@Override
			public void scheduleTask(TimerTask task, long period) {
				
				SlaveService.this.timer.schedule(task, period);
				
			}
			
			@Override
			public void setDomain(String reference) {
				
				if (SlaveService.this.deviceRegistry.findDevicesByName(reference) != null) {
					for (Outlet2 outlet : SlaveService.this.deviceRegistry.findDevicesByName(reference)) {
						SlaveService.this.core.agentRegistration.refresh(outlet.getTeam());
					}
				}
				
			}
			
			@Override
			public AgentRegistry getConfigRecord() {
				return SlaveService.this.agentInfo;
			}

			// A null or empty address is ignored. Only unit-1 outlets are touched. The closed flag
			// is set and the registry saved only when the amount changes: a stored 8 with amount 8
			// writes nothing, and with amount 16 it saves once for that outlet.
			@Override
			public void setStatus(String deviceAddress, int amount) {
				
				if (deviceAddress != null && !deviceAddress.equals("")) {
				
					if (SlaveService.this.deviceRegistry.findDevicesByName(deviceAddress) != null) {
						for (Outlet2 outlet : SlaveService.this.deviceRegistry.findDevicesByName(deviceAddress)) {
							
							if (outlet.getUnit() != 1) {
								continue;
							}
							
							DeviceSettings settings = outlet.getSettings();
							
							if (settings.getOutletAmount().get() != amount) {
								
								SlaveService.this.config.getFlags().setClosed(true);
								
								settings.getOutletAmount().set(amount);
	
								SlaveService.this.deviceRegistry.save();
								
							}
							
						}
					}
					return;
				}
				
			}

			@Override
			public PowerSupplyRegistry getSessionRegistry() {
				return SlaveService.this.deviceRegistry;
			}
			
			// True as soon as any outlet of an enabled supply has pending send work.
			@Override
			public boolean isRunning() {
				
				
				for(PowerSupply powerDevice : SlaveService.this.deviceRegistry.getSupplies()) {
					
					if (powerDevice.getEnabledFlag().value()) {
						
						
						for(Outlet2 psi : powerDevice.getDevices()) {
							
							if (!psi.getSendTask().isEmpty()) {
								
								return true;
								
							}
							
						}
						
					}
					
				}
				
				
				return false;
				
			}

	
			// Delegates to disableDevice.
			@Override
			public void addSession(Outlet2 psi) {
				
				SlaveService.this.disableDevice(psi);
				
			}


			// Delegates to scheduleAction.
			@Override
			public void removeSession(Outlet2 psi) {
				
				SlaveService.this.scheduleAction(psi);
				
			}
			
			
			@Override
			public void updateSession(Outlet2 psi) {
				
				SlaveService.this.applyDeviceConfig(psi);
				
			}
			

			// Re-evaluates which event actions apply and saves the registry, the same as when a
			// load list arrives.
			@Override
			public void shutdown() {			
				SlaveService.this.messageSender.onLoaded();
			}


			@Override
			public CertificateStore getCertificateStore() {
	
				return SlaveService.this.authInfo;
				
			}
			

			@Override
			public CustomKeystore getKeystore() {
			
				return CustomKeystore.instance();
				
			}
			
			@Override
			public EventNotifier getEventBus() {
				
				return SlaveService.this.currentEvent;
			}


			@Override
			public String getAppId() {
				return SlaveService.this.powerDevice;
			}

		};
		

		Logger.println(1, "Service: prepare core-operation OK");
		

		// Preferences must be loaded before the data source type below is read from them.
		this.lastState = this.settings2.load();
		

		Logger.println(this.logPrefix + "Service: restore preference ok");
		
		LogSourceFactory logDataSourceFactory;
		
		// "xml" and "external" match in any case. Any other value, including an unknown one,
		// selects the bundled Derby store.
		String type = this.settings2.dataSource.getType().value();
        
        if ( type.equalsIgnoreCase("xml") ) {
            logDataSourceFactory = new XmlLogSourceFactory("etc/client/");
			Logger.println(1, "Service: load XML data source");
        } else if ( type.equalsIgnoreCase("external") ) {

			LogSourceSetting logSetting = this.settings2.dataSource.getSetting();
			 
            logDataSourceFactory = new SqlLogSourceFactory(logSetting);
			Logger.println(1, "Service: load SQL data source");
        } else {

			final LogSourceSetting logSetting = this.settings2.dataSource.getSetting();
			
			// points the bundled Derby database at the client's own path
			class DerbyLoggingSource implements LogSourceSetting {
				
				LogSourceSetting delegate;
				
				DerbyLoggingSource(LogSourceSetting delegate) {
					this.delegate = delegate;
				}
				
				public String getUrl() {
					
					return "jdbc:derby:" +  ClientEnvironment.DB_PATH + ";" + "create=true" + ";" + "upgrade=true";
				} 
				
				
				@Override
				public String getPassword() {
					return this.delegate.getPassword();
				} 
				
				
				@Override
				public String getUser() {
					
					return this.delegate.getUser();
				} 
				
				
				@Override
				public String getDriver() {
					return this.delegate.getDriver();
				} 
				
			}
			
            logDataSourceFactory = new DerbyLogSourceFactory(new DerbyLoggingSource(logSetting));
			Logger.println(1, "Service: load Derby data source");
        }	
        
        Locale locale = LocaleSettings.getInstance().getLocale();
        i18nMessages messages = ClientMessages.create();
        // The locale is set before the log store and notifier receive the messages.
        messages.setLocale(locale);

        this.logger = logDataSourceFactory.create();
		
        this.logger.setMessages(messages);

        
        // Windows 98 and non-Windows systems use the generic notifier.
        if ( OperationSystem.isWindows() && !OperationSystem.isWindows98() )
        {
        	this.currentEvent = new WindowsEventNotifier("client", messages);
        }
        else
        {
        	this.currentEvent = new EventNotifier();
        }
        
		
		Logger.println(1, "Service: load logging data OK");
		
		
		EventLogger logger = new EventLogger(this.logger, this.settings2);
     
		
		AlertDispatcher eventAlarm = new AlertDispatcher(this.config, this.settings2, logger);
		
                
		this.settings = eventAlarm;
		 
		
		this.core = Foundation.create(true);
		
		
		// The protocol factory uses the HTTPS port from the web settings, loaded earlier by
		// load().
		this.core.protocolFactory.setPort(this.dataStore.getHttpsPort().intValue());

		Logger.println(1, "Service: prepare foundation OK");
		
		
		this.jobScheduler = new ProbeResponder();

		Logger.println(1, "Service: prepare network probe handler OK");
	
		
		prepareNegotiation();

		Logger.println(1, "Service: prepare negotiation with Power Device OK");
	
		
		this.checkUTCTask = new TimerTask() {
			
			@Override
			public void run() {
				
				try {
					
					// Clearing the default and emptying user.timezone makes the next
					// TimeZone.getDefault() detect the system zone again.
					TimeZone.setDefault(null);
					System.setProperty("user.timezone", "");
					
				} catch (Exception e) {
					Logger.println(e);
				}
				
			}
			
		};
		
		// Runs immediately and then every 60000 ms, so a system time-zone change is seen within
		// about a minute.
		this.timer.schedule(this.checkUTCTask, 0L, 60000L);
		
		
		// Runs the system shutdown sequence. shutdownDisabled and connected are checked first, so
		// only the first request while enabled goes through. Event 34 of the SYSTEM set is raised,
		// its command delay is waited out, and then the system either hibernates or logs out
		// desktops and shuts down.
		eventAlarm.noOpHandler = new ShutdownHandler() {
			
			@Override
			public void onShutdown(final ActionRequest event) {
				
				Logger.println(1, "Action shutdown.");
				
				if (SlaveService.this.shutdownDisabled) {
					return;
				}
				
				if (SlaveService.this.connected) {
					Logger.println(1, "shutdown procedure already initated, ignore this action.");
					return;
				}
				
				
				SlaveService.this.connected = true;
				
				EventProcessor handler = AppContext.getInstance().getEventManager();

				EventActionSet eventActions = SlaveService.this.eventSets.getActionSet(EventSource.SYSTEM);

				EventAction ups = eventActions.getActions().getAction(34);
				
				// A null event takes the normal trigger path. shutdownNow passes null.
				if (event != null && event.source.isForced()) {
					handler.triggerSilently(eventActions, 34);
				} else {
					handler.trigger(eventActions, 34);
				}
				
				
				// Waits only when action 34 is enabled and has a command. The delay is in seconds,
				// so a delay of 30 blocks this thread for 30000 ms before the OS action.
				if (ups.getSetting().getEnabled().get() && ups.getSetting().getCommand().get() != null) {
					
					try {
						 Thread.sleep(ups.getSetting().getDelay().get() * 1000L);							
					} catch (InterruptedException e) {
						Logger.println(e);
					}
					
				}
				
				// 0 hibernates the system, 1 shuts it down
				int osAction = SlaveService.this.settings2.action.shutdown.type.value();
				
				// Hibernate falls back to shutdown when hibernation is not supported, or on macOS
				// when it is turned off.
				if (osAction == 0) {	
										
					Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
					
					if (!hibernate.supported()){
						osAction = 1;
					}
					
					if (OperationSystem.isMacOSX() && !hibernate.isEnabled()) {
						osAction = 1;
					}
				}
				
				
				if (osAction == 1) {
					
					// The callback is installed before logout() so completion of the logout
					// reaches it. abort() does nothing, so an aborted logout leaves the system
					// running while connected stays true and later requests are still ignored.
					SlaveService.this.desktopInteractive.interactiveAware  = new DesktopInteractiveAware() {
							
						@Override
						public void done() {
							
							Logger.println(1, "ask ups delay shutdown.");
							
							Logger.println(1, "ask shutdown system.");
							
							SlaveService.this.performOsAction(1);
							
						}
						
						@Override
						public void abort() {
													
						}
					
					};
					
					
					Logger.println(1, "startup shutdown procedure(do shutdown), ask logout all desktop.");
					
					SlaveService.this.desktopInteractive.logout();
					
				} else {
					
					// Marks the suspend as ours so onPowerResume runs its reset after the system
					// wakes.
					SlaveService.this.running = true;

					Logger.println(1, "startup shutdown procedure(hiberate type).");
					
					Logger.println(1, "ask ups delay shutdown.");
					
					Logger.println(1, "ask hibernate system.");
					
					SlaveService.this.performOsAction(0);				
					
				}
				

			}
		};
		

		// Each supply gets its own processor, but all of them share one alert dispatcher.
		for(PowerSupply device : this.deviceRegistry.getSupplies()) {
		
			device.setEventProcessor(new EventProcessor(eventAlarm));
			
		}
		
		
		Logger.println(1, "Service: prepare event processor OK");
		
		
		this.coreTimerTask = new TimerTask() {
			
			@Override
			public void run() {

				SlaveService.this.shrinkRecordFile();
												
			}
			
		};
		

		this.dispatcher = new EventDispatcher();
	
		
		this.team = new AgentInfoProvider() {
			
			@Override
			public ProbeResult resolve(String agentAddress) {

				ProbeResult data = SlaveService.this.lookupDevice(agentAddress);
				if (data.isValid() && SlaveService.this.deviceRegistry.findDevicesByName(agentAddress) != null) {
					for (Outlet2 outlet : SlaveService.this.deviceRegistry.findDevicesByName(agentAddress)) {
						// Copies the probed address and port into each matching outlet's endpoint,
						// but only when the probe is valid.
						outlet.getTeam().getEndpoint().set(data.getAddress());
						outlet.getTeam().getEndpoint().set(data.getPort());			
					}
				}
				
				
				return data;
			}
		};
		
		
		this.core.teamService.setInfoProvider(this.team);
		
		
		this.messageSender = new LoadListListener() {
			
			// Unknown publishers are ignored. Re-registration runs on the executor so the listener
			// thread is not held up. The lookup is repeated inside the task because the devices
			// can change before it runs.
			@Override
			public void onFailure(final String publisherId) {
				if (SlaveService.this.deviceRegistry.findDevicesByName(publisherId) == null) {
					return;
				}
				
				
				SlaveService.this.executor.execute(new Runnable() {
					
					@Override
					public void run() {
					
						Logger.println("Exceed 60 seconds no publish, so re-register device: " + publisherId);
						
						if (SlaveService.this.deviceRegistry.findDevicesByName(publisherId) != null) {
							for (Outlet2 outlet : SlaveService.this.deviceRegistry.findDevicesByName(publisherId)) {
								SlaveService.this.core.agentRegistration.register(outlet.getTeam());	
							}
							
						}
						
					}
				});
				
			}
			
			// Enables or disables UPS event actions by device capability, so readings the hardware
			// lacks cannot raise events. In each pair the first action is switched with
			// setDisabled and the second with setEnabled.
			@Override
			public void onLoaded() {
				
				if (SlaveService.this.deviceRegistry.hasType((short) 1)
						|| SlaveService.this.deviceRegistry.hasType((short) 4)) {
					EventActionList actions = SlaveService.this.eventSets.getEventActions(EventSource.UPS);
					
					if (SlaveService.this.deviceRegistry.supportsBypass()) {
						actions.getAction(21).setDisabled(false);
						actions.getAction(22).setEnabled(true);
					} else {
						actions.getAction(21).setDisabled(true);
						actions.getAction(22).setEnabled(false);
					}


					if (SlaveService.this.deviceRegistry.supportsRedundancy()) {
						actions.getAction(116).setDisabled(false);
					} else {
						actions.getAction(116).setDisabled(true);
					}


					if (SlaveService.this.deviceRegistry.supportsParallel()) {
						actions.getAction(145).setDisabled(false);
					} else {
						actions.getAction(145).setDisabled(true);
					}


					if (SlaveService.this.deviceRegistry.supportsRedundantBattery()) {
						actions.getAction(148).setDisabled(false);
						actions.getAction(149).setEnabled(true);
					} else {
						actions.getAction(148).setDisabled(true);
						actions.getAction(149).setEnabled(false);
					}


					if (SlaveService.this.deviceRegistry.supportsBulkCharger()) {
						actions.getAction(150).setDisabled(false);
						actions.getAction(151).setEnabled(true);
					} else {
						actions.getAction(150).setDisabled(true);
						actions.getAction(151).setEnabled(false);
					}


					if (SlaveService.this.deviceRegistry.supportsExternalRedundantBattery()) {
						actions.getAction(152).setDisabled(false);
						actions.getAction(153).setEnabled(true);
					} else {
						actions.getAction(152).setDisabled(true);
						actions.getAction(153).setEnabled(false);
					}


					// Actions 117 and 118 stay available when either capacity or runtime is
					// supported. Actions 119 and 120 follow capacity alone, and 99 and 100 follow
					// runtime alone.
					if (!SlaveService.this.deviceRegistry.supportsExternalBatteryCapacity() && !SlaveService.this.deviceRegistry.supportsExternalBatteryRuntime()) {
						actions.getAction(117).setDisabled(true);
						actions.getAction(118).setEnabled(false);
						actions.getAction(119).setEnabled(false);
						actions.getAction(120).setEnabled(false);
						actions.getAction(99).setEnabled(false);
						actions.getAction(100).setEnabled(false);
					} else {
						actions.getAction(117).setDisabled(false);
						actions.getAction(118).setEnabled(true);
						if (SlaveService.this.deviceRegistry.supportsExternalBatteryCapacity()) {
							actions.getAction(119).setEnabled(true);
							actions.getAction(120).setEnabled(true);
						} else {
							actions.getAction(119).setEnabled(false);
							actions.getAction(120).setEnabled(false);
						}
						
						
						if (SlaveService.this.deviceRegistry.supportsExternalBatteryRuntime()) {
							actions.getAction(99).setEnabled(true);
							actions.getAction(100).setEnabled(true);
						} else {
							actions.getAction(99).setEnabled(false);
							actions.getAction(100).setEnabled(false);
						}
						
					}

					
					if (SlaveService.this.deviceRegistry.supportsBypassVoltage()) {
						actions.getAction(19).setEnabled(true);
						actions.getAction(20).setEnabled(true);
					} else {
						actions.getAction(19).setEnabled(false);
						actions.getAction(20).setEnabled(false);
					}
					
					
					if (SlaveService.this.deviceRegistry.supportsInputVoltage()) {
						actions.getAction(154).setEnabled(true);
						actions.getAction(155).setEnabled(true);
					} else {
						actions.getAction(154).setEnabled(false);
						actions.getAction(155).setEnabled(false);
					}
					
					
					if (SlaveService.this.deviceRegistry.supportsOutputVoltage()) {
						actions.getAction(91).setEnabled(true);
						actions.getAction(92).setEnabled(true);
					} else {
						actions.getAction(91).setEnabled(false);
						actions.getAction(92).setEnabled(false);
					}					
					
					
					if (SlaveService.this.deviceRegistry.supportsOutputCurrent()) {
						actions.getAction(123).setEnabled(true);
						actions.getAction(124).setEnabled(true);
					} else {
						actions.getAction(123).setEnabled(false);
						actions.getAction(124).setEnabled(false);
					}					
					
					
					if (SlaveService.this.deviceRegistry.supportsBypassCurrent()) {
						actions.getAction(125).setEnabled(true);
						actions.getAction(126).setEnabled(true);
					} else {
						actions.getAction(125).setEnabled(false);
						actions.getAction(126).setEnabled(false);
					}					
					
					
					if (SlaveService.this.deviceRegistry.supportsOutputWatts()) {
						actions.getAction(127).setEnabled(true);
						actions.getAction(128).setEnabled(true);
					} else {
						actions.getAction(127).setEnabled(false);
						actions.getAction(128).setEnabled(false);
					}					
					
					
					if (SlaveService.this.deviceRegistry.supportsOutputVoltAmp()) {
						actions.getAction(129).setEnabled(true);
						actions.getAction(130).setEnabled(true);
					} else {
						actions.getAction(129).setEnabled(false);
						actions.getAction(130).setEnabled(false);
					}					
					
					
					if (SlaveService.this.deviceRegistry.supportsBypassWatts()) {
						actions.getAction(131).setEnabled(true);
						actions.getAction(132).setEnabled(true);
					} else {
						actions.getAction(131).setEnabled(false);
						actions.getAction(132).setEnabled(false);
					}										
				
					
					if (SlaveService.this.deviceRegistry.supportsBypassVoltAmp()) {
						actions.getAction(141).setEnabled(true);
						actions.getAction(142).setEnabled(true);
					} else {
						actions.getAction(141).setEnabled(false);
						actions.getAction(142).setEnabled(false);
					}										

					if (SlaveService.this.deviceRegistry.supportsBypassPowerFactor()) {
						actions.getAction(139).setEnabled(true);
						actions.getAction(140).setEnabled(true);
					} else {
						actions.getAction(139).setEnabled(false);
						actions.getAction(140).setEnabled(false);
					}										

					
					if (SlaveService.this.deviceRegistry.supportsInputCurrent()) {
						actions.getAction(133).setEnabled(true);
						actions.getAction(134).setEnabled(true);
					} else {
						actions.getAction(133).setEnabled(false);
						actions.getAction(134).setEnabled(false);
					}										

					
					if (SlaveService.this.deviceRegistry.supportsInputWatts()) {
						actions.getAction(135).setEnabled(true);
						actions.getAction(136).setEnabled(true);
					} else {
						actions.getAction(135).setEnabled(false);
						actions.getAction(136).setEnabled(false);
					}										

					
					if (SlaveService.this.deviceRegistry.supportsOutputPowerFactor()) {
						actions.getAction(137).setEnabled(true);
						actions.getAction(138).setEnabled(true);
					} else {
						actions.getAction(137).setEnabled(false);
						actions.getAction(138).setEnabled(false);
					}										

					
					// The time-on-battery actions and actions 14/15 are mutually exclusive:
					// support turns on 32/33 and 81/82 and turns off 14/15, and the reverse
					// happens without it.
					if (SlaveService.this.deviceRegistry.supportsTimeOnBattery()) {
						actions.getAction(32).setDisabled(false);
						actions.getAction(33).setEnabled(true);
						actions.getAction(81).setDisabled(false);
						actions.getAction(82).setEnabled(true);
						actions.getAction(14).setDisabled(true);
						actions.getAction(15).setEnabled(false);							
					} else {
						actions.getAction(32).setDisabled(true);
						actions.getAction(33).setEnabled(false);
						actions.getAction(81).setDisabled(true);
						actions.getAction(82).setEnabled(false);						
						actions.getAction(14).setDisabled(false);
						actions.getAction(15).setEnabled(true);																	
					}
					
				}
				
				
				// Each action set is enabled only when at least one enabled outlet with SNMP
				// events is of its kind: connect type 4 counts for ATS, 2 for PDU, and anything
				// else for UPS.
				if (SlaveService.this.deviceRegistry.hasType((short) 4)
						|| SlaveService.this.deviceRegistry.hasType((short) 5)
						|| SlaveService.this.deviceRegistry.hasType((short) 7)) {
					boolean optionB = false;
					boolean optionC = false;
					boolean optionD = false;
					for(PowerSupply powerDevice : SlaveService.this.deviceRegistry.getSupplies()) {
						for(Outlet2 psi : powerDevice.getDevices()) {
							if (psi.isEnabled() && psi.getSettings().getSnmpEvents().isEnabled()) {
								if (psi.getConnectType().value() == 4) {
									optionD = true;
									// continue keeps an outlet from also counting toward UPS.
									continue;
								}
								if (psi.getConnectType().value() == 2) {
									optionC = true;
									continue;
								}
								optionB = true;
							}
						}
					}

					SlaveService.this.setSnmpEventsEnabled(optionD, SlaveService.this.eventSets.getEventActions(EventSource.ATS));
					SlaveService.this.setSnmpEventsEnabled(optionC, SlaveService.this.eventSets.getEventActions(EventSource.PDU));
					SlaveService.this.setSnmpEventsEnabled(optionB, SlaveService.this.eventSets.getEventActions(EventSource.UPS));

				}
				
				
				// The registry is saved even when no device type matched.
				SlaveService.this.deviceRegistry.save();
				

			}
		};
		
		// Needs messageSender and the timer, so it must come after both.
		this.eventListener = new StatusUpdater(this.messageSender, this.timer);

		
		Logger.println(1, "Service: prepare event listener OK");

		
		this.xmlService = new com.alroza.ppbe.slave.core.xmlservice.RegistryLoader();
		
		// getResource returns null when the file is not on the classpath.
		java.net.URL codeBase = this.getClass().getClassLoader().getResource("slave.registry.config.xml");		
		
		this.xmlService.load(codeBase);
		
		this.jsonService = new com.alroza.ppbe.slave.core.jsonservice.RegistryLoader();
		
		codeBase = this.getClass().getClassLoader().getResource("slave.registry.config.xml");		
		
		this.jsonService.load(codeBase);
	
		
		this.connector = new ClientOperations() {
			
			// providers above 1 sign in through OAuth instead of a plain SMTP account
			private boolean usesOAuth() {			    
                
                int provider = SlaveService.this.settings2.action.email.provider.value();
                SlavePreference.Action.SmtpSettings smtp = SlaveService.this.settings2.action.email;

                return provider > 1;
            }
			
			// For provider 2, returns the "access_token" member of the stored token JSON.
			private String getAccessToken() {

                String data = "";
                
                int provider = SlaveService.this.settings2.action.email.provider.value();
                SlavePreference.Action.SmtpSettings smtp = SlaveService.this.settings2.action.email;
                
                if (provider == 2) {  
                    
                    data = SlaveService.this.settings2.action.email.gmail.token.value();
                 
                }

                return (String) new JsonParser().parse(data).get("access_token");
                
            }
									
			
			private String getAccount() {

                String data = "";

                int provider = SlaveService.this.settings2.action.email.provider.value();
                SlavePreference.Action.SmtpSettings smtp = SlaveService.this.settings2.action.email;

                if ( provider == 2 ) {

                    data = SlaveService.this.settings2.action.email.gmail.account.value();

                }

                return data;
            }

            private String getSmtpHost() {

                String host = "";

                int provider = SlaveService.this.settings2.action.email.provider.value();
                SlavePreference.Action.SmtpSettings smtp = SlaveService.this.settings2.action.email;

                if ( provider == 2 ) {

                    host = "smtp.gmail.com";

                }

                return host;
            }
			
			
			// Plain SMTP uses host, poster, password, port, validation flag and secure type. OAuth
			// providers use a stored access token instead. The result code is kept in atsResult
			// for getMailStatus, and the text is localized through new Locale(language).
			@Override
			public void sendMail(String recipient, String content, String language) {
				
				Mailer transport;
				
				if (!usesOAuth()) {
					String smtpHost = SlaveService.this.settings2.action.email.smtpHost.value();
					String user = SlaveService.this.settings2.action.email.poster.value();					
					String password = SlaveService.this.settings2.action.email.password.value();
					
					int port = SlaveService.this.settings2.action.email.port.value();
					Boolean ssl = SlaveService.this.settings2.action.email.validation.value();
					SecureType type = SlaveService.this.settings2.action.email.getSecure();
					
					
					transport = new SmtpMailer(smtpHost, password, user, port, ssl, type);						
					
				} else {
					
					String smtpHost = getSmtpHost();

                    String user = getAccount();
                    String accessToken = getAccessToken();
					
					transport = new OAuthMailer(smtpHost, user, accessToken);						
					
				}
				

                int provider = SlaveService.this.settings2.action.email.provider.value();
		        
                // Providers above 1 use the OAuth account as the sender's display name.
                if (provider > 1) {
					
					transport.setFrom(SlaveService.this.settings2.action.email.account.address.value(), SlaveService.this.settings2.action.email.gmail.account.value());
					
				} else {
					
					transport.setFrom(SlaveService.this.settings2.action.email.account.address.value(), SlaveService.this.settings2.action.email.account.name.value());
					
				}

                transport.setTo(recipient, content);


                i18nMessages messages = ClientMessages.create();
                messages.setLocale(new Locale(language));

                SlaveService.this.atsResult = transport.send(messages);
				
			}
			
			
			// The type selects the channel, and each of types 1, 0 and 3 has its own result field.
			// That field is reset to 0 before sending so an earlier result is not reported. Only
			// type 3 sends the SMS text as extra content. With no channel for the type, nothing is
			// sent and the fields keep their values.
			@Override	
			public void sendTest(final String address, final int type, final String emailTemplate) {
		        
				TestRequest listener = new TestRequest() {
					
					public String getAddress() {
						return address;
					}
					
					@Override
					public String getLanguage() {
						return emailTemplate;
					}
					
					public void setResult(int result) {
						if (type == 1) {     
							SlaveService.this.failureCount = result;
						} else if (type == 0) {
							SlaveService.this.errorCode = result;
						}  else if (type == 3) {
							SlaveService.this.lastState2 = result;
						}
						
					}
					
					public int getPriority() {
						return 0;
					}
					
					@Override
					public int getType() {
						return type;
					}
				};
		        
				NotificationChannel channel = SlaveService.this.settings.handlerRegistry.getChannel(Integer.valueOf(type));
				
				if (channel != null) {
				    String message = "";
				    
				    if (type == 1) {     
				        SlaveService.this.failureCount = 0;
					} else if (type == 0) {
					    SlaveService.this.errorCode = 0;
					}  else if (type == 3) {
					    SlaveService.this.lastState2 = 0;				    	
				    	message = SlaveService.this.settings2.action.getSms().text.value();
				    }
					
	                i18nMessages messages = ClientMessages.create();

					// Replaces %productName in the template with a fixed product name.
					channel.sendTest(listener, messages.getString(emailTemplate, "title_message").replace("%productName", "PowerMaster"), messages.getString(emailTemplate, "test_message").replace("%productName", "PowerMaster"), message);
					
				}
				
			}


			// Maps the last mail result: 0 to NONE, 1 to SENT, 2 to FAILED, 3 to DENIED. Any other
			// code also gives NONE.
			@Override
			public SendStatus getMailStatus() {
				
				if (SlaveService.this.atsResult == 0) {
					return SendStatus.NONE;
				}
				if (SlaveService.this.atsResult == 1) {	
					return SendStatus.SENT;
				}				
				if (SlaveService.this.atsResult == 3) {	
					return SendStatus.DENIED;
				}				
				
				if (SlaveService.this.atsResult == 2) {	
					return SendStatus.FAILED;
				}				
				
				return SendStatus.NONE;
			}
						
			
			// Reads the field sendTest fills for that type: 0 from errorCode, 1 from failureCount,
			// 3 from lastState2. Other types give NONE.
			@Override
			public SendStatus getTestStatus(final int type) {
				
				switch (type) {
				
				case 0:
					return SlaveService.this.toSendStatus(SlaveService.this.errorCode);
					
				case 1:
					return SlaveService.this.toSendStatus(SlaveService.this.failureCount);
					
				case 3:
				    return SlaveService.this.toSendStatus(SlaveService.this.lastState2);
					 
				default:
					return SendStatus.NONE;
				}
				
			}

			// Resets the counter of every enabled outlet on an active supply before querying,
			// except monitored-only outlets, outlets with fewer than 1 outlet, and outlets that
			// are not on.
			@Override
			public void refreshOutlets() {
				
				new DemandResponder().active = true;
				
				for(PowerSupply powerDevice : SlaveService.this.deviceRegistry.getActiveSupplies()) {
					
					for(Outlet2 psi : powerDevice.getDevices()) {
					
						if (!psi.isEnabled() || psi.getSettings().getPduType().get().equals("monitored__power_information")
								|| psi.getOutletInfo().getAmount().value() < 1 || !psi.getStateFlags().isOn()) {
							continue;
						}
						
						psi.getCounters().setCount(0);
						
					}
					
				}
				
				SlaveService.this.queryOutlets(true);
				
			}
			
			// Sends a test mail from the configured address to itself. Returns true only when the
			// send result is 1.
			@Override
			public boolean testMail(final i18nMessages messages) {
				
				Mailer transport;
				
				if (!usesOAuth()) {
					
					String smtpHost = SlaveService.this.settings2.action.email.smtpHost.value();
					
					String user = SlaveService.this.settings2.action.email.poster.value();
					String password = SlaveService.this.settings2.action.email.password.value();
					
					int port = SlaveService.this.settings2.action.email.port.value();
					Boolean ssl = SlaveService.this.settings2.action.email.validation.value();
					SecureType type = SlaveService.this.settings2.action.email.getSecure();

					
					transport = new SmtpMailer(smtpHost, password, user, port, ssl, type);						
							
				} else {
					
					String smtpHost = getSmtpHost();
					
                    String user = getAccount();
                    String accessToken = getAccessToken();
					
					transport = new OAuthMailer(smtpHost, user, accessToken);						
					
				}
				
					
				if (SlaveService.this.settings2.action.email.provider.value() == 2) {
						
					transport.setFrom(SlaveService.this.settings2.action.email.account.address.value(), SlaveService.this.settings2.action.email.gmail.account.value());
					transport.setTo(SlaveService.this.settings2.action.email.account.address.value(), SlaveService.this.settings2.action.email.gmail.account.value());
					
				} else {
						
					transport.setFrom(SlaveService.this.settings2.action.email.account.address.value(), SlaveService.this.settings2.action.email.account.name.value());
					transport.setTo(SlaveService.this.settings2.action.email.account.address.value(), SlaveService.this.settings2.action.email.account.name.value());
							
				}
				
				
				if (transport.send(messages) == 1) {
					return true;
				}
				return false;				
			}
			
			// The argument is used as the channel key. A type with no channel reports false.
			@Override
			public boolean isChannelAvailable(int errorCode) {
			
				NotificationChannel channel = SlaveService.this.settings.handlerRegistry.getChannel(Integer.valueOf(errorCode));

				if (channel != null) {
					return channel.isAvailable();
				}				
				
				return false;
			}
			
			// Sends an SNMP set carrying the outlet number, with the OID chosen for the agent
			// type. The caller is then blocked for 500 ms.
			@Override
			public void showOutletLed(String agentAddress, int outlet) {
				
				AgentRegistry.Access access = SlaveService.this.getAgentAccess(agentAddress);
				AgentType agentType = SlaveService.this.getAgentType(agentAddress);
				NoOpDemand demand = new NoOpDemand(DemandType.SNMP_SETUP_DEMAND, agentAddress, access, SlaveService.this.agentInfo, agentType);
				Variable variable = new Variable(Integer.class);
				variable.category = VariableCategory.OUTLET_CTRL;
				variable.value = outlet;
				variable.setOid(OutletCommand.SHOW_OUTLET_LED.forAgent(agentType));
				demand.addVariable(variable);
				Foundation.getInstance().demandService.submit(demand, true);
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void unregisterAll() {
				
				// The busy flag is raised under its own monitor before any outlet is unregistered.
				synchronized (SlaveService.this.outletsBusy) {
					SlaveService.this.outletsBusy.setValue(true);
				}
				
				for (PowerSupply powerDevice : SlaveService.this.deviceRegistry.getActiveSupplies()) {
					if (!powerDevice.isEnabled()) {
						continue;
					}
					for (Outlet2 psi : powerDevice.getDevices()) {
						if (!psi.isEnabled()) {
							continue;
						}
						SlaveService.this.core.agentRegistration.unregister(psi.getTeam());
						SlaveService.this.teamRegistry.notifyUnregistered(psi.getTeam());
					}
				}
				
			}
			
			public boolean isCpsAgent(String agentAddress) {
				return SlaveService.this.getAgentType(agentAddress) == AgentType.CPS;
			}
			
			// Total shutdown time is the UPS delay plus duration, for example 60 + 120 = 180.
			@Override
			public int getShutdownTime() {
				ShutdownTime shutTime = AppContext.getInstance().getEventActionFor(EventSource.UPS).getShutTime();
				return shutTime.getDelay() + shutTime.getDuration();
			}
			
			public void performAction(final ControlAction action,  final int outlet, final boolean forOAuth) {
				
			}
			
			@Override
			public void restart() {

				SlaveService.this.deviceRegistry.getSupply(1).getEventHandler().trigger(AppContext.getInstance().getEventActionFor(EventSource.SYSTEM), 187);
				
				SlaveService.this.startRebootProcedure();
				
			}
			
			@Override
			public void shutdownNow() {
				
				SlaveService.this.deviceRegistry.getSupply(1).getEventHandler().trigger(AppContext.getInstance().getEventActionFor(EventSource.SYSTEM), 186);
				
				// Runs the shutdown handler with a null event, so the event is not raised silently
				// and the usual guards still apply.
				SlaveService.this.settings.noOpHandler.onShutdown(null);
			}
			
			@Override
			public void sendSnmpSetup(String agentAddress) {
				
				SlaveService.this.sendSnmpSetup(agentAddress);
				
			}
			
			@Override
			public void setDesktopInteractive(boolean osVersion) {
				
				SlaveService.this.desktopInteractive = FeatureFactory.getFeature().getDesktopInteractive(osVersion);
				
			}
			
			@Override
			public void reloadDesktopInteractive() {
				
				SlaveService.this.desktopInteractive = FeatureFactory.getFeature().getDesktopInteractive(SlaveService.this.settings2.getAction().getShutdown().getDesktopInteractive().value());
			}
			
		};
		
		
		// Receives this service, so it is built after the connector.
		this.teamRegistry = new RegisterStateListener(this);
		
		Logger.println(1, "Service: prepare register state receiver OK");
		
		// Built before the tracker, which takes it as an argument.
		this.agentInfo = new ClientAgentRegistry(this.settings2);
		
		TrackerCallback trackerCallback = new TrackerCallback() {
			
			public String getId() {
				return ClientIdentity.getId();
			}
			
			public String getName() {
				return SlaveService.this.settings2.getSystem().getName().value();
			}
			
			// An amount of -1 from the lookup means no match, and the device is ignored. A match
			// always updates slot 1 of supply 1. Amount and address are written before the
			// settings null check, so they stick even without settings. Null fields keep the
			// values already stored.
			public void onDeviceFound(String address, String name, String location, String contact, String description) {
				
				int amount = SlaveService.this.lookupOutletAmount(address);
				
				if (amount > -1) {
					
					Outlet2 psi = SlaveService.this.deviceRegistry.getSupply(1).getDevice(1);
					psi.getOutletInfo().getAmount().setValue(amount);
					psi.getAddress().setValue(address);
					SlaveService.this.config.status.changed = true;
					
					DeviceSettings settings = psi.getSettings();
					if (settings == null) {
						return;
					}
					if (address != null) {
						settings.getAgentAddress().set(address);
					}
					if (name != null) {
						settings.getName().set(name);
					}
					if (location != null) {
						settings.getLocation().set(location);
					}
					if (contact != null) {
						settings.getContact().set(contact);
					}
					if (description != null) {
						settings.getDescription().set(description);
					}
				}
				
			}
			
			public void onDeviceLost(TrackedDevice device) {
			}
			
			public void onFinish() {
			}
			
			public void onProgress(Progress progress) {
			}
			
		};
		
		this.configStore = new NetworkDeviceTracker(this.agentInfo, this.timer, trackerCallback, "client");
		
		this.deviceMonitor = new DeviceMonitor(this.timer);
	
		Logger.println(1, "Service: prepare network device tracker OK");
			
		
		// All four action sets are loaded before any is registered.
		loadEventActions(EventSource.SYSTEM);
		loadEventActions(EventSource.UPS);
		loadEventActions(EventSource.ATS);
		loadEventActions(EventSource.PDU);
		
		registerEventActions(EventSource.SYSTEM);
		registerEventActions(EventSource.UPS);
		registerEventActions(EventSource.ATS);
		registerEventActions(EventSource.PDU);
		
		
		// Supplies are initialized only after their action sets are registered.
		initializeSupplies();
		
		
		this.powerDeviceRegister = new SlaveHandler() {
			
			@Override
			public void unregister(String address, String name) {
				
				boolean found = false;
				PowerSupply supply = AppContext.instance.getSessionRegistry().getSupply(1);
				Outlet2 psi;
				
				if (address != null && !address.isEmpty() && supply.getDeviceByAddress(address) != null) {
					psi = supply.getDeviceByAddress(address);
					found = true;
				} else if (address != null && !address.isEmpty() && supply.getDeviceByHost(address) != null) {
					psi = supply.getDeviceByHost(address);
					found = true;
				} else {
					psi = AppContext.instance.getSessionRegistry().getSupply(1).getDeviceByName(name);
					if (psi != null) {
						found = true;
					}
				}
				
				if (found) {
					if (psi.getUnit() == 1) {
						Outlet2 slave = supply.getDevice(2);
						SlaveService.this.disableDevice(slave);
						Outlet2 parallel = supply.getDevice(3);
						SlaveService.this.disableDevice(parallel);
					} else if (psi.getUnit() == 2) {
						if (supply.getDevice(1).getConnectType().value() == 3) {
							SlaveService.this.disableDevice(supply.getDevice(1));
						}
					} else {
						Outlet2 parallel = supply.getDevice(3);
						SlaveService.this.disableDevice(parallel);
					}
					SlaveService.this.disableDevice(psi);
				}
				
			}
			
			@Override
			public void unregisterSlave() {
				Outlet2 psi = AppContext.getInstance().getSessionRegistry().getSupply(1).getDevice(2);
				SlaveService.this.disableDevice(psi);
			}
			
			@Override
			public void unregisterParallelSlave() {
				Outlet2 psi = AppContext.getInstance().getSessionRegistry().getSupply(1).getDevice(3);
				SlaveService.this.disableDevice(psi);
			}
			
			// Null agent fields keep their stored values. The device is resolved the same way as
			// in unregister, and nothing on the device changes unless both amount and the device
			// are non-null.
			@Override
			public void updateDevice(String agentAddress, String agentName, String agentLocation, String deviceAddress, String deviceName, Integer amount) {
				
				if (agentAddress != null) {
					SlaveService.this.settings2.getSystem().getAgentAddress().setValue(agentAddress);
				}
				if (agentName != null) {
					SlaveService.this.settings2.getSystem().getAgentName().setValue(agentName);
				}
				if (agentLocation != null) {
					SlaveService.this.settings2.getSystem().getAgentLocation().setValue(agentLocation);
				}
				
				PowerSupply supply = AppContext.instance.getSessionRegistry().getSupply(1);
				Outlet2 psi;
				
				if (deviceAddress != null && !deviceAddress.isEmpty() && supply.getDeviceByAddress(deviceAddress) != null) {
					psi = supply.getDeviceByAddress(deviceAddress);
				} else if (deviceAddress != null && !deviceAddress.isEmpty() && supply.getDeviceByHost(deviceAddress) != null) {
					psi = supply.getDeviceByHost(deviceAddress);
				} else {
					psi = AppContext.instance.getSessionRegistry().getSupply(1).getDeviceByName(deviceName);
				}
				
				if (amount != null && psi != null) {
					
					if (psi.getConnectType().value() != 2 && psi.getConnectType().value() != 3) {
						psi.getPortIndex().setValue(0);
					} else {
						// For connect types 2 and 3 the address text is parsed as the port index:
						// "3" gives 3, and text that is not a number, such as "abc", gives 0.
						int port = 0;
						try {
							port = Integer.parseInt(deviceAddress);
						} catch (Exception e) {
						}
						psi.getPortIndex().setValue(port);
					}
					
					psi.getOutletInfo().getAmount().setValue(amount);
					
					if (psi.getUnit() == 1 && (psi.getConnectType().value() == 2 || psi.getConnectType().value() == 3)) {
						Outlet2 slave = supply.getDevice(2);
						if (slave != null && slave.isEnabled()) {
							SlaveService.this.scheduleAction(slave);
						}
					} else if (psi.getUnit() == 1 && psi.getConnectType().value() == 4) {
						Outlet2 slave = supply.getDevice(2);
						if (slave != null && slave.isEnabled()) {
							SlaveService.this.scheduleAction(slave);
						}
						Outlet2 parallel = supply.getDevice(3);
						if (parallel != null && parallel.isEnabled()) {
							SlaveService.this.scheduleAction(parallel);
						}
					}
				}
				
			}
			
			// Picks the slot by order: device 2 for SLAVE_DEVICE, device 3 for
			// SLAVE_PARALLEL_DEVICE, device 1 otherwise. The other slave slot is disabled when it
			// is enabled and shares a non-empty address with this slot, so one address does not
			// stay registered in both. The comparison uses this slot's address before it is
			// overwritten below, not the new agentAddress.
			@Override
			public boolean register(String portIndex, String agentAddress, String location, Integer amount, DeviceOrder order, int connectType) {
				
				Logger.println(1, "Service register: start do power device register");
				Logger.println(1, "Service register: agent address is " + agentAddress);
				
				Outlet2 psi;
				
				if (order == DeviceOrder.SLAVE_DEVICE) {
					psi = AppContext.instance.getSessionRegistry().getSupply(1).getDevice(2);
					Outlet2 other = AppContext.instance.getSessionRegistry().getSupply(1).getDevice(3);
					if (other.isEnabled() && !other.getAddress().value().equals("") && psi.getAddress().value().equals(other.getAddress().value())) {
						SlaveService.this.disableDevice(other);
					}
				} else if (order == DeviceOrder.SLAVE_PARALLEL_DEVICE) {
					psi = AppContext.instance.getSessionRegistry().getSupply(1).getDevice(3);
					Outlet2 other = AppContext.instance.getSessionRegistry().getSupply(1).getDevice(2);
					if (other.isEnabled() && !other.getAddress().value().equals("") && psi.getAddress().value().equals(other.getAddress().value())) {
						SlaveService.this.disableDevice(other);
					}
				} else {
					psi = AppContext.instance.getSessionRegistry().getSupply(1).getDevice(1);
				}
				
				psi.getActive().setValue(true);
				psi.getConnectType().setValue(connectType);
				psi.getAddress().setValue(agentAddress);
				psi.getOutletInfo().getAmount().setValue(amount);
				
				if (connectType != 2 && connectType != 3) {
					psi.getPortIndex().setValue(0);
				} else {
					int port = 0;
					try {
						port = Integer.parseInt(portIndex);
					} catch (Exception e) {
					}
					psi.getPortIndex().setValue(port);
				}
				
				// The on flag is set only for connect types 0 and 3.
				if (connectType != 0 && connectType != 3) {
					psi.getStateFlags().setOn(false);
				} else {
					psi.getStateFlags().setOn(true);
				}
				
				SlaveService.this.scheduleAction(psi);
				
				if (psi.getUnit() == 1 && psi.getConnectType().value() == 3) {
					Outlet2 slave = AppContext.instance.getSessionRegistry().getSupply(1).getDevice(2);
					if (slave != null && slave.isEnabled()) {
						SlaveService.this.scheduleAction(slave);
					}
				}
				
				Logger.println(1, "Service register: after sync stop reqister negotiated");
				
				// waits up to ten seconds for the device to confirm the registration
				SynchronizedBoolean registered = new SynchronizedBoolean(false);
				psi.addRegisterLock(registered);
				
				// Connect type 3 or a null or empty address skips the wait and reports success at
				// once. Otherwise the caller blocks for up to 10000 ms, and the call returns false
				// if no confirmation arrives in that time.
				if (agentAddress != null && !agentAddress.isEmpty() && connectType != 3) {
					synchronized (registered) {
						try {
							registered.wait(10000L);
						} catch (InterruptedException e) {
							Logger.println(e);
						}
					}
				} else {
					registered.setValue(true);
				}
				
				psi.removeRegisterLock(registered);
				
				return registered.getValue();
			}
			
			@Override
			public boolean isRegistered(String agentAddress) {
				
				if (agentAddress != null && !agentAddress.isEmpty()) {
					// Only supply 1 is searched, and a null or empty address gives false.
					for (Outlet2 psi : SlaveService.this.deviceRegistry.getSupply(1).getDevices()) {
						if (psi.isEnabled() && psi.getTeam().getAgentAddress() != null && psi.getTeam().getAgentAddress().equals(agentAddress)) {
							return true;
						}
					}
					return false;
				}
				return false;
			}
			
			@Override
			public void refreshAll() {
				
				for (PowerSupply powerDevice : AppContext.instance.getSessionRegistry().getSupplies()) {
					for (Outlet2 psi : powerDevice.getDevices()) {
						if (psi.isEnabled()) {
							SlaveService.this.scheduleAction(psi);
						}
					}
				}
				
			}
			
		};
		
		Logger.println(1, "Service: prepare power device register OK");
		
		// Until this line the shutdown handler has no desktop object to log out through.
		this.desktopInteractive = FeatureFactory.getFeature().getDesktopInteractive(this.settings2.getAction().getShutdown().desktopInteractive.value());

		// onPowerSuspend and the hibernate branch both set running. On resume the reset happens
		// only when running is set, and running is cleared first so a second resume does nothing.
		this.powerListener = new PowerEventListener() {
			
			@Override
			public void onPowerSuspend() {
				
				Logger.println(2, "power is going to in suspend state");
									
				SlaveService.this.running = true;
				
			}
			
			@Override
			public void onPowerResume() {
				

				Logger.println(2, "power is resume from suspend state");
				
				if (SlaveService.this.running) {
				
					SlaveService.this.running = false;
					
					// After a resume, the event manager, every outlet's counters and the deadline
					// (-1, unset) are cleared before resetState, so nothing from before the
					// suspend is carried over.
					AppContext.getInstance().getEventManager().reset();
					

					for(PowerSupply powerDevice : SlaveService.this.deviceRegistry.getSupplies()) {
						for(Outlet2 psi : powerDevice.getDevices()) {
							psi.getCounters().clear();
							SlaveService.this.deadline = -1L;
						}
					}
					
					
					SlaveService.this.resetState();

				}
				
			}
			
		};
		
		Logger.println(1, "Service: prepare power event listener OK");
		

	}
	
}
