/*
 * Runs the client-side power-protection service as a process-wide singleton. The constructor
 * builds the registries, preferences, log store, mail transport, device-register handler and timer
 * tasks, and publishes them through an anonymous AppContext. start() runs initializeService(),
 * which restores users, binds change awarers, resets event flags, starts the core and schedules
 * registration of each enabled outlet, then parks the calling thread until stop() notifies the
 * lock. Outlets are polled by SNMP demands submitted to a shared demand queue, and the poll
 * callbacks compare each answer with per-outlet counters so that paired fault and recovery event
 * codes fire once per transition. Listeners on event codes keep a single shutdown deadline, and
 * VaryAwarer callbacks throttle preference, action and web-setting saves to at most one pending
 * save per ten seconds. A shared Timer and a four-thread executor carry the deferred and periodic
 * work until finalize() cancels and shuts them down.
 */
package com.alroza.ppbe.slave.core;
import com.alroza.ppbe.core.Core;
import com.alroza.ppbe.core.EventJournal;
import com.alroza.ppbe.core.alarm.AlarmHandler;
import com.alroza.ppbe.core.comm.model.AgentInfo;
import com.alroza.ppbe.core.config.ConfigStore;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventItem;
import com.alroza.ppbe.core.info.ConfigInfo;
import com.alroza.ppbe.core.logging.EventLog;
import com.alroza.ppbe.core.security.auth.AuthInfo;
import com.alroza.ppbe.core.team.ExternalBatchManager;
import com.alroza.ppbe.core.team.Team;
import com.alroza.ppbe.slave.core.event.EventManager;
import com.alroza.ppbe.slave.core.explorer.ExplorerNotifier;
import com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry;
import com.alroza.ppbe.slave.core.loadlist.LoadListListener;
import com.alroza.ppbe.slave.core.loadlist.LoadListRequester;
import com.alroza.ppbe.slave.core.loadlist.StatusUpdater;
import com.alroza.ppbe.slave.core.xmlservice.RegistryLoader;
import com.alroza.utility.MutableBoolean;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.SynchronizedLong;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.logout.DesktopInteractive;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.power.HibernateResumable;
import com.alroza.utility.os.power.PowerEventListener;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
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
import com.alroza.ppbe.core.snmp.DemandType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.demand.Variable;
import com.alroza.ppbe.core.snmp.demand.VariableCategory;
import com.alroza.ppbe.core.snmp.demand.oid.OutletCommand;
import com.alroza.ppbe.core.snmp.factory.ProtocolFactory;
import com.alroza.ppbe.core.team.AgentInfoProvider;
import com.alroza.ppbe.core.snmp.DemandListener;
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
import com.alroza.ppbe.slave.core.event.EventProcessor;
import com.alroza.ppbe.slave.core.monitor.DeviceMonitor;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupply;
import com.alroza.utility.Logger;
import com.alroza.utility.logout.DesktopInteractiveAware;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.os.power.Hibernate;
import com.alroza.utility.ssl.CustomKeystore;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.Executors;
import com.alroza.ppbe.core.LanguageSupport;
import com.alroza.ppbe.core.control.demand.AgentDemand;
import com.alroza.ppbe.core.team.DemandCallback;
import com.alroza.ppbe.core.control.demand.DemandController;
import com.alroza.ppbe.core.control.demand.DemandFormat;
import com.alroza.ppbe.core.demand.DemandRequest;
import com.alroza.ppbe.core.control.demand.DemandValue;
import com.alroza.ppbe.core.discovery.NetworkExplorer;
import com.alroza.ppbe.core.event.EventCategory;
import com.alroza.ppbe.core.logging.EventLogger;
import com.alroza.ppbe.core.team.ResultListener;
import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.ppbe.core.team.TeamRegistry;
import com.alroza.ppbe.slave.core.json.power.device.query.BankType;
import com.alroza.ppbe.slave.core.json.power.device.query.Outlet;
import com.alroza.ppbe.slave.core.json.power.device.query.Result;
import java.util.Iterator;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.command.demand.DemandEvent;
import com.alroza.ppbe.core.command.demand.DemandOwner;
import com.alroza.ppbe.core.command.demand.LoadStatus;
import com.alroza.ppbe.core.command.demand.PowerStatus;
import com.alroza.ppbe.core.config.ConfigListener;
import com.alroza.ppbe.core.event.ChainedListener;
import com.alroza.ppbe.core.event.CodeListener;
import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventListener;
import com.alroza.ppbe.core.host.HostInfo;
import com.alroza.ppbe.core.team.ResponseListener;
import com.alroza.ppbe.core.team.TeamDirectory;
import com.alroza.ppbe.core.team.TeamService;
import com.alroza.ppbe.slave.core.connection.Connector;
import com.alroza.ppbe.slave.core.monitor.KeepaliveMonitor;
import com.alroza.ppbe.slave.core.powersupply.StateFlags;
import com.alroza.ppbe.core.CoreService;
import com.alroza.ppbe.core.comm.snmp.CallbackSnmpDemand;
import com.alroza.ppbe.core.comm.snmp.DeviceOutletVariable;
import com.alroza.ppbe.core.comm.snmp.PduOutletVariable;
import com.alroza.ppbe.core.comm.snmp.SnmpValue;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.comm.snmp.SystemMode;
import com.alroza.ppbe.core.comm.snmp.UpsVariable;
import com.alroza.ppbe.core.device.DeviceClient;
import com.alroza.ppbe.core.net.HostEntry;
import com.alroza.ppbe.core.net.HostTable;
import com.alroza.ppbe.core.team.TeamManager;
import com.alroza.ppbe.jaxb.outlets.Outlets;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings.Bank;
import java.util.Enumeration;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.comm.snmp.AltOutletOid;
import com.alroza.ppbe.core.comm.snmp.DemandInfo;
import com.alroza.ppbe.core.comm.snmp.OutletOid;
import com.alroza.ppbe.core.comm.snmp.SnmpItem;
import com.alroza.ppbe.core.comm.snmp.SnmpMode;
import com.alroza.ppbe.core.comm.snmp.action.AltOutletAction;
import com.alroza.ppbe.core.comm.snmp.action.OutletAction;
import com.alroza.ppbe.core.event.ActionEntry;
import com.alroza.ppbe.core.event.ActionList;
import com.alroza.ppbe.core.event.EventEntry;
import com.alroza.ppbe.core.event.EventKey;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.logging.AppLogger;
import com.alroza.ppbe.core.team.TeamListener;
import com.alroza.ppbe.slave.core.event.EventSourceNames;
import com.alroza.utility.awarer.VaryAwarer;
import com.alroza.ppbe.core.Kernel;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.comm.demand.DemandAdapter;
import com.alroza.ppbe.core.comm.demand.DemandAgent;
import com.alroza.ppbe.core.comm.demand.DemandItem;
import com.alroza.ppbe.core.comm.demand.DemandResource;
import com.alroza.ppbe.core.comm.demand.LoadState;
import com.alroza.ppbe.core.comm.demand.OutputState;
import com.alroza.ppbe.core.event.New_Action;
import com.alroza.ppbe.core.handler.MailHandler;
import com.alroza.ppbe.core.history.HistoryService;
import com.alroza.ppbe.core.database.LogService;
import com.alroza.ppbe.core.team.NetRegistry;
import com.alroza.ppbe.core.team.TeamNode;
import com.alroza.ppbe.slave.core.jsonservice.JsonService;
import com.alroza.ppbe.slave.core.remote.RemoteService;
import com.alroza.ppbe.slave.core.xmlservice.XmlService;
import com.alroza.utility.awarer.LinkedVaryAwarer;
import com.alroza.utility.awarer.StringValue;
import com.alroza.utility.awarer.YesVaryAwarer;
import com.alroza.ppbe.core.comm.snmp.Agent;
import com.alroza.ppbe.core.comm.snmp.DemandKind;
import com.alroza.ppbe.core.snmp.PduOid;
import com.alroza.ppbe.core.comm.snmp.QueryDemand;
import com.alroza.ppbe.core.comm.snmp.SnmpListVariable;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.directory.DeviceDirectory;
import com.alroza.ppbe.core.team.DeviceRecord;
import com.alroza.ppbe.core.event.EventActions;
import com.alroza.ppbe.core.event.EventFilter;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.logging.RecordLog;
import com.alroza.ppbe.core.xml.pdu.info.query.PDU;
import java.util.Collection;
import com.alroza.ppbe.core.snmp.demand.InfoValue;
import com.alroza.ppbe.core.snmp.demand.MultiInfoValue;
import com.alroza.ppbe.core.snmp.demand.OutletKey;
import com.alroza.ppbe.core.snmp.HealthState;
import com.alroza.ppbe.core.snmp.PowerState;
import com.alroza.ppbe.core.snmp.demand.PollDemand;
import com.alroza.ppbe.core.team.ResultCallback;
import com.alroza.ppbe.core.snmp.demand.SystemKey;
import com.alroza.ppbe.core.snmp.demand.UpsKey;
import com.alroza.ppbe.core.snmp.demand.status.UtilityFailCause;
import com.alroza.ppbe.slave.core.powersupply.ShutdownState;
import com.alroza.ppbe.core.demand.snmp.DemandGroup;
import com.alroza.ppbe.core.demand.snmp.DeviceDemand;
import com.alroza.ppbe.core.demand.snmp.PduField;
import com.alroza.ppbe.core.demand.snmp.PduVendor;
import com.alroza.ppbe.core.demand.snmp.SnmpAgent;
import com.alroza.ppbe.core.demand.snmp.SnmpResult;
import com.alroza.ppbe.core.demand.snmp.SnmpSetting;
import com.alroza.ppbe.core.demand.snmp.SnmpTable;
import com.alroza.ppbe.core.demand.snmp.SystemField;
import com.alroza.ppbe.core.event.EventSet;
import com.alroza.ppbe.jaxb.pduInformations.PduInformations;

/**
 * Holds the collaborators the slave side works with; the inner classes turn SNMP and XML demand
 * results into device settings and apply per-type event defaults.
 * <p>
 * Builds every client subsystem in one constructor and exposes them through AppContext. Later
 * steps depend on objects built earlier, so the order of construction matters.
 * <p>
 * Hosts the client-side service lifecycle. start() runs initializeService(), raises readyFlag,
 * blocks on lock until stop() is called, then runs finalize() and raises stoppedFlag.
 * <p>
 * Wires event-code listeners that track the earliest pending shutdown deadline, apply agent-type
 * changes to the current session, and keep the periodic timer tasks running.
 */
public class SlaveService {
    final EventManager eventManager;
    final AlertDispatcher alertDispatcher;
    final EventLog eventLog;
    final EventDispatcher dispatcher;
    private Core core;
    final EventJournal eventLog2;
    final Central central;
    final PowerSupplyRegistry devices;
    final ClientInfo clientInfo;
    final SlavePreference settings2;
    final ConfigStore configStore;
    final ConfigInfo cfgInfo;
    final ExplorerNotifier clientSettings;
    final SlaveHandler cmdProcessor;
    final ProbeResponder handleLookupInternal;
    final ExternalBatchManager connectTpExternalBatchMgr;
    /**
     * Obtained once at field initialisation. initializeService registers powerListener with it and
     * finalize destroys it, and both steps happen only when the platform feature reports
     * hibernate/resume support.
     */
    final HibernateResumable hibernateResumable = FeatureFactory.getFeature().getHibernateResumable();
    final PowerEventListener powerListener;
    final StatusUpdater eventListener;
    final LoadListListener messageSender;
    final Team team;
    final AgentInfo agentInfo;
    final AlarmHandler alarmHandler;
    /**
     * Raised by powerListener.onPowerSuspend and by the hibernate branch of the shutdown handler.
     * onPowerResume acts only while this is true and clears it, so a resume that follows neither a
     * suspend nor a hibernate leaves counters and the deadline untouched.
     */
    boolean running = false;
    final Timer timer;
    /**
     * Each schedule method for these periodic tasks cancels the task stored here before storing a
     * new one, so a repeated call replaces the poll instead of adding a second copy on the timer.
     */
    TimerTask monitorTask;
    final TimerTask coreTimerTask;
    TimerTask countdownTask;
    TimerTask alertTask;
    TimerTask reconnectTask;
    TimerTask pendingTask;
    TimerTask pendingTask2;
    TimerTask pendingTask3;
    TimerTask pendingTask4;
    TimerTask pendingTask5;
    final ThreadPoolExecutor executor;
    final RegistryLoader xmlService;
    final com.alroza.ppbe.slave.core.jsonservice.RegistryLoader jsonService;
    final LoadListRequester cacheStore;
    /**
     * Set in the constructor to a Windows event notifier on Windows other than Windows 98, and to
     * a plain EventNotifier on every other platform; AppContext.getEventBus hands this object out.
     */
    EventInfo currentEvent = null;
    /**
     * Serves as both the lock and the value for the preference-save throttle in bindAwarers: it
     * holds the time until which a scheduled save is still pending. actionsStoreTime plays the
     * same role for action-set saves in attachAwarers.
     */
    SynchronizedLong nextScheduleTime = new SynchronizedLong(0L);
    SynchronizedLong actionsStoreTime = new SynchronizedLong(0L);
    SynchronizedLong lastCheckTime = new SynchronizedLong(0L);
    SynchronizedLong counter = new SynchronizedLong(0L);
    /**
     * Durations in milliseconds: 10000 is 10 s, 540000 is 9 min, 3600000 is 1 h and 60000 is 1
     * min.
     */
    final long retryDelay = 10000L;
    final long pollDelay = 10000L;
    final long timeoutMs = 10000L;
    final long sessionTimeout = 540000L;
    final long checkInterval = 10000L;
    final long hourInterval = 3600000L;
    final long minuteInterval = 60000L;
    /**
     * Earliest pending shutdown time in epoch milliseconds, or -1 when none is pending. The event
     * listeners in registerEventHandlers keep the smallest candidate, refreshDeadline recomputes
     * it, a power resume clears it, and AppContext.getStartTime returns it.
     */
    private long deadline = -1L;
    /**
     * Value returned by settings2.load() in the constructor. initializeService restores user
     * receivers only when it is non-zero and starts network exploration only when it equals 3.
     */
    int lastState;
    /**
     * start() waits on this monitor after signalling readiness; stop() notifies it to release the
     * waiting thread into finalize().
     */
    private Object lock = new Object();

    /**
     * The singleton
     */
    static final SlaveService instance = new SlaveService();
    /**
     * Monitors that start() sets and notifies once readiness and shutdown are reached. The value
     * is written under the monitor, so a waiter that checks the value before waiting cannot miss a
     * notification that has already happened.
     */
    MutableBoolean readyFlag = new MutableBoolean();
    MutableBoolean stoppedFlag = new MutableBoolean();
    /**
     * Result code of the last sendMail, read by getMailStatus: 0 none, 1 sent, 2 failed, 3 denied.
     */
    int atsResult = 0;
    /**
     * failureCount, errorCode and lastState2 hold the latest test-send result for channel types 1,
     * 0 and 3 respectively; sendTest clears the matching field before sending and the TestRequest
     * callback fills it in.
     */
    int failureCount = 0;
    int errorCode = 0;
    int lastState2 = 0;
    /**
     * Raised by the shutdown handler once a shutdown procedure begins. A second shutdown action is
     * then ignored and the settingCheckHandler stops moving the deadline; resetState lowers it
     * again after a resume.
     */
    boolean connected = false;
    /**
     * When true, the shutdown handler returns as soon as it is called and nothing is triggered.
     */
    boolean shutdownDisabled = false;
    DesktopInteractive desktopInteractive;
    /**
     * Set by renameDevices once a known host matches a registered device. While it is false, the
     * state-change handler asks the tracker for a refresh; it is also passed to connector.start.
     */
    boolean changed = false;
    SynchronizedBoolean outletsBusy = new SynchronizedBoolean(false);
    /**
     * Per agent address count of consecutive failed polls. A successful StatusPollDemand or
     * OutletStateDemand resets it to 0, and each onStop increments it; the thresholds that raise
     * lost-connection events are 20 and 2.
     */
    HashMap<String, Integer> attributes = new HashMap<>();
    public static final long startTime = System.currentTimeMillis();
    private AuthInfo authInfo;
    EventItem lastEvent = null;
    String logPrefix = "Service::";
    /**
     * Power device name taken from the "client" startup module; it stays empty when no such module
     * exists. initializeService starts network exploration only when this is "UPS" or empty.
     */
    String powerDevice = "";

    /**
     * Static accessor method for the singleton
     */
    public static final SlaveService getInstance() {
        return instance;
    }

    /**
     * Command handler: "start" starts the service, "stop" stops it.
     *
     * @param args
     */
    public static void handleCommand(String[] args) {
        // Only the first argument is read. An empty array, or any word other than "start" or
        // "stop", does nothing. "start" blocks the caller until stop() is invoked from another
        // thread.
        if (args.length != 0) {
            if (args[0].equals("start")) {
                getInstance().start();
            } else if (args[0].equals("stop")) {
                getInstance().stop();
            }
        }
    }

    private void resetState() {
        // Used after a power resume. It replaces the SynchronizedLong and SynchronizedBoolean
        // holders with fresh zeroed instances rather than zeroing the existing ones, and clears
        // the mail/test results, the changed flag and the last deadline event.
        connected = false;
        nextScheduleTime = new SynchronizedLong(0L);
        actionsStoreTime = new SynchronizedLong(0L);
        lastCheckTime = new SynchronizedLong(0L);
        counter = new SynchronizedLong(0L);
        atsResult = 0;
        failureCount = 0;
        errorCode = 0;
        lastState2 = 0;
        changed = false;
        outletsBusy = new SynchronizedBoolean(false);
        lastEvent = null;
    }
		
	final EventManager eventSets;
	
	final ClientInfo config;
		
	
	/**
	 * Completion monitor for the PDU info query in scheduleAction: the registering task waits on
	 * it for up to 5 s, and PduInfoQueryDemand clears enabled and calls notifyAll on both success
	 * and failure.
	 */
	public class Flags {
		
		public boolean enabled = false;
		public boolean pending = false;
		
	}
	
	final AlertDispatcher settings;
	final LogStore logger;
	
	final WebServerConfig dataStore;
	
	final SnmpProbeManager configStore2;
	
	final DeviceMonitor deviceMonitor;
	final ProbeResponder jobScheduler;
	final RegisterStateReceiver teamRegistry;
	
	final long registerTimeout = 10000L;
	
	
	final ClientOperations connector;
	
	final PowerSupplyRegistry deviceRegistry;
	
	
	/**
	 * Wraps a DemandListener so queryBasicInfo can wait on it. GatedDemandHandler sets enabled and
	 * notifies; the waiter then reads enabled to tell a success from a failure or timeout. forward
	 * passes results through without looking at enabled.
	 */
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

	
	/**
	 * Handles the answer to an outlet off-delay query. Inactive instances drop the result. Active
	 * ones first recompute the shutdown times and then write the configured delay back to every
	 * outlet of the answering agent using the stored delayKey.
	 */
	class DemandResponder implements DemandListener {

		
		Demand demand;
		DemandResponse response;
		SnmpVariable delayKey;
		
		boolean active;
		
		@Override
		public void onResult(final DemandResult result) {
			
			if (!this.active) {
				return;
			}
			// The shutdown times must be refreshed before setOutletDelay reads
			// getShutTime().getDelay(); otherwise the value written to the device could be stale.
			SlaveService.this.updateShutdownTimes();
			
			final String agentAddress = result.getAgentAddress();			
			
			SlaveService.this.setOutletDelay(agentAddress, this.delayKey);
			
		}
		
	}
	
	
	/**
	 * Adapts DemandHandler success/failure callbacks to the no-argument methods of a
	 * DemandCallback; the DemandResult itself is discarded.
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


	final SlaveHandler powerDeviceRegister;
	
	
	/**
	 * Setup demand used by showOutletLed. Its start and stop hooks do nothing, so submitting it
	 * only sends the variables. The broadcast override asserts, so with assertions enabled a
	 * broadcast through this type fails at once.
	 */
	class NoOpDemand extends SnmpDemand {

		
		public NoOpDemand(DemandType demand,
				String agentAddress, AgentRegistry.Access spec, AgentRegistry config, AgentType mode) {
			super(demand, agentAddress, spec, config, mode);
			
		}


		@Override
		public void broadcast(String address, Vector<Variable<?>> varbinds) {
			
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
	 * Setup demand submitted by sendSnmpSetup to cancel outlet control. When it stops, every
	 * outlet bound to the agent address gets event 41 triggered on supply 1's event handler and
	 * its counters marked pending.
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
			
			// findDevicesByName returns null when no outlet is bound to the address; the null
			// check keeps the loop from running on an unknown agent.
			ArrayList<Outlet2> outlets = SlaveService.this.deviceRegistry.findDevicesByName(this.getAgentAddress());
			
			if (outlets == null) {
				return;
			}
			
			for (Outlet2 outlet : outlets) {
				
				// The event handler always comes from supply 1, whatever supply the outlet belongs
				// to; the action set is chosen from the outlet's connect type.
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
		
		// The Timer must exist first because the outlet clients started a few steps below run on
		// it. The second argument marks its thread as a daemon.
		this.timer = new Timer("Core Timer", true);
		
		// Four worker threads run the background jobs: re-registration, key-change refreshes and
		// AppContext.runTask. The cast relies on newFixedThreadPool returning a
		// ThreadPoolExecutor.
		this.executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);
		
		Logger.println(this.logPrefix + "Service: starting construct service");
		

		this.authInfo = CertificateStore.getInstance();
		
		
		// Event and action sets are read from the etc/client/ directory; later steps such as
		// configureEvents and getEventAction look them up by source or key.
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
		
		
		// The layout table built here is later read by PduInfoQueryDemand to fill in rating
		// voltage, frequency and current for a reported PDU model.
		this.alarmHandler = new PduLayoutInformations();
				
		Logger.println(this.logPrefix + "Service: pduLayoutInformations ok");
		
		
		// Starts the client of every outlet in every supply on the shared timer, whether or not
		// the supply or outlet is enabled.
		for(PowerSupply powerDevice : this.deviceRegistry.getSupplies()) {
			for(Outlet2 psi : powerDevice.getDevices()) {
				psi.getClient(false).start(this.timer);
			}
		}
		
		
		this.configStore2 = new SnmpProbeManager();

		Logger.println(this.logPrefix + "Service: snmp probe manager ok");
		
		this.dataStore = WebServerConfig.getInstance();

		Logger.println(this.logPrefix + "Service: web settings ok");
				
		// Web settings must be loaded before the core is created, because the core's protocol port
		// is taken from getHttpsPort() a few steps later.
		this.dataStore.load();
		
		
		this.cacheStore = new LoadListRequester();

		Logger.println(1, "Service: restore preference: " + this.lastState);

		// A missing "client" module leaves powerDevice empty, which initializeService treats the
		// same as "UPS".
		Module module = Startup.getInstance().getModule("client");
		if (module != null) {
			this.powerDevice = module.getPowerDevice();
		}
		// Publishes the service's collaborators to the rest of the client. Getters read the fields
		// at call time, so fields assigned later in this constructor (logger, connector,
		// xmlService, jsonService, configStore, powerDeviceRegister) read as null if called before
		// those assignments.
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
				// The event handler of supply 1 is the one shared processor handed out here; the
				// other supplies keep their own, set a few steps later.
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
			
			@Override
			public EventActionSetEssential getEventAction(int type) {
				
				
				EventActionSetEssential sets;
				
				
				// Maps a numeric connect type to an action set: -1 to SYSTEM, 0, 2 and 3 to PDU, 4
				// to ATS, and any other value to UPS. For example connect type 1 falls to the
				// default and gets the UPS set.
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
				
			
				// A null source is treated as UPS, so the switch below never sees null.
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
			

			// Despite the name, this returns the shutdown deadline field, which is -1 when no
			// shutdown is pending.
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
				
				// The two-argument schedule call runs the task once after the given number of
				// milliseconds; it does not repeat.
				SlaveService.this.timer.schedule(task, period);
				
			}
			
			@Override
			public void setDomain(String reference) {
				
				// The registry is searched twice, once for the null test and again for the loop;
				// each outlet bound to the address has its team refreshed by the core's agent
				// registration.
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

			@Override
			public void setStatus(String deviceAddress, int amount) {
				
				// A null or empty address returns without any change. Only unit 1 outlets are
				// considered, and a registry save happens only when the stored outlet amount
				// actually differs from the new amount.
				if (deviceAddress != null && !deviceAddress.equals("")) {
				
					if (SlaveService.this.deviceRegistry.findDevicesByName(deviceAddress) != null) {
						for (Outlet2 outlet : SlaveService.this.deviceRegistry.findDevicesByName(deviceAddress)) {
							
							if (outlet.getUnit() != 1) {
								continue;
							}
							
							DeviceSettings settings = outlet.getSettings();
							
							if (settings.getOutletAmount().getValue() != amount) {
								
								// Marks the client info as closed before the new amount is stored
								// and saved.
								SlaveService.this.config.getFlags().setClosed(true);
								
								settings.getOutletAmount().setValue(amount);
	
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
			
			@Override
			public boolean isRunning() {
				
				
				// Reports true as soon as one outlet of an enabled supply has a non-empty send
				// task; disabled supplies are skipped entirely.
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

	
			@Override
			public void addSession(Outlet2 psi) {
				
				// addSession disables the given outlet and removeSession schedules its
				// re-registration; callers get these effects, whatever the method names suggest.
				SlaveService.this.disableDevice(psi);
				
			}


			@Override
			public void removeSession(Outlet2 psi) {
				
				SlaveService.this.scheduleAction(psi);
				
			}
			
			
			@Override
			public void updateSession(Outlet2 psi) {
				
				SlaveService.this.applyDeviceConfig(psi);
				
			}
			

			@Override
			public void shutdown() {			
				// Re-runs the load listener, which re-evaluates which UPS, ATS and PDU actions are
				// enabled from the current device capabilities and saves the registry.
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
		

		// Loads the stored preferences and keeps the returned state; initializeService later
		// branches on this value.
		this.lastState = this.settings2.load();
		

		Logger.println(this.logPrefix + "Service: restore preference ok");
		
		LogSourceFactory logDataSourceFactory;
		
		// The data source type is compared case-insensitively: "xml" uses XML files under
		// etc/client/, "external" uses the configured SQL source, and anything else uses the
		// bundled Derby database.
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
				
				/**
				 * Wraps the configured setting so that user, password and driver come from it
				 * while the URL is replaced.
				 */
				DerbyLoggingSource(LogSourceSetting delegate) {
					this.delegate = delegate;
				}
				
				public String getUrl() {
					
					// The create and upgrade attributes let the embedded Derby engine create the
					// database on first connection and upgrade an older on-disk format in place.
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
        
        // The message catalog gets the configured locale before the log store is created, and the
        // same catalog is handed to the log store and the Windows notifier.
        Locale locale = LocaleSettings.getInstance().getLocale();
        i18nMessages messages = ClientMessages.create();
        messages.setLocale(locale);

        this.logger = logDataSourceFactory.create();
		
        this.logger.setMessages(messages);

        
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
		 
		
		// The core is created only here; every later step that touches core (protocol port, team
		// service, agent registration) depends on this order.
		this.core = Foundation.create(true);
		
		
		// The HTTPS port from the web settings is pushed into the core's protocol factory; the
		// intValue call unboxes the stored number.
		this.core.protocolFactory.setPort(this.dataStore.getHttpsPort().intValue());

		Logger.println(1, "Service: prepare foundation OK");
		
		
		this.jobScheduler = new ProbeResponder();

		Logger.println(1, "Service: prepare network probe handler OK");
	
		
		prepareNegotiation();

		Logger.println(1, "Service: prepare negotiation with Power Device OK");
	
		
		// Every 60 s, starting immediately, the cached default time zone is cleared so that the
		// next lookup detects the system zone again; any exception is logged and the run ends
		// normally.
		this.checkUTCTask = new TimerTask() {
			
			@Override
			public void run() {
				
				try {
					
					TimeZone.setDefault(null);
					System.setProperty("user.timezone", "");
					
				} catch (Exception e) {
					Logger.println(e);
				}
				
			}
			
		};
		
		this.timer.schedule(this.checkUTCTask, 0L, 60000L);
		
		
		// Shutdown handler installed on the alert dispatcher; shutdownNow and shutdown actions
		// reach it. It runs the system shutdown action, optionally waits its delay, then
		// hibernates or shuts down the OS.
		eventAlarm.noOpHandler = new ShutdownHandler() {
			
			@Override
			public void onShutdown(final ActionRequest event) {
				
				Logger.println(1, "Action shutdown.");
				
				if (SlaveService.this.shutdownDisabled) {
					return;
				}
				
				// connected doubles as the once-only guard: the first call sets it and later calls
				// only log and return until resetState clears it after a resume.
				if (SlaveService.this.connected) {
					Logger.println(1, "shutdown procedure already initated, ignore this action.");
					return;
				}
				
				
				SlaveService.this.connected = true;
				
				EventProcessor handler = AppContext.getInstance().getEventManager();

				EventActionSet eventActions = SlaveService.this.eventSets.getActionSet(EventSource.SYSTEM);

				EventAction ups = eventActions.getActions().getAction(34);
				
				// A forced request triggers system event 34 silently; a null event, as passed by
				// shutdownNow, uses the normal trigger.
				if (event != null && event.source.isForced()) {
					handler.triggerSilently(eventActions, 34);
				} else {
					handler.trigger(eventActions, 34);
				}
				
				
				// When the shutdown action is enabled and has a command, the calling thread sleeps
				// for the configured delay in seconds; for example a delay of 30 blocks for 30000
				// ms before the OS action.
				if (ups.getSetting().getEnabled().get() && ups.getSetting().getCommand().get() != null) {
					
					try {
						 Thread.sleep(ups.getSetting().getDelay().get() * 1000L);							
					} catch (InterruptedException e) {
						Logger.println(e);
					}
					
				}
				
				// 0 hibernates the system, 1 shuts it down
				int osAction = SlaveService.this.settings2.action.shutdown.type.value();
				
				// Hibernate falls back to shutdown when the platform lacks hibernate support, or
				// on macOS when hibernate is supported but disabled.
				if (osAction == 0) {	
										
					Hibernate hibernate = FeatureFactory.getFeature().getHibernate();
					
					if (!hibernate.supported()){
						osAction = 1;
					}
					
					if (OperationSystem.isMacOSX() && !hibernate.isEnabled()) {
						osAction = 1;
					}
				}
				
				
				// Shutdown first asks the desktop to log out every session; the OS shutdown runs
				// only from the done callback, and abort leaves the system running.
				if (osAction == 1) {
					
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
					
					// Marking running before hibernating lets onPowerResume reset the event
					// processor, counters and deadline when the system wakes.
					SlaveService.this.running = true;

					Logger.println(1, "startup shutdown procedure(hiberate type).");
					
					Logger.println(1, "ask ups delay shutdown.");
					
					Logger.println(1, "ask hibernate system.");
					
					SlaveService.this.performOsAction(0);				
					
				}
				

			}
		};
		

		// Every supply gets its own EventProcessor, all backed by the same alert dispatcher.
		for(PowerSupply device : this.deviceRegistry.getSupplies()) {
		
			device.setEventProcessor(new EventProcessor(eventAlarm));
			
		}
		
		
		Logger.println(1, "Service: prepare event processor OK");
		
		
		// Shrinks the event record store; initializeService schedules it 10 s after startup and
		// then once a day.
		this.coreTimerTask = new TimerTask() {
			
			@Override
			public void run() {

				SlaveService.this.shrinkRecordFile();
												
			}
			
		};
		

		this.dispatcher = new EventDispatcher();
	
		
		// Resolves an agent through the SNMP probe manager. When the probe is valid, the resolved
		// address and then the port are written to the team endpoint of every outlet bound to that
		// agent; the result is returned either way.
		this.team = new AgentInfoProvider() {
			
			@Override
			public ProbeResult resolve(String agentAddress) {

				ProbeResult data = SlaveService.this.lookupDevice(agentAddress);
				if (data.isValid() && SlaveService.this.deviceRegistry.findDevicesByName(agentAddress) != null) {
					for (Outlet2 outlet : SlaveService.this.deviceRegistry.findDevicesByName(agentAddress)) {
						outlet.getTeam().getEndpoint().set(data.getAddress());
						outlet.getTeam().getEndpoint().set(data.getPort());			
					}
				}
				
				
				return data;
			}
		};
		
		
		this.core.teamService.setInfoProvider(this.team);
		
		
		this.messageSender = new LoadListListener() {
			
			@Override
			public void onFailure(final String publisherId) {
				// Agents that no outlet uses are ignored.
				if (SlaveService.this.deviceRegistry.findDevicesByName(publisherId) == null) {
					return;
				}
				
				
				// Re-registration runs on the executor so the listener's caller is not blocked,
				// and the registry is checked again inside the task because outlets may change
				// before it runs.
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
			
			@Override
			public void onLoaded() {
				
				// The UPS action toggles apply only when a device of type 1 or 4 is registered.
				// Most capabilities switch a pair: the raise action via setDisabled and its
				// matching clear action via setEnabled.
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


					// With neither external battery capacity nor runtime, every external-battery
					// action is off. Otherwise 117/118 are on, 119/120 follow capacity support and
					// 99/100 follow runtime support.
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

					
					// Time-on-battery support switches between two exclusive groups: with it,
					// 32/33 and 81/82 are active and 14/15 are off; without it the reverse holds.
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
				
				
				// Decides per source whether SNMP event actions stay on. An enabled outlet with
				// SNMP events on counts toward ATS for connect type 4, PDU for type 2 and UPS for
				// any other type; for example one type-2 outlet turns on only the PDU set.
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
				
				
				// The registry is saved even when no device type matched either block above.
				SlaveService.this.deviceRegistry.save();
				

			}
		};
		
		this.eventListener = new StatusUpdater(this.messageSender, this.timer);

		
		Logger.println(1, "Service: prepare event listener OK");

		
		// Both registry loaders read the same classpath resource, slave.registry.config.xml;
		// getResource returns null when it is absent from the classpath.
		this.xmlService = new com.alroza.ppbe.slave.core.xmlservice.RegistryLoader();
		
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
			
			// Only provider 2 has a stored token. It is kept as a JSON document, and only its
			// access_token member is returned.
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

            // Provider 2 uses a fixed SMTP host; every other provider gets a blank host here,
            // since those go through the plain SMTP branch anyway.
            private String getSmtpHost() {

                String host = "";

                int provider = SlaveService.this.settings2.action.email.provider.value();
                SlavePreference.Action.SmtpSettings smtp = SlaveService.this.settings2.action.email;

                if ( provider == 2 ) {

                    host = "smtp.gmail.com";

                }

                return host;
            }
			
			
			@Override
			public void sendMail(String recipient, String content, String language) {
				
				Mailer transport;
				
				// Providers 0 and 1 build a password-based SMTP transport from the stored host,
				// account, port, validation flag and secure type; higher providers build an OAuth
				// transport from the account and access token.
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
		        
                // With an OAuth provider the sender's display name is the OAuth account; otherwise
                // it is the configured account name.
                if (provider > 1) {
					
					transport.setFrom(SlaveService.this.settings2.action.email.account.address.value(), SlaveService.this.settings2.action.email.gmail.account.value());
					
				} else {
					
					transport.setFrom(SlaveService.this.settings2.action.email.account.address.value(), SlaveService.this.settings2.action.email.account.name.value());
					
				}

                transport.setTo(recipient, content);


                i18nMessages messages = ClientMessages.create();
                messages.setLocale(new Locale(language));

                // The send result is kept in atsResult so getMailStatus can report it later; the
                // message catalog uses the caller's language.
                SlaveService.this.atsResult = transport.send(messages);
				
			}
			
			
			@Override	
			public void sendTest(final String address, final int type, final String emailTemplate) {
		        
				// Callback carried to the channel. setResult stores the outcome in the field that
				// getTestStatus reads for the same type: 1 in failureCount, 0 in errorCode, 3 in
				// lastState2; any other type is dropped.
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
				
				// Nothing is sent when no channel is registered for the type. Otherwise the
				// matching result is cleared first, and only type 3 also sends the configured SMS
				// text as the message body.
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

					// Title and body come from the catalog for the requested language, with the
					// %productName placeholder replaced by a fixed product name before sending.
					channel.sendTest(listener, messages.getString(emailTemplate, "title_message").replace("%productName", "PowerMaster"), messages.getString(emailTemplate, "test_message").replace("%productName", "PowerMaster"), message);
					
				}
				
			}


			@Override
			public SendStatus getMailStatus() {
				
				// Maps atsResult: 0 to NONE, 1 to SENT, 3 to DENIED, 2 to FAILED; any other value
				// also reports NONE.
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
						
			
			@Override
			public SendStatus getTestStatus(final int type) {
				
				// Types 0, 1 and 3 report the stored result through toSendStatus; other types
				// report NONE.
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

			@Override
			public void refreshOutlets() {
				
				new DemandResponder().active = true;
				
				// Resets the counter of every enabled, non-monitored outlet that has at least one
				// outlet and is switched on, then re-queries the outlet off delays.
				for(PowerSupply powerDevice : SlaveService.this.deviceRegistry.getActiveSupplies()) {
					
					for(Outlet2 psi : powerDevice.getDevices()) {
					
						if (!psi.isEnabled() || psi.getSettings().getPduType().getValue().equals("monitored__power_information")
								|| psi.getOutletInfo().getAmount().value() < 1 || !psi.getStateFlags().isOn()) {
							continue;
						}
						
						psi.getCounters().setCount(0);
						
					}
					
				}
				
				// Passing true makes every off-delay answer write the configured delay back to its
				// outlet.
				SlaveService.this.queryOutlets(true);
				
			}
			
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
				
					
				// The test mail is sent from and to the configured account address. For provider 2
				// the display name is the OAuth account; the method returns true only when send
				// reports 1.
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
			
			@Override
			public boolean isChannelAvailable(int errorCode) {
			
				// The argument is the channel type key for the handler registry; an unregistered
				// type reports false.
				NotificationChannel channel = SlaveService.this.settings.handlerRegistry.getChannel(Integer.valueOf(errorCode));

				if (channel != null) {
					return channel.isAvailable();
				}				
				
				return false;
			}
			
			@Override
			public void showOutletLed(String agentAddress, int outlet) {
				
				AgentRegistry.Access access = SlaveService.this.getAgentAccess(agentAddress);
				AgentType agentType = SlaveService.this.getAgentType(agentAddress);
				// Builds a single setup variable asking the agent to flash the LED of the given
				// outlet, using the OID that matches the agent's type, and submits it.
				NoOpDemand demand = new NoOpDemand(DemandType.SNMP_SETUP_DEMAND, agentAddress, access, SlaveService.this.agentInfo, agentType);
				Variable variable = new Variable(Integer.class);
				variable.category = VariableCategory.OUTLET_CTRL;
				variable.value = outlet;
				variable.setOid(OutletCommand.SHOW_OUTLET_LED.forAgent(agentType));
				demand.addVariable(variable);
				Foundation.getInstance().demandService.submit(demand, true);
				// Sleeps half a second after submitting, so the caller returns only after the
				// request has had time to go out.
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void unregisterAll() {
				
				// Marks outlets busy under the flag's own monitor, then unregisters every enabled
				// outlet of every enabled active supply from the core and notifies the
				// register-state receiver.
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
			
			@Override
			public int getShutdownTime() {
				// Total shutdown time is the UPS shut time's delay plus its duration; for example
				// 120 and 60 give 180.
				ShutdownTime shutTime = AppContext.getInstance().getEventActionFor(EventSource.UPS).getShutTime();
				return shutTime.getDelay() + shutTime.getDuration();
			}
			
			public void performAction(final ControlAction action,  final int outlet, final boolean forOAuth) {
				
			}
			
			@Override
			public void restart() {

				// Triggers system event 187 on supply 1's handler before starting the reboot
				// procedure.
				SlaveService.this.deviceRegistry.getSupply(1).getEventHandler().trigger(AppContext.getInstance().getEventActionFor(EventSource.SYSTEM), 187);
				
				SlaveService.this.startRebootProcedure();
				
			}
			
			@Override
			public void shutdownNow() {
				
				// Triggers system event 186, then runs the shutdown handler with a null request,
				// which takes the normal, non-silent path.
				SlaveService.this.deviceRegistry.getSupply(1).getEventHandler().trigger(AppContext.getInstance().getEventActionFor(EventSource.SYSTEM), 186);
				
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
				
				// Rebuilds the desktop interaction helper from the stored shutdown preference;
				// setDesktopInteractive above takes the flag from the caller instead.
				SlaveService.this.desktopInteractive = FeatureFactory.getFeature().getDesktopInteractive(SlaveService.this.settings2.getAction().getShutdown().getDesktopInteractive().value());
			}
			
		};
		
		
		this.teamRegistry = new RegisterStateListener(this);
		
		Logger.println(1, "Service: prepare register state receiver OK");
		
		this.agentInfo = new ClientAgentRegistry(this.settings2);
		
		TrackerCallback trackerCallback = new TrackerCallback() {
			
			public String getId() {
				return ClientIdentity.getId();
			}
			
			public String getName() {
				return SlaveService.this.settings2.getSystem().getName().value();
			}
			
			public void onDeviceFound(String address, String name, String location, String contact, String description) {
				
				// A result of -1 or lower means the address gave no outlet count, and nothing is
				// changed.
				int amount = SlaveService.this.lookupOutletAmount(address);
				
				if (amount > -1) {
					
					// A found device is always written into device 1 of supply 1. Amount and
					// address are stored and the status is marked changed before the settings null
					// check, so those two are kept even when there are no settings.
					Outlet2 psi = SlaveService.this.deviceRegistry.getSupply(1).getDevice(1);
					psi.getOutletInfo().getAmount().setValue(amount);
					psi.getAddress().setValue(address);
					SlaveService.this.config.status.changed = true;
					
					DeviceSettings settings = psi.getSettings();
					if (settings == null) {
						return;
					}
					// Each descriptive field is copied only when the tracker supplied it, so null
					// arguments keep the stored values.
					if (address != null) {
						settings.getAgentAddress().setValue(address);
					}
					if (name != null) {
						settings.getName().setValue(name);
					}
					if (location != null) {
						settings.getLocation().setValue(location);
					}
					if (contact != null) {
						settings.getContact().setValue(contact);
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
		
		// Tracks network devices with the agent registry and shared timer, and reports finds
		// through the callback above under the "client" name.
		this.configStore = new NetworkDeviceTracker(this.agentInfo, this.timer, trackerCallback, "client");
		
		this.deviceMonitor = new DeviceMonitor(this.timer);
	
		Logger.println(1, "Service: prepare network device tracker OK");
			
		
		// Every source's actions are loaded before any is registered, so registration can see all
		// four sets.
		loadEventActions(EventSource.SYSTEM);
		loadEventActions(EventSource.UPS);
		loadEventActions(EventSource.ATS);
		loadEventActions(EventSource.PDU);
		
		registerEventActions(EventSource.SYSTEM);
		registerEventActions(EventSource.UPS);
		registerEventActions(EventSource.ATS);
		registerEventActions(EventSource.PDU);
		
		
		initializeSupplies();
		
		
		this.powerDeviceRegister = new SlaveHandler() {
			
			@Override
			public void unregister(String address, String name) {
				
				// Looks the device up in supply 1 by agent address first, then by host, then by
				// name. An empty or null address goes straight to the name lookup.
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
					// Dependent units are disabled together with the one found. Unit 1 takes units
					// 2 and 3 with it; unit 2 takes unit 1 only when unit 1's connect type is 3;
					// any other unit takes unit 3.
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
			
			@Override
			public void updateDevice(String agentAddress, String agentName, String agentLocation, String deviceAddress, String deviceName, Integer amount) {
				
				// System agent fields are overwritten only when the argument is non-null.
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
				
				// Nothing device-level changes unless both an amount and a matching outlet are
				// present.
				if (amount != null && psi != null) {
					
					// Connect types 2 and 3 read the port index from the device address; an
					// unparsable value becomes 0. Other types always get port index 0.
					if (psi.getConnectType().value() != 2 && psi.getConnectType().value() != 3) {
						psi.getPortIndex().setValue(0);
					} else {
						int port = 0;
						try {
							port = Integer.parseInt(deviceAddress);
						} catch (Exception e) {
						}
						psi.getPortIndex().setValue(port);
					}
					
					psi.getOutletInfo().getAmount().setValue(amount);
					
					// A unit-1 outlet of type 2 or 3 also reschedules registration of the enabled
					// slave in slot 2; type 4 reschedules both slot 2 and the parallel slot 3.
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
			
			@Override
			public boolean register(String portIndex, String agentAddress, String location, Integer amount, DeviceOrder order, int connectType) {
				
				Logger.println(1, "Service register: start do power device register");
				Logger.println(1, "Service register: agent address is " + agentAddress);
				
				Outlet2 psi;
				
				// The device order picks the slot in supply 1: slave goes to 2, parallel slave to
				// 3, anything else to 1. When the other slave slot is enabled with the same
				// non-empty address, that slot is disabled so one agent is not registered twice.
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
				
				// The port index is parsed only for connect types 2 and 3, as in updateDevice; an
				// unparsable index becomes 0.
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
				
				// Connect types 0 and 3 start with the on state flag set and all other types start
				// with it cleared, the same rule the connect-type awarer applies.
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
				
				// The wait is skipped, and success assumed, when the address is empty or the
				// connect type is 3, because those outlets are not registered with an agent.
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
				
				// The lock is removed whether or not confirmation arrived, and the flag's final
				// value becomes the return value; a timeout returns false.
				psi.removeRegisterLock(registered);
				
				return registered.getValue();
			}
			
			@Override
			public boolean isRegistered(String agentAddress) {
				
				// Only supply 1 is searched, and an outlet counts only when it is enabled and its
				// team carries exactly this agent address.
				if (agentAddress != null && !agentAddress.isEmpty()) {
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
				
				// Reschedules registration for every enabled outlet, including outlets of disabled
				// supplies.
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
		
		this.desktopInteractive = FeatureFactory.getFeature().getDesktopInteractive(this.settings2.getAction().getShutdown().desktopInteractive.value());

		this.powerListener = new PowerEventListener() {
			
			@Override
			public void onPowerSuspend() {
				
				// Suspend only records that the machine went to sleep; all cleanup waits for the
				// resume.
				Logger.println(2, "power is going to in suspend state");
									
				SlaveService.this.running = true;
				
			}
			
			@Override
			public void onPowerResume() {
				

				Logger.println(2, "power is resume from suspend state");
				
				if (SlaveService.this.running) {
				
					SlaveService.this.running = false;
					
					// On resume, the shared event processor is reset, every outlet's counters are
					// cleared, the deadline goes back to -1 and resetState clears the remaining
					// runtime fields.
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
    
    protected void initializeService() {
        Logger.println(1, "Service initialize: start");
        boolean isUserExsit = false;
        AppContext.getInstance().getEventManager().createSystemSet();
        Logger.println(1, "Service initialize: start event processor");
        
        UserConfig uc = new UserConfig();
        // A non-zero stored state means receivers should be restored. When the user file loads,
        // the domain and name are copied; on Vista and later the account's own receiver is queued,
        // otherwise the default account is queued instead.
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
        
        // Awarers must be bound before anything below changes preference values, so those changes
        // schedule saves.
        bindAwarers();
        alarmHandler.start();
        
        for (PowerSupply rSupply : deviceRegistry.getSupplies()) {

            for (Outlet2 rOutlet : rSupply.getDevices()) {
                // Every outlet gets a fresh team member carrying the owner name, agent address,
                // client key and supply index, replacing any earlier one.
                TeamMember tm = new TeamMember(settings2.system.ownerName.value(), rOutlet.getAgentAddress().value(), agentInfo, "client");
                tm.getAuthKey().set(settings2.system.clientKey);
                tm.setEnabled(true);
                tm.setSupplyIndex(rSupply.getSupplyIndex());
                rOutlet.setTeam(tm);
                
                // The condition reduces to "connect type is not 0", so only outlets with connect
                // type 0 get their state flags set to true.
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
        // Event processing is stopped while the four categories have their flags reset, and
        // restarted near the end of this method.
        eventManager.stop();
        configureEvents(EventCategory.SYSTEM);
        configureEvents(EventCategory.UPS);
        configureEvents(EventCategory.ATS);
        configureEvents(EventCategory.PDU);
        
        Logger.println(1, "Service initialize: restore part1 saved data from data source");
        
        for (PowerSupply rSupply : deviceRegistry.getActiveSupplies()) {
            
            for (Outlet2 rOutlet : rSupply.getDevices()) {
                
                if (!(rOutlet.isEnabled() && rOutlet.getConnectType().value() != 0)) {
                    continue;
                }
                
                // Agent types 3, 5 and 7 always refresh the outlet number. Other types refresh
                // only when the stored number is positive, and a parse failure is logged and
                // skipped.
                switch (rOutlet.getAgentType().value()) {
                case 3:
                case 5:
                case 7:
                    rOutlet.getSettings().getAloneOutletNumber().update();
                    break;
                    
                default:
                    try {
                        int num = rOutlet.getSettings().getAloneOutletNumber().getValue();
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
        
        if (FeatureFactory.getFeature().isHibernateResumeSupport()) {
            // On macOS the listener is registered and the resumable initialised from a separate
            // timer thread right away; elsewhere initialisation comes first and then registration,
            // on the calling thread.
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
        
        // The record shrink runs 10 s after startup and then every 86400000 ms, which is 24 hours.
        timer.schedule(coreTimerTask, 10000L, 86400000L);
        // Shutdown times must be computed before device configs and the countdown settings below
        // read them.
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
        
        // The dispatcher is attached to the core's event router only after the sets are ready;
        // stop() detaches it before releasing the lock.
        core.eventRouter.addListener(dispatcher);
        Logger.println(1, "Service initialize: register event listener to event dispatcher");
        
        core.teamReporter.stateReceivers.add(teamRegistry);
        Logger.println(1, "Service initialize: register register state receiver to reporter");
        core.clientState.setReporterState(settings2.system.reporterState.value());
        core.clientState.setDomain(settings2.system.domain.value());
        core.clientState.setUserName(settings2.system.name.value());
        
        int minutesBeforeShutdown = -1;
        int minutesBeforeScheduledShutdown = -1;
        int delayScheduledShutdown = -1;
        
        // The UPS set's delay, period and hold minutes are copied into the core's client state
        // before the core starts.
        TimerSettings timerSettings = eventManager.getActionSet(EventCategory.UPS).getShutTime();
        minutesBeforeShutdown = timerSettings.getDelayMinutes();
        minutesBeforeScheduledShutdown = timerSettings.getPeriodMinutes();
        delayScheduledShutdown = timerSettings.getHoldMinutes();
        core.clientState.setShutdownDelay(minutesBeforeShutdown);
        core.clientState.setScheduledShutdownLead(minutesBeforeScheduledShutdown);
        core.clientState.setScheduledShutdownDelay(delayScheduledShutdown);
        
        core.start();
        Logger.println(1, "Service initialize: foundation is running");
        
        // Network exploration starts only for stored state 3 when the power device is "UPS" or
        // unspecified.
        if ((lastState == 3)
                && (powerDevice.equals("UPS") || powerDevice.equals(""))) {
            Logger.println(1, "Service initialize: start network device explore");
            configStore.start(true, true);
        }
        
        // Registration is scheduled only for enabled outlets of enabled, active supplies with a
        // non-zero connect type; each runs about 1 s later on the timer.
        for (PowerSupply rSupply : deviceRegistry.getActiveSupplies()) {
            for (Outlet2 rOutlet : rSupply.getDevices()) {
                if (rSupply.isEnabled() && (rOutlet.isEnabled() && rOutlet.getConnectType().value() != 0)) {
                    scheduleAction(rOutlet);
                }
            }
        }
        
        // Preferences are saved before event processing resumes, so the restored state is
        // persisted first.
        settings2.save();
        eventManager.start();
        
        Logger.println(1, "Service initialize: restore part2 saved data from data source");
        saveVirtualApplianceSetting();
    }
    
    /**
     * Called explicitly from start() after the wait ends. The timer is cancelled first, so the
     * daily core task stops before settings are saved.
     */
    @Override
    protected void finalize() {
        // The timer is cancelled before anything else so no scheduled task runs during teardown;
        // executor.shutdown lets already queued jobs finish but accepts no new ones.
        Logger.println(1, "inside Service.finalize()");
        timer.cancel();
        executor.shutdown();
        eventManager.start();
        settings2.save();
        
        if (FeatureFactory.getFeature().isHibernateResumeSupport()) {
            hibernateResumable.destroy();
        }
        
        // Stops the desktop interaction helper last, after settings are saved.
        desktopInteractive.stops();
    }
    
    /**
     * Puts the virtual appliance setting into the auth info.
     */
    void saveVirtualApplianceSetting() {
        // Stores the virtual appliance setting in the certificate store under a fixed key.
        authInfo.put("virtual.appliance.setting", settings2.system.getVirtualApplianceSetting());
    }
    
    /**
     * Runs the service: initializes it, signals readiness, waits until released, then shuts it down.
     * 
     */
    void start() {
        // Blocks the calling thread for the service's lifetime: initialise, signal readiness, wait
        // on lock, then tear down and signal that stopping has finished.
        initializeService();
        
        synchronized (readyFlag) {
            readyFlag.value = true;
            readyFlag.notify();
        }
        
        synchronized (lock) {
            try {
                // The wait has no timeout. An InterruptedException is only logged, after which
                // teardown runs as if stop() had been called.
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
    void stop() {
        // Detaching the dispatcher before notifying ensures no routed events reach it once start()
        // proceeds into finalize().
        synchronized (lock) {
            core.eventRouter.removeListener(dispatcher);
            lock.notify();
        }
    }
    
    // Assistant methods
    private void disableDevice(final Outlet2 rOutlet) {
        
        // The team member is removed from the reporter only when the outlet has an agent address.
        // The outlet is then disabled, its state flags cleared and reset, a preference save
        // scheduled and the session registry refreshed.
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
     * Routes a demand's outcome to a ShutdownDelayTask: success runs the shutdown check, failure
     * reverts it.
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
     * Sets the gate's result before waking the waiter: success enables it and forwards the
     * request, failure disables it. notifyAll runs under the gate's monitor so the thread in
     * queryBasicInfo wakes.
     */
    class GatedDemandHandler extends DemandCallback<GatedListener> {
        public GatedDemandHandler(GatedListener listener) {
            super(listener);
        }
        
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
     * Same gate as GatedListener, but over a ResultListener; queryPduInfo waits on it and reads
     * enabled.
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
    
    /**
     * Success opens the gate and forwards the data, failure closes it; both wake the waiter in
     * queryPduInfo.
     */
    class GCallbackAdapter extends DemandCallback<ReadyGate> {
        public GCallbackAdapter(ReadyGate gate) {
            super(gate);
        }
        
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
        // Queries through device 1's client of supply 1. The loop stops at the first outlet that
        // qualifies because id then rises above -1; a host address counts as bound here when it
        // appears anywhere in the outlet's address text.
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
    void propagateDeviceSettings(final DeviceSettings settings) {
        // Target outlets are found by MAC address first and by agent address only when no MAC
        // match exists; with neither, nothing is copied.
        ArrayList<Outlet2> rOutlets = null;
        if (settings.getMac().getValue() != null
            && deviceRegistry.findDevicesByNumber(settings.getMac().getValue()) != null) {
            rOutlets = deviceRegistry.findDevicesByNumber(settings.getMac().getValue());
        } else if (settings.getAgentAddress().getValue() != null
            && deviceRegistry.findDevicesByName(settings.getAgentAddress().getValue()) != null) {
            rOutlets = deviceRegistry.findDevicesByName(settings.getAgentAddress().getValue());
        }
        
        if (rOutlets == null) {
            return;
        }
        
        for (Outlet2 rOutlet : rOutlets) {
            DeviceSettings dest = rOutlet.getSettings();
            
            dest.getName().setValue(settings.getName().getValue());
            dest.getLocation().setValue(settings.getLocation().getValue());
            dest.getContact().setValue(settings.getContact().getValue());
            dest.getMac().setValue(settings.getMac().getValue());
            dest.getAgentAddress().setValue(settings.getAgentAddress().getValue());
            
            dest.getRatingFreq().setValue(settings.getRatingFreq().getValue());
            dest.getMaxCurrent().setValue(settings.getMaxCurrent().getValue());
            dest.getRatingVolt().setValue(settings.getRatingVolt().getValue());
            dest.getRatingPower().setValue(settings.getRatingPower().getValue());
            dest.getApparentPower().setValue(settings.getApparentPower().getValue());
            
            // banks
            dest.getBanks().clear();
            dest.getBanks().addAll(settings.getBanks());
            
            // assigned outlet
            dest.getAloneOutletNumber().update();
            dest.getAloneOutletNumber().setValue(settings.getAloneOutletNumber().getValue());
            
            dest.getExternalCabinetCount().setValue(settings.getExternalCabinetCount().getValue());
            
            dest.getReplacedDate().setValue(settings.getReplacedDate().getValue());
            dest.getSerialNo().setValue(settings.getSerialNo().getValue());
            dest.getUpsModel().setValue(settings.getUpsModel().getValue());
            dest.getHardwareVersion().setValue(settings.getHardwareVersion().getValue());
            dest.getUsbFirmwareVersion().setValue(settings.getUsbFirmwareVersion().getValue());
            dest.getLcdFirmwareVersion().setValue(settings.getLcdFirmwareVersion().getValue());
            dest.getUpsType().setValue(settings.getUpsType().getValue());
            dest.getPduType().setValue(settings.getPduType().getValue());
            
            dest.getOptionU().setValue(settings.getOptionU().getValue());
            dest.getOptionV().setValue(settings.getOptionV().getValue());
            dest.getOptionS().setValue(settings.getOptionS().getValue());
            dest.getOptionT().setValue(settings.getOptionT().getValue());
            dest.getOptionW().setValue(settings.getOptionW().getValue());
            dest.getOptionX().setValue(settings.getOptionX().getValue());
            dest.getOptionY().setValue(settings.getOptionY().getValue());
            dest.getOptionZ().setValue(settings.getOptionZ().getValue());
            dest.getOptionA().setValue(settings.getOptionA().getValue());
            dest.getOptionB().setValue(settings.getOptionB().getValue());
            dest.getOptionC().setValue(settings.getOptionC().getValue());
            dest.getOptionD().setValue(settings.getOptionD().getValue());
            dest.getOptionE().setValue(settings.getOptionE().getValue());
            dest.getOptionF().setValue(settings.getOptionF().getValue());
            dest.getOptionG().setValue(settings.getOptionG().getValue());
            dest.getOptionH().setValue(settings.getOptionH().getValue());
            dest.getOptionI().setValue(settings.getOptionI().getValue());
            dest.getOptionJ().setValue(settings.getOptionJ().getValue());
            dest.getOptionK().setValue(settings.getOptionK().getValue());
            dest.getOptionL().setValue(settings.getOptionL().getValue());
            dest.getOptionM().setValue(settings.getOptionM().getValue());
            dest.getOptionN().setValue(settings.getOptionN().getValue());
            dest.getOptionO().setValue(settings.getOptionO().getValue());
            dest.getOptionQ().setValue(settings.getOptionQ().getValue());
            
            // Reapplies each updated outlet's client config so rating, layout and banks reflect
            // the copied values.
            applyDeviceConfig(rOutlet);
        }
    }
    
    /**
     * Adds an active action receiver for the given account, using the system language when it is supported.
     * 
     */
    private void queueLocalizedRequest(final String prompt) {
        // The new receiver is active for the given account name and uses the system language when
        // supported, or else the default language. Its SMS schedule covers all seven days with
        // start and end times of 0.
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
        
        activator.getWm().set(true);
        activator.getWm().set(prompt);
        
        activator.getSms().getSchedule().setDays(new boolean[] {
            true, true, true, true, true, true, true
        });
        activator.getSms().getSchedule().setStartTime(0L);
        activator.getSms().getSchedule().setEndTime(0L);
        
        settings2.getAction().getReceivers().add(activator);
    }
    
    private SendStatus mapStatus(int status) {
        // Maps 2 to FAILED and 1 to SENT; 0 and any other code map to NONE.
        if (status == 2) {
            return SendStatus.FAILED;
        } else if (status == 0) {
            return SendStatus.NONE;
        } else if (status == 1) {
            return SendStatus.SENT;
        }
        return SendStatus.NONE;
    }
    final EventLogger eventLogger;
    final Watchdog watchdog;
    final NetworkService network;
    final TeamDirectory teamDirectory;
    final TeamService teamService;
    final DemandController demandController;
    final HostInfo hostInfo;
    final TimerTask coreTask;
    TimerTask cleanupTask;

    private void registerEventHandlers() {
        // Tracks the earliest shutdown deadline among the raised events
        final EventListener settingCheckHandler = new EventListener() {
            // Applies only before a shutdown procedure starts. When the event's shutdown action is
            // enabled and not skipped, the candidate is the event time plus the action delay in
            // seconds, plus the system countdown when configured; the smallest candidate wins.
            public void onEvent(Event event) {
                EventAction action = event.getActionTable()
                        .get(event.getType().getCode());

                if (!connected) {
                    if (!action.getShutdown().isSkipped()
                            && action.getShutdown().getEnabled().get()) {
                        // For example an event at time T with a 120 s delay and a 60 s system
                        // countdown gives T + 120000 + 60000.
                        long newDeadline = event.getTime()
                                + action.getShutdown()
                                .getDelay().get()
                                * 1000L;
                        long timeoutMs = getTimeoutMillis();

                        if (timeoutMs >= 0) {
                            newDeadline += timeoutMs;
                        }

                        if ((deadline == -1) || (deadline > newDeadline)) {
                            deadline = newDeadline;
                            lastEvent = event;
                        }
                    }
                }
            }
        };

        // Recomputes the deadline when the event that set it is cleared
        final EventListener settingCheckNegationHandler = new EventListener() {
            public void onEvent(Event event) {
                // Acts only while a deadline is pending and the clearing event lists the code of
                // the event that set it. The next pending event then takes over, or the deadline
                // returns to -1 when none remains.
                if (deadline >= 0) {
                    if (event.getEventTable().get(event.getType().getCode())
                            .getClearedCodes().contains(
                            lastEvent.getType().getCode())) {
                        lastEvent = AppContext.getInstance().getEventManager().getNextEvent();

                        if (lastEvent == null) {
                            deadline = -1;
                        } else {
                            EventAction action = event.getActionTable().get(
                                    lastEvent.getType()
                                            .getCode());

                            // The new deadline starts from the clearing event's time, using the
                            // shutdown delay of the action for lastEvent's code, plus the system
                            // countdown when configured.
                            long newDeadline = event.getTime()
                                    + action.getShutdown()
                                    .getDelay()
                                    .get()
                                    * 1000L;
                            long timeoutMs = getTimeoutMillis();

                            if (timeoutMs >= 0) {
                                newDeadline += timeoutMs;
                            }

                            deadline = newDeadline;
                        }
                    }
                }
            }
        };

        EventManager evtMgr = AppContext.getInstance().getEventManager();

        // Raise and clear codes are registered in pairs, the raise side on the deadline handler
        // and the clear side on the negation handler: 5/6, 32/33, 81/82, 21/22, 19/20 and 23/24;
        // 41 has no paired clear here.
        evtMgr.register(41, settingCheckHandler);
        evtMgr.register(5, settingCheckHandler);
        evtMgr.register(6, settingCheckNegationHandler);

        evtMgr.register(32, settingCheckHandler);
        evtMgr.register(33, settingCheckNegationHandler);

        evtMgr.register(81, settingCheckHandler);
        evtMgr.register(82, settingCheckNegationHandler);

        evtMgr.register(21, settingCheckHandler);
        evtMgr.register(22, settingCheckNegationHandler);

        evtMgr.register(19, settingCheckHandler);
        evtMgr.register(20, settingCheckNegationHandler);

        evtMgr.register(23, settingCheckHandler);
        evtMgr.register(24, settingCheckNegationHandler);

        evtMgr.register(34, new EventListener() {
            public void onEvent(Event event) {
                // When system event 34 fires, every enabled outlet with agent type 2 is contacted
                // over HTTP and the outcome logged. A deadline is set to the event time plus the
                // system countdown only if none is pending and the countdown is configured.
                Iterator iterator = deviceRegistry.getActiveSupplies().iterator();
                while (iterator.hasNext()) {
                    for (Outlet2 outlet : ((PowerSupply) iterator.next()).getDevices()) {
                        if (outlet.isEnabled()
                                && (outlet.getAgentType().value() == 2)) {
                            UpsHttpClient httpClient = new UpsHttpClient(outlet
                                    .getAgentAddress().value());

                            if (httpClient.queryDeviceStatus()) {
                                Logger.println(1, "send shutdown to PMU success");
                            } else {
                                Logger.println(1, "send shutdown to PMU fail");
                            }
                        }
                    }
                }

                long timeoutMs = getTimeoutMillis();

                if ((deadline == -1) && (timeoutMs >= 0)) {
                    deadline = event.getTime() + timeoutMs;
                }
            }
        });

        // Applies a changed agent type to the current session
        CodeListener stateChangeHandler = new CodeListener() {
            public void onCode(int category) {
                // Runs for the outlet in the dispatcher's current session. The outlet is locked
                // and marked switching, its settings reset, and its agent type taken from the team
                // before the per-type polling is chosen.
                Outlet2 outlet = dispatcher.currentSession;
                TeamMember member = outlet.getTeam();
                StateFlags stateFlags = outlet.getStateFlags();

                stateFlags.setLocked(true);
                stateFlags.setSwitching(true);

                DeviceSettings settings = outlet.getSettings();

                settings.reset();

                settings.getAgentAddress().setValue(outlet.getAgentAddress().value());
                outlet.getAgentType().setValue(outlet.getTeam().getAgentType());

                // Agent types 3, 5 and 7 start with unknown power and load status and a switched
                // PDU type. Type 3 gets the outlet monitor; 5 and 7 reset the counter and start
                // the keepalive; all three get the 10-minute refresh.
                if ((outlet.getAgentType().value() == 3)
                        || (outlet.getAgentType().value() == 5)
                        || (outlet.getAgentType().value() == 7)) {
                    outlet.getOutletInfo().getLabel().setValue(member.getLabel());
                    outlet.getCounters().setPowerStatus(PowerStatus.UNKNOWN);
                    outlet.getCounters().setLoadStatus(LoadStatus.UNKNOWN);
                    settings.getPduType().setValue("switched__power_information");

                    if ((outlet.getAgentType().value() != 5)
                            && (outlet.getAgentType().value() != 7)) {
                        scheduleMonitorTask();
                    } else {
                        outlet.getCounters().setCount(0);
                        handleShutdown(outlet);
                    }

                    scheduleRefreshTask();
                } else {
                    outlet.getOutletInfo().getLabel().setValue(member.getLabel());

                    // Agent type 2 gets the 30 s status poll and the 9-minute shutdown-info push;
                    // types 1 and 4 start the keepalive; any other type starts nothing.
                    if (outlet.getAgentType().value() == 2) {
                        scheduleQueryTask();
                        scheduleShutdownInfo();
                    } else if (outlet.getAgentType().value() == 1
                            || outlet.getAgentType().value() == 4) {
                        handleShutdown(outlet);
                    }
                }

                // If the client flags were already enabled, the connector is suspended before they
                // are set again.
                if (config.flags.enabled) {
                    connector.suspend();
                }

                config.flags.setEnabled(true);
                deviceRegistry.save();

                // Until a host has matched a device, a one-shot config listener is added that
                // renames devices and removes itself on either completion or error, and the
                // tracker is refreshed.
                if (!changed) {
                    ConfigListener listener = new ConfigListener() {
                        public void onError() {
                            renameDevices();
                            configStore.removeListener(this);
                        }

                        public void onComplete() {
                            renameDevices();
                            configStore.removeListener(this);
                        }
                    };

                    configStore.addListener(listener);
                    configStore.refresh(false);
                }
            }
        };

        evtMgr.register(106, stateChangeHandler);
        evtMgr.register(178, stateChangeHandler);
        evtMgr.register(104, stateChangeHandler);

        // The deadline handler runs first, then this listener. Connect type 0 locks the outlet and
        // others unlock it; the connector starts only for an enabled outlet with both agent
        // address and MAC while the client flags are enabled.
        ChainedListener startHandler = new ChainedListener(
                settingCheckHandler, new EventListener() {
            public void onEvent(Event event) {
                Outlet2 outlet = dispatcher.currentSession;

                if (outlet.getConnectType().value() == 0) {
                    outlet.getStateFlags().setLocked(true);
                } else {
                    outlet.getStateFlags().setLocked(false);
                }

                if (outlet.isEnabled()
                        && (outlet.getAgentAddress().value() != null)
                        && !outlet.getAgentAddress().value().isEmpty()
                        && (outlet.getSettings().getMac().getValue() != null)
                        && !outlet.getSettings().getMac().getValue().isEmpty()
                        && config.flags.enabled) {
                    connector.start(changed);
                }

                TeamMember member = outlet.getTeam();

                if (member != null) {
                    member.setStatus((short)1);
                }

                config.flags.setEnabled(true);
                configStore.save();
            }
        });

        evtMgr.register(43, startHandler);
        evtMgr.register(105, startHandler);
        evtMgr.register(179, startHandler);
        evtMgr.register(107, startHandler);

        // For code 108 the negation handler runs first. The connector restarts only when the
        // outlet is switching and the client flags are enabled, and the team status is set to 1.
        evtMgr.register(108, new ChainedListener(
                settingCheckNegationHandler,
                new EventListener() {
                    public void onEvent(Event event) {
                        Outlet2 outlet = dispatcher.currentSession;

                        if (outlet.getConnectType().value() == 0) {
                            outlet.getStateFlags().setLocked(true);
                        } else {
                            outlet.getStateFlags().setLocked(false);
                        }

                        if (outlet.getStateFlags().isSwitching()) {
                            if (config.flags.enabled) {
                                connector.start(changed);
                            }
                        }

                        TeamMember member = outlet.getTeam();

                        member.setStatus((short)1);

                        config.flags.setEnabled(true);
                        configStore.save();
                    }
                }));

        // For code 4 a locked outlet is probed once on the timer thread right away and marked
        // switching with its alarm cleared; an unlocked outlet is left alone.
        evtMgr.register(4, new ChainedListener(
                settingCheckNegationHandler,
                new EventListener() {
                    public void onEvent(Event event) {
                        final Outlet2 outlet = dispatcher.currentSession;

                        if (outlet.getStateFlags().isLocked()) {
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    probeDevice(outlet, -1);
                                    outlet.getStateFlags().setSwitching(true);
                                    outlet.getStateFlags().setAlarm(false);
                                }
                            }, 0);
                        }
                    }
                }));

        ChainedListener okCheckHandler = new ChainedListener(settingCheckHandler,
                new EventListener() {
                    public void onEvent(Event event) {
                        // Codes 2 and 3 update the deadline through the chained handler and then
                        // raise the alarm flag of the current session's outlet.
                        dispatcher.currentSession.getStateFlags().setAlarm(true);
                    }
                });

        evtMgr.register(2, okCheckHandler);
        evtMgr.register(3, okCheckHandler);

        evtMgr.register(56, new CodeListener() {
            public void onCode(int category) {
                // The refresh is restarted only when a device with code 3, 5 or 7 exists.
                if (deviceRegistry.hasDeviceWithCode((short)3)
                        || deviceRegistry.hasDeviceWithCode((short)5)
                        || deviceRegistry.hasDeviceWithCode((short)7)) {
                    scheduleRefreshTask();
                }
            }
        });

        CodeListener repMonitorClearHandler = new CodeListener() {
            public void onCode(int category) {
                scheduleMonitorTask();
            }
        };

        evtMgr.register(76, repMonitorClearHandler);
        evtMgr.register(77, repMonitorClearHandler);
        evtMgr.register(68, repMonitorClearHandler);

        // These remaining codes only feed the deadline handler; none of their clear codes is
        // registered here.
        evtMgr.register(148, settingCheckHandler);
        evtMgr.register(150, settingCheckHandler);
        evtMgr.register(154, settingCheckHandler);

        evtMgr.register(123, settingCheckHandler);
        evtMgr.register(125, settingCheckHandler);
        evtMgr.register(127, settingCheckHandler);

        evtMgr.register(129, settingCheckHandler);
        evtMgr.register(131, settingCheckHandler);
        evtMgr.register(141, settingCheckHandler);

        evtMgr.register(139, settingCheckHandler);
        evtMgr.register(133, settingCheckHandler);
        evtMgr.register(135, settingCheckHandler);

        evtMgr.register(137, settingCheckHandler);
        evtMgr.register(152, settingCheckHandler);

        evtMgr.register(119, settingCheckHandler);

    }

    private void handleShutdown(Outlet2 outlet) {
        // Starts or restarts the hourly keepalive, creates the ATS event set, resets the outlet
        // counters and records the time of its last keepalive.
        scheduleKeepAlive();

        EventManager evtMgr = AppContext.getInstance().getEventManager();

        evtMgr.createAtsSet();

        outlet.getCounters().reset();
        eventListener.recordKeepalive(
                outlet.getAgentAddress().value(),
                outlet.getTeam().getKeepaliveTime());
    }

    private void scheduleKeepAlive() {
        // The previous keepalive task is cancelled before a new one is created, so only one hourly
        // keepalive runs.
        if (cleanupTask != null) {
            cleanupTask.cancel();
        }

        cleanupTask = new TimerTask() {
            @Override
            public void run() {
                // Each run sends a keepalive for every enabled, locked outlet of the active
                // supplies; agent types 5 and 7 also have their device config reapplied.
                Iterator iterator = deviceRegistry.getActiveSupplies().iterator();
                while (iterator.hasNext()) {
                    for (Outlet2 outlet : ((PowerSupply) iterator.next()).getDevices()) {
                        if (outlet.isEnabled() && outlet.getStateFlags().isLocked()) {
                            Logger.println("keep walking to keepalive");
                            TeamMember member = outlet.getTeam();
                            core.agent.keepAlive(member);

                            if ((member.getAgentType() == 5)
                                    || (member.getAgentType() == 7)) {
                                applyDeviceConfig(outlet);
                            }
                        }
                    }
                }
            }
        };

        // hourly
        timer.schedule(cleanupTask, 3600000, 3600000);
    }

    private void scheduleShutdownInfo() {

        // Replaces any earlier shutdown-info task and pushes the configured maximum delay to every
        // enabled, locked agent-type-2 outlet.
        if (reconnectTask != null) {
            reconnectTask.cancel();
        }

        reconnectTask = new TimerTask() {
            @Override
            public void run() {
                Iterator iterator = deviceRegistry.getActiveSupplies().iterator();
                while (iterator.hasNext()) {
                    for (Outlet2 outlet : ((PowerSupply) iterator.next()).getDevices()) {
                        if (outlet.isEnabled() && outlet.getStateFlags().isLocked()) {
                            if (outlet.getAgentType().value() == 2) {
                                TimerSettings shutDelayTime = AppContext.getInstance().
                                        getEventAction(outlet.getConnectType().value()).getShutTime();
                                UpsHttpClient httpClient = new UpsHttpClient(outlet
                                        .getAgentAddress().value());
                                httpClient.setTimeoutMinutes(shutDelayTime.getMaxDelay());
                                Logger.println(1,
                                        "inform the PMU maximum shutdown time of hosted PC");
                            }
                        }
                    }
                }
            }
        };
        // First run after 1 s, then every 3 × 180 × 1000 = 540000 ms, which is 9 minutes.
        timer.schedule(reconnectTask, 1000, 3 * 180 * 1000);
    }
	final SlaveConfiguration	configuration;
	final SlaveMonitor			monitor;
	final SlaveNotifier			notifier;
	final TeamManager			teamManager;

	private void scheduleQueryTask()
	{
		// Replaces any earlier status poll. Each run queries every enabled, active agent-type-2
		// outlet with nine separate poll demands.
		if (alertTask != null)
		{
			alertTask.cancel();
		}

		alertTask = new TimerTask()
		{
			@Override
			public void run()
			{
				for (PowerSupply entry : deviceRegistry.getActiveSupplies())
				{
					for (Outlet2 node : entry.getDevices())
					{
						if (node.isEnabled() && node.getStateFlags().isActive()
								&& node.getAgentType().value() == 2)
						{
							AgentInfo.Version system = getSystemVersion(node.getAgentAddress()
									.value());
							SystemMode mode = getSystemMode(node.getAgentAddress()
									.value());
							
							// Each reading gets its own demand. StatusPollDemand.onStart reads
							// only keys present in its own answer, so each callback handles just
							// its own reading; the firmware version travels with the load so the
							// load scaling can use it.
							final StatusPollDemand demand1 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target1 = new SnmpValue<Integer>(
									Integer.class);
							target1.variable = UpsVariable.REMAINING_RUNTIME;
							demand1.addValue(target1);
							CoreService.getInstance().demandQueue.submit(demand1, true);

							final StatusPollDemand demand33 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target33 = new SnmpValue<Integer>(
									Integer.class);
							target33.variable = UpsVariable.OUTPUT_STATUS;
							demand33.addValue(target33);
							CoreService.getInstance().demandQueue.submit(demand33, true);

							final StatusPollDemand demand3 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target3 = new SnmpValue<Integer>(
									Integer.class);
							target3.variable = UpsVariable.OUTPUT_VOLT;
							demand3.addValue(target3);
							CoreService.getInstance().demandQueue.submit(demand3, true);

							final StatusPollDemand demand4 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target4 = new SnmpValue<Integer>(
									Integer.class);
							target4.variable = UpsVariable.OUTPUT_LOAD;
							SnmpValue<String> target5 = new SnmpValue<String>(
									String.class);
							target5.variable = UpsVariable.AGENT_FIRMWARE_VERSION;
							demand4.addValue(target4);
							demand4.addValue(target5);
							CoreService.getInstance().demandQueue.submit(demand4, true);

							final StatusPollDemand demand5 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target6 = new SnmpValue<Integer>(
									Integer.class);
							target6.variable = UpsVariable.UTILITY_FREQUENCY;
							demand5.addValue(target6);
							CoreService.getInstance().demandQueue.submit(demand5, true);

							final StatusPollDemand demand6 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target7 = new SnmpValue<Integer>(
									Integer.class);
							target7.variable = UpsVariable.BATTERY_STATUS;
							demand6.addValue(target7);
							CoreService.getInstance().demandQueue.submit(demand6, true);
							
							final StatusPollDemand demand6_1 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target7_1 = new SnmpValue<Integer>(
									Integer.class);
							target7_1.variable = UpsVariable.BATTERY_CAPACITY;
							demand6_1.addValue(target7_1);
							CoreService.getInstance().demandQueue.submit(demand6_1, true);

							final StatusPollDemand demand7 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target8 = new SnmpValue<Integer>(
									Integer.class);
							target8.variable = UpsVariable.DIAGNOSTICS_RESULT;
							demand7.addValue(target8);
							CoreService.getInstance().demandQueue.submit(demand7, true);

							final StatusPollDemand demand7_2 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target7_2 = new SnmpValue<Integer>(
									Integer.class);
							target7_2.variable = UpsVariable.CALIBRATION_RESULT;
							demand7_2.addValue(target7_2);
							CoreService.getInstance().demandQueue.submit(demand7_2, true);

							final StatusPollDemand demand9 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target10 = new SnmpValue<Integer>(
									Integer.class);
							target10.variable = UpsVariable.UTILITY_FAIL_CAUSE;
							demand9.addValue(target10);
							SnmpValue<Integer> target11 = new SnmpValue<Integer>(
									Integer.class);
							target11.variable = UpsVariable.UTILITY_VOLTAGE;
							demand9.addValue(target11);
							CoreService.getInstance().demandQueue.submit(demand9, true);
						}
					}
				}
			}
		};

		// First poll after 1 s, then every 30 × 1000 = 30000 ms.
		timer.schedule(alertTask, 1000, 30 * 1000);
	}

	// Copies the MAC address of the first known host into its enabled devices.
	void renameDevices()
	{
		// Walks the tracker's host entries and stops at the first one whose name matches a
		// registered device, even when that entry has no MAC. changed is raised on that match.
		Enumeration<HostEntry> e = configStore.entries();

		while (e.hasMoreElements())
		{
			HostEntry entry = e.nextElement();

			if (deviceRegistry.findDevicesByName(entry.getName()) == null)
			{
				continue;
			}

			changed = true;

			if (entry.getMac() != null)
			{
				ArrayList<Outlet2>
						list = deviceRegistry.findDevicesByName(entry.getName());

				if (list != null)
				{
					for (Outlet2 d : list)
					{
						if (!d.isEnabled())
						{
							continue;
						}

						// Colons in the host's MAC are replaced with hyphens before being stored
						// on every enabled matching outlet; the registry is then saved.
						String mac = entry.getMac().replace(':', '-');

						d.getSettings().getMac().setValue(mac);
					}

					deviceRegistry.save();
				}
			}

			break;
		}
	}

	private void applyDeviceConfig(Outlet2 entry)
	{
		// Pushes the stored settings into the outlet's client: model, rating volts, apparent and
		// rating power, and hardware version, then layout and banks.
		DeviceClient client = entry.getClient(false);
		DeviceSettings settings = entry.getSettings();
		client.setModel(settings.getUpsModel().getValue());

		String[] values = null;
		// The rating voltage may be a range "low~high" or a single value. For example "200~240"
		// gives [200, 240] and "230" gives [230]; empty or unparsable parts become 0, and a null
		// voltage passes a null array.
		final String volt = settings.getRatingVolt().getValue();
		if (volt != null)
		{
			if (volt.indexOf("~") != -1)
			{
				values = volt.split("~");
			}
			else
			{
				values = new String[1];
				values[0] = volt;
			}
		}
		int[] temp = null;

		if (values != null)
		{
			temp = new int[values.length];
			for (int index = 0; index < values.length; index++)
			{
				if (!values[index].isEmpty())
				{
					try
					{
						temp[index] = Integer.parseInt(values[index]);
					}
					catch (NumberFormatException e)
					{
						temp[index] = 0;
					}
				}
				else
				{
					temp[index] = 0;
				}
			}
		}

		client.setRatingVolts(temp);

		// Apparent and rating power are set only when present; a parse failure is logged and
		// leaves the client's previous value in place.
		if (settings.getApparentPower().getValue() != null
				&& !settings.getApparentPower().getValue().isEmpty())
		{
			try
			{
				client.setApparentPower(Integer.parseInt(settings.getApparentPower()
						.getValue()));
			}
			catch (NumberFormatException e)
			{
				Logger.println(e);
			}
		}

		if (settings.getRatingPower().getValue() != null
				&& !settings.getRatingPower().getValue().isEmpty())
		{
			try
			{
				client.setRatingPower(Integer.parseInt(settings.getRatingPower().getValue()));
			}
			catch (NumberFormatException e)
			{
				Logger.println(e);
			}
		}

		client.setHardwareVersion(settings.getHardwareVersion().getValue());

		if (client.getLayoutSource() != null)
		{
			client.loadLayout();
			
			// Only agent type 2 rebuilds its banks from the layout. Outlets are grouped by bank
			// id, and the alone outlet number becomes the bank count minus one; for example
			// outlets in banks 1, 1 and 2 give two banks and the number 1.
			if(entry.getAgentType().value() == 2) {
				Outlets.Layout out = client.getLayout();
				
				if (out != null)
				{
					settings.getBanks().clear();
					for (Outlets.Layout.Outlet bo : out.getOutlet())
					{
						int i = bo.getBank();
			
						boolean found = false;
						for (Bank b : settings.getBanks())
						{
							if (b.getId() == i)
							{
								if (!b.containsOutlet(bo.getId()))
								{
									b.addOutlet(bo.getId());
								}
			
								found = true;
								break;
							}
						}
			
						if (!found)
						{
							Bank bank = settings.new Bank();
							bank.setId(i);
							bank.addOutlet(bo.getId());
			
							settings.getBanks().add(bank);
						}
					}
					
					settings.getAloneOutletNumber().reset();
					settings.getAloneOutletNumber().setValue(settings.getBanks().size() - 1);
			
					// When the layout's outlet count differs from the stored amount, setStatus is
					// called first so registered unit-1 outlets get the new amount saved too.
					if (settings.getOutletAmount().getValue() != out.getOutlet().size())
					{
						AppContext.getInstance().setStatus(
								settings.getAgentAddress().getValue(), out.getOutlet().size());
					}
					
					settings.getOutletAmount().setValue(out.getOutlet().size());
				}
				else
				{
					// With a layout source but no layout, a type-2 outlet gets one bank with
					// outlets 1 to 8 and an alone outlet number of 0.
					settings.getBanks().clear();
					Bank bank = settings.new Bank();
					for (int id = 1; id <= 8; id++) {
						bank.addOutlet(id);
					}
			
					settings.getBanks().add(bank);
					settings.getAloneOutletNumber().reset();
					settings.getAloneOutletNumber().setValue(settings.getBanks().size() - 1);
				}
			} 
		}
		else
		{
			// Without a layout source, agent type 2 gets the same single eight-outlet bank; other
			// types keep their banks.
			switch(entry.getAgentType().value())
			{
			case 2:
				settings.getBanks().clear();
				Bank bank = settings.new Bank();
				for (int id = 1; id <= 8; id++) {
					bank.addOutlet(id);
				}
		
				settings.getBanks().add(bank);
				settings.getAloneOutletNumber().reset();
				settings.getAloneOutletNumber().setValue(settings.getBanks().size() - 1);
				break;
				default:
			}
		}
	}

	private void scheduleMonitorTask()
	{
		// Replaces any earlier monitor and zeroes the monitor count of every enabled outlet before
		// polling restarts.
		if (monitorTask != null)
		{
			monitorTask.cancel();
		}

		for (PowerSupply entry : deviceRegistry.getActiveSupplies())
		{
			for (Outlet2 node : entry.getDevices())
			{
				if (!node.isEnabled())
				{
					continue;
				}

				node.getCounters().setMonitorCount(0);
			}
		}

		monitorTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Logger.println(1, "pduDeviceMonitoring is starting");
				for (PowerSupply entry : deviceRegistry.getActiveSupplies())
				{
					for (Outlet2 node : entry.getDevices())
					{
						// Only enabled agent-type-3 outlets with an outlet number of at least 1
						// are polled, and one with an empty agent address is skipped with a log
						// line.
						if (!node.isEnabled()
								|| node.getOutletInfo().getNumber().value() < 1
								|| node.getAgentType().value() != 3)
						{
							continue;
						}
						
						if(node.getAgentAddress() != null && !node.getAgentAddress().value().isEmpty()) {
							
							AgentInfo.Version system = getSystemVersion(node
									.getAgentAddress().value());
							SystemMode mode = getSystemMode(node
									.getAgentAddress().value());
							final OutletStateDemand demand1 = new OutletStateDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
		
							SnmpValue<Integer> outletState = new SnmpValue<Integer>(
									Integer.class);
							SnmpValue<Integer> pendingState = new SnmpValue<Integer>(
									Integer.class);
		
							// Output state and pending flag are read for the same outlet number in
							// one demand, so OutletStateDemand sees both values together.
							outletState.variable = PduOutletVariable.OUTLET_OUTPUT_STATE;
							pendingState.variable = PduOutletVariable.OUTLET_PENDING;
		
							outletState.index = node.getOutletInfo().getNumber()
									.value();
							pendingState.index = node.getOutletInfo().getNumber()
									.value();
		
							demand1.addValue(outletState);
							demand1.addValue(pendingState);
		
							CoreService.getInstance().demandQueue.submit(demand1, true);
							
						} else {
							Logger.println(1, "pduDeviceMonitoring don't polling when removed by agent");
						}
					}
				}
			}
		};

		// First poll after 1 s, then every 30 × 1000 = 30000 ms.
		timer.schedule(monitorTask, 1000, 30 * 1000);
	}

	private void scheduleRefreshTask()
	{
		// Replaces any earlier refresh. Each run sets the refresh count of every enabled outlet to
		// 1 and re-queries off delays without writing them back.
		if (countdownTask != null)
		{
			countdownTask.cancel();
		}

		countdownTask = new TimerTask()
		{
			@Override
			public void run()
			{
				for (PowerSupply entry : deviceRegistry.getActiveSupplies())
				{
					for (Outlet2 node : entry.getDevices())
					{
						if (!node.isEnabled())
						{
							continue;
						}

						node.getCounters().setRefreshCount(1);
					}
				}

				queryOutlets(false);
			}
		};

		// First run after 1 s, then every 1000 × 10 × 60 = 600000 ms, which is 10 minutes.
		timer.schedule(countdownTask, 1000, 1000 * 10 * 60);
	}

	private void queryOutlets(boolean active)
	{
		for (PowerSupply entry : deviceRegistry.getActiveSupplies())
		{
			for (Outlet2 node : entry.getDevices())
			{
				// Skips disabled, monitored-only, numberless or inactive outlets. Each remaining
				// one gets an off-delay query whose answer reaches a ShutdownDelayTask via
				// ActionHandler; active decides whether the DemandResponder writes the delay back.
				if (!node.isEnabled() || node.getSettings().getPduType().getValue().equals("monitored__power_information")
						|| node.getOutletInfo().getNumber().value() < 1
						|| !node.getStateFlags().isActive())
				{
					continue;
				}

				DemandResponder handler = new DemandResponder();
				handler.active = active;
				handler.delayKey = outletOffDelayKey(node);

				ShutdownDelayTask task = new ShutdownDelayTask(handler,
						outletOffDelayKey(node));

				AgentInfo.Version system = getSystemVersion(node.getAgentAddress().value());
				SystemMode mode = getSystemMode(node.getAgentAddress().value());

				ActionHandler wrapper = new ActionHandler(task);

				final CallbackSnmpDemand demand = new CallbackSnmpDemand(
						DemandType.SNMP_QUERY_DEMAND,
						node.getAgentAddress().value(), system,
						agentInfo, mode, wrapper);
				task.demand = demand;

				SnmpValue<Integer> val = new SnmpValue<Integer>(
						Integer.class);
				val.variable = outletOffDelayKey(node);
				val.index = node.getOutletInfo().getNumber().value();

				demand.addValue(val);

				CoreService.getInstance().demandQueue.submit(demand, true);
			}
		}
	}

	private SnmpVariable outletOffDelayKey(Outlet2 node)
	{
		// Agent type 7 reads the device outlet off-delay variable; every other type reads the PDU
		// outlet variable.
		return node.getAgentType().value() == 7
				? DeviceOutletVariable.OUTLET_OFF_DELAY
				: PduOutletVariable.OUTLET_OFF_DELAY;
	}

	private void setOutletDelay(String category, SnmpVariable delayKey)
	{
		// Writes each outlet's configured shutdown delay for its connect type into the agent at
		// that outlet's number; an agent with no outlets is ignored.
		AgentInfo.Version system = getSystemVersion(category);
		SystemMode mode = getSystemMode(category);

		ArrayList<Outlet2> list = deviceRegistry
				.findDevicesByName(category);

		if (list == null)
		{
			return;
		}

		for (Outlet2 node : list)
		{
			int delay = AppContext.getInstance().getEventAction(node.getConnectType().value()).getShutTime().getDelay();

			final ShutdownDemand demand1 = new ShutdownDemand(
					DemandType.SNMP_SETUP_DEMAND, category,
					system, agentInfo, mode);

			SnmpValue<Integer> val2 = new SnmpValue<Integer>(
					Integer.class);
			val2.variable = delayKey;
			val2.index = node.getOutletInfo().getNumber().value();
			val2.setValue(delay);

			demand1.addValue(val2);

			CoreService.getInstance().demandQueue.submit(demand1, true);
		}
	}
    /**
     * Window in milliseconds for the action-set save throttle in attachAwarers.
     */
    private static final long STORE_THROTTLE = 10000l;

    /**
     * A status flags object.
     */
    public class StatusFlags
    {
        public boolean first = false;

        public boolean second = false;
    }

    /**
     * Submits an SNMP setup demand for every outlet of the named agent.
     */
    private void sendSnmpSetup(String specifier)
    {
        // Submits one cancel demand per outlet bound to the agent; each OutletPowerDemand triggers
        // event 41 when it stops.
        AgentInfo.Version system = getSystemVersion(specifier);
        SnmpMode mode = getSystemMode(specifier);
        ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(specifier);
        if (outlets == null)
            return;

        for (Outlet2 outlet : outlets)
        {
            OutletPowerDemand demand = new OutletPowerDemand(DemandType.SNMP_SETUP_DEMAND,
                specifier, system, agentInfo, mode);

            demand.add(buildOutletDemand(outlet));
            CoreContext.getInstance().demands.submit(demand, true);
        }
    }

    /**
     * Creates the SNMP item that cancels the control of a particular outlet.
     *
     * @param outlet the outlet to build the item for
     *
     * @return the SNMP item for the outlet
     */
    private SnmpItem<Integer> buildOutletDemand(Outlet2 outlet)
    {
        // Agent type 7 uses the alternate outlet-control OID and cancel value; all others use the
        // standard ones, each chosen for the agent's SNMP mode.
        SnmpMode mode = getSystemMode(outlet.getAgentAddress().value());

        SnmpItem<Integer> snmpDemand = new SnmpItem<Integer>(Integer.class);
        snmpDemand.index = outlet.getOutletInfo().getNumber().value();
        if (outlet.getAgentType().value() == 7)
        {
            snmpDemand.oid = AltOutletOid.OUTLET_CTRL;
            snmpDemand.setValue(AltOutletAction.CANCEL.valueFor(mode));
        }
        else
        {
            snmpDemand.oid = OutletOid.OUTLET_CTRL;
            snmpDemand.setValue(OutletAction.CANCEL.valueFor(mode));
        }

        return snmpDemand;
    }

    private void configureEvents(EventKey key)
    {
        // Resets a category's event and action flags at startup. Event 2 is renumbered to 43, and
        // every event tied to an enabled action is reset and disabled before the per-state rules
        // below run.
        EventActionSet set = eventSets.getEventActionSet(key);
        EventList
            events = set.getEvents();
        ActionList actions = set.getActions();

        EventEntry generalEvent = events.find(2);
        generalEvent.setCode(43);
        generalEvent.setDefaultCode(43);

        for (ActionEntry action : actions.values())
        {
            if (action == null)
            {
                continue;
            }
            else if (!action.isEnabled())
            {
                continue;
            }

            EventEntry relatedEvent = events.find(action.getEventCode());
            if (relatedEvent != null)
            {
                relatedEvent.setCode(action.getEventCode());
                relatedEvent.reset();
                relatedEvent.setEnabled(false);
            }
        }

        for (EventEntry event : events.values())
        {
            if (event == null)
                continue;

            ActionEntry action = actions.find(event.getActionIndex());
            if (action == null)
                continue;

            // State 0 clears shutdown flag, shutdown time and command time. State 3 additionally
            // clears the command flag and every trap and email counter, interval and flag.
            if (event.getState() == 0)
            {
                action.getShutdown().getFlag().set(false);
                action.getShutdown().getTime().set(0l);
                action.getCommand().getTime().set(0l);
            }

            if (event.getState() == 3)
            {
                action.getShutdown().getFlag().set(false);
                action.getShutdown().getTime().set(0l);
                action.getCommand().getTime().set(0l);
                action.getCommand().getFlag().set(false);
                action.getTrap().getCount().set(0);
                action.getTrap().getInterval().set(0l);
                action.getTrap().getFlag().set(false);
                action.getEmail().getCount().set(0);
                action.getEmail().getInterval().set(0l);
                action.getEmail().getFlag().set(false);
            }

            // State 0 events and code 11 always start with zeroed counts and intervals for
            // command, trap and email.
            if ((event.getState() == 0) || (event.getCode() == 11))
            {
                action.getCommand().getCount().set(0);
                action.getCommand().getInterval().set(0l);
                action.getTrap().getCount().set(0);
                action.getTrap().getInterval().set(0l);
                action.getEmail().getCount().set(0);
                action.getEmail().getInterval().set(0l);
            }

            if (event.getState() == 0)
            {
                action.getCommand().getCount().setAware(false);
            }

            // Codes 76 and 77 have every flag cleared. Code 41 instead turns off awareness on the
            // command, trap and email counts.
            if ((event.getCode() == 76) || (event.getCode() == 77))
            {
                action.getCommand().getFlag().set(false);
                action.getEmail().getFlag().set(false);
                action.getTrap().getFlag().set(false);
                action.getShutdown().getFlag().set(false);
                action.getLog().getFlag().set(false);
            }
            else if (event.getCode() == 41)
            {
                action.getCommand().getCount().setAware(false);
                action.getTrap().getCount().setAware(false);
                action.getEmail().getCount().setAware(false);
            }

            // Notify-enabled events end with their email flag on and email timers at 0, after the
            // rules above.
            if (event.isNotifyEnabled())
            {
                action.getEmail().getTime().set(0l);
                action.getEmail().getSendTime().set(0l);
                action.getEmail().getFlag().set(true);
            }
        }
    }

    private void updateEventFlags(EventKey key)
    {
        // Sets the command flag and clears the email flag on every event's action, then applies
        // the state rules: 3 clears times and the shutdown flag, 0 clears times, 2 raises the
        // shutdown flag, and codes 41 and 81 clear the shutdown time.
        EventActionSet set = eventSets.getEventActionSet(key);
        EventList
            events = set.getEvents();
        ActionList actions = set.getActions();

        for (EventEntry event : events.values())
        {
            ActionEntry action = actions.find(event.getActionIndex());
            if (action == null)
                continue;

            action.getCommand().getFlag().set(true);
            action.getEmail().getFlag().set(false);

            if (event.getState() == 3)
            {
                action.getCommand().getTime().set(0l);
                action.getEmail().getTime().set(0l);
                action.getShutdown().getFlag().set(false);
            }

            if (event.getState() == 0)
            {
                action.getCommand().getTime().set(0l);
                action.getEmail().getTime().set(0l);
            }

            if (event.getState() == 2)
            {
                action.getShutdown().getFlag().set(true);
            }

            if (event.getCode() == 41)
            {
                action.getShutdown().getTime().set(0l);
            }
            else if (event.getCode() == 81)
            {
                action.getShutdown().getTime().set(0l);
            }
        }
    }

    /**
     * This method checks if off delays are set for the outlet's team. If they
     * are, the outlet's off delay is compared with the configured shutTime and
     * the matching event is raised when the result has changed.
     *
     * @param outlet the outlet to check
     */
    private void checkShutTime(Outlet2 outlet)
    {
        // The team's off-delay string holds one delay per outlet, separated by spaces. For example
        // "30 60 90" with outlet number 2 picks 60, which is compared with the trigger time;
        // outlets numbered below 1 are skipped.
        if (outlet.getTeam().getConfig().getData().getOffd() != null)
        {
            EventSourceNames eventSource = deviceRegistry.getSupply(1
                    ).getEventSource();
            EventActionSetEssential localConfigEventAction
                = AppContext.getInstance().getEventAction(outlet.getConnectType().value());

            TimerSettings triggerTime = localConfigEventAction
                .getShutTime();
            String[] timers = outlet.getTeam().getConfig().getData().getOffd().split(" ");
            int outletNum = outlet.getOutletInfo().getNumber().value();
            if (outletNum < 1)
            {
                return;
            }

            // If computed shutdown time is less than minimum shutdown time
            // turn on outlet off short event
            if (Integer.parseInt(timers[(outletNum - 1)])
                >= triggerTime.getTime())
            {
                // If shutTime flag is on, then it has switched so clear flag
                if (outlet.getCounters().isShutTimeShort())
                {
                    // Event 103 fires only on the transition from short to long, and event 78 only
                    // on the transition from long to short, so each state change fires once.
                    eventSource.fire(localConfigEventAction,
                            103, outlet.getOutletName(),
                            outlet.getAgentAddressValue());


                }

                outlet.getCounters().setShutTimeShort(false);
            }
            else
            {
                // Set event only if shutTime flag is off
                if (outlet.getCounters().isShutTimeShort() == false)
                {
                    eventSource.fire(localConfigEventAction,
                            78, outlet.getOutletName(),
                            outlet.getAgentAddressValue());
                }

                outlet.getCounters().setShutTimeShort(true);
            }
        }
    }

    /**
     * Attaches awarers to the event action set of the given key.
     */
    private void attachAwarers(EventKey agent)
    {
        // Returning false from the null awarer leaves a change unhandled, while the thread-pool
        // awarer schedules an action-set store; the choice per field depends on the event's code
        // and state.
        VaryAwarer nullAwarer = new VaryAwarer() {
            public boolean onChanged(boolean from, boolean to)
            {
                return (false);
            }
            @Override
            public boolean onChanged(int from, int to)
            {
                return (false);
            }
            public boolean onChanged(long from, long to)
            {
                return (false);
            }
            @Override
            public boolean onChanged(String from, String to)
            {
                return (false);
            }
        };
        VaryAwarer threadPoolAwarer = new VaryAwarer() {
            public boolean onChanged(boolean from, boolean to)
            {
                return (throttle());
            }

            @Override
            public boolean onChanged(int from, int to)
            {
                return (throttle());
            }

            public boolean onChanged(long from, long to)
            {
                return (throttle());
            }

            @Override
            public boolean onChanged(String from, String to)
            {
                return (throttle());
            }

            // Schedules one store per throttle period and pushes the deadline
            // back on every change.
            boolean throttle()
            {
                // Only the first change in a quiet period schedules a store. Each change moves the
                // window 10 s further on. For example, changes at 0 s and 4 s give one store at 10
                // s, and a change at 15 s schedules another.
                synchronized (actionsStoreTime)
                {
                    long now = System.currentTimeMillis();
                    if (actionsStoreTime.getValue() < now)
                    {
                        timer.schedule(new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                scheduleActionsStore();
                            }
                        }, STORE_THROTTLE);
                    }
                        actionsStoreTime.setValue(now + STORE_THROTTLE);
                }

                return (true);
            }
        };

        EventActionSet set = eventSets.getEventActionSet(agent);

        EventList
            events = set.getEvents();
        ActionList actions = set.getActions();


        for (EventEntry event : events.values())
        {
            ActionEntry action = actions.find(event.getActionIndex());
            if (action == null)
                continue;

            // Log and email flags always use the storing awarer; event 39 has command, trap, time
            // and recipient changes ignored, and state-0 events have shutdown flag and time
            // changes ignored.
            action.getLog().getFlag().addAwarer(threadPoolAwarer);
            action.getEmail().getFlag().addAwarer(threadPoolAwarer);

            VaryAwarer eventAwarer = (event.getCode() ==
                    39) ? nullAwarer
                    : threadPoolAwarer;
            action.getCommand().getFlag().addAwarer(eventAwarer);
            action.getTrap().getFlag().addAwarer(eventAwarer);

            VaryAwarer flagAwarer = (event.getState() == 0) ? nullAwarer
                : threadPoolAwarer;
            action.getShutdown().getFlag().addAwarer(flagAwarer);
            VaryAwarer timerAwarer = (event.getCode() ==
                39) ? nullAwarer
                : threadPoolAwarer;
            action.getCommand().getTime().addAwarer(timerAwarer);
            action.getTrap().getTime().addAwarer(timerAwarer);
            action.getEmail().getTime().addAwarer(timerAwarer);
            VaryAwarer resetAwarer = (event.getState() == 0) ? nullAwarer
                : threadPoolAwarer;
            action.getShutdown().getTime().addAwarer(resetAwarer);

            VaryAwarer sendAwarer = (event.getCode() ==
                    39) ? nullAwarer
                : threadPoolAwarer;
            action.getEmail().getFirstRecipient().addAwarer(sendAwarer);
            action.getEmail().getSecondRecipient().addAwarer(sendAwarer);
            action.getEmail().getSendTime().addAwarer(threadPoolAwarer);

            // State-0 events and code 11 ignore counter and interval changes, matching
            // configureEvents, which zeroes those values for the same events.
            VaryAwarer flagsAwarer = (event.getState() == 0)
                || (event.getCode() == 11) ? nullAwarer
                : threadPoolAwarer;
            action.getCommand().getCount().addAwarer(flagsAwarer);
            action.getCommand().getInterval().addAwarer(flagsAwarer);
            action.getTrap().getCount().addAwarer(flagsAwarer);
            action.getTrap().getInterval().addAwarer(flagsAwarer);
            action.getEmail().getCount().addAwarer(flagsAwarer);
            action.getEmail().getInterval().addAwarer(flagsAwarer);

            // The aware flags mirror the awarer choice above. Times are not aware for codes 34, 25
            // and 39, and the email send time is aware only for code 25.
            action.getLog().getFlag().setAware(true);
            boolean flagAware = event.getCode() != 39;
            action.getCommand().getFlag().setAware(flagAware);
            action.getTrap().getFlag().setAware(flagAware);
            action.getEmail().getFlag().setAware(flagAware);
            boolean shutdownFlagAware = event.getState() != 0;
            action.getShutdown().getFlag().setAware(shutdownFlagAware);
            boolean timeAware = event.getCode() != 34 && event.getCode() != 25
                && event.getCode() != 39;
            action.getCommand().getTime().setAware(timeAware);
            action.getTrap().getTime().setAware(timeAware);
            action.getEmail().getTime().setAware(timeAware);
            action.getShutdown().getTime().setAware(timeAware);
            boolean recipientAware = event.getCode() != 39;
            action.getEmail().getFirstRecipient().setAware(recipientAware);
            action.getEmail().getSecondRecipient().setAware(recipientAware);
            boolean sendTimeAware = event.getCode() == 25;
            action.getEmail().getSendTime().setAware(sendTimeAware);
            boolean countersAware = event.getState() != 0 && event.getCode() != 11;
            action.getCommand().getCount().setAware(countersAware);
            action.getCommand().getInterval().setAware(countersAware);
            action.getTrap().getCount().setAware(countersAware);
            action.getTrap().getInterval().setAware(countersAware);
            action.getEmail().getCount().setAware(countersAware);
            action.getEmail().getInterval().setAware(countersAware);
            action.getOption().addAwarer(threadPoolAwarer);
       }
    }
	final HandlerManager handlerManager;
	final LogService logService;
	final SlaveStore store;
	final Kernel kernel;
	final TeamNode teamNode;
	final DemandAgent agent;
	final HistoryService history;
	TimerTask refreshTask;
	TimerTask deadlineTask;
	TimerTask shutdownTask;
	TimerTask delayTask;
	TimerTask retryTask;
	TimerTask pollTask;
	TimerTask resumeTask;
	final RemoteService remoteService;
	SynchronizedLong nextWebStoreTime = new SynchronizedLong(0L);
	int state;
	
	/*
	 * VaryAwarer set up
	 */
	private void bindAwarers() {
		
		// Same throttle as attachAwarers, but for preferences: one save 10 s after the first
		// change in a quiet period, with the window pushed back on every change.
		VaryAwarer schedule = new VaryAwarer() {
			public boolean onChanged(boolean oldVal, boolean newVal) {
				return touch();
			}

			@Override
			public boolean onChanged(int oldVal, int newVal) {
				return touch();
			}

			public boolean onChanged(long oldVal, long newVal) {
				return touch();
			}

			@Override
			public boolean onChanged(String oldVal, String newVal) {
				return touch();
			}

			// Schedules one preference save 10 s ahead unless one is still pending.
			boolean touch() {
				synchronized (nextScheduleTime) {
					long currentTime = System.currentTimeMillis();
					
					if (nextScheduleTime.getValue() < currentTime)
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								schedulePreferenceStore();
							}
						}, 10000L);
					
					long nextTime = currentTime + 10000L;
					nextScheduleTime.setValue(nextTime);
				}
				return true;
			}
		};
		
		
		// Rating voltage of devices 1 to 3 in every supply schedules a save. The supply enable
		// flag also passes the count of active supplies to each outlet's team before saving.
		for (PowerSupply supply : deviceRegistry.getSupplies()) {
			supply.getDevice(1).getRatingVolt().awarer = schedule;
			supply.getDevice(2).getRatingVolt().awarer = schedule;
			supply.getDevice(3).getRatingVolt().awarer = schedule;
			supply.getEnabledFlag().awarer  =
				new LinkedVaryAwarer(
						new YesVaryAwarer() {
							@Override
							public void done() {
								
								for (PowerSupply supply: deviceRegistry.getSupplies()) {
									for (Outlet outlet: supply.getDevices()) {
										outlet.getTeam().e(deviceRegistry.getActiveSupplies().size());
									}
								}
							}
						},
						schedule
				);
		}
		
		for (StringValue string: settings2.system.d_3)
			string.awarer = schedule;
		
		settings2.system.e_2.awarer = schedule;
		settings2.system.f.awarer = schedule;
		settings2.system.g.awarer = schedule;
		
		settings2.system.h.awarer = schedule;
		
		settings2.system.F.awarer = schedule;
		settings2.system.G.awarer = schedule;
		settings2.system.H.awarer = schedule;
		settings2.system.I.awarer = schedule;
		settings2.system.J.awarer = schedule;
		settings2.system.K.awarer = schedule;
		settings2.system.L.awarer = schedule;
		
		// Each of these three preferences forwards its new value to core.c and reapplies settings
		// before the linked save awarer runs.
		settings2.system.j.awarer = new LinkedVaryAwarer(
			new YesVaryAwarer() {
				@Override
				public void done() {
					
					core.c.a(
						settings2.system.j.value());
					settings();
				}
			},
			schedule
		);
		
		settings2.system.b_3.awarer = new LinkedVaryAwarer(
			new YesVaryAwarer() {
				@Override
				public void done() {
					core.c.c(
							settings2.system.b_3.value());
					settings();
				}
			},
			schedule
		);
		
		settings2.system.c_3.awarer = new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						core.c.b(
								settings2.system.c_3.value());
						settings();
					}
				},
				schedule
			);

		
		for (PowerSupply supply: deviceRegistry.getSupplies()) {
			for (final Outlet2 outlet: supply.getDevices()) {
				// A change of an outlet's number schedules re-registration and resets its output
				// and load states to unknown.
				outlet.getOutletInfo().a().awarer =
					new LinkedVaryAwarer(
							new YesVaryAwarer() {
								@Override
								public boolean onChanged(int old, int current) {
									
									return true;
								}
								
								@Override
								public void done() {
									scheduleAction(outlet);
									
									outlet.getCounters().a(OutputState.UNKNOWN);
									outlet.getCounters().a(LoadState.UNKNOWN);
								}
							},
							schedule
					);
			}
		}
		
		settings2.system.i.awarer = new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						
						// Pushes the HTTPS port to the core and calls the XML service, then
						// refreshes agent types 1, 4, 5 and 7 on the executor. The logged duration
						// covers only handing that work to the executor.
						core.g.b(dataStore.getHttpsPort());						
						xmlService.b();
						
						final long startedAt = System.currentTimeMillis();
						Logger.println("THE ENCRYPTION KEY start to change: " + startedAt);

						executor.execute(new Runnable() {
							@Override
							public void run() {
								
								/*
								 * Refresh the information of all connected devices
								 */
								for (PowerSupply ps: deviceRegistry.getSupplies()) {
									if (!ps.isEnabled())
										continue;
									
									for (Outlet od: ps.getDevices()) {
										if (!od.isEnabled() || od.getConnectType().value() == 0)
											continue;
										
										switch (od.getAgentType().value()) {
										case 1:
										case 4:
										case 5:
										case 7:
											
											core.d.a(od.getTeam());
											break;
											
										default:
										}
									}
								}
							}
						});
						
						final long endedAt = System.currentTimeMillis();
						Logger.println("THE ENCRYPTION KEY end to change, duration: " + (endedAt - startedAt));

					}
				},
				schedule
			);
		
		// Shared by the preferences below: a change passes the team of every enabled, connected
		// agent-type-2 or 3 outlet in enabled supplies to core.d on the executor, then saves.
		LinkedVaryAwarer reloadAwaredUnderWebAdaptor = new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						executor.execute(new Runnable() {
							@Override
							public void run() {
								for (PowerSupply ps: deviceRegistry.getSupplies()) {
									if (!ps.isEnabled())
										continue;
									
									for (Outlet od: ps.getDevices()) {
										if (!od.isEnabled() || od.getConnectType().value() == 0)
											continue;

										switch (od.getAgentType().value()) {
										case 2:
										case 3:

											core.d.a(od.getTeam());
											break;

										default:
										}
									}
								}
							}
						});

					}
				},
				schedule
			);
		
		settings2.system.k.awarer = reloadAwaredUnderWebAdaptor;
		settings2.system.t.awarer = reloadAwaredUnderWebAdaptor;

		
		settings2.system.q.awarer = reloadAwaredUnderWebAdaptor;
		settings2.system.r.awarer = reloadAwaredUnderWebAdaptor;
		
		settings2.system.n_2.awarer = reloadAwaredUnderWebAdaptor;
		settings2.system.p.awarer = reloadAwaredUnderWebAdaptor;

		settings2.system.s.awarer = reloadAwaredUnderWebAdaptor;
		settings2.system.o.awarer = reloadAwaredUnderWebAdaptor;
		
		settings2.system.m.awarer = reloadAwaredUnderWebAdaptor;
		
		for (PowerSupply supply : deviceRegistry.getSupplies()) {
			for (final Outlet2 outlet : supply.getDevices()) {
				outlet.getName().awarer = new LinkedVaryAwarer(
					new YesVaryAwarer() {
						String previousValue;
						String previousName;
						@Override
						public boolean onChanged(String oldVal,
								String newVal) {
							
							// A name change locks the client flags, clears changed and renames
							// devices, passes the team to core.d, resets settings and reschedules
							// registration. When the old name was non-empty, the tracker is called
							// first, and type-1 outlets also update the client flags.
							clientInfo.flags.locked = true;
							
							if ((oldVal != null) && (!oldVal.isEmpty()))
								configStore.g();
							
							changed = false;
							
							renameDevices();
							
							core.d.b(outlet.getTeam());
							outlet.getSettings().reset();
							
							scheduleAction(outlet);
							
							if (outlet.getType() == 1 && oldVal != null &&
									!oldVal.isEmpty()) {
								AppContext.getInstance().getClientInfo().getFlags().j();
							}
							
							return true;
						}
						
						@Override
						public void done() {						
						}
					},
					schedule
				);
				
				outlet.getConnectType().awarer = 
					new LinkedVaryAwarer(
						new YesVaryAwarer() {
							int lastValue;
							@Override
							public boolean onChanged(int oldVal, int newVal) {
								
								lastValue = newVal;
								
								return true;
							}
							
							@Override
							public void done() {
								scheduleAction(outlet);
								updateAvailability();
								
								if (outlet.getConnectType().value() != 0
										&& outlet.getConnectType().value() != 3)
									outlet.getStateFlags().a(false);
								else
									outlet.getStateFlags().a(true);
							}
						},
						schedule
					);
				
				outlet.getSettings().getPduType().a = 
					new LinkedVaryAwarer(
						new YesVaryAwarer() {
							@Override
							public void done() {
								// A PDU type change matters only for agent types 3, 5 and 7, which
								// reset their counter, update availability and restart the
								// 10-minute refresh.
								if(
								   (outlet.getAgentType().value() == 3) ||
								   (outlet.getAgentType().value() == 5) ||
								   (outlet.getAgentType().value() == 7)
								){
									outlet.getCounters().c(0);
									updateAvailability();
									scheduleRefreshTask();
								}
							}
						},
						schedule
					);
				
				outlet.getAgentType().awarer = new LinkedVaryAwarer(
					new YesVaryAwarer() {
						@Override
						public boolean onChanged(int oldVal, int newVal) {
							
							return true;
						}							
						
						@Override
						public void done() {
							updateAvailability();
						}						
					},
					schedule
				);
				outlet.getEnabled().awarer = schedule;
			}
		}
		
		settings2.system.l.awarer = schedule;
		settings2.system.u.awarer = schedule;
		settings2.action.eventLog.c.awarer = schedule;
		
		settings2.system.v.awarer = schedule;
		settings2.system.w.awarer = schedule;
		settings2.system.x.awarer = schedule;
		settings2.system.y.awarer = schedule;
		settings2.system.z.awarer = schedule;
		settings2.system.A.awarer = schedule;
		settings2.system.B.awarer = schedule;
		settings2.system.C.awarer = schedule;
		settings2.system.D.awarer = schedule;
		
		settings2.action.eventLog.a.a.awarer = schedule;
		settings2.action.eventLog.a.b.awarer = schedule;
		settings2.action.eventLog.a.c.awarer = schedule;
		
		settings2.action.broadcast.b.c.awarer = schedule;
		settings2.action.broadcast.b.d.awarer = schedule;
		settings2.action.broadcast.b.e.awarer = schedule;
		settings2.action.broadcast.b.f.a.awarer = schedule;
		settings2.action.broadcast.b.f.b.awarer = schedule;
		
		settings2.action.broadcast.b.g.awarer = schedule;
		settings2.action.broadcast.b.h.awarer = schedule;
		settings2.action.broadcast.b.i.awarer = schedule;
		settings2.action.broadcast.b.j.awarer = schedule;
		settings2.action.broadcast.b.k.awarer = schedule;
		settings2.action.broadcast.b.l.f.awarer = schedule;
		settings2.action.broadcast.b.l.g.awarer = schedule;
		settings2.action.broadcast.b.l.h.awarer = schedule;
	
		settings2.action.receivers.b = schedule;
		
		for (SlavePreference.ReceiverRegistry.Receiver receiver : settings2.action.receivers.a_4) {
			
			receiver.activeOption.b(schedule);
			receiver.activeOption.a(schedule);
			
			receiver.getEmail().a.awarer = schedule;
			receiver.getEmail().b.awarer = schedule;
			
			receiver.getWm().a.awarer = schedule;
			receiver.getWm().b.awarer = schedule;
			
			receiver.getLm().a.awarer = schedule;
			receiver.getLm().b.awarer = schedule;
			
			receiver.getXmpp().a.awarer = schedule;
			receiver.getXmpp().b.awarer = schedule;
			
			receiver.name.awarer = schedule;
			receiver.language.awarer = schedule;
			receiver.active.awarer = schedule;
			
			for (int i = 0; i < 7; i++)
				receiver.activeOption.a(i).awarer = schedule;
		}
		
		YesVaryAwarer actveHandlerAwarer = 
			new YesVaryAwarer() {
				@Override
				public void done() {
					// Email server fields also notify the mail handler registered under type 1, if
					// there is one, besides scheduling a save.
					MailHandler handler =
						(MailHandler) handlerManager.handlerRegistry.a(Integer.valueOf(1));
					
					if (handler != null)
						handler.b();
				}
			};
		
		settings2.action.email.a.a.awarer = schedule;
		
		settings2.action.email.a.b.awarer =
				new LinkedVaryAwarer(
						schedule,
						actveHandlerAwarer
				) {};
				
		settings2.action.email.a.c.awarer =
						new LinkedVaryAwarer(
								schedule,
								actveHandlerAwarer
						) {};
						

		settings2.action.email.a.f.awarer =
			new LinkedVaryAwarer(
						schedule,
						actveHandlerAwarer
				) {};
				
				settings2.action.email.a.d.awarer =
						new LinkedVaryAwarer(
								schedule,
								actveHandlerAwarer
						) {};
				
				settings2.action.email.a.e.awarer =
						new LinkedVaryAwarer(
								schedule,
								actveHandlerAwarer
						) {};
		
		settings2.action.email.b.awarer = schedule;
		settings2.action.email.c.awarer = schedule;
		
		settings2.action.sms.a.awarer = schedule;
		settings2.action.sms.b.c.awarer = schedule;
		settings2.action.sms.b.a.awarer = schedule;
		settings2.action.sms.b.b.awarer = schedule;
		
		settings2.action.sms.e.awarer = schedule;

		settings2.action.sms.c.a.awarer = schedule;

		settings2.action.sms.c.c.awarer = schedule;
		
		settings2.action.sms.c.b.awarer = schedule;
		
		settings2.action.sms.d.c.awarer = schedule;
		settings2.action.sms.d.b.awarer = schedule;
		settings2.action.sms.d.a.awarer = schedule;

		
		settings2.action.shutdown.a.awarer = schedule;
		settings2.action.shutdown.b.awarer = schedule;
		settings2.action.shutdown.i.awarer = schedule;
		
		settings2.action.shutdown.c.awarer = schedule;
		settings2.action.shutdown.d.awarer = schedule;
		settings2.action.shutdown.e.awarer = schedule;
		settings2.action.shutdown.f.awarer = schedule;
		
		settings2.action.shutdown.g.c.awarer = schedule;
		settings2.action.shutdown.g.a.awarer = schedule;
		settings2.action.shutdown.g.b.awarer = schedule;
		
		settings2.event.a.awarer = schedule;
		settings2.event.b.awarer = schedule;
		
		settings2.e_2.a.awarer = schedule;
		settings2.e_2.b.awarer = schedule;
		
		settings2.e_2.c.a.awarer = schedule;
		settings2.e_2.c.b.awarer = schedule;
		settings2.e_2.c.c.awarer = schedule;
		
		settings2.action.eventLog.b.a.c.awarer = schedule;
		settings2.action.eventLog.b.a.b.c.awarer = schedule;
		settings2.action.eventLog.b.a.b.a.awarer = schedule;
		settings2.action.eventLog.b.a.b.d.awarer = schedule;
		settings2.action.eventLog.b.a.b.b.awarer = schedule;
		
		settings2.action.eventLog.b.a.a.q.awarer = schedule;
		settings2.action.eventLog.b.a.a.r.awarer = schedule;
		settings2.action.eventLog.b.a.a.g.awarer = schedule;
		settings2.action.eventLog.b.a.a.h.awarer = schedule;
		settings2.action.eventLog.b.a.a.f.awarer = schedule;
		settings2.action.eventLog.b.a.a.i.awarer = schedule;
		settings2.action.eventLog.b.a.a.j.awarer = schedule;		
		settings2.action.eventLog.b.a.a.k.awarer = schedule;
		settings2.action.eventLog.b.a.a.l.awarer = schedule;
		settings2.action.eventLog.b.a.a.m.awarer = schedule;
		settings2.action.eventLog.b.a.a.n.awarer = schedule;		
		settings2.action.eventLog.b.a.a.o.awarer = schedule;
		settings2.action.eventLog.b.a.a.p.awarer = schedule;
		
		settings2.action.eventLog.b.a.d.a.awarer = schedule;
		settings2.action.eventLog.b.a.d.b.awarer = schedule;
		
		settings2.action.eventLog.b.a.e.b.awarer = schedule;
		settings2.action.eventLog.b.a.e.c.awarer = schedule;
		
		// Recomputes shutdown times and countdowns whenever one of the shutdown fields below
		// changes.
		YesVaryAwarer scheduleYesVaryAwarer = new YesVaryAwarer() {
			@Override
			public void done() {
				applyShutdownSettings();
			}
		};

		// Wrapping keeps the save awarer already set on this field: the shutdown recompute runs
		// first, then the save.
		settings2.action.shutdown.a.awarer = new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				settings2.action.shutdown.a.awarer
		);
		
		// In every event set, the shutdown fields of the action for event 41 get the recompute in
		// front of their existing awarers.
		for(EventActionSet eventActionSet: eventSets.e()) {
			
			EventList outletEvents = eventActionSet.getEvents();
			
			ActionList outletActions =
				eventActionSet.getActions();
			
			New_Action newAction = 
				outletActions.a(outletEvents.a(41).n());
			
			newAction.i().a().a(
				new LinkedVaryAwarer(
					scheduleYesVaryAwarer,
					newAction.i().a().b()
				)
			);
			
			newAction.i().c().a(
				new LinkedVaryAwarer(
					scheduleYesVaryAwarer,
					newAction.i().c().b()
				)
			);
			
		}
		
		EventActionSet ups =
			eventSets.b(EventSource.UPS);
		
		EventList upsEvents = ups.getEvents();
		
		ActionList upsActions =
			ups.getActions();
		
		// In the UPS set, the actions for events 5 and 81 get the same treatment.
		New_Action act =
			upsActions.a(upsEvents.a(5).n());
		
		act.i().a().a(
			new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				act.i().a().b()
			)
		);
		
		act.i().c().a(
			new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				act.i().c().b()
			)
		);
		
		act =
			upsActions.a(upsEvents.a(81).n());

		act.i().a().a(
			new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				act.i().a().b()
			)
		);

		act.i().c().a(
			new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				act.i().c().b()
			)
		);
		
		EventActionSet system =
			eventSets.b(EventSource.SYSTEM);
		
		EventList systemEvents = system.getEvents();
		
		ActionList systemActions =
			system.getActions();

		// System event 34's countdown field recomputes shutdown settings and also refreshDeadline,
		// so a pending deadline follows a changed countdown.
		act =
			systemActions.a(systemEvents.a(34).n());
		
		act.g().a().a(
			new LinkedVaryAwarer(
				scheduleYesVaryAwarer,
				act.g().a().b()
			)
		);
		
		act.g().g().a(
			new LinkedVaryAwarer(
					new YesVaryAwarer() {
						@Override
						public void done() {
							applyShutdownSettings();
							refreshDeadline();
						}
					},
					act.g().g().b()
			)
		);
		
		VaryAwarer counter = new VaryAwarer() {
			public boolean onChanged(boolean oldVal, boolean newVal) {
				return touch();
			}

			@Override
			public boolean onChanged(int oldVal, int newVal) {
				return touch();
			}

			public boolean onChanged(long oldVal, long newVal) {
				return touch();
			}

			@Override
			public boolean onChanged(String oldVal, String newVal) {
				return touch();
			}

			// Schedules one web settings save 10 s ahead unless one is still pending.
			boolean touch() {
				// Same 10 s throttle as preferences, applied to the web settings store with its
				// own window.
				synchronized (nextWebStoreTime) {
					long currentTime = System.currentTimeMillis();
					
					if (nextWebStoreTime.getValue() < currentTime) {
						TimerTask scheduleSave = new TimerTask() {
							@Override
							public void run() {
								scheduleWebStore();
							}
						};					

						timer.schedule(scheduleSave, 10000L);
					}
					
					long nextTime = currentTime + 10000L;
					nextWebStoreTime.setValue(nextTime);
				}
				
				return true;
			}
		};
		
		dataStore.httpsModeValue.awarer = counter;
		// An HTTPS port change is pushed to the core right away, before the throttled web store.
		dataStore.httpsPortValue.awarer =
			new LinkedVaryAwarer(
					new YesVaryAwarer() {
						@Override
						public void done() {
							core.g.b(dataStore.getHttpsPort());						
						}
					},
					counter
				);		
		
		dataStore.timeValue.awarer = counter;
		dataStore.portValue.awarer = counter;
		
	}

    private void scheduleRefresh() {
    	// Debounces countdown refreshes: repeated calls within a second leave one refresh 1 s
    	// after the last call.
    	if(refreshTask != null)
    		refreshTask.cancel();
    	refreshTask = new TimerTask() {
			@Override
			public void run() {
				core.countdown.refresh();
			}
    	};
    	timer.schedule(refreshTask, 1000L);
    }

    class AlertEventFilter implements EventFilter
    {
        private void setAllAcknowledged(EventList eventList)
        {
            for (Event event : (Collection<Event>) (Collection) eventList.getAll())
            {
                event.setAcknowledged( true );
            }
        }

        public void onChangeNotify(EventList eventList) { applyAlertFlags(eventList, false); }
        public void onCancel(EventList eventList) { applyAlertFlags(eventList, true); }

        private void applyAlertFlags(EventList eventList, boolean cleared)
        {
            // On a change notification every event is acknowledged first; on cancel existing
            // acknowledgements stay. In both cases 34 and 188 are unacknowledged and 186 and 187
            // suppressed.
            if ( !cleared )
            {
                setAllAcknowledged( eventList );
            }

            eventList.get( 34 ).setAcknowledged( false);
            eventList.get( 188 ).setAcknowledged( false);
            eventList.get( 186 ).setSuppressed( true);
            eventList.get( 187 ).setSuppressed( true);
        }
    }

    private void scheduleAction(final Outlet2 outlet)
    {
        // Cancelling the pending task first means repeated calls within a second leave a single
        // registration attempt.
        if(outlet.getSendTask() != null)
            outlet.getSendTask().cancel();

        TimerTask action = new TimerTask()
        {
            @Override
            public void run()
            {
                // Rebuilds the team member from the outlet's address and name, unlinked, role 0,
                // with pending cleared and counters emptied, before choosing a role from the
                // connect type.
                PowerSupply supply = deviceRegistry.getSupply(outlet.getType());
                TeamMember member = outlet.getTeam();
                member.reset();
                member.setAddress(outlet.getAgentAddress().value());
                member.setName(outlet.getOutletInfo().getName().value());
                member.setLinked(false);
                member.setRole((short)0);
                outlet.getStateFlags().setPending(false);
                outlet.getCounters().clear();
                // Connect type 1 means role 1. Slave units 2 and 3 take supply 1's device as their
                // PDU; when that PDU has connect type 2 or 3, its info is queried and the task
                // waits up to 5 s for the answer.
                if(outlet.getConnectType().value() == 1)
                {
                    member.setRole((short)1);
                    if((outlet.getUnit()==2) || (outlet.getUnit()==3))
                    {
                        Outlet2 pdu = supply.getDevice(1);
                        member.setPduAddress(pdu.getAgentAddress().value());
                        if((pdu.getConnectType().value() == 3) || (pdu.getConnectType().value() == 2))
                        {
                            Flags flags = new Flags();
                            sendPduQuery(pdu, pdu.getSettings(), outlet.getAgentAddress().value(), pdu.getPduIdValue().value(),pdu.getAgentAddress().value(),flags);

                            synchronized(flags)
                            {
                                try
                                {
                                    flags.wait(5000L);
                                }
                                catch(Exception e)
                                {
                                    Logger.println(e);
                                }
                            }
                        }
                        member.setPduName(pdu.getOutletInfo().getName().value());
                        member.setPduId(pdu.getPduIdValue().value());
                        // Outlet group comes from the PDU's connect type: with type 4, unit 2 gets
                        // group 1 and unit 3 gets group 2; otherwise the group is 0.
                        if(pdu.getConnectType().value() == 4)
                        {
                        	if(outlet.getUnit() == 2)
                        		member.setOutletGroup(1);
                        	else
                        		member.setOutletGroup(2);
                        }
                        else
                        	member.setOutletGroup(0);
                    }
                }
                else if(outlet.getConnectType().value() == 2)
                {
                    member.setRole((short)2);
                    // A type-2 unit-1 outlet is promoted to role 3 when supply device 2 is present
                    // with a non-zero connect type.
                    if(outlet.getUnit()==1)
                    {
                        Outlet2 ats = supply.getDevice(2);
                        if(ats.isPresent() && (ats.getConnectType().value() != 0))
                        {
                            member.setRole((short)3);
                        }
                    }
                }
                else if(outlet.getConnectType().value() == 3)
                {
                    // Connect type 3 is finished locally: role 2, ready, not pending, agent type 6
                    // and no listeners. It returns before registration.
                    member.setRole((short)2);
                    outlet.getStateFlags().setReady(true);
                    outlet.getStateFlags().setPending(false);
                    outlet.getAgentType().setValue(6);
                    outlet.getListeners().clear();

                    return;
                }
                else if(outlet.getConnectType().value() == 4)
                {
                    member.setRole((short)4);
                }
                // A completion flag is attached before registering with the core's team manager;
                // it is removed only when the registration call fails.
                SynchronizedBoolean teamComplete = new SynchronizedBoolean(false);
                outlet.addListener(teamComplete);

                if (!core.teamManager.register(outlet.getTeam()) )
                {
                    outlet.removeListener(teamComplete);
                }
            }
        };

        outlet.setSendTask(action);
        // Registration runs once, 1 s later, on the shared timer.
        timer.schedule(action, 1000L);
    }

    private void refreshDeadline()
    {
        // Recomputes a pending deadline as the triggering event's time plus the system countdown.
        // The event action's own delay is not added here, and nothing changes once a shutdown has
        // begun or when no countdown is configured.
        long millis = getTimeoutMillis();
        if (!connected && deadline >= 0L && millis >= 0L)
        {
            deadline = lastEvent.getTime() + millis;
        }
    }

    // System shutdown countdown in milliseconds, or -1 when it is not configured.
    private long getTimeoutMillis()
    {
        // Reads the action of system event 34; the countdown counts only when it is enabled and
        // has a command, for example a 60 s delay gives 60000.
        EventActionSet events = eventSets.getActionSet(EventSource.SYSTEM);
        EventList events2 = events.getEvents();
        EventActions actions = events.getActions();
        EventAction system2 = actions.get(events2.get(34).getActionId());

        if(system2.getShutdown().getEnabled().get() && system2.getShutdown().getCommand().get() != null)
        {
            return system2.getShutdown().getDelay().get()*1000L;
        }

        return -1L;
    }

    private void applyShutdownSettings()
    {
        // Shutdown times are recomputed first. The 10-minute refresh restarts when connect type 3,
        // 5 or 7 exists, and the shutdown-info push when type 2 exists.
        updateShutdownTimes();
        if(deviceRegistry.hasConnectType((short)3) || deviceRegistry.hasConnectType((short)5) || deviceRegistry.hasConnectType((short)7))
        {
            scheduleRefreshTask();
        }

        if(deviceRegistry.hasConnectType((short)2))
        {
            scheduleShutdownInfo();
        }

        int shutdownDelay = -1;
        int lowBatteryDelay = -1;
        int batteryDelay = -1;

        // The UPS shut time's shutdown, low-battery and battery delays go to the core's countdown,
        // and a countdown refresh follows 1 s later.
        ShutdownTime shtime = eventSets.getActionSet( EventSource.UPS ).getShutTime();

        shutdownDelay = shtime.getShutdownDelay();
        lowBatteryDelay = shtime.getLowBatteryDelay();
        batteryDelay = shtime.getBatteryDelay();

        core.countdown.setShutdownDelay(shutdownDelay);
        core.countdown.setLowBatteryDelay(lowBatteryDelay);
        core.countdown.setBatteryDelay(batteryDelay);
        scheduleRefresh();
    }

    // Recomputes the shutdown times of the UPS, ATS and PDU event sets from the configured actions.
    void updateShutdownTimes()
    {
        // Starts from the stored shutdown delay and adds the system action's delay when that
        // action is enabled; this total is shared by UPS, ATS and PDU.
        int shutdelay = settings2.shutdown.delay.current.value();

        int delta1 = 0;
        int delta2 = -1;
        int delta3 = -1;
        int outletDelay = 0;
        boolean bat = false;
        boolean lowbat = false;

        EventActionSetEssential events = eventSets.getActionSet(EventSource.SYSTEM);
        EventList events2 = events.getEvents();
        EventActions actions = events.getActions();
        EventAction system2 = actions.get(events2.get(34).getActionId());
        EventAction upsTmp = null;
        if (system2.getShutdown().getEnabled().get())
            delta1 = Long.valueOf(system2.getShutdown().getDelay().get()).intValue();

        events = eventSets.getActionSet(EventSource.UPS);
        events2 = events.getEvents();
        actions = events.getActions();
        ShutdownTime shtime = events.getShutTime();
        // Only device type 1 fills the UPS values: the battery delay from event 81's
        // device-shutdown action, the low-battery delay from event 5's, and an outlet delay from
        // event 41's. Disabled actions leave -1 or 0.
        if (deviceRegistry.hasDeviceType(1))
        {
        	upsTmp = actions.get(events2.get(81).getActionId());
            if (upsTmp.getDeviceShutdown().getEnabled().get())
                delta3 = Long.valueOf(upsTmp.getDeviceShutdown().getDelay().get()).intValue();
            bat = upsTmp.getDeviceShutdown().getEnabled().get();

            upsTmp = actions.get(events2.get(5).getActionId());
            if (upsTmp.getDeviceShutdown().getEnabled().get())
                delta2 = Long.valueOf(upsTmp.getDeviceShutdown().getDelay().get()).intValue();
            lowbat = upsTmp.getDeviceShutdown().getEnabled().get();

            upsTmp = actions.get(events2.get(41).getActionId());
            if (upsTmp.getDeviceShutdown().getEnabled().get())
                outletDelay = Long.valueOf(upsTmp.getDeviceShutdown().getDelay().get()).intValue();
        }
        // For example a stored delay of 0, a system delay of 60 and an outlet delay of 30 give 90;
        // the enable flags follow the device-shutdown switches.
        shtime.setShutdownDelay(shutdelay + delta1 + outletDelay);
        shtime.setLowBatteryDelay(delta2);
        shtime.setBatteryDelay(delta3);
        shtime.setBatteryEnabled(bat);
        shtime.setLowBatteryEnabled(lowbat);

        // ATS and PDU never have battery values, so both stay -1; each adds only its own event-41
        // outlet delay when device type 4 or 2 exists.
        delta2 = delta3 = -1;
        outletDelay = 0;
        events = eventSets.getActionSet(EventSource.ATS);
        events2 = events.getEvents();
        actions = events.getActions();
        shtime = events.getShutTime();
        if (deviceRegistry.hasDeviceType(4))
        {
            upsTmp = actions.get(events2.get(41).getActionId());
            if (upsTmp.getDeviceShutdown().getEnabled().get())
                outletDelay = Long.valueOf(upsTmp.getDeviceShutdown().getDelay().get()).intValue();
        }
        shtime.setShutdownDelay(shutdelay + delta1 + outletDelay);
        shtime.setLowBatteryDelay(delta2);
        shtime.setBatteryDelay(delta3);

        delta2 = delta3 = -1;
        outletDelay = 0;
        events = eventSets.getActionSet(EventSource.PDU);
        events2 = events.getEvents();
        actions = events.getActions();
        shtime = events.getShutTime();
        if (deviceRegistry.hasDeviceType(2))
        {
            upsTmp = actions.get(events2.get(41).getActionId());
            if (upsTmp.getDeviceShutdown().getEnabled().get())
                outletDelay = Long.valueOf(upsTmp.getDeviceShutdown().getDelay().get()).intValue();
        }
        shtime.setShutdownDelay(shutdelay + delta1 + outletDelay);
        shtime.setLowBatteryDelay(delta2);
        shtime.setBatteryDelay(delta3);
    }

    private DeviceRecord lookupDevice(String address)
    {
        // Looks the address up through the SNMP probe manager with the agent registry.
        return configStore2.lookup(address,agentInfo);
    }

    // Queries the UPS identity over SNMP and waits up to 15 seconds for the answer.
    private boolean queryBasicInfo(String address)
    {
        // Reads model, firmware, serial, MAC list, name, location and contact in one demand. A
        // result counts only when the success callback enables the gate within 15 s; a timeout or
        // failure returns false.
        Object pending = null;
        UpsInfoListener listener = new UpsInfoListener();
        GatedListener gatedCallback = new GatedListener(listener);
        GatedDemandHandler handler = new GatedDemandHandler(gatedCallback);
        Agent.Target target = getTarget(address);
        SnmpSettings snmpSettings = getSnmpSettings(address);
        QueryDemand demand = new QueryDemand(DemandKind.SNMP_QUERY_DEMAND, address,
                target, agentInfo, snmpSettings, handler);
        listener.demand = demand;
        SnmpVariable model = new SnmpVariable(String.class);
        SnmpVariable firmware = new SnmpVariable(String.class);
        SnmpVariable serial = new SnmpVariable(String.class);
        SnmpListVariable mac = new SnmpListVariable(String.class);
        SnmpVariable name = new SnmpVariable(String.class);
        SnmpVariable location = new SnmpVariable(String.class);
        SnmpVariable contact = new SnmpVariable(String.class);
        model.oid = UpsOid.MODEL_NAME;
        firmware.oid = UpsOid.FIRMWARE_VERSION;
        serial.oid = UpsOid.SERIAL_NUMBER;
        mac.oid = SystemOid.MAC_ADDRESS;
        name.oid = SystemOid.NAME;
        location.oid = SystemOid.LOCATION;
        contact.oid = SystemOid.CONTACT;
        demand.addVariable(model);
        demand.addVariable(firmware);
        demand.addVariable(serial);
        demand.addVariable((SnmpVariable) mac);
        demand.addVariable(name);
        demand.addVariable(location);
        demand.addVariable(contact);
        CoreService.getInstance().demandQueue.submit(demand, true);
        synchronized (gatedCallback) {
            try {
                gatedCallback.wait(15000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (gatedCallback.enabled) {
            return true;
        }
        return false;
    }

    // Queries the PDU identity over SNMP and waits up to 15 seconds for the answer.
    private boolean queryPduInfo(String address)
    {
        // Reads outlet amount, model, firmware, MAC list, name, location, contact, load rating and
        // line voltage in one demand, with the same 15 s gated wait and the same success rule.
        Object pending = null;
        PduInfoListener listener = new PduInfoListener();
        ReadyGate gate = new ReadyGate(listener);
        GCallbackAdapter adapter = new GCallbackAdapter(gate);
        Agent.Target target = getTarget(address);
        SnmpSettings snmpSettings = getSnmpSettings(address);
        QueryDemand demand = new QueryDemand(DemandKind.SNMP_QUERY_DEMAND, address,
                target, agentInfo, snmpSettings, adapter);
        listener.demand = demand;
        SnmpVariable outletAmount = new SnmpVariable(Integer.class);
        SnmpVariable model = new SnmpVariable(String.class);
        SnmpVariable firmware = new SnmpVariable(String.class);
        SnmpListVariable mac = new SnmpListVariable(String.class);
        SnmpVariable name = new SnmpVariable(String.class);
        SnmpVariable location = new SnmpVariable(String.class);
        SnmpVariable contact = new SnmpVariable(String.class);
        SnmpVariable loadRating = new SnmpVariable(Integer.class);
        SnmpVariable lineVoltage = new SnmpVariable(Integer.class);
        outletAmount.oid = PduOid.OUTLET_AMOUNT;
        model.oid = PduOid.MODEL_NAME;
        firmware.oid = PduOid.FIRMWARE_VERSION;
        mac.oid = SystemOid.MAC_ADDRESS;
        name.oid = SystemOid.NAME;
        location.oid = SystemOid.LOCATION;
        contact.oid = SystemOid.CONTACT;
        loadRating.oid = PduOid.LOAD_RATING;
        lineVoltage.oid = PduOid.LINE_TO_LINE_VOLTAGE;
        demand.addVariable(outletAmount);
        demand.addVariable(model);
        demand.addVariable(firmware);
        demand.addVariable((SnmpVariable) mac);
        demand.addVariable(name);
        demand.addVariable(location);
        demand.addVariable(contact);
        demand.addVariable(loadRating);
        demand.addVariable(lineVoltage);
        CoreService.getInstance().demandQueue.submit(demand, true);
        synchronized (gate) {
            try {
                gate.wait(15000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (gate.enabled) {
            return true;
        }
        return false;
    }

    // kind 2 forces the UPS query, kind 3 the PDU query; -1 picks by the device's agent type.
    boolean queryDeviceInfo(Outlet2 outlet, int kind)
    {
        // An unknown agent type tries the PDU query and then the UPS query, so the worst case
        // waits about 30 s.
        String address = outlet.getAgentAddress().value();
        if (kind != -1) {
            switch (kind) {
                case 2:
                    return queryBasicInfo(address);
                case 3:
                    return queryPduInfo(address);
                default:
                    break;
            }
        }
        if (outlet.getAgentType().value() == 2) {
            return queryBasicInfo(address);
        }
        if (outlet.getAgentType().value() == 3) {
            return queryPduInfo(address);
        }
        if (queryPduInfo(address)) {
            return true;
        }
        if (queryBasicInfo(address)) {
            return true;
        }
        return false;
    }

    final void sendPduQuery(Outlet2 device, DeviceSettings deviceSettings, String source,
            int pduId, String address, Flags flags)
    {
        // Builds a "pdu.info.query" request for the PDU id and address, typed "agent", with the
        // local host and the stored token, and sends it; PduInfoQueryDemand handles the answer.
        PDU pdu = new PDU();
        pdu.setId(pduId);
        pdu.setAddress(address);
        PduQueryRequest request = new PduQueryRequest(device, deviceSettings, source, "pdu.info.query", pdu,
                com.alroza.ppbe.core.xml.pdu.info.query.Result.class, flags);
        request.setType("agent");
        request.setHost(LocalHost.getAddress());
        request.setToken(AppContext.getInstance().getSettings().getAuth().getToken().value());
        CoreService.getInstance().requestSender.send(request);
    }

    void shrinkRecordFile()
    {
        Logger.println(1, "do shrink record file");
        // Mode 0 shrinks by size and mode 1 by age in days, but only for a positive day count; any
        // other mode shrinks nothing.
        if (settings2.getLogging().getRecord().getShrink().getMode().value() == 0) {
            logger.shrinkBySize(settings2.getLogging().getRecord().getShrink().getMaxSize().value());
        } else if (settings2.getLogging().getRecord().getShrink().getMode().value() == 1
                && settings2.getLogging().getRecord().getShrink().getMaxDays().value() > 0L) {
            logger.shrinkByDays(settings2.getLogging().getRecord().getShrink().getMaxDays().value());
        }
    }
	final long retryDelayMs = 10000L;

	/**
	 * Answers one status poll for a type-2 agent, raising each fault or recovery event only on a
	 * transition tracked by the outlet's counters.
	 */
	class StatusPollDemand extends PollDemand {

		/**
		 * Firmware versions are compared as strings, so for example "3.021" sorts below this
		 * threshold and its load reading is divided by 10.
		 */
		static final String FIRMWARE_THRESHOLD = "3.030";

		public StatusPollDemand(DemandOwner owner, String target, AgentInfo.Timeout timeout,
				AgentInfo agentInfo, AgentType agentType) {
			super(owner, target, timeout, agentInfo, agentType);
		}

		@Override
		public void onStart() {
			InfoValue fwInfo = getInfo(UpsKey.AGENT_FIRMWARE_VERSION);
			String fw = null;

			ArrayList<Outlet2> outlets = deviceRegistry
					.findDevicesByName(getTarget());
			if (outlets == null)
				return;

			for (Outlet2 outlet : outlets) {

				TeamMember member = outlet.getTeam();
				member.getHashKey().set(getHashKey());

				ShutdownState state = outlet.getCounters();
				EventSourceNames ev = deviceRegistry.getSupply(1).getEventSource();

				EventActionSetEssential eventAction = AppContext.getInstance()
						.getEventAction(outlet.getConnectType().value());
				TimerSettings shutSet = eventAction.getShutTime();

				if (outlet != null && outlet.isEnabled()) {
					if (!outlet.getStateFlags().isConnected()) {
						ev.fire(eventAction, 106,
								null, outlet.getUnit(), outlet.getOutletName(),
								outlet.getAgentAddressValue());
					}

				}

				// A successful answer resets the agent's consecutive failure count.
				attributes.put(outlet.getAgentAddress().value(), 0);

				if (fwInfo != null && fwInfo.getValue() != null)
					fw = (String) fwInfo.getValue();

				InfoValue utilityFailInfo = getInfo(UpsKey.UTILITY_FAIL_CAUSE);
				InfoValue voltInfo = getInfo(UpsKey.UTILITY_VOLTAGE);

				if (utilityFailInfo != null && utilityFailInfo.getValue() != null) {
					// Without a voltage reading temp stays 10000, which never counts as low. With
					// one, the raw value is divided by 10, so 2300 gives 230.
					int temp = 10000;
					UtilityFailCause cause = UtilityFailCause.fromCode(getAgentType(),
							(Integer) utilityFailInfo.getValue());
					if (voltInfo != null && voltInfo.getValue() != null) {
						if (getAgentType() == AgentType.CPS)
							temp = (Integer) voltInfo.getValue() / 10;
						else if (getAgentType() == AgentType.APC)
							temp = (Integer) voltInfo.getValue() / 10;
					}

					// For AgentType.CPS, brownout below 30, blackout or zero volts raises event 5
					// once, and only a NO_TRANSFER cause clears it with event 6. For
					// AgentType.APC, temp below 30 raises 5 and any higher reading clears it.
					if (getAgentType() == AgentType.CPS) {
						if (((UtilityFailCause.BROWNOUT == cause
								&& temp < 30)|| UtilityFailCause.BLACKOUT == cause || temp == 0)
								&& !state.isUtilityFailed()) {
							ev.fire(eventAction, 5,
									null, outlet.getUnit(), outlet
											.getOutletName(), outlet
											.getAgentAddressValue());
							state.setUtilityFailed(true);
						} else {
							if (UtilityFailCause.NO_TRANSFER == cause && state.isUtilityFailed()) {
								ev.fire(eventAction, 6,
										null, outlet.getUnit(), outlet
												.getOutletName(), outlet
												.getAgentAddressValue());
								state.setUtilityFailed(false);
							}
						}
					} else if (getAgentType() == AgentType.APC) {
						if (temp < 30 && !state.isUtilityFailed()) {
							ev.fire(eventAction, 5,
									null, outlet.getUnit(), outlet
											.getOutletName(), outlet
											.getAgentAddressValue());
							state.setUtilityFailed(true);
						} else if (state.isUtilityFailed()) {
							ev.fire(eventAction, 6,
									null, outlet.getUnit(), outlet
											.getOutletName(), outlet
											.getAgentAddressValue());
							state.setUtilityFailed(false);
						}
					}

				}
				InfoValue runtimeInfo = getInfo(UpsKey.REMAINING_RUNTIME);
				if (runtimeInfo != null && runtimeInfo.getValue() != null) {
					if ((Integer) runtimeInfo.getValue() > 0) {
						// Runtime is divided by 100; for example 36000 gives 360.
						int onBattery = (Integer) runtimeInfo.getValue() / 100;

						// With a reboot pending, events 81/82 track whether runtime is within the
						// maximum delay plus hold seconds plus 120. Otherwise 32/33 track whether
						// runtime is below the total delay.
						if (state.isRebootPending()) {
							int tmp = 0;
							if (shutSet.getHoldSeconds() > -1)
								tmp = shutSet.getHoldSeconds();
							boolean onflag = (onBattery <= (shutSet
									.getMaxDelay() + tmp + 120)) ? true : false;
							if (onflag && !state.isPowerFailed()) {
								ev.fire(eventAction, 81,
										null, outlet.getUnit(), outlet
												.getOutletName(), outlet
												.getAgentAddressValue());
								state.setPowerFailed(true);
							} else if (!onflag && state.isPowerFailed()) {
								ev.fire(eventAction, 82,
										null, outlet.getUnit(), outlet
												.getOutletName(), outlet
												.getAgentAddressValue());
								state.setPowerFailed(false);
							}
						} else {
							boolean onflag = (onBattery < shutSet
									.getTotalDelay()) ? true : false;
							if (onflag && !state.isTimerRunning()) {
								ev.fire(eventAction, 32,
										null, outlet.getUnit(), outlet
												.getOutletName(), outlet
												.getAgentAddressValue());
								state.setTimerRunning(true);
							} else if (!onflag && state.isTimerRunning()) {
								ev.fire(eventAction, 33,
										null, outlet.getUnit(), outlet
												.getOutletName(), outlet
												.getAgentAddressValue());
								state.setTimerRunning(false);
							}
						}

					}
				}

				InfoValue batteryCapacityInfo = getInfo(UpsKey.BATTERY_CAPACITY);
				if (batteryCapacityInfo != null
						&& batteryCapacityInfo.getValue() != null) {
					// Capacity is divided by 10; reaching exactly 100 fires event 80 once, and any
					// other value re-arms it.
					int currentCapacity = (Integer) batteryCapacityInfo.getValue() / 10;
					if (currentCapacity == 100 && !state.isMonitoring()) {
						ev.fire(eventAction, 80,
								null, outlet.getUnit(), outlet.getOutletName(),
								outlet.getAgentAddressValue());
						state.setMonitoring(true);
					} else if (currentCapacity != 100 && state.isMonitoring()) {
						state.setMonitoring(false);
					}
				}

				InfoValue outputLoadInfo = getInfo(UpsKey.OUTPUT_LOAD);
				if (outputLoadInfo != null && outputLoadInfo.getValue() != null) {
					int outputLoad = (Integer) outputLoadInfo.getValue();
					// older agent firmware reports the load in tenths
					if (fw != null) {
						if (fw.compareTo(FIRMWARE_THRESHOLD) < 0)
							outputLoad /= 10;
					}
					// Load above 100 raises event 23 once and skips the rest of this outlet; load
					// below 95 clears it with event 24, so values from 95 to 100 keep the current
					// state.
					if (outputLoad > 100 && !state.isTesting()) {
						ev.fire(eventAction, 23,
								null, outlet.getUnit(), outlet.getOutletName(),
								outlet.getAgentAddressValue());
						state.setTesting(true);
						continue;
					}

					if (outputLoad < 95 && state.isTesting()) {
						ev.fire(eventAction, 24,
								null, outlet.getUnit(), outlet.getOutletName(),
								outlet.getAgentAddressValue());
						state.setTesting(false);
					}

				}

			}
		}

		@Override
		public void onStop() {
			// Counts consecutive failures per agent. From the 20th in a row, each enabled outlet
			// still marked connected raises event 107 and has its team member removed from the
			// core's team registry.
			int attempt = 0;
			if (attributes.get(getTarget()) != null)
				attempt = attributes.get(getTarget());

			attempt++;
			attributes.put(getTarget(), attempt);

			ArrayList<Outlet2> outlets = deviceRegistry
					.findDevicesByName(getTarget());
			if (outlets == null)
				return;

			for (Outlet2 outlet : outlets) {

				if (attempt >= 20 && outlet != null && outlet.isEnabled()
						&& outlet.getStateFlags().isConnected()) {
					AppContext.getInstance().getSessionRegistry()
							.getSupply(outlet.getType()).getEventSource()
							.raise(AppContext.getInstance().getEventAction(
									outlet.getConnectType().value()), 107,
									null, outlet.getUnit(), outlet
											.getOutletName(), outlet
											.getAgentAddressValue());
					TeamMember member = outlet.getTeam();
					if (member != null) {
						CoreContext.getInstance().teamRegistry.remove(member);
					}
				}

			}
		}

		@Override
		public void broadcastUnsupported(String deviceType,
				Vector<InfoValue<?>> infoList) {
			assert false : "should use BroadcastSnmpDemand instead";
		}

	}

	class OutletStateDemand extends PollDemand {

		public OutletStateDemand(DemandOwner owner, String target,
				AgentInfo.Timeout timeout, AgentInfo agentInfo, AgentType agentType) {
			super(owner, target, timeout, agentInfo, agentType);

		}

		@Override
		public void onStart() {
			// Acts only when both readings are present. An outlet not yet marked connected raises
			// 104, and the agent's failure count is reset.
			InfoValue outputStateInfo = getInfo(OutletKey.OUTLET_OUTPUT_STATE);
			InfoValue pendingInfo = getInfo(OutletKey.OUTLET_PENDING);

			if (outputStateInfo != null && pendingInfo != null) {
				if (outputStateInfo.getValue() != null
						&& pendingInfo.getValue() != null) {
					ArrayList<Outlet2> outlets = deviceRegistry
							.findDevicesByName(getTarget());
					if (outlets == null)
						return;

					for (Outlet2 outlet : outlets) {

						TeamMember member = outlet.getTeam();
						member.getHashKey().set(getHashKey());

						EventSourceNames ev = deviceRegistry.getSupply(1)
								.getEventSource();
						EventActionSetEssential eventAction = AppContext
								.getInstance().getEventAction(
										outlet.getConnectType().value());

						if (outlet != null && outlet.isEnabled()) {
							if (!outlet.getStateFlags().isConnected()) {
								ev.fire(eventAction, 104,
										outlet.getOutletName(), outlet
												.getAgentAddressValue());
							}

						}

						attributes.put(getTarget(), 0);

						boolean flag = false;
						// The raw codes are matched against ordinal(), so PowerState and
						// HealthState must keep their constants in the agent's code order.
						// Reordering either enum changes which state is recognised.
						if ((Integer) outputStateInfo.getValue() == PowerState.OFF
								.ordinal()) {
							if (outlet.getCounters().getPowerState() != PowerState.OFF) {
								outlet.getCounters().setPowerState(PowerState.OFF);
								if ((Integer) pendingInfo.getValue() == HealthState.NORMAL
										.ordinal()) {
									outlet.getCounters().setShutdownMode(
											HealthState.NORMAL);
								}
							}
						} else if ((Integer) outputStateInfo.getValue() == PowerState.ON
								.ordinal()) {
							if ((Integer) pendingInfo.getValue() == HealthState.NORMAL
									.ordinal()) {

								if (outlet.getCounters().getPowerState() != PowerState.ON) {
									outlet.getCounters().setPowerState(PowerState.ON);
								}
								if (outlet.getCounters().getShutdownMode() != HealthState.NORMAL) {
									outlet.getCounters().setShutdownMode(
											HealthState.NORMAL);
								}
							} else if ((Integer) pendingInfo.getValue() == HealthState.PENDING
									.ordinal()) {

								// Cycle outlet
								if (outlet.getCounters().getPowerState() == PowerState.ON
										&& outlet.getCounters()
												.getShutdownMode() == HealthState.NORMAL) {
									flag = true;
								}

								if (outlet.getCounters().getPowerState() != PowerState.ON) {
									outlet.getCounters().setPowerState(PowerState.ON);
								}
								if (outlet.getCounters().getShutdownMode() != HealthState.PENDING) {
									outlet.getCounters().setShutdownMode(
											HealthState.PENDING);
								}
							}
						}
						outlet.getCounters().setUpsStatus(1);

						// Cycle outlet
						if (flag) {
							String outletName = getTarget();
							// The cycle is handled only for the outlet whose index matches the
							// answer. With alerts enabled and the outlet ready to shut down, its
							// control is cancelled; otherwise event 41 fires and the outlet is
							// marked cancelled.
							if ((Integer) outputStateInfo.index == outlet
									.getOutletInfo().getIndex().value()) {
								if (settings2.system.alertsEnabled.value()
										&& outlet.getCounters()
												.isReadyToShutdown()) {
									sendSnmpSetup(outletName);
								} else {
									ev.fire(eventAction, 41,
											outlet.getOutletName(), outlet
													.getAgentAddressValue());
									outlet.getCounters().setCancelled(true);
								}
							}
						}

						// Once a cancelled outlet is seen without a new cycle, event 79 fires and
						// the mark is cleared.
						if (outlet.getCounters().isCancelled() && !flag) {
							ev.fire(eventAction, 79);
							outlet.getCounters().setCancelled(false);
						}

					}
				}
			}
		}

		@Override
		public void onStop() {
			// Every failure sets the outlet's states to unknown; from the second consecutive
			// failure, an enabled outlet still marked connected raises event 105.
			int attempt = 0;
			if (attributes.get(getTarget()) != null)
				attempt = attributes.get(getTarget());

			attempt++;
			attributes.put(getTarget(), attempt);

			ArrayList<Outlet2> outlets = deviceRegistry
					.findDevicesByName(getTarget());
			if (outlets == null)
				return;

			for (Outlet2 outlet : outlets) {

				EventSourceNames ev = AppContext.getInstance()
						.getSessionRegistry().getSupply(outlet.getType()).getEventSource();
				EventActionSetEssential eventAction = AppContext.getInstance()
						.getEventAction(outlet.getConnectType().value());

				outlet.getCounters().setLoadStatus(1);
				outlet.getCounters().setPowerState(PowerState.UNKNOWN);
				outlet.getCounters().setShutdownMode(HealthState.UNKNOWN);

				if (attempt >= 2) {

					if (outlet != null && outlet.isEnabled()) {
						if (outlet.getStateFlags().isConnected()) {
							ev.fire(eventAction, 105,
									outlet.getOutletName(), outlet
											.getAgentAddressValue());
						}

					}
				}

			}
		}

		@Override
		public void broadcastUnsupported(String deviceType,
				Vector<InfoValue<?>> infoList) {
			assert false : "should use BroadcastSnmpDemand instead";
		}

	}

	class DeviceInfoListener implements ResultListener {
		Demand deviceDemand;

		@Override
		public void onResult(DemandResult result) {
			// The outlet's identity fields are cleared to null or 0 first, so values the agent did
			// not return do not linger; the answered fields are then copied and the device config
			// reapplied.
			String outletName = deviceDemand.getTarget();
			ArrayList<Outlet2> outlets = deviceRegistry
					.findDevicesByName(outletName);
			if (outlets == null)
				return;
			for (Outlet2 outlet : outlets) {

				TeamMember member = outlet.getTeam();
				member.getHashKey().set(result.getHashKey());

				DeviceSettings set = outlet.getSettings();
				set.getApparentPower().setValue((String) null);
				set.getMaxCurrent().setValue((String)null);
				set.getSerialNo().setValue((String)null);
				set.getRatingPower().setValue((String)null);
				set.getRatingFreq().setValue((String)null);
				set.getReplacedDate().setValue((String)null);
				set.getUpsType().setValue((String)null);
				set.getRatingVolt().setValue((String)null);
				set.getExternalCabinetCount().setValue((String)null);
				set.getAloneOutletNumber().clear();
				set.getAloneOutletNumber().setValue(0);
				set.getAgentAddress().setValue(outletName);
				set.getPduType().setValue("");

				InfoValue model = deviceDemand.getInfo(UpsKey.MODEL_NAME);
				if (model != null && model.getValue() != null)
					set.getUpsModel().setValue((String) model.getValue());

				InfoValue firmwareversion = deviceDemand
						.getInfo(UpsKey.FIRMWARE_VERSION);
				if (firmwareversion != null && firmwareversion.getValue() != null)
					set.getHardwareVersion().setValue(
							(String) firmwareversion.getValue());
				
				InfoValue sn = deviceDemand.getInfo(UpsKey.SERIAL_NUMBER);
				if (sn != null && sn.getValue() != null)
					set.getSerialNo().setValue((String)sn.getValue());

				MultiInfoValue macinfo = (MultiInfoValue) deviceDemand
						.getInfo(SystemKey.MAC_ADDRESS);
				if (macinfo != null && macinfo.getValues() != null) {
					// Only a 17-character value is taken as the MAC, the length of the
					// colon-separated form, and the first such value wins.
					for (String mac : macinfo.getValues().values()) {
						if (mac != null && mac.length() == 17) {
							set.getMac().setValue(mac);
							break; // first value in the 17-character MAC form
						}
					}
				}

				InfoValue name = deviceDemand.getInfo(SystemKey.NAME);
				if (name != null && name.getValue() != null) {
					set.getName().setValue((String) name.getValue());
				}

				InfoValue location = deviceDemand
						.getInfo(SystemKey.LOCATION);
				if (location != null && location.getValue() != null) {
					set.getLocation().setValue((String) location.getValue());
				}

				InfoValue contact = deviceDemand
						.getInfo(SystemKey.CONTACT);
				if (contact != null && contact.getValue() != null) {
					set.getContact().setValue((String) contact.getValue());
				}
				applyDeviceConfig(outlet);
			}
		}
	}
	
	private class PduInfoQueryDemand extends com.alroza.ppbe.core.demand.xml.XmlQueryDemand<Object, com.alroza.ppbe.core.xml.pdu.info.query.Result> {

		public PduInfoQueryDemand(Outlet2 device, DeviceSettings deviceSettings, String name, String method, Object args, Class<com.alroza.ppbe.core.xml.pdu.info.query.Result> resultClass, Flags completion) {
			super(name, method, args, resultClass);
			this.completion = completion;
			this.deviceSettings = deviceSettings;
			this.device = device;
		}
		
		Flags completion;
		com.alroza.ppbe.slave.core.powersupply.DeviceSettings deviceSettings;
		com.alroza.ppbe.slave.core.powersupply.Outlet2 device;
		
		@Override
		public void onSuccess() {
			Logger.println(2, "Quering Agent model....");
			
			// A zero id or no result changes nothing. Otherwise settings are reset and the PDU id,
			// model and identity fields stored, and a known model's layout fills rating voltage,
			// frequency and current.
			if(result != null && result.getId() != 0) {
				deviceSettings.reset();
				device.setPduId(result.getId());
				if(result.getModelName() != null) {
					deviceSettings.getUpsModel().setValue(result.getModelName());
					HashMap<String, PduInformations.Layout> layoutMap = alarmHandler.getLayouts();
					if(layoutMap != null && layoutMap.get(result.getModelName()) != null) {
						PduInformations.Layout layout = layoutMap.get(result.getModelName());
						// A layout with both limits gives a range such as "200~240", which
						// applyDeviceConfig later splits; otherwise the single voltage is used.
						if(layout.getLowerVoltage() != null && layout.getUpperVoltage() != null) {
							deviceSettings.getRatingVolt().setValue(layout.getLowerVoltage() + "~" + layout.getUpperVoltage());
						} else {
							deviceSettings.getRatingVolt().setValue(layout.getVoltage()+"");
						}
						if(layout.getLowerFrequency() != null && layout.getUpperFrequency() != null) {
							deviceSettings.getRatingFreq().setValue(layout.getLowerFrequency() + "~" + layout.getUpperFrequency());
						}
						
						deviceSettings.getMaxCurrent().setValue(layout.getAmp()+"");
					}
					
				}
				if(result.getName() != null) {
					deviceSettings.getName().setValue(result.getName());
				}
				if(result.getLocation() != null) {
					deviceSettings.getLocation().setValue(result.getLocation());
				}
				if(result.getContact() != null) {
					deviceSettings.getContact().setValue(result.getContact());
				}
				// A positive outlet size sets both the outlet amount and the alone outlet number.
				if(result.getOutletSize() != 0) {
					deviceSettings.getOutletAmount().setValue(result.getOutletSize());
					deviceSettings.getAloneOutletNumber().clear();
					deviceSettings.getAloneOutletNumber().setValue(result.getOutletSize());
				}
				
				Logger.println(2, "Has got Agent's pdu info. :");
				applyDeviceConfig(device);
			}
			// The completion monitor is released on success and on failure, so scheduleAction's 5
			// s wait ends as soon as the answer arrives.
			if(completion != null) {
				synchronized(completion) {
					completion.enabled = false;
					completion.notifyAll();
				}
			}
		}

		@Override
		public void onFailure() {

			if(completion != null) {
				synchronized(completion) {
					completion.enabled = false;
					completion.notifyAll();
				}
			}
		}
		
	}

	/**
	 * applyDefaults first acknowledges every event and reapplyDefaults keeps existing
	 * acknowledgements; both then unacknowledge the listed fault codes and mark the listed
	 * recovery codes as event-level.
	 */
	class DefaultEventFilter implements EventFilter {

		private void setAllAcknowledged(EventSet evtSet) {
			for (EventEntry evt : (Collection<EventEntry>) (Collection) evtSet.getEvents()) {
				evt.setAcknowledged(true);
			}
		}
		
		@Override
		public void applyDefaults(EventSet e) {
			applyDefaultFlags(e, false);
		}

		@Override
		public void reapplyDefaults(EventSet e) {
			applyDefaultFlags(e, true);
		}

		// Unless reapplying, every event is first acknowledged before the fixed flags below are set.
		private void applyDefaultFlags(EventSet e, boolean reapplying) {
			if (!reapplying) setAllAcknowledged(e);
			
			e.get(41).setAcknowledged(false);
			e.get(44).setAcknowledged(false);
			e.get(43).setAcknowledged(false);
			e.get(42).setEventLevel(true);
			e.get(121).setAcknowledged(false);
			e.get(122).setEventLevel(true);
			e.get(26).setAcknowledged(false);
			e.get(27).setEventLevel(true);
			e.get(23).setEventLevel(true);
			e.get(24).setEventLevel(true);
			e.get(143).setEventLevel(true);
			e.get(144).setEventLevel(true);
			e.get(5).setAcknowledged(false);
			e.get(12).setAcknowledged(false);
			e.get(85).setAcknowledged(false);
			e.get(80).setAcknowledged(false);
			e.get(14).setAcknowledged(false);
			e.get(6).setEventLevel(true);
			e.get(13).setEventLevel(true);
			e.get(86).setEventLevel(true);
			e.get(33).setEventLevel(true);
			e.get(15).setEventLevel(true);
			e.get(6).setEventLevel(true);
			e.get(105).setEventLevel(true);
			e.get(104).setEventLevel(true);
			e.get(179).setEventLevel(true);
			e.get(178).setEventLevel(true);
			e.get(107).setEventLevel(true);
			e.get(106).setEventLevel(true);
			e.get(108).setEventLevel(true);
			e.get(2).setEventLevel(true);
			e.get(4).setEventLevel(true);
			e.get(3).setEventLevel(true);
		}

	}
	
	/**
	 * Same pattern as DefaultEventFilter, with the outlet fault codes left unacknowledged and
	 * their recovery codes marked event-level.
	 */
	class AltPowerEvent implements EventFilter {

		private void setAllAcknowledged(EventSet evtSet) {
			for (EventEntry evt : (Collection<EventEntry>) (Collection) evtSet.getEvents()) {
				evt.setAcknowledged(true);
			}
		}
		
		@Override
		public void applyDefaults(EventSet e) {
			applyOutletFlags(e, false);
		}

		@Override
		public void reapplyDefaults(EventSet e) {
			applyOutletFlags(e, true);
		}
		
		private void applyOutletFlags(EventSet eventSet, boolean reapplying) {
			if (!reapplying) setAllAcknowledged(eventSet);
 
			eventSet.get(41).setAcknowledged(false);
			eventSet.get(44).setAcknowledged(false);
			eventSet.get(43).setAcknowledged(false);
			eventSet.get(2).setAcknowledged(false);
			eventSet.get(3).setAcknowledged(false);
			eventSet.get(23).setAcknowledged(false);
			eventSet.get(5).setAcknowledged(false);
			eventSet.get(32).setAcknowledged(false);
			eventSet.get(80).setAcknowledged(false);
			eventSet.get(81).setAcknowledged(false);
			eventSet.get(42).setEventLevel(true);
			eventSet.get(4).setEventLevel(true);
			eventSet.get(24).setEventLevel(true);
			eventSet.get(6).setEventLevel(true);
			eventSet.get(33).setEventLevel(true);
			eventSet.get(82).setEventLevel(true);
			eventSet.get(105).setEventLevel(true);
			eventSet.get(104).setEventLevel(true);
			eventSet.get(179).setEventLevel(true);
			eventSet.get(178).setEventLevel(true);
			eventSet.get(107).setEventLevel(true);
			eventSet.get(106).setEventLevel(true);
			eventSet.get(108).setEventLevel(true);
		}
	}
	
	class BatteryEvent implements EventFilter {

		private void setAllAcknowledged(EventSet evtSet) {
			for (EventEntry evt : (Collection<EventEntry>) (Collection) evtSet.getEvents()) {
				evt.setAcknowledged(true);
			}
		}
		
		@Override
		public void applyDefaults(EventSet e) {
			applyPowerInfoFlags(e, false);
		}

		@Override
		public void reapplyDefaults(EventSet e) {
			applyPowerInfoFlags(e, true);
		}
		
		private void applyPowerInfoFlags(EventSet eventSet, boolean reapplying) {
			if (!reapplying) setAllAcknowledged(eventSet);
			
			// Events 78 and 103 are adjusted only when some device has the switched PDU type; the
			// other codes are set in every case.
			if (deviceRegistry.hasPduType("switched__power_information")) {
				eventSet.get(78).setAcknowledged(false);
				eventSet.get(103).setEventLevel(true);
			}
											   
			eventSet.get(41).setAcknowledged(false);
			eventSet.get(43).setAcknowledged(false);
			eventSet.get(59).setAcknowledged(false);
			eventSet.get(61).setAcknowledged(false);
			
			eventSet.get(42).setEventLevel(true);
			eventSet.get(60).setEventLevel(true);
			eventSet.get(62).setEventLevel(true);
			
			eventSet.get(105).setEventLevel(true);
			eventSet.get(104).setEventLevel(true);
			eventSet.get(107).setEventLevel(true);
			eventSet.get(106).setEventLevel(true);
			eventSet.get(108).setEventLevel(true);
		}
	}
	/**
	 * Same pattern for codes 168 to 179: the listed fault codes stay unacknowledged and their
	 * recovery codes are marked event-level.
	 */
	class BatteryRecoverEvent implements EventFilter {

		private void setAllAcknowledged(EventSet evtSet) {
			for (EventEntry evt : (Collection<EventEntry>) (Collection) evtSet.getEvents()) {
				evt.setAcknowledged(true);
			}
		}
		
		@Override
		public void applyDefaults(EventSet e) {
			applyStatusFlags(e, false);
		}

		@Override
		public void reapplyDefaults(EventSet e) {
			applyStatusFlags(e, true);
		}
		
		private void applyStatusFlags(EventSet eventSet, boolean reapplying) {
			if (!reapplying) setAllAcknowledged(eventSet);
			
			eventSet.get(168).setAcknowledged(false);
			eventSet.get(169).setEventLevel(true);
			eventSet.get(170).setAcknowledged(false);
			eventSet.get(171).setAcknowledged(false);
			eventSet.get(172).setEventLevel(true);

			eventSet.get(173).setAcknowledged(false);
			eventSet.get(174).setEventLevel(true);

			eventSet.get(175).setEventLevel(true);
			eventSet.get(176).setEventLevel(true);
			eventSet.get(177).setAcknowledged(false);
			eventSet.get(179).setEventLevel(true);
			eventSet.get(178).setEventLevel(true);
		}
	}
}
