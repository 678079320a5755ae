package com.alroza.ppbe.slave.core;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.command.demand.Demand;
import com.alroza.ppbe.core.command.demand.DemandCallback;
import com.alroza.ppbe.core.command.demand.DemandController;
import com.alroza.ppbe.core.command.demand.DemandEvent;
import com.alroza.ppbe.core.command.demand.DemandOwner;
import com.alroza.ppbe.core.command.demand.DemandResponse;
import com.alroza.ppbe.core.command.demand.DemandValue;
import com.alroza.ppbe.core.command.demand.LoadStatus;
import com.alroza.ppbe.core.command.demand.PowerStatus;
import com.alroza.ppbe.core.config.ConfigListener;
import com.alroza.ppbe.core.config.ConfigStore;
import com.alroza.ppbe.core.event.ChainedListener;
import com.alroza.ppbe.core.event.CodeListener;
import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventAction;
import com.alroza.ppbe.core.event.EventListener;
import com.alroza.ppbe.core.host.HostInfo;
import com.alroza.ppbe.core.logging.EventLogger;
import com.alroza.ppbe.core.team.ResponseListener;
import com.alroza.ppbe.core.team.TeamDirectory;
import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.ppbe.core.team.TeamService;
import com.alroza.ppbe.slave.core.connection.Connector;
import com.alroza.ppbe.slave.core.event.EventManager;
import com.alroza.ppbe.slave.core.monitor.KeepaliveMonitor;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupply;
import com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry;
import com.alroza.ppbe.slave.core.powersupply.StateFlags;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Wires event-code listeners that track the earliest pending shutdown deadline, apply agent-type
 * changes to the current session, and keep the periodic timer tasks running.
 */
public class SlaveService {
    final EventLogger eventLogger;
    final EventDispatcher dispatcher;
    private CoreServices core;
    final Watchdog watchdog;
    final PowerSupplyRegistry deviceRegistry;
    final ClientInfo config;
    final NetworkService network;
    final ConfigStore configStore;
    final Connector connector;
    final TeamDirectory teamDirectory;
    final KeepaliveMonitor eventListener;
    final TeamService teamService;
    final DemandController demandController;
    final HostInfo hostInfo;
    final Timer timer;
    final TimerTask coreTask;
    TimerTask alertTask;
    TimerTask reconnectTask;
    TimerTask cleanupTask;

    /**
     * The listeners declare a local of the same name from getTimeoutMillis(), so inside them this
     * field is not the value used.
     */
    final long timeoutMs = 10000;

    // Earliest pending shutdown time, -1 when none is pending
    private long deadline = -1;

    int counter;

    boolean connected = false;
    boolean changed = false;

    com.alroza.ppbe.core.event.Event lastEvent = null;

    public class Flags {
        public boolean enabled = false;
        public boolean pending = false;
    }

    private void registerEventHandlers() {
        // Tracks the earliest shutdown deadline among the raised events
        final EventListener settingCheckHandler = new EventListener() {
            public void onEvent(Event event) {
                EventAction action = event.getActionTable()
                        .get(event.getType().getCode());

                // A deadline is tracked only while not connected; events raised while connected
                // leave deadline and lastEvent as they are.
                if (!connected) {
                    if (!action.getShutdown().isSkipped()
                            && action.getShutdown().getEnabled().get()) {
                        // The shutdown delay is in seconds and is scaled to ms to match the event
                        // time, e.g. time 1000000, delay 60 and timeout 10000 give 1000000 + 60000
                        // + 10000 = 1070000.
                        long newDeadline = event.getTime()
                                + action.getShutdown()
                                .getDelay().get()
                                * 1000L;
                        long timeoutMs = getTimeoutMillis();

                        // A negative timeout is not added, so the deadline is then just event time
                        // plus delay.
                        if (timeoutMs >= 0) {
                            newDeadline += timeoutMs;
                        }

                        // Keeps only the earliest deadline, and lastEvent always names the event
                        // that set it; -1 means nothing is pending, so any new deadline wins.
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
                // Deadline only becomes non-negative together with a non-null lastEvent, so
                // lastEvent can be dereferenced here.
                if (deadline >= 0) {
                    if (event.getEventTable().get(event.getType().getCode())
                            .getClearedCodes().contains(
                            lastEvent.getType().getCode())) {
                        // The next pending event takes over; null means none is left and the
                        // deadline is dropped.
                        lastEvent = AppContext.getInstance().getEventManager().getNextEvent();

                        if (lastEvent == null) {
                            deadline = -1;
                        } else {
                            // The action comes from the clearing event's table, keyed by the new
                            // lastEvent's code, and the base time is the clearing event's time,
                            // not the time of the event that took over.
                            EventAction action = event.getActionTable().get(
                                    lastEvent.getType()
                                            .getCode());

                            long newDeadline = event.getTime()
                                    + action.getShutdown()
                                    .getDelay()
                                    .get()
                                    * 1000L;
                            long timeoutMs = getTimeoutMillis();

                            if (timeoutMs >= 0) {
                                newDeadline += timeoutMs;
                            }

                            // Replaced outright rather than compared, because the previous
                            // earliest deadline was the one just cleared.
                            deadline = newDeadline;
                        }
                    }
                }
            }
        };

        EventManager evtMgr = AppContext.getInstance().getEventManager();

        // Each raise code goes to settingCheckHandler and its paired clear code to
        // settingCheckNegationHandler; a new pair needs both registrations.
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
                // Each enabled outlet with agent type 2 is sent a request; a failure is only
                // logged and the loop goes on to the next outlet.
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

                if ((deadline == -1) && (deadline >= 0)) {
                    deadline = event.getTime() + timeoutMs;
                }
            }
        });

        // Applies a changed agent type to the current session
        CodeListener stateChangeHandler = new CodeListener() {
            public void onCode(int category) {
                Outlet2 outlet = dispatcher.currentSession;
                TeamMember member = outlet.getTeam();
                StateFlags stateFlags = outlet.getStateFlags();

                // Lock and switching flags are set before the settings are reset, so the session
                // is marked busy while it is rebuilt.
                stateFlags.setLocked(true);
                stateFlags.setSwitching(true);

                DeviceSettings settings = outlet.getSettings();

                settings.reset();

                settings.getAgentAddress().set(outlet.getAgentAddress().value());
                outlet.getAgentType().setValue(outlet.getTeam().getAgentType());

                // Types 3, 5 and 7 get unknown power and load status and a refresh task; 3 also
                // gets the monitor task, while 5 and 7 clear the count and go through
                // handleShutdown.
                if ((outlet.getAgentType().value() == 3)
                        || (outlet.getAgentType().value() == 5)
                        || (outlet.getAgentType().value() == 7)) {
                    outlet.getOutletInfo().getLabel().setValue(member.getLabel());
                    outlet.getCounters().setPowerStatus(PowerStatus.UNKNOWN);
                    outlet.getCounters().setLoadStatus(LoadStatus.UNKNOWN);
                    settings.getPduType().set("switched__power_information");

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

                    // Type 2 gets the query task and the shutdown-info task, types 1 and 4 only
                    // handleShutdown; any other type just takes the member label.
                    if (outlet.getAgentType().value() == 2) {
                        scheduleQueryTask();
                        scheduleShutdownInfo();
                    } else if (outlet.getAgentType().value() == 1
                            || outlet.getAgentType().value() == 4) {
                        handleShutdown(outlet);
                    }
                }

                // A connector that was already enabled is suspended before the flag is set again.
                if (config.flags.enabled) {
                    connector.suspend();
                }

                config.flags.setEnabled(true);
                deviceRegistry.save();

                if (!changed) {
                    // One-shot listener: devices are renamed whether the refresh succeeds or
                    // fails, then it removes itself. Each event that reaches here adds its own
                    // listener.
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

        // Combines deadline tracking with starting the session.
        ChainedListener startHandler = new ChainedListener(
                settingCheckHandler, new EventListener() {
            public void onEvent(Event event) {
                Outlet2 outlet = dispatcher.currentSession;

                // Connect type 0 locks the outlet; any other type unlocks it.
                if (outlet.getConnectType().value() == 0) {
                    outlet.getStateFlags().setLocked(true);
                } else {
                    outlet.getStateFlags().setLocked(false);
                }

                // The connector starts only with an enabled outlet, a non-empty agent address and
                // MAC, and the enabled flag already set; the flag is set true only afterwards.
                if (outlet.isEnabled()
                        && (outlet.getAgentAddress().value() != null)
                        && !outlet.getAgentAddress().value().isEmpty()
                        && (outlet.getSettings().getMac().get() != null)
                        && !outlet.getSettings().getMac().get().isEmpty()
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

                        // The connector is restarted only when a switch is in progress, as flagged
                        // by the state-change handler or the probe task.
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

        evtMgr.register(4, new ChainedListener(
                settingCheckNegationHandler,
                new EventListener() {
                    public void onEvent(Event event) {
                        final Outlet2 outlet = dispatcher.currentSession;

                        if (outlet.getStateFlags().isLocked()) {
                            // The probe runs through the timer with no delay rather than inline in
                            // the listener; the captured outlet is the session at the time of the
                            // event.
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
                        dispatcher.currentSession.getStateFlags().setAlarm(true);
                    }
                });

        evtMgr.register(2, okCheckHandler);
        evtMgr.register(3, okCheckHandler);

        evtMgr.register(56, new CodeListener() {
            public void onCode(int category) {
                // Same agent-type codes as the refresh branch of the state-change handler.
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

    /**
     * Starts the hourly keepalive task, creates the ATS set, resets the outlet counters and
     * records the keepalive time for its agent address.
     */
    private void handleShutdown(Outlet2 outlet) {
        scheduleKeepAlive();

        EventManager evtMgr = AppContext.getInstance().getEventManager();

        evtMgr.createAtsSet();

        outlet.getCounters().reset();
        eventListener.recordKeepalive(
                outlet.getAgentAddress().value(),
                outlet.getTeam().getKeepaliveTime());
    }

    private void scheduleKeepAlive() {
        // The previous task is cancelled so repeated calls leave a single periodic task.
        if (cleanupTask != null) {
            cleanupTask.cancel();
        }

        cleanupTask = new TimerTask() {
            @Override
            public void run() {
                Iterator iterator = deviceRegistry.getActiveSupplies().iterator();
                while (iterator.hasNext()) {
                    for (Outlet2 outlet : ((PowerSupply) iterator.next()).getDevices()) {
                        // Only enabled, locked outlets are kept alive; types 5 and 7 also have
                        // their device config reapplied.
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

        // Cancelled first so only one reporting task runs at a time.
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
                                // The maximum delay sent comes from the event action chosen by the
                                // outlet's connect type.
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
        // First run after 1000 ms, then every 3 * 180 * 1000 = 540000 ms, i.e. every nine minutes.
        timer.schedule(reconnectTask, 1000, 3 * 180 * 1000);
    }

    /**
     * Runs the shutdown check on success and reverts it on failure.
     */
    class ActionHandler extends DemandCallback<ShutdownDelayTask> {
        public ActionHandler(ShutdownDelayTask d) {
            super(d);
        }

        @Override
        public void onSuccess(DemandResponse d) {
            target.runShutdownCheck();
        }

        @Override
        public void onFailure(DemandResponse d) {
            target.revertShutdownCheck();
        }
    }

    class OutletPowerDemand extends Demand {
        public OutletPowerDemand(DemandOwner callbacks,
                                 String name,
                                 DemandController.Peer peer,
                                 DemandController controller,
                                 DemandEvent event) {
            super(callbacks, name, peer, controller, event);
        }

        @Override
        public void prepare() { }

        @Override
        public void execute() {
            // A null result means no outlet matches the name and nothing is sent.
            ArrayList<Outlet2> outlets = deviceRegistry.findOutlets(getName());
            if (outlets == null) {
                return;
            }
            for (Outlet2 outlet : outlets) {
                // Every matching outlet raises code 41 through supply 1's notifier and is marked
                // notified.
                deviceRegistry.getSupply(1).getNotifier().sendEvent(
                        AppContext.getInstance().getEventAction(outlet.getConnectType().value()),
                        41, outlet.getSource(), outlet.getDetail());
                outlet.getCounters().setNotified(true);
            }
        }

        @Override
        public void broadcast(String command,
                              Vector<DemandValue<?>> args) {
            // Broadcast is not supported here; with assertions disabled the call does nothing.
            assert false : "should use BroadcastSnmpDemand instead";
        }
    }

    class NoOpDemand extends Demand {
        public NoOpDemand(DemandOwner callbacks,
                          String name,
                          DemandController.Peer peer,
                          DemandController controller,
                          DemandEvent event) {
            super(callbacks, name, peer, controller, event);
        }

        @Override
        public void prepare() { }

        @Override
        public void execute() { }

        @Override
        public void broadcast(String command,
                              Vector<DemandValue<?>> args) {
            assert false : "should use BroadcastSnmpDemand instead";
        }
    }

    /**
     * Enables and forwards on success, disables on failure; both paths wake threads waiting on the
     * target.
     */
    class GatedDemandHandler extends DemandCallback<GatedListener> {
        public GatedDemandHandler(GatedListener listener) {
            super(listener);
        }

        @Override
        public void onSuccess(DemandResponse d) {
            target.enable();
            target.forward(d);

            // notifyAll needs the target's monitor, hence the block; the state is set before
            // waiters wake.
            synchronized (target) {
                target.notifyAll();
            }
        }

        @Override
        public void onFailure(DemandResponse d) {
            target.disable();

            synchronized (target) {
                target.notifyAll();
            }
        }
    }

    /**
     * Same as GatedDemandHandler but for ReadyGate, which is closed on failure.
     */
    class GCallbackAdapter extends DemandCallback<ReadyGate> {
        public GCallbackAdapter(ReadyGate listener) {
            super(listener);
        }

        @Override
        public void onSuccess(DemandResponse d) {
            target.enable();
            target.forward(d);

            synchronized (target) {
                target.notifyAll();
            }
        }

        @Override
        public void onFailure(DemandResponse d) {
            target.close();

            synchronized (target) {
                target.notifyAll();
            }
        }
    }

    /**
     * Gate flag for a response listener; starts disabled and only the callbacks change it.
     */
    class GatedListener {
        boolean enabled;
        ResponseListener listener;

        public GatedListener(ResponseListener listener) {
            this.enabled = false;
            this.listener = listener;
        }

        public void forward(DemandResponse d) {
            listener.onResponse(d);
        }

        public void disable() {
            this.enabled = false;
        }

        public void enable() {
            this.enabled = true;
        }
    }

    /**
     * Same shape as GatedListener; close() clears the flag.
     */
    class ReadyGate {
        boolean enabled;
        ResponseListener listener;

        public ReadyGate(ResponseListener listener) {
            this.enabled = false;
            this.listener = listener;
        }

        public void forward(DemandResponse d) {
            listener.onResponse(d);
        }

        public void close() {
            this.enabled = false;
        }

        public void enable() {
            this.enabled = true;
        }
    }
}
