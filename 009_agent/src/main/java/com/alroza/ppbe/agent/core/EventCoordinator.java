/*
 * Coordinates the agent's event handling. It holds the event catalog, the stored per-event actions
 * and a TrapSender engine, and routes fired events by numeric id to static handlers. Those
 * handlers update the shutdown schedule, battery-test history, bank suspension, endpoint
 * connections and stored schedules. The singleton comes from getInstance(), and initial() must run
 * before start(), because start() and every other engine call dereference the TrapSender that
 * initial() creates. The handlers reach shared state through AgentController, DeviceService and
 * this singleton. The static pendingEvent records which event the current shutdown time was taken
 * from.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.endpoint.EndpointAgentHost;
import com.alroza.ppbe.agent.core.cloud.CloudService2;
import com.alroza.ppbe.agent.core.trap.TrapSender;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.model.filedb.DbEnergywise;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseChildService;
import com.alroza.ppbe.agent.database.service.DbEnergywiseService;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.web.model.connectedEquipment.BankType;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.MessageFormatterBase;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.PowerShellEventLogger;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.utility.Logger;
import com.alroza.utility.os.OperationSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import powerpanel.business.cloud.PublishData;

public class EventCoordinator {
    /**
     * These service beans are fetched from the Spring context once, when the singleton is
     * constructed, and are used only by the instance methods; the static handlers below look up
     * their own beans on every call.
     */
    private DbActionShutdownSettingService dbActionShutdownSettingService = SpringUtilAgent.getBean(DbActionShutdownSettingService.class);
    private DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
    private DbEnergywiseChildService dbEnergywiseChildService = SpringUtilAgent.getBean(DbEnergywiseChildService.class);
    private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);
    /**
     * volatile is what makes the double-checked locking in getInstance() correct: another thread
     * can never see a non-null reference to a partly constructed coordinator.
     */
    private static volatile EventCoordinator instance;

    /**
     * Lazily creates the single coordinator. The outer null check avoids locking on every call;
     * the inner check, made while holding the class lock, stops two threads that both saw null
     * from each constructing one.
     */
    public static EventCoordinator getInstance() {
        if (instance == null) {
            synchronized (EventCoordinator.class) {
                if (instance == null) {
                    instance = new EventCoordinator();
                }
            }
        }
        return instance;
    }

    /**
     * Catalog of EventDefinition objects looked up by integer id. The same object is passed to the
     * engine in initial(), so flag changes made here through getEvent() are seen by the engine.
     */
    private EventCatalog2 events;

    /**
     * Stored DbAction records, keyed by integer id and looked up with an event's action id; built
     * in the constructor with DeviceType.NONE.
     */
    private DbActionManager actions;

    /**
     * Stays null until initial() runs; start(), updateOutletState(), finalize() and
     * getEventMessages() all dereference it.
     */
    private TrapSender engine;

    /**
     * Built in initial() around a recorder of the device status and properties; its listener field
     * is filled in directly after construction.
     */
    private EventNotifier testState;
    private MessageFormatterBase localEvent = null;

    /**
     * PowerShellEventLogger is used only on Windows other than 98; every other platform gets
     * MessageFormatterBase.
     */
    private EventCoordinator() {
        // Catalog and action manager are created here rather than in initial(), so initActions()
        // and the accessors have them as soon as getInstance() returns.
        events = new EventCatalog2();
        actions = new DbActionManager(SpringUtilAgent.getApplicationContext(),
                DeviceType.NONE);
        // The message bundle gets the registry's current locale before either formatter is built,
        // so the PowerShell logger formats its messages in that locale.
        Locale local = LocaleRegistry.getInstance().getLocale();
        i18nMessages messages = LocalMessages.createLocalMessages();
        messages.setLocale(local);
        if (OperationSystem.isWindows() && !OperationSystem.isWindows98()) {
            localEvent = new PowerShellEventLogger("local", messages);
        } else {
            localEvent = new MessageFormatterBase();
        }
    }

    /**
     * Wires the engine to the catalog, the action manager and the notifier. The notifier's
     * listener is set before the engine is constructed, so the engine receives a notifier that
     * already has its listener. Calling this again replaces the engine, and any handlers
     * registered on the old one are left behind.
     */
    public void initial() {
        EventLogRecorder recorder = new EventLogRecorder(
                DeviceService.getInstance().getDeviceStatus(),
                DeviceService.getInstance().getDeviceProperties());

        testState = new EventNotifier(AgentController.getInstance().getConfigStore(),
                recorder);
        testState.listener = AgentController.getInstance()
                .createActionListener();

        // TrapSender for action execute
        engine = new TrapSender(events, actions, testState);
    }

    /**
     * Order matters here. Action defaults are set and saved before the engine starts. The
     * panel-status visitor is applied once through addStartupEvent() and again after event 38 is
     * fired. Handlers are registered last, so none of this class's handlers are attached yet when
     * fireEvent(38) is called.
     */
    public void start() {
        initActions();
        addStartupEvent();

        engine.start();
        engine.fireEvent(38);

        // for panel status set.
        events.acceptVisitorB(new PanelStatusUpdater(DeviceService.getInstance()));

        // registers agent listener
        registerEventHandlers();
    }

    /**
     * Fires event 39 when the garbage collector finalizes this object; it needs engine to be
     * non-null, so initial() must have run.
     */
    @Override
    public void finalize() {
        engine.fireEvent(39);
    }

    /**
     * Walks the catalog with a PanelStatusUpdater over the DeviceService singleton so each event's
     * panel status is brought up to date.
     */
    public void addStartupEvent() {
        // for panel status set.
        events.acceptVisitorB(new PanelStatusUpdater(DeviceService.getInstance()));
    }

    /**
     * Sets the fault and exhaust event pairs (32/33 and 81/82) from one of two sources. When edge
     * is false the source is the availability of device status 8; when it is true, the source is
     * the boolean value of device property 324.
     */
    public void updateOutletState(boolean edge) {
        if (!edge) {
            // Available status 8 means the clear side: the "occurred" flags of 32 and 81 are
            // cleared, 33 and 82 are marked recovered, and DeviceService's fault and exhaust flags
            // are turned off.
            if (dbDeviceStatusService.getDbDeviceStatus(1L, 8).isAvailable()) {
                events.getEvent(32).setOccurred(false);
                events.getEvent(33).setRecovered(true);
                DeviceService.getInstance().setFaultActive(false);
                events.getEvent(81).setOccurred(false);
                events.getEvent(82).setRecovered(true);
                DeviceService.getInstance().setExhaustActive(false);
            } else {
                // Only this side calls the engine. It triggers 33 and 81 after flipping their
                // flags; the clear side changes flags and never triggers an event.
                events.getEvent(32).setOccurred(true);
                events.getEvent(33).setRecovered(false);
                engine.triggerEvent(33, null, null);
                events.getEvent(81).setOccurred(true);
                events.getEvent(82).setRecovered(false);
                engine.triggerEvent(81, null, null);
            }
        } else {
            // If property 324 is not available, neither inner branch runs and every flag keeps its
            // previous value.
            DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 324);
            if (dbDeviceProperty.isAvailable()) {
                // A false property value is treated like an available status 8 in the other
                // branch, and a true value like an unavailable one.
                if (!dbDeviceProperty.getBooleanValue()) {
                    events.getEvent(32).setOccurred(false);
                    events.getEvent(33).setRecovered(true);
                    DeviceService.getInstance().setFaultActive(false);
                    events.getEvent(81).setOccurred(false);
                    events.getEvent(82).setRecovered(true);
                    DeviceService.getInstance().setExhaustActive(false);
                } else {
                    events.getEvent(32).setOccurred(true);
                    events.getEvent(33).setRecovered(false);
                    engine.triggerEvent(33, null, null);
                    events.getEvent(81).setOccurred(true);
                    events.getEvent(82).setRecovered(false);
                    engine.triggerEvent(81, null, null);
                }
            }
        }
    }

    /**
     * Each id is bound to one or more static handlers that take the fired EventRecord. Some ids
     * get several: 81 goes to both notifyBatteryExhaust and notifyEventDeliver, and 0 and 4 go to
     * notifyLocalCommunicationLost, notifyEventDeliver and notifyDevicePropertiesChanged.
     */
    private void registerEventHandlers() {
        // Events - battery test events - already triggered
        engine.addListener(16, EventCoordinator::notifyTestEvent);
        engine.addListener(18, EventCoordinator::notifyTestEvent);
        engine.addListener(17, EventCoordinator::notifyTestEvent);
        engine.addListener(97, EventCoordinator::notifyTestEvent);
        engine.addListener(35, EventCoordinator::notifyTestEvent);
        engine.addListener(37, EventCoordinator::notifyTestEvent);
        engine.addListener(36, EventCoordinator::notifyTestEvent);
        engine.addListener(98, EventCoordinator::notifyTestEvent);

        // Event 81 sets the battery-exhausted flag in the shutdown times and 82 clears it.
        engine.addListener(81, EventCoordinator::notifyBatteryExhaust);
        engine.addListener(82, EventCoordinator::notifyBatteryExhaustRestore);

        // Five ids (0 to 4) share one handler, which opens or closes the endpoint connection
        // according to the current energywise configuration.
        engine.addListener(3, EventCoordinator::notifyLocalCommunicationLost);
        engine.addListener(2, EventCoordinator::notifyLocalCommunicationLost);
        engine.addListener(1, EventCoordinator::notifyLocalCommunicationLost);
        engine.addListener(4, EventCoordinator::notifyLocalCommunicationLost);
        engine.addListener(0, EventCoordinator::notifyLocalCommunicationLost);

        // Event 5 suspends banks and event 6 releases them; both are also registered below for
        // notifyEventDeliver.
        engine.addListener(5, EventCoordinator::notifyUtilityFailure);
        engine.addListener(6, EventCoordinator::notifyUtilityFailureRestore);

        // all normal events
        engine.addListener(26, EventCoordinator::notifyEventDeliver);
        engine.addListener(85, EventCoordinator::notifyEventDeliver);
        engine.addListener(81, EventCoordinator::notifyEventDeliver);
        engine.addListener(3, EventCoordinator::notifyEventDeliver);
        engine.addListener(203, EventCoordinator::notifyEventDeliver);
        engine.addListener(5, EventCoordinator::notifyEventDeliver);
        engine.addListener(6, EventCoordinator::notifyEventDeliver);
        engine.addListener(23, EventCoordinator::notifyEventDeliver);
        engine.addListener(19, EventCoordinator::notifyEventDeliver);
        engine.addListener(17, EventCoordinator::notifyEventDeliver);
        engine.addListener(12, EventCoordinator::notifyEventDeliver);
        engine.addListener(11, EventCoordinator::notifyEventDeliver);
        engine.addListener(2, EventCoordinator::notifyEventDeliver);
        engine.addListener(1, EventCoordinator::notifyEventDeliver);

        engine.addListener(148, EventCoordinator::notifyEventDeliver);
        engine.addListener(150, EventCoordinator::notifyEventDeliver);
        engine.addListener(154, EventCoordinator::notifyEventDeliver);

        engine.addListener(123, EventCoordinator::notifyEventDeliver);
        engine.addListener(125, EventCoordinator::notifyEventDeliver);
        engine.addListener(127, EventCoordinator::notifyEventDeliver);
        engine.addListener(129, EventCoordinator::notifyEventDeliver);
        engine.addListener(131, EventCoordinator::notifyEventDeliver);
        engine.addListener(141, EventCoordinator::notifyEventDeliver);
        engine.addListener(139, EventCoordinator::notifyEventDeliver);
        engine.addListener(133, EventCoordinator::notifyEventDeliver);
        engine.addListener(135, EventCoordinator::notifyEventDeliver);
        engine.addListener(137, EventCoordinator::notifyEventDeliver);
        engine.addListener(205, EventCoordinator::notifyEventDeliver);

        engine.addListener(32, EventCoordinator::notifyEventDeliver);
        engine.addListener(34, EventCoordinator::notifyEventDeliver);
        engine.addListener(25, EventCoordinator::notifyEventDeliver);
        engine.addListener(21, EventCoordinator::notifyEventDeliver);
        engine.addListener(22, EventCoordinator::notifyEventDeliver);
        engine.addListener(18, EventCoordinator::notifyEventDeliver);
        engine.addListener(16, EventCoordinator::notifyEventDeliver);
        engine.addListener(7, EventCoordinator::notifyEventDeliver);
        engine.addListener(8, EventCoordinator::notifyEventDeliver);
        engine.addListener(9, EventCoordinator::notifyEventDeliver);
        engine.addListener(10, EventCoordinator::notifyEventDeliver);

        engine.addListener(35, EventCoordinator::notifyEventDeliver);
        engine.addListener(37, EventCoordinator::notifyEventDeliver);
        engine.addListener(36, EventCoordinator::notifyEventDeliver);
        engine.addListener(28, EventCoordinator::notifyEventDeliver);
        engine.addListener(29, EventCoordinator::notifyEventDeliver);
        engine.addListener(30, EventCoordinator::notifyEventDeliver);
        engine.addListener(31, EventCoordinator::notifyEventDeliver);
        engine.addListener(27, EventCoordinator::notifyEventDeliver);
        engine.addListener(86, EventCoordinator::notifyEventDeliver);
        engine.addListener(24, EventCoordinator::notifyEventDeliver);
        engine.addListener(20, EventCoordinator::notifyEventDeliver);
        engine.addListener(13, EventCoordinator::notifyEventDeliver);
        engine.addListener(33, EventCoordinator::notifyEventDeliver);

        engine.addListener(4, EventCoordinator::notifyEventDeliver);
        engine.addListener(0, EventCoordinator::notifyEventDeliver);
        engine.addListener(38, EventCoordinator::notifyEventDeliver);
        engine.addListener(39, EventCoordinator::notifyEventDeliver);
        engine.addListener(40, EventCoordinator::notifyEventDeliver);

        engine.addListener(41, EventCoordinator::notifyEventDeliver);
        engine.addListener(152, EventCoordinator::notifyEventDeliver);
        engine.addListener(119, EventCoordinator::notifyEventDeliver);
        engine.addListener(82, EventCoordinator::notifyEventDeliver);
        engine.addListener(204, EventCoordinator::notifyEventDeliver);
        engine.addListener(206, EventCoordinator::notifyEventDeliver);

        // Ids 0 and 4 also refresh device properties and may restart the endpoint host and switch
        // off stored schedules.
        engine.addListener(0, EventCoordinator::notifyDevicePropertiesChanged);
        engine.addListener(4, EventCoordinator::notifyDevicePropertiesChanged);
    }

    // init all system actions
    public void initActions() {
        // Event 3 is given action id 3 explicitly, whether or not that action is marked
        // independent.
        EventDefinition event = events.getEvent(3);
        event.setActionId(3);
        event.initAction();

        // initial all the event actions
        Map<Integer, DbAction> actionMap = actions.getActionMap();

        for (Map.Entry<Integer, DbAction> item : actionMap.entrySet()) {
            DbAction action = item.getValue();
            if (action == null) {
                continue;
            }

            // Non-independent actions are skipped here and stay attached to whatever action id
            // their event already has.
            if (!action.isIndependence()) {
                continue;
            }

            Integer actionId = action.getActionId();
            // An independent action with no matching event id in the catalog is ignored.
            EventDefinition indEvent = events.getEvent(actionId);
            if (indEvent == null) {
                continue;
            }

            indEvent.setActionId(actionId);
            indEvent.initAction();
            // Clears the event's occurred flag after its action is initialised, so no event bound
            // here starts out as occurred.
            indEvent.setOccurred(false);
        }

        Collection<EventDefinition> es = events.all();
        for (EventDefinition event2 : es) {
            if (event2 == null) {
                continue;
            }
            // Events whose action id has no stored action (a null from the map) get no defaults.
            DbAction action = actionMap.get(event2.getActionId());
            if (action == null) {
                continue;
            }
            // The first-init flag is cleared and saved in the same step, so these defaults are
            // written only once per stored action. Later edits to the same action are not
            // overwritten on restart.
            if (action.isFirstInit()) {
                action.setFirstInit(false);
                // set Init value
                // if the action is Broadcast Send, Email Notice, Run Command
                // , then delay value should be 0.
                if (event2.id() == 34 || event2.id() == 25) {
                    action.getBroadcast().setDelay(0);
                    action.getEmail().setDelay(0);
                    action.getCommand().setDelay(0);
                } else if (event2.id() == 39) {
                    action.getBroadcast().setInvoke(false);
                    action.getEmail().setInvoke(false);
                    action.getCommand().setInvoke(false);
                } else if (event2.id() == 81) {
                    action.getShutdown().setDelay(0);
                } else if (event2.id() == 41) {
                    action.getBroadcast().setInvoke(false);
                    action.getCommand().setInvoke(false);
                    action.getEmail().setInvoke(false);
                    action.getLog().setInvoke(false);
                    action.getShutdown().setInvoke(false);
                }

                // Runs after the id-specific block, so a command-only event always ends with an
                // immediate, zero-duration, enabled command, even if the block above changed it.
                if (event2.isCommandOnly()) {
                    // Delay Value must be equal to zero
                    action.getCommand().setDelay(0);
                    action.getCommand().setDuring(0);
                    action.getCommand().setInvoke(true);
                }
                // Runs last, so for ids 207 to 210 command and shutdown end disabled even when the
                // command-only step just enabled the command.
                if (event2.id() == 207 || event2.id() == 209
                        || event2.id() == 208 || event2.id() == 210) {
                    action.getCommand().setInvoke(false);
                    action.getShutdown().setInvoke(false);
                }

                // Only actions that went through first-init are saved; the others are left
                // untouched in storage.
                actions.saveAction(action);
            }
        }
    }

    /**
     * Shared by all handler calls: the event whose shutdown settings produced the currently
     * scheduled shutdown time, or null. handleShutdownSchedule replaces it and uses it to decide
     * when a later event should reschedule.
     */
    private static EventRecord pendingEvent = null;

    /**
     * Keeps a single shutdown time in AgentController's shutdown times, where -1 means none is
     * scheduled. Event 34 starts a schedule only when none exists. For other events, and only
     * while no shutdown is in progress, the earliest candidate time wins. An event whose action
     * does not shut down may reschedule from the engine's next pending event.
     */
    private static void handleShutdownSchedule(EventRecord evt) {
        EventCatalog2 events = EventCoordinator.getInstance().getEvents();
        DbActionManager actions = EventCoordinator.getInstance().getActions();

        long commandDelayTime = AgentController.getInstance()
                .getCommandDelayMillis();

        // check the schedule event
        if (evt.getDefinition().id() == 34) {
            // Event 34 schedules only when no time is set and the command delay is not negative;
            // the time is its own time plus that delay. An existing schedule is left alone.
            if (AgentController.getInstance().getShutdownTimes().getTime() == -1) {
                if (commandDelayTime >= 0) {
                    // there is no active event, start the schedule now.
                    AgentController.getInstance().getShutdownTimes()
                            .setTime(evt.getTime() + commandDelayTime);

                    pendingEvent = evt;
                }
            }
        }
        // check the others events.
        else if (!AgentController.getInstance().isShutdownInProgress()) {
            // check the Shutdown action for this event is actived.
            DbAction action = actions.getAction(evt.getDefinition().id());

            // if this action need shutdown computer, modify the shudown time.
            if (action.getShutdown().isInvoke()) {
                // calculate shutdown trigger time
                long time = evt.getTime() + action.getShutdown().getDelay() * 1000L;

                // add command delay time to shutdown
                if (commandDelayTime >= 0) {
                    time += commandDelayTime;
                }

                // network shutdown wait time
                // coordinate client shutdown and shutdown agent machine as
                // soon as possible.
                if (AgentController.getInstance().getShutdownTimes()
                        .getNetworkShutdownDelay() > AgentController.getInstance()
                        .getShutdownTimes().getLocalShutdownDelay()) {
                    // Adds only the excess of the network shutdown delay over the local one, in
                    // seconds times 1000. Network 120 and local 30 add 90000 ms, so the example
                    // above becomes T + 155000; if network is not greater than local, nothing is
                    // added.
                    time += (AgentController.getInstance().getShutdownTimes()
                            .getNetworkShutdownDelay() - AgentController.getInstance()
                            .getShutdownTimes().getLocalShutdownDelay()) * 1000;
                }

                // A new candidate replaces the schedule only if nothing is scheduled or it is
                // earlier. A later event can bring a shutdown forward but never push it back.
                if (AgentController.getInstance().getShutdownTimes().getTime() == -1
                        || AgentController.getInstance().getShutdownTimes()
                                .getTime() > time) {
                    // The shutdown schedule hasn't started, or this event need
                    // shutdown more early.
                    AgentController.getInstance().getShutdownTimes().setTime(time);

                    pendingEvent = evt;
                }

            } else if (AgentController.getInstance().getShutdownTimes()
                    .getTime() >= 0
                    && events.getEvent(evt.getDefinition().id()).getLinkedIds().contains(pendingEvent.getDefinition().id())) {
                // if shutdown action for similar event is started, check if the
                // triggered event is child event for triggered
                // event. Shutdown action is not active. reset the shutdown
                // scheduled

                // Find next shutdown time
                pendingEvent = EventCoordinator.getInstance().getEngine().nextPendingInstance();

                if (pendingEvent == null) {
                    // With nothing pending, the schedule is cleared back to -1.
                    AgentController.getInstance().getShutdownTimes().setTime(-1L);
                } else {
                    DbAction nextAction = actions.getAction(
                            pendingEvent.getDefinition().id());

                    // The base time is the current event's time, not the time of the event now
                    // pending; its action's shutdown delay and the same network and command
                    // additions are applied, only in a different order.
                    long time = evt.getTime() + nextAction.getShutdown().getDelay()
                            * 1000L;

                    // calculate network shutdown time
                    if (AgentController.getInstance().getShutdownTimes()
                            .getNetworkShutdownDelay() > AgentController.getInstance()
                            .getShutdownTimes().getLocalShutdownDelay()) {
                        time += (AgentController.getInstance()
                                .getShutdownTimes().getNetworkShutdownDelay()
                                - AgentController.getInstance()
                                .getShutdownTimes().getLocalShutdownDelay()) * 1000;
                    }

                    if (commandDelayTime >= 0) {
                        time += commandDelayTime;
                    }

                    AgentController.getInstance().getShutdownTimes().setTime(time);
                }
            }
        }
    }

    /**
     * Maps the battery-test event id to a published result: 16 gives TESTING, 18 PASS, and 17, 97
     * or any other id FAIL. It sends that result with the given timestamp and the start value
     * stored in the BATTERY_TEST diagnostics.
     */
    private static void reportBatteryTest(int eventId, Long timestamp) {
        DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent
                .getBean(DbDeviceDiagnosticsService.class);
        DbDeviceDiagnostics dbDeviceDiagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.BATTERY_TEST);

        PublishData.BatteryTestResult result = PublishData.BatteryTestResult.FAIL;
        if (eventId == 16) {
            result = PublishData.BatteryTestResult.TESTING;
        } else if (eventId == 18) {
            result = PublishData.BatteryTestResult.PASS;
        } else if (eventId == 17) {
            result = PublishData.BatteryTestResult.FAIL;
        } else if (eventId == 97) {
            result = PublishData.BatteryTestResult.FAIL;
        }

        CloudService2.getInstance().getCloudManager().publishBatteryTestResult(result, timestamp, dbDeviceDiagnostics.getBatTFrom());
    }

    // for battery test
    private static void notifyTestEvent(EventRecord evt) {

        int eventId = evt.getDefinition().id();
        Logger.println(2, "Event notify method notifyTestEvent invoked. eventId: "
                + eventId);

        // One timestamp is used for every field written in this call, so a start date and a later
        // runtime calculation share a time base.
        long time = System.currentTimeMillis();
        // Reads status 190, 314 and 315 from device 1's status map. 190 is checked by both 37 and
        // 17, 315 only by 37, and 314 only by 17.
        Map<Integer, DbDeviceStatus> dbDeviceStatusMap = SpringUtilAgent.getBean(DbDeviceStatusService.class).getDbDeviceStatusMap(1L);
        DbDeviceStatus dbDeviceStatusBatteryConnect = dbDeviceStatusMap.get(190);
        DbDeviceStatus dbDeviceStatusSelfTest = dbDeviceStatusMap.get(314);
        DbDeviceStatus dbDeviceStatusExtBatteryTest = dbDeviceStatusMap.get(315);
        DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent
                .getBean(DbDeviceDiagnosticsService.class);
        // The RUNTIME_ESTIMATION record is saved after the switch for every id, including ids that
        // change nothing in it.
        DbDeviceDiagnostics dbDeviceDiagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);

        switch (eventId) {
            case 35:
                // Event 35 records the regular-test start time that case 36 later subtracts to
                // compute the runtime.
                AgentController.getInstance().getConfigStore()
                        .testHistory.regularTest.date = time;
                break;
            case 37:
                AgentController.getInstance().getConfigStore()
                        .testHistory.regularTest.runtime = 0;
                dbDeviceDiagnostics.setRuntimeEst((short) 0);

                // The checks run in order and the first match wins: battery state 1 gives 7, then
                // connection status 190 equal to 3 gives 5, then status 315 equal to 2 gives 5,
                // otherwise 3. An unavailable status counts as no match.
                if (DeviceService.getInstance().getBatteryStatus().getState() == 1) {
                    AgentController.getInstance()
                            .getConfigStore()
                            .testHistory.regularTest.result = 7;
                } else if (dbDeviceStatusBatteryConnect.isAvailable() && dbDeviceStatusBatteryConnect.getIntValue() == 3) {
                    AgentController.getInstance()
                            .getConfigStore()
                            .testHistory.regularTest.result = 5;
                } else if (dbDeviceStatusExtBatteryTest.isAvailable() && dbDeviceStatusExtBatteryTest.getIntValue() == 2) {
                    AgentController.getInstance()
                            .getConfigStore()
                            .testHistory.regularTest.result = 5;
                } else {
                    AgentController.getInstance().getConfigStore()
                            .testHistory.regularTest.result = 3;
                }
                break;
            case 36:
                AgentController.getInstance().getConfigStore()
                        .testHistory.regularTest.result = 6;
                // The elapsed milliseconds are cast to int before the division by 1000. For
                // example, a start 95,000 ms before now gives 95 seconds.
                AgentController
                        .getInstance()
                        .getConfigStore()
                        .testHistory.regularTest.runtime =
                                (int) (time - AgentController.getInstance()
                                        .getConfigStore()
                                        .testHistory.regularTest.date)
                                        / 1000;
                // store the most recent battery runtime calibration
                dbDeviceDiagnostics.setRuntimeEst((short) AgentController.getInstance()
                        .getConfigStore()
                        .testHistory.regularTest.runtime);
                break;
            case 16:
                // Event 16 records the battery-test start time and publishes TESTING at that time.
                AgentController.getInstance().getConfigStore()
                        .testHistory.batteryTest.date = time;
                reportBatteryTest(16, time);
                break;
            case 17:
                // Same priority order as case 37, except that the second status checked is 314
                // rather than 315; the result is published as FAIL.
                if (DeviceService.getInstance().getBatteryStatus().getState() == 1) {
                    AgentController
                            .getInstance()
                            .getConfigStore()
                            .testHistory.batteryTest.result = 7;
                } else if (dbDeviceStatusBatteryConnect.isAvailable() && dbDeviceStatusBatteryConnect.getIntValue() == 3) {
                    AgentController
                            .getInstance()
                            .getConfigStore()
                            .testHistory.batteryTest.result = 5;
                } else if (dbDeviceStatusSelfTest.isAvailable() && dbDeviceStatusSelfTest.getIntValue() == 2) {
                    AgentController
                            .getInstance()
                            .getConfigStore()
                            .testHistory.batteryTest.result = 5;
                } else {
                    AgentController
                            .getInstance()
                            .getConfigStore()
                            .testHistory.batteryTest.result = 3;
                }
                reportBatteryTest(17, time);
                break;
            case 18:
                AgentController
                        .getInstance()
                        .getConfigStore()
                        .testHistory.batteryTest.result = 4;
                reportBatteryTest(18, time);
                break;
            case 97:
                AgentController
                        .getInstance()
                        .getConfigStore()
                        .testHistory.batteryTest.result = 8;
                reportBatteryTest(97, time);
                break;
            case 98:
                // Event 98 resets both the history runtime and the stored estimate to zero and
                // sets the result to 8.
                AgentController
                        .getInstance()
                        .getConfigStore()
                        .testHistory.regularTest.runtime = 0;
                // store into the Database
                dbDeviceDiagnostics.setRuntimeEst((short) AgentController.getInstance()
                        .getConfigStore()
                        .testHistory.regularTest.runtime);
                AgentController.getInstance().getConfigStore()
                        .testHistory.regularTest.result = 8;
                break;
        }
        // The diagnostics save and the config store run after the switch, so ids with no case
        // still write both records unchanged.
        dbDeviceDiagnosticsService.save(dbDeviceDiagnostics);
        AgentController.getInstance().getConfigStore().store();
        AgentManager.getInstance().getStatusService().onTestEvent(eventId);
    }

    // event delivers, all event should call this method, for action info
    // updating.
    private static void notifyEventDeliver(EventRecord evt) {
        int eventId = evt.getDefinition().id();

        Logger.println(2, "Event notify method notifyEventDeliver invoked. eventId: "
                + eventId);

        // handle the shutdown schedule issue
        handleShutdownSchedule(evt);

        // for the other events, poll the status data
        if (eventId != 41) {
            // For every id except 41 this is a plain poll of the status and extra data.
            DeviceService.getInstance().pollStatus();

            // update another part data
            DeviceService.getInstance().pollExtraData();
        }
        // trigger the startup event, get all the information for bankoutlet,
        // info, config and status
        else {
            // Locks the bank status object so the poll and the publisher's first state update see
            // one consistent bank value; other code locking the same object waits until the
            // publisher is scheduled.
            synchronized (DeviceService.getInstance().getBankStatus()) {
                DeviceService.getInstance().pollStatus();
                PowerStatusPublisher statusPoller = new PowerStatusPublisher(
                        DeviceService.getInstance().getDeviceStatus(),
                        DeviceService.getInstance().getDeviceProperties(),
                        AgentController.getInstance().getConfigStore(),
                        AgentController.getInstance().getShutdownTimes(),
                        DeviceService.getInstance().getOutletStatus());
                // The publisher starts from AgentController's turn-off and bank-refresh flags,
                // false for the third argument and the current bank status value.
                statusPoller.updateState(AgentController.getInstance().isTurnOffDevices(),
                        AgentController.getInstance().isBankRefreshPending(),
                        false, DeviceService.getInstance().getBankStatus().getValue());
                DeviceService.getInstance().setStatusPoller(statusPoller);

                // The publisher is stored in DeviceService before scheduling, so
                // notifyUtilityFailureRestore can reach it. It goes to the shared core timer with
                // arguments 0 and 30000.
                AgentConstants.coreTimer.schedule(DeviceService.getInstance().getStatusPoller(), 0,
                        30000);
            }
        }
    }

    // for battery exhaust
    private static void notifyBatteryExhaust(EventRecord evt) {

        Logger.println(2, "Event notify method notifyBatteryExhaust invoked.");

        AgentController.getInstance().getShutdownTimes().setBatteryExhausted(true);

        // check this event action is Shutdown action
        DbAction action = EventCoordinator.getInstance().getActions()
                .getAction(evt.getDefinition().getActionId());
        if (!action.getShutdown().isInvoke()) {
            if (AgentController.getInstance().isShutdownAborted()) {
                // notify() needs the lock's monitor held, hence the synchronized block. Any
                // exception from the call is caught and dropped.
                synchronized (AgentController.getInstance().getShutdownLock()) {
                    try {
                        AgentController.getInstance().getShutdownLock()
                                .notify();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    // for battery exhaust restored
    private static void notifyBatteryExhaustRestore(EventRecord evt) {

        Logger.println(2, "Event notify method notifyBatteryExhaustRestore invoked.");
        // Clears the exhausted flag and nothing else; a thread woken earlier is not affected.
        AgentController.getInstance().getShutdownTimes().setBatteryExhausted(false);

    }

    // for communication lost
    private static void notifyLocalCommunicationLost(EventRecord evt) {

        int eventId = evt.getDefinition().id();
        Logger.println(2, "Event notify method notifyLocalCommunicationLost " +
                "invoked. eventId: " + eventId);

        DbEnergywise dbEnergywise = SpringUtilAgent.getBean(DbEnergywiseService.class).getDbEnergywise();

        // offEdge is true when the configured endpoint is disabled. In that case the connection is
        // closed and the stored domain, secret and port are not used.
        boolean offEdge = !AgentController.getInstance().getConfigStore()
                .getEnergywiseConfig().getEndpoint().getEnabled().value();

        String domain = dbEnergywise.getDomain();
        String secret = dbEnergywise.getSecret();
        int port = dbEnergywise.getPort();

        if (offEdge) {
            EndpointAgentHost.getInstance().closeConnection(false);
        } else {
            EndpointAgentHost.getInstance().openConnection(domain, secret, port);
        }
    }

    /**
     * Marks a utility failure, then suspends each enabled bank. Each bank gets its own power
     * reading, the clients attached to it and the longest client shutdown time found for it.
     * Finally it reports the failure time to the status service.
     */
    private static void notifyUtilityFailure(EventRecord evt) {
        Logger.println(2, "Event notify method notifyUtilityFailure invoked.");
        AgentController.getInstance().getShutdownTimes().setUtilityFailure(true);

        // check if we need to suspend a bank
        HashMap<Integer, Integer> bankOnlyPower = new HashMap<Integer, Integer>();
        HashMap<Integer, Integer> bankRuntime = new HashMap<Integer, Integer>();
        HashMap<Integer, Vector<DbClient>> bankClients = new HashMap<Integer, Vector<DbClient>>();

        // Only enabled banks get entries, each starting with a runtime of 0 and an empty client
        // list.
        for (BankRegistry.BankProperties bankProp : DeviceService.getInstance().getBanks()) {

            if (bankProp.isDisabled())
                continue;

            // get bank only power
            int bankPower = DeviceService.getInstance().getBankPower(
                    bankProp.getBankId()
            );
            bankOnlyPower.put(bankProp.getBankId(), bankPower);

            // initial max shutdown time
            bankRuntime.put(bankProp.getBankId(), 0);

            bankClients.put(bankProp.getBankId(), new Vector<DbClient>());
        }

        HashMap<Integer, Integer> outletBankMap = DeviceService.getInstance()
                .getOutletBankMap();

        // for each client, find the bank with highest waiting
        // time
        for (DbClient _client : AgentController.getInstance().getClientRegistry().getAllClients()) {

            // A client counts only if its protected device id is 0, it is a protected system, its
            // outlet maps to a bank, and that bank's type is NCL.
            if (_client.getProtectedDeviceId() == 0) {
                if (_client.isProtectedSystem()
                        && outletBankMap.containsKey(_client.getOutletId())) {
                    int bankId = outletBankMap.get(_client.getOutletId());
                    if (DeviceService.getInstance().getBankType(bankId) == BankType.NCL) {
                        // getMst() is multiplied by 60 and the largest result per bank is kept.
                        // For example, clients with 5 and 3 leave that bank's runtime at 300.
                        int shutdownDel = _client.getMst() * 60;

                        if (shutdownDel > bankRuntime.get(bankId)) {
                            bankRuntime.put(bankId, shutdownDel);
                        }
                        bankClients.get(bankId).add(_client);
                    }
                }
            }

        }

        // Every enabled bank is suspended, including banks with no qualifying clients, which pass
        // an empty list and runtime 0.
        for (BankRegistry.BankProperties bankProp : DeviceService.getInstance().getBanks()) {

            if (bankProp.isDisabled())
                continue;

            int bankId = bankProp.getBankId();
            DeviceService.getInstance().suspendBank(
                    bankId, bankOnlyPower.get(bankId),
                    bankClients.get(bankId), bankRuntime.get(bankId));
        }

        AgentManager.getInstance().getStatusService().onUtilityFailure(
                evt.getTime());
    }

    /**
     * Clears the utility-failure flag and the standby flag on the status poller set in
     * notifyEventDeliver, then releases every enabled bank.
     */
    private static void notifyUtilityFailureRestore(EventRecord evt) {

        Logger.println(2, "Event notify method notifyUtilityFailureRestore invoked.");
        AgentController.getInstance().getShutdownTimes().setUtilityFailure(false);

        DeviceService.getInstance().getStatusPoller().clearStandbyFlag();

        // free the suspend for all banks
        for (BankRegistry.BankProperties bankProp : DeviceService.getInstance().getBanks()) {

            if (bankProp.isDisabled())
                continue;

            DeviceService.getInstance().releaseBank(bankProp.getBankId());
        }

    }

    /**
     * Refreshes device properties after events 0 and 4. If the endpoint model changed, it first
     * restarts the endpoint host. It may also switch off stored schedules according to properties
     * 189 and 188.
     */
    private static void notifyDevicePropertiesChanged(EventRecord evt) {

        int eventId = evt.getDefinition().id();
        DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);

        Logger.println(2, "Event notify method notifyDevicePropertiesChanged " +
                "invoked. eventId: " + eventId);

        // On a model change, the stored energywise model name is taken from property 40 and the
        // child records are reset. The connection is closed and listening stopped, each only if
        // active, and the host is started again after a 500 ms pause.
        if (EndpointAgentHost.getInstance().isModelChanged()) {
            String modelName = dbDevicePropertyService.getDbDeviceProperty(1L, 40).getStringValue();
            SpringUtilAgent.getBean(DbEnergywiseService.class).getDbEnergywise().setModelName(modelName);

            SpringUtilAgent.getBean(DbEnergywiseChildService.class).resetChild();
            if (EndpointAgentHost.getInstance().isStartService()) {
                EndpointAgentHost.getInstance().closeConnection(false);
            }

            if (EndpointAgentHost.getInstance().isRunning()) {
                EndpointAgentHost.getInstance().stopListening();
            }

            // An interrupt during the pause is printed and the restart still goes ahead.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            EndpointAgentHost.getInstance().start();
        }

        DeviceService.getInstance().refreshProperties();
        AgentController.getInstance().checkOutletCount();

        DbScheduleService dbScheduleService = SpringUtilAgent.getBean(DbScheduleService.class);

        DbDeviceProperty dbDevicePropertyMasterShutdownStatus = dbDevicePropertyService.getDbDeviceProperty(1L, 189);
        DbDeviceProperty dbDevicePropertyMasterShutdownDelay = dbDevicePropertyService.getDbDeviceProperty(1L, 188);
        // Nothing below runs when neither 189 nor 188 is available.
        if (dbDevicePropertyMasterShutdownStatus.isAvailable() || dbDevicePropertyMasterShutdownDelay.isAvailable()) {

            // deactive all the startup schedule
            DbActionShutdownSetting dbActionShutdownSetting = SpringUtilAgent.getBean(DbActionShutdownSettingService.class).getDbActionShutdownSetting();
            // && binds tighter than ||, so every active schedule is switched off when both values
            // are at most 0, or when 188 is below the configured delay before OS death. For
            // example, 189 = 100 and 188 = 10 with a setting of 60 qualifies through the second
            // condition.
            if (dbDevicePropertyMasterShutdownStatus.getIntValue() <= 0
                    && dbDevicePropertyMasterShutdownDelay.getIntValue() <= 0
                    || dbDevicePropertyMasterShutdownDelay.getIntValue() < dbActionShutdownSetting.getDelayBeforeOSDied()) {
                List<DbSchedule> dbScheduleList = dbScheduleService.getDbSchedules();
                boolean isModified = false;
                for (DbSchedule dbSchedule : dbScheduleList) {
                    if (dbSchedule.isActive()) {
                        isModified = true;
                        dbSchedule.setActive(false);
                    }
                }
                // Schedules are saved and the schedule manager reloaded only if at least one
                // schedule actually changed.
                if (isModified) {
                    dbScheduleService.saveAll(dbScheduleList);
                    AgentController.getInstance().getShutdownScheduler().getScheduleManager().reload();
                }
            }

            // Runs after the block above and independently of it. When 189 is unavailable or below
            // 604800, only schedules that are both active and on-active are switched off.
            if (!dbDevicePropertyMasterShutdownStatus.isAvailable()
                    || dbDevicePropertyMasterShutdownStatus.getIntValue() < 604800) {
                // deactivate all the power shutdown schedule
                List<DbSchedule> dbScheduleList = dbScheduleService.getDbSchedules();
                boolean isModified = false;
                for (DbSchedule dbSchedule : dbScheduleList) {
                    if (dbSchedule.isActive() && dbSchedule.isOnActive()) {
                        isModified = true;
                        dbSchedule.setActive(false);
                    }
                }
                if (isModified) {
                    dbScheduleService.saveAll(dbScheduleList);
                    AgentController.getInstance().getShutdownScheduler().getScheduleManager().reload();
                }
            }
        }
    }

    public Map<EventDefinition, ArrayList<String>> getEventMessages() {
        // Returns the engine's current snapshot of active events and their messages; it needs
        // initial() to have run.
        return this.engine.getActiveSnapshot();
    }

    public EventCatalog2 getEvents() {
        return events;
    }

    /**
     * The engine keeps the catalog it was given in initial(); replacing this field does not change
     * what the engine uses.
     */
    public void setEvents(EventCatalog2 events) {
        this.events = events;
    }

    public DbActionManager getActions() {
        return actions;
    }

    /**
     * The engine also keeps the action manager passed in initial(); this replacement affects only
     * this class's own lookups.
     */
    public void setActions(DbActionManager actions) {
        this.actions = actions;
    }

    public TrapSender getEngine() {
        return engine;
    }

    /**
     * Handlers registered in start() stay on the engine they were added to; a replacement engine
     * has none of them unless start() runs again.
     */
    public void setEngine(TrapSender engine) {
        this.engine = engine;
    }

    public EventNotifier getTestState() {
        return testState;
    }

    public void setTestState(EventNotifier testState) {
        this.testState = testState;
    }

    public MessageFormatterBase getLocalEvent() {
        return localEvent;
    }

    public void setLocalEvent(MessageFormatterBase localEvent) {
        this.localEvent = localEvent;
    }

    /**
     * Static because the static handlers read and replace it. handleShutdownSchedule assumes it is
     * set whenever a shutdown time is scheduled.
     */
    public static EventRecord getPendingEvent() {
        return pendingEvent;
    }

    public static void setPendingEvent(EventRecord pendingEvent) {
        EventCoordinator.pendingEvent = pendingEvent;
    }

    /**
     * Enables the broadcast for action 2 with a delay of 20, one repeat and a period of 120.
     * Nothing in this method calls saveAction.
     */
    public void configureBroadcast() {
        DbAction action = actions.getAction(2);

        action.getBroadcast().setInvoke(true);
        action.getBroadcast().setDelay(20);
        action.getBroadcast().setRepeatCount(1);
        action.getBroadcast().setPeriod(120);
    }

    /**
     * Enables the command for action 34 with a delay of 30, a duration of 180 and a file name.
     * Because eventId is fixed at 34, it always recomputes the shutdown and on times and marks the
     * device config as changed.
     */
    public void configureCommand() {
        DbAction action = actions.getAction(34);

        action.getCommand().setInvoke(true);
        action.getCommand().setDelay(30);
        action.getCommand().setDuring(180);

        action.getCommand().setFileName("command_script.sh");
        int eventId = 34;
        if (eventId == 34) {
            AgentController.getInstance().updateShutdownTimes();
            DeviceService.getInstance().setConfigChanged(true);
            AgentController.getInstance().updateOnTime();
        }
    }

    /**
     * Enables the shutdown for action 5 with a 300 delay. Because eventId is fixed at 5, the
     * condition always holds, so the shutdown times are recomputed and the config is marked as
     * changed.
     */
    public void configureShutdown() {
        DbAction action = actions.getAction(5);
        action.getShutdown().setInvoke(true);
        action.getShutdown().setDelay(300);

        int eventId = 5;
        if (eventId == 5 || eventId == 81) {
            AgentController.getInstance().updateShutdownTimes();
            DeviceService.getInstance().setConfigChanged(true);
        }
    }
}
