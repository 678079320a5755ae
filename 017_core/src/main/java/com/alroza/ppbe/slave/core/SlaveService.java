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
     * Resolved through FeatureFactory while the singleton is constructed, during class
     * initialization.
     */
    final HibernateResumable hibernateResumable = FeatureFactory.getFeature().getHibernateResumable();
    final PowerEventListener powerListener;
    final StatusUpdater eventListener;
    final LoadListListener messageSender;
    final Team team;
    final AgentInfo agentInfo;
    final AlarmHandler alarmHandler;
    boolean running = false;
    final Timer timer;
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
    EventInfo currentEvent = null;
    SynchronizedLong nextScheduleTime = new SynchronizedLong(0L);
    SynchronizedLong actionsStoreTime = new SynchronizedLong(0L);
    SynchronizedLong lastCheckTime = new SynchronizedLong(0L);
    SynchronizedLong counter = new SynchronizedLong(0L);
    /**
     * 10000 ms, that is 10 seconds.
     */
    final long retryDelay = 10000L;
    final long pollDelay = 10000L;
    final long timeoutMs = 10000L;
    /**
     * 540000 ms is 9 minutes.
     */
    final long sessionTimeout = 540000L;
    final long checkInterval = 10000L;
    /**
     * 3600000 ms is one hour and 60000 ms is one minute.
     */
    final long hourInterval = 3600000L;
    final long minuteInterval = 60000L;
    private long deadline = -1L;
    int lastState;
    private Object lock = new Object();

    /**
     * The singleton
     */
    static final SlaveService instance = new SlaveService();
    MutableBoolean readyFlag = new MutableBoolean();
    MutableBoolean stoppedFlag = new MutableBoolean();
    int atsResult = 0;
    int failureCount = 0;
    int errorCode = 0;
    int lastState2 = 0;
    boolean connected = false;
    boolean shutdownDisabled = false;
    DesktopInteractive desktopInteractive;
    boolean changed = false;
    SynchronizedBoolean outletsBusy = new SynchronizedBoolean(false);
    HashMap<String, Integer> attributes = new HashMap<>();
    /**
     * Static fields initialize in textual order, so this is set only after the singleton above is
     * built; code run from the constructor would read 0 here.
     */
    public static final long startTime = System.currentTimeMillis();
    private AuthInfo authInfo;
    EventItem lastEvent = null;
    String logPrefix = "Service::";
    String powerDevice = "";

    /**
     * Static accessor method for the singleton
     */
    public static final SlaveService getInstance() {
        // Returns the instance built eagerly when the class initializes, so every caller shares
        // one object.
        return instance;
    }

    /**
     * Command handler: "start" starts the service, "stop" stops it.
     *
     * @param args
     */
    public static void handleCommand(String[] args) {
        // No arguments, or a first argument other than "start" or "stop", does nothing; a null
        // array or null first element throws NullPointerException.
        if (args.length != 0) {
            if (args[0].equals("start")) {
                getInstance().start();
            } else if (args[0].equals("stop")) {
                getInstance().stop();
            }
        }
    }

    /**
     * Clears connection and counter state only; running, the ready and stopped flags,
     * currentEvent, attributes, deadline and lastState keep their values.
     */
    private void resetState() {
        connected = false;
        // Fresh objects are created rather than zeroing the old ones, so code still holding an old
        // counter keeps its stale value.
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
}
