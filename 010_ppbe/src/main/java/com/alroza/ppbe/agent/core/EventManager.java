/*
 * Coordinates the agent's device events. A lazily built singleton holds an event catalog, a
 * database-backed action manager and a message formatter chosen by operating system. initial()
 * builds a notifier and a TrapSender dispatcher around them, and startup() must follow it:
 * startup() resets first-run action settings, syncs panel state, starts the dispatcher, fires
 * event 38 and then registers static handlers keyed by event id. Those handlers update
 * diagnostics, shutdown timing, outlet-bank client shutdowns, endpoint connections and schedules
 * through other singletons. The pending shutdown time and the static lastEvent are state shared
 * between successive scheduleShutdown calls.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.cloud.CloudService;
import com.alroza.ppbe.agent.core.trap.TrapSender;
import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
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
import com.alroza.ppbe.core.LocaleManager;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.MessageFormatterBase;
import com.alroza.ppbe.core.event.PowerShellEventLogger;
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

/**
 * The Class EventManager.
 */
public class EventManager {
    /**
     * Both services are looked up through SpringUtilAgent when the singleton is constructed, so
     * that lookup must work before the first getInstance() call.
     */
    private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
    private DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);


    /**
     * volatile lets the unlocked first read in getInstance() see a fully constructed object once
     * another thread has published it.
     */
    private volatile static EventManager instance;
    /**
     * The Events.
     */
    private EventCatalog2 events;
    /**
     * The Actions.
     */
    private DbActionManager actions;
    /**
     * The Dispatcher.
     */
    private TrapSender dispatcher;
    /**
     * The Monitor.
     */
    private EventNotifier monitor;
    /**
     * The Event source.
     */
    private MessageFormatterBase eventSource = null;

    /**
     * The event using for shutdown device.
     */
    private static EventRecord lastEvent = null;

    /**
     * Double-checked locking: the fast path reads the volatile field once into a local and returns
     * it without locking. Only callers that find null take the class lock, where the null check is
     * repeated so that a single EventManager is ever built.
     */
    public static EventManager getInstance() {
        EventManager result = instance;
        if (result != null) {
            return result;
        }
        synchronized(EventManager.class) {
            if (instance == null) {
                instance = new EventManager();
            }
            return instance;
        }
    }


    /**
     * Builds the catalog and an action manager bound to DeviceType.NONE. The dispatcher and
     * monitor stay null until initial() runs, so nothing that touches them may be called before
     * it.
     */
    private EventManager() {
        events = new EventCatalog2();

        actions = new DbActionManager(SpringUtilAgent.getApplicationContext(), DeviceType.NONE);


        // The localized messages are only handed to the PowerShellEventLogger branch; the plain
        // formatter is built without them.
        Locale locale = LocaleManager.getInstance().getDefaultLocale();
        i18nMessages messages = LocalMessages.createLocalMessages();
        messages.setLocale(locale);

        // The Windows event source is used on Windows other than Windows 98. Everything else gets
        // the plain MessageFormatterBase.
        if (OperationSystem.isWindows() && !OperationSystem.isWindows98()) {
            eventSource = new PowerShellEventLogger("local", messages);
        } else {
            eventSource = new MessageFormatterBase();
        }
    }

    /**
     * Must run before startup(), finish(), getPendingMessages() or any handler, since they all
     * reach the dispatcher. The shutdown listener is set on the notifier before the TrapSender is
     * built around the catalog, the actions and that notifier.
     */
    public void initial() {
        EventLogRecorder deviceInput = new EventLogRecorder(SystemState.getInstance().getDeviceStatus(), SystemState.getInstance().getDeviceProperties());
        monitor = new EventNotifier(AgentController.getInstance().getDeviceContext(), deviceInput);
        monitor.listener = AgentController.getInstance().createShutdownListener();

        dispatcher = new TrapSender(events, actions, monitor);
    }

    /**
     * Order matters here. Action settings are normalized and saved first, then panel status is
     * synced, then the dispatcher is started before event 38 is fired through it. Listeners are
     * added only after that fire and a second catalog visit.
     */
    public void startup() {
        initActionStates();

        refreshState();

        dispatcher.start();
        dispatcher.fireEvent(38);

        // Same visit as refreshState(), repeated after the start event has been fired.
        events.acceptVisitorB(new PanelStatusUpdater(SystemState.getInstance()));

        registerEventListeners();
    }

    /**
     * Any exception is logged and swallowed, including a NullPointerException when initial() never
     * ran, so a caller's shutdown sequence continues.
     */
    public void finish() {
    	try {
	        dispatcher.fireEvent(39);
    	} catch(Exception ex) {
    		Logger.println(ex);
    	}
    }

    /**
     * Applies a PanelStatusUpdater bound to the current SystemState to the catalog through its
     * visitor method.
     */
    public void refreshState() {
        events.acceptVisitorB(new PanelStatusUpdater(SystemState.getInstance()));
    }

    /**
     * Sets the paired flags of events 32/33 and 81/82 from device data. Without overlap, the
     * availability of status 8 decides the outcome. With overlap, property 324 decides, but only
     * when it is available; otherwise nothing changes. The clearing path resets the SystemState
     * alarms but raises nothing. The setting path raises events 33 and 81 but leaves the
     * SystemState alarms as they are.
     */
    public void applyOutletPolicy(boolean isOverlap) {
        if (!isOverlap) {
            // Example: if status 8 is unavailable, events 32 and 81 are marked occurred, 33 and 82
            // are marked not recovered, and events 33 and 81 are raised.
            if (dbDeviceStatusService.getDbDeviceStatus(1L, 8).isAvailable()) {
                events.getEvent(32).setOccurred(false);
                events.getEvent(33).setRecovered(true);
                SystemState.getInstance().setOutletAlarm(false);
                events.getEvent(81).setOccurred(false);
                events.getEvent(82).setRecovered(true);
                SystemState.getInstance().setBatteryExhaustAlarm(false);
            } else {
                events.getEvent(32).setOccurred(true);
                events.getEvent(33).setRecovered(false);
                dispatcher.raiseEvent(33, null, null);
                events.getEvent(81).setOccurred(true);
                events.getEvent(82).setRecovered(false);
                dispatcher.raiseEvent(81, null, null);
            }
        } else {
            // A true value of property 324 is treated like an unavailable status 8 above; false
            // clears everything.
            DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 324);
            if (dbDeviceProperty.isAvailable()) {
                if (!dbDeviceProperty.getBooleanValue()) {
                    events.getEvent(32).setOccurred(false);
                    events.getEvent(33).setRecovered(true);
                    SystemState.getInstance().setOutletAlarm(false);
                    events.getEvent(81).setOccurred(false);
                    events.getEvent(82).setRecovered(true);
                    SystemState.getInstance().setBatteryExhaustAlarm(false);
                } else {
                    events.getEvent(32).setOccurred(true);
                    events.getEvent(33).setRecovered(false);
                    dispatcher.raiseEvent(33, null, null);
                    events.getEvent(81).setOccurred(true);
                    events.getEvent(82).setRecovered(false);
                    dispatcher.raiseEvent(81, null, null);
                }
            }
        }
    }

    /**
     * Several ids get more than one handler. 0 and 4 each get the connection, deliver and
     * device-properties handlers. 1, 2 and 3 get connection and deliver. 5, 6, 81 and 82 get their
     * own handler plus deliver. 16, 17, 18, 35, 36 and 37 get test and deliver. 97 and 98 get only
     * the test handler. Which handler runs first for a shared id depends on TrapSender.
     */
    private void registerEventListeners() {
        dispatcher.addListener(16, EventManager::handleTestEvent);
        dispatcher.addListener(18, EventManager::handleTestEvent);
        dispatcher.addListener(17, EventManager::handleTestEvent);
        dispatcher.addListener(97, EventManager::handleTestEvent);
        dispatcher.addListener(35, EventManager::handleTestEvent);
        dispatcher.addListener(37, EventManager::handleTestEvent);
        dispatcher.addListener(36, EventManager::handleTestEvent);
        dispatcher.addListener(98, EventManager::handleTestEvent);

        dispatcher.addListener(81, EventManager::handleBatteryExhaust);
        dispatcher.addListener(82, EventManager::handleBatteryExhaustRestore);

        // Ids 0 to 4 share one handler, which acts on the stored energywise enabled flag rather
        // than on which id arrived.
        dispatcher.addListener(3, EventManager::handleLocalCommunicationLost);
        dispatcher.addListener(2, EventManager::handleLocalCommunicationLost);
        dispatcher.addListener(1, EventManager::handleLocalCommunicationLost);
        dispatcher.addListener(4, EventManager::handleLocalCommunicationLost);
        dispatcher.addListener(0, EventManager::handleLocalCommunicationLost);

        dispatcher.addListener(5, EventManager::handleUtilityFailure);
        dispatcher.addListener(6, EventManager::handleUtilityFailureRestore);

        // Each id here passes through scheduleShutdown and a status refresh and publish. 38 and
        // 39, the ids fired by startup() and finish(), are included. Id 41 takes the republish
        // branch in handleEventDeliver.
        dispatcher.addListener(26, EventManager::handleEventDeliver);
        dispatcher.addListener(85, EventManager::handleEventDeliver);
        dispatcher.addListener(81, EventManager::handleEventDeliver);
        dispatcher.addListener(3, EventManager::handleEventDeliver);
        dispatcher.addListener(203, EventManager::handleEventDeliver);
        dispatcher.addListener(5, EventManager::handleEventDeliver);
        dispatcher.addListener(6, EventManager::handleEventDeliver);
        dispatcher.addListener(23, EventManager::handleEventDeliver);
        dispatcher.addListener(19, EventManager::handleEventDeliver);
        dispatcher.addListener(17, EventManager::handleEventDeliver);
        dispatcher.addListener(12, EventManager::handleEventDeliver);
        dispatcher.addListener(11, EventManager::handleEventDeliver);
        dispatcher.addListener(2, EventManager::handleEventDeliver);
        dispatcher.addListener(1, EventManager::handleEventDeliver);
        dispatcher.addListener(148, EventManager::handleEventDeliver);
        dispatcher.addListener(150, EventManager::handleEventDeliver);
        dispatcher.addListener(154, EventManager::handleEventDeliver);
        dispatcher.addListener(123, EventManager::handleEventDeliver);
        dispatcher.addListener(125, EventManager::handleEventDeliver);
        dispatcher.addListener(127, EventManager::handleEventDeliver);
        dispatcher.addListener(129, EventManager::handleEventDeliver);
        dispatcher.addListener(131, EventManager::handleEventDeliver);
        dispatcher.addListener(141, EventManager::handleEventDeliver);
        dispatcher.addListener(139, EventManager::handleEventDeliver);
        dispatcher.addListener(133, EventManager::handleEventDeliver);
        dispatcher.addListener(135, EventManager::handleEventDeliver);
        dispatcher.addListener(137, EventManager::handleEventDeliver);
        dispatcher.addListener(205, EventManager::handleEventDeliver);
        dispatcher.addListener(32, EventManager::handleEventDeliver);
        dispatcher.addListener(34, EventManager::handleEventDeliver);
        dispatcher.addListener(25, EventManager::handleEventDeliver);
        dispatcher.addListener(21, EventManager::handleEventDeliver);
        dispatcher.addListener(22, EventManager::handleEventDeliver);
        dispatcher.addListener(18, EventManager::handleEventDeliver);
        dispatcher.addListener(16, EventManager::handleEventDeliver);
        dispatcher.addListener(7, EventManager::handleEventDeliver);
        dispatcher.addListener(8, EventManager::handleEventDeliver);
        dispatcher.addListener(9, EventManager::handleEventDeliver);
        dispatcher.addListener(10, EventManager::handleEventDeliver);
        dispatcher.addListener(35, EventManager::handleEventDeliver);
        dispatcher.addListener(37, EventManager::handleEventDeliver);
        dispatcher.addListener(36, EventManager::handleEventDeliver);
        dispatcher.addListener(28, EventManager::handleEventDeliver);
        dispatcher.addListener(29, EventManager::handleEventDeliver);
        dispatcher.addListener(30, EventManager::handleEventDeliver);
        dispatcher.addListener(31, EventManager::handleEventDeliver);
        dispatcher.addListener(27, EventManager::handleEventDeliver);
        dispatcher.addListener(86, EventManager::handleEventDeliver);
        dispatcher.addListener(24, EventManager::handleEventDeliver);
        dispatcher.addListener(20, EventManager::handleEventDeliver);
        dispatcher.addListener(13, EventManager::handleEventDeliver);
        dispatcher.addListener(33, EventManager::handleEventDeliver);
        dispatcher.addListener(4, EventManager::handleEventDeliver);
        dispatcher.addListener(0, EventManager::handleEventDeliver);
        dispatcher.addListener(38, EventManager::handleEventDeliver);
        dispatcher.addListener(39, EventManager::handleEventDeliver);
        dispatcher.addListener(40, EventManager::handleEventDeliver);
        dispatcher.addListener(41, EventManager::handleEventDeliver);
        dispatcher.addListener(152, EventManager::handleEventDeliver);
        dispatcher.addListener(119, EventManager::handleEventDeliver);
        dispatcher.addListener(82, EventManager::handleEventDeliver);
        dispatcher.addListener(204, EventManager::handleEventDeliver);
        dispatcher.addListener(206, EventManager::handleEventDeliver);


        // Ids 0 and 4 additionally reload device info, resync outlets and reconcile schedules.
        dispatcher.addListener(0, EventManager::handleDevicePropertiesChanged);
        dispatcher.addListener(4, EventManager::handleDevicePropertiesChanged);
    }

    /**
     * Runs three passes. First, event 3 is always bound to action 3 and initialized. Second, each
     * action flagged independent is bound to the catalog event with its id, initialized, and has
     * its occurred flag cleared; ids with no event are skipped. Third, each catalog event whose
     * action is still marked first-init gets one-time defaults. The flag is cleared and the action
     * is saved, so later calls skip that action.
     */
    public void initActionStates() {
        EventDefinition evt = events.getEvent(3);
        evt.setActionId(3);
        evt.initAction();

        Map<Integer, DbAction> actionMap = actions.getActionMap();
        for (Map.Entry<Integer, DbAction> entry : actionMap.entrySet()) {
            DbAction action = entry.getValue();
            if (action == null || !action.isIndependence()) {
                continue;
            }
            EventDefinition evt2 = events.getEvent(action.getActionId());
            if (evt2 == null) {
                continue;
            }
            evt2.setActionId(action.getActionId());
            evt2.initAction();
            evt2.setOccurred(false);
        }

        Collection<EventDefinition> eventsCol = events.all();
        for (EventDefinition event : eventsCol) {
            if (event == null) {
                continue;
            }
            // The lookup uses the event's action id, not its own id; events whose action id has no
            // entry in the map are skipped.
            DbAction action = actionMap.get(event.getActionId());
            if (action == null) {
                continue;
            } else {
                if (action == null) {
                    continue;
                }
                if (!action.isFirstInit()) {
                    continue;
                } else {
                    action.setFirstInit(false);
                    // Per-id defaults: 34 and 25 get zero delay for broadcast, email and command.
                    // 39 turns broadcast, email and command off. 81 gets a zero shutdown delay. 41
                    // turns off every channel, including log and shutdown.
                    if (event.id() == 34 || event.id() == 25) {
                        action.getBroadcast().setDelay(0);
                        action.getEmail().setDelay(0);
                        action.getCommand().setDelay(0);
                    } else if (event.id() == 39) {
                        action.getBroadcast().setInvoke(false);
                        action.getEmail().setInvoke(false);
                        action.getCommand().setInvoke(false);
                    } else if (event.id() == 81) {
                        action.getShutdown().setDelay(0);
                    } else if (event.id() == 41) {
                        action.getBroadcast().setInvoke(false);
                        action.getCommand().setInvoke(false);
                        action.getEmail().setInvoke(false);
                        action.getLog().setInvoke(false);
                        action.getShutdown().setInvoke(false);
                    }

                    // Applied after the per-id step, so for a command event it overrides any
                    // command setting made just above: the command runs immediately with zero
                    // delay and zero duration.
                    if (event.isCommandEvent()) {
                        action.getCommand().setDelay(0);
                        action.getCommand().setDuring(0);
                        action.getCommand().setInvoke(true);
                    }
                    // Applied last: ids 207 to 210 end with command and shutdown off, even if the
                    // command-event step turned the command on.
                    if (event.id() == 207 || event.id() == 209
                            || event.id() == 208 || event.id() == 210) {
                        action.getCommand().setInvoke(false);
                        action.getShutdown().setInvoke(false);
                    }

                    // Only actions that went through this first-init branch are written back.
                    actions.saveAction(action);
                }
            }
        }
    }

    /**
     * Schedules or cancels the pending shutdown stored in the shutdown times, where -1 means none
     * is pending. Times are in the same millisecond unit as the event time, so the action delay in
     * seconds is multiplied by 1000 and the shutdown offset is added as is. The time the clients
     * need (mst) is weighed against the agent's own delay (getShutdownDelaySeconds), both seconds.
     */
    private static void scheduleShutdown(EventRecord event) {
        // All lookups go through the singletons. A negative shutdownWindow is never added to any
        // computed time.
        EventCatalog2 eventsLookup = getInstance().getEvents();
        DbActionManager actionsLookup = getInstance().getActions();
        long shutdownWindow = AgentController.getInstance().getShutdownDurationMs();

        // For event 34, its own action delay is ignored. The time is set to event time plus
        // window, only when nothing is pending and the window is non-negative. lastEvent then
        // records this event.
        if (event.getDefinition().id() == 34) {
            if (AgentController.getInstance().getShutdownTimes().getTime() == -1
                    && shutdownWindow >= 0) {
                AgentController.getInstance().getShutdownTimes().setTime(event.getTime() + shutdownWindow);
                lastEvent = event;
            }
        } else if (!AgentController.getInstance().isShutdownInitiated()) {
            DbAction action = actionsLookup.getAction(event.getDefinition().id());
            if (action.getShutdown().isInvoke()) {
                // Example: event time T, shutdown delay 60 s, window 5000 ms, mst 120 and
                // getShutdownDelaySeconds 90 give T + 60000 + 5000 + 30000 = T + 95000.
                long scheduleTime = event.getTime() + action.getShutdown().getDelay() * 1000;
                if (shutdownWindow >= 0) {
                    scheduleTime += shutdownWindow;
                }
                if (AgentController.getInstance().getShutdownTimes().getMst() > AgentController.getInstance().getShutdownTimes().getShutdownDelaySeconds()) {
                    scheduleTime += (AgentController.getInstance().getShutdownTimes().getMst() - AgentController.getInstance().getShutdownTimes().getShutdownDelaySeconds()) * 1000;
                }

                // The earliest candidate wins: a pending time is replaced only by a smaller one,
                // and lastEvent follows each replacement.
                if (AgentController.getInstance().getShutdownTimes().getTime() == -1
                        || AgentController.getInstance().getShutdownTimes().getTime() > scheduleTime) {
                    AgentController.getInstance().getShutdownTimes().setTime(scheduleTime);
                    lastEvent = event;
                }
            } else if (AgentController.getInstance().getShutdownTimes().getTime() >= 0
                    && eventsLookup.getEvent(event.getDefinition().id()).getLinkedIds().contains(lastEvent.getDefinition().id())) {
                lastEvent = getInstance().getDispatcher().nextPendingInstance();
                if (lastEvent == null) {
                    AgentController.getInstance().getShutdownTimes().setTime(-1);
                } else {
                    DbAction lastAction = actionsLookup.getAction(lastEvent.getDefinition().id());
                    // The re-planned time counts from this event's time, not from the pending
                    // event's own time. It then gets the same mst and window additions and
                    // replaces the pending time without the earliest-wins comparison.
                    long scheduleTime = event.getTime() + lastAction.getShutdown().getDelay() * 1000;
                    if (AgentController.getInstance().getShutdownTimes().getMst() > AgentController.getInstance().getShutdownTimes().getShutdownDelaySeconds()) {
                        scheduleTime += (AgentController.getInstance().getShutdownTimes().getMst() - AgentController.getInstance().getShutdownTimes().getShutdownDelaySeconds()) * 1000;
                    }
                    if (shutdownWindow >= 0) {
                        scheduleTime += shutdownWindow;
                    }
                    AgentController.getInstance().getShutdownTimes().setTime(scheduleTime);
                }
            }
        }
    }

    /**
     * Maps the id to a cloud result: 16 is testing, 18 is pass, and 17, 97 and any other id fall
     * to FAIL. It publishes that result with the given date and the battery-test source value read
     * from the diagnostics record.
     */
    private static void reportBatteryTest(int eventId, Long date) {
        DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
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

        CloudService.getInstance().getDataManager().publishBatteryTestResult(
                result, date, dbDeviceDiagnostics.getBatTFrom());
    }

    /**
     * Records battery-test and runtime-calibration outcomes in the device context's diagnostics.
     * After the switch, for every id, it saves the runtime-estimation diagnostics record, saves
     * the context and passes the id to the scheduled tasks. Ids without a case still reach those
     * three steps.
     */
    private static void handleTestEvent(EventRecord event) {
        int eventId = event.getDefinition().id();
        Logger.println(2, "Event notify method notifyTestEvent invoked. eventId: " + eventId);

        // The wall clock is used rather than event.getTime(), both as the calibration start stamp
        // and as its end for the runtime.
        long date = System.currentTimeMillis();

        DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
        Map<Integer, DbDeviceStatus> dbDeviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
        // Statuses 190, 314 and 315 are read for every id, but only ids 17 and 37 consult them: 17
        // uses 314 and 37 uses 315.
        DbDeviceStatus statustLoadSegment1 = dbDeviceStatusMap.get(190);
        DbDeviceStatus statustLoadSegment2 = dbDeviceStatusMap.get(314);
        DbDeviceStatus statustLoadSegment3 = dbDeviceStatusMap.get(315);

        DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
        DbDeviceDiagnostics deviceDiagnostics = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
        switch (eventId) {
            case 16:
                AgentController.getInstance().getDeviceContext().diagnostics.batteryTest.date = date;
                reportBatteryTest(eventId, date);
                break;
            case 18:
                AgentController.getInstance().getDeviceContext().diagnostics.batteryTest.result = 4;
                reportBatteryTest(eventId, date);
                break;
            case 17:
                // The first match wins: test command state 1 gives 7, status 190 available with
                // value 3 gives 5, status 314 available with value 2 gives 5, and anything else
                // gives 3.
                if (SystemState.getInstance().getTestCommand().getState() == 1) {
                    AgentController.getInstance().getDeviceContext().diagnostics.batteryTest.result = 7;
                } else if (statustLoadSegment1.isAvailable() && statustLoadSegment1.getIntValue() == 3) {
                    AgentController.getInstance().getDeviceContext().diagnostics.batteryTest.result = 5;
                } else if (statustLoadSegment2.isAvailable() && statustLoadSegment2.getIntValue() == 2) {
                    AgentController.getInstance().getDeviceContext().diagnostics.batteryTest.result = 5;
                } else {
                    AgentController.getInstance().getDeviceContext().diagnostics.batteryTest.result = 3;
                }
                reportBatteryTest(eventId, date);
                break;
            case 97:
                AgentController.getInstance().getDeviceContext().diagnostics.batteryTest.result = 8;
                reportBatteryTest(eventId, date);
                break;
            case 35:
                AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.date = date;
                break;
            case 36:
                AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.result = 6;
                // The cast applies to the millisecond difference before the integer division.
                // Example: start 1000000 and now 1600000 give 600 seconds, which is also stored as
                // a short runtime estimate.
                AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.runtime = (int)(date - AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.date) / 1000;
                deviceDiagnostics.setRuntimeEst((short)AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.runtime);
                break;
            case 37:
                // Zeroes the runtime and then picks the result with the same order as id 17, but
                // checks status 315 instead of 314.
                AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.runtime = 0;
                deviceDiagnostics.setRuntimeEst((short)0);

                if (SystemState.getInstance().getTestCommand().getState() == 1) {
                    AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.result = 7;
                } else if (statustLoadSegment1.isAvailable() && statustLoadSegment1.getIntValue() == 3) {
                    AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.result = 5;
                } else if (statustLoadSegment3.isAvailable() && statustLoadSegment3.getIntValue() == 2) {
                    AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.result = 5;
                } else {
                    AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.result = 3;
                }
                break;
            case 98:
                // Zeroes the runtime and sets result 8, without consulting the load-segment
                // statuses.
                AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.runtime = 0;
                deviceDiagnostics.setRuntimeEst((short)AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.runtime);
                AgentController.getInstance().getDeviceContext().diagnostics.runtimeCalibration.result = 8;
                break;
        }

        dbDeviceDiagnosticsService.save(deviceDiagnostics);

        AgentController.getInstance().getDeviceContext().saveInformation();
        AgentManager.getInstance().getScheduledTasks().updateUpsState(eventId);
    }

    /**
     * Every delivered event first goes through scheduleShutdown. For ids other than 41, status is
     * refreshed and published at once. For 41, status is refreshed and a new RoutinePublisher is
     * built from the current status, properties, context, shutdown times and publish config. It is
     * flagged with wake and startup state and the bank switch value, then stored and scheduled.
     */
    private static void handleEventDeliver(EventRecord event) {
        int eventId = event.getDefinition().id();
        Logger.println(2, "Event notify method notifyEventDeliver invoked. eventId: " + eventId);

        scheduleShutdown(event);

        if (eventId != 41) {
            SystemState.getInstance().refreshStatus();
            SystemState.getInstance().publishStatus();
        } else {
            // The lock is whatever object getBankSwitchId() returns, so other code synchronizing
            // on that same object cannot interleave with this rebuild.
            synchronized (SystemState.getInstance().getBankSwitchId()) {
                SystemState.getInstance().refreshStatus();

                RoutinePublisher newPublish = new RoutinePublisher(
                        SystemState.getInstance().getDeviceStatus(),
                        SystemState.getInstance().getDeviceProperties(),
                        AgentController.getInstance().getDeviceContext(),
                        AgentController.getInstance().getShutdownTimes(),
                        SystemState.getInstance().getPublishConfig());
                newPublish.setFlags(
                        AgentController.getInstance().isWakeFromHibernate(),
                        AgentController.getInstance().isStartupDone(),
                        false,
                        SystemState.getInstance().getBankSwitchId().getValue());
                SystemState.getInstance().setStatusUpdateTask(newPublish);
                // The task starts with a 0 ms delay and repeats every 30000 ms on the shared
                // routinePublishTimer.
                CoreConstants.routinePublishTimer.schedule(SystemState.getInstance().getStatusUpdateTask(), 0L,
                        30000L);
            }
        }
    }

    /**
     * Marks the battery as exhausted in the shutdown times. If this event's own action has no
     * shutdown configured and the controller reports a delayed shutdown, every thread waiting on
     * the controller's shutdown lock is woken. Exceptions raised by the wake-up are ignored.
     */
    private static void handleBatteryExhaust(EventRecord event) {
        Logger.println(2, "Event notify method notifyBatteryExhaust invoked.");

        AgentController.getInstance().getShutdownTimes().setBatteryExhausted(true);

        if (!getInstance().getActions().getAction(event.getDefinition().getActionId())
                .getShutdown().isInvoke()
                && AgentController.getInstance().isShutdownDelayed()) {
            // notifyAll() requires holding the monitor, so the call sits inside a block
            // synchronized on the same lock object.
            synchronized (AgentController.getInstance().getShutdownLock()) {
                try {
                    AgentController.getInstance().getShutdownLock().notifyAll();
                } catch (Exception ex) {

                }
            }
        }
    }

    /**
     * Only clears the exhausted flag; any pending shutdown time is left to scheduleShutdown.
     */
    private static void handleBatteryExhaustRestore(EventRecord event) {
        Logger.println(2, "Event notify method notifyBatteryExhaustRestore invoked.");

        AgentController.getInstance().getShutdownTimes().setBatteryExhausted(false);
    }

    /**
     * Apart from logging, the id is unused. When the device context's energywise setting is
     * disabled, the endpoint connection is closed. Otherwise it is opened with the domain, secret
     * and port from the stored energywise record, which is read in both cases.
     */
    private static void handleLocalCommunicationLost(EventRecord event) {
        int eventId = event.getDefinition().id();

        Logger.println(
                2,
                "Event notify method notifyLocalCommunicationLost invoked. eventId: "
                        + eventId
        );

        DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
        DbEnergywise dbEnergywise = dbEnergywiseService.getDbEnergywise();
        boolean status = !AgentController.getInstance().getDeviceContext().getSettings().getEnergywiseSettings().getEnabled().value();
        final String deviceAlias = dbEnergywise.getDomain();
        final String password = dbEnergywise.getSecret();
        final int portNumberGot_web_port = dbEnergywise.getPort();

        if (status) {
            EndpointAgentManager.getInstance()
                    .closeConnection(false);
        } else {
            EndpointAgentManager.getInstance()
                    .openConnection(
                            deviceAlias,
                            password,
                            portNumberGot_web_port
                    );
        }
    }

    /**
     * Works in three passes over the banks. Each enabled bank first gets a zero maximum delay and
     * an empty client list keyed by display id. Then qualifying clients are sorted into NCL banks.
     * Finally each enabled bank shuts down its clients with its maximum delay, and the scheduled
     * tasks are told the event time.
     */
    private static void handleUtilityFailure(EventRecord event) {
        Logger.println(2, "Event notify method notifyUtilityFailure invoked.");

        AgentController.getInstance().getShutdownTimes().setUtilityFailure(true);

        HashMap<Integer, Integer> bankTypes = new HashMap<>();
        HashMap<Integer, Integer> maxDelays = new HashMap<>();
        HashMap<Integer, Vector<DbClient>> clients = new HashMap<>();

        for (DeviceConfigSync.OutletEntry entry : SystemState.getInstance().getBanks()) {
            if (!entry.isEnabled()) {
                continue;
            }

            int bankType = SystemState.getInstance().getBankTypeByBank(entry.getDisplayId());
            bankTypes.put(entry.getDisplayId(), bankType);
            maxDelays.put(entry.getDisplayId(), 0);

            clients.put(entry.getDisplayId(), new Vector<>());
        }

        HashMap<Integer, Integer> outletBankIds =
                SystemState.getInstance().getNclBankOutlets();

        for (DbClient client : AgentController.getInstance().getClientRegistry().getAllClients()) {
            // Only clients with protected device id 0 and the protected-system flag set take part.
            if (client.getProtectedDeviceId() != 0
                    || !client.isProtectedSystem()) {
                continue;
            }

            // Clients whose outlet has no bank mapping are skipped.
            if (!outletBankIds.containsKey(client.getOutletId())) {
                continue;
            }

            // mst is multiplied by 60 and the largest value per bank is kept. Example: two clients
            // with mst 2 and 5 on one bank give 120 and 300, so that bank's delay is 300.
            int bankId = outletBankIds.get(client.getOutletId());
            if (SystemState.getInstance().getBankType(bankId) == BankType.NCL) {
                int delay = client.getMst() * 60;
                if (delay > maxDelays.get(bankId)) {
                    maxDelays.put(bankId, delay);
                }

                clients.get(bankId).add(client);
            }
        }

        for (DeviceConfigSync.OutletEntry entry : SystemState.getInstance().getBanks()) {
            if (!entry.isEnabled()) {
                continue;
            }

            int bankId = entry.getDisplayId();
            // Only NCL banks collect clients, so the bank type needs no check here; no time has
            // passed yet, so the delay counts from now.
            SystemState.getInstance().shutdownClientsByOutlet(
                    bankId,
                    maxDelays.get(bankId),
                    clients.get(bankId),
                    0);
        }

        AgentManager.getInstance().getScheduledTasks().onUtilityFailure(event.getTime());
    }

    /**
     * Clears the utility-failure flag and the backup flag on the current status task. It then
     * cancels the client task of each enabled bank, the per-bank work that handleUtilityFailure
     * started.
     */
    private static void handleUtilityFailureRestore(EventRecord event) {
        Logger.println(2, "Event notify method notifyUtilityFailureRestore invoked.");

        AgentController.getInstance().getShutdownTimes().setUtilityFailure(false);
        SystemState.getInstance().getStatusUpdateTask().clearBackupFlag();

        for (DeviceConfigSync.OutletEntry entry : SystemState.getInstance().getBanks()) {
            if (!entry.isEnabled()) {
                continue;
            }

            SystemState.getInstance().cancelClientTask(entry.getDisplayId());
        }
    }

    /**
     * When the endpoint manager reports a model change, the record's model name is set from
     * property 40, the children are reset, and the endpoint service is stopped and restarted. In
     * every case, device info is then reloaded, outlets are resynced and schedules are reconciled
     * with properties 189 and 188.
     */
    private static void handleDevicePropertiesChanged(EventRecord event) {
        int eventId = event.getDefinition().id();
        DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);

        Logger.println(2, "Event notify method notifyDevicePropertiesChanged invoked. eventId: " + eventId);

        if (EndpointAgentManager.getInstance().isModelChanged()) {
            String deviceModelName = dbDevicePropertyService.getDbDeviceProperty(1L, 40).getStringValue();
            DbEnergywiseService dbEnergywiseService = SpringUtilAgent.getBean(DbEnergywiseService.class);
            dbEnergywiseService.getDbEnergywise().setModelName(deviceModelName);

            DbEnergywiseChildService dbEnergywiseChildService = SpringUtilAgent.getBean(DbEnergywiseChildService.class);
            dbEnergywiseChildService.resetChild();

            boolean isPP23PowerPanel = false;

            if (EndpointAgentManager.getInstance().isStartService()) {
                EndpointAgentManager.getInstance()
                        .closeConnection(isPP23PowerPanel);
            }

            if (EndpointAgentManager.getInstance().isRunning()) {
                EndpointAgentManager.getInstance()
                        .stopServer();
            }

            try {
                // Pauses 500 ms between stopping and starting. An interrupt is only logged, and
                // start() still runs.
                Thread.sleep(500L);
            } catch (InterruptedException ex) {
                Logger.println(ex);
            }

            EndpointAgentManager.getInstance().start();
        }

        SystemState.getInstance().reloadDeviceInfo();
        AgentController.getInstance().syncOutlets();

        DbScheduleService dbScheduleService = SpringUtilAgent.getBean(DbScheduleService.class);
        DbDeviceProperty dbDevicePropertyCmpDelay = dbDevicePropertyService.getDbDeviceProperty(1L, 189);
        DbDeviceProperty dbDevicePropertyAutoRestart = dbDevicePropertyService.getDbDeviceProperty(1L, 188);

        // The schedule rules run only when at least one of properties 189 and 188 is available.
        if (dbDevicePropertyCmpDelay.isAvailable() || dbDevicePropertyAutoRestart.isAvailable()) {
            DbActionShutdownSetting dbActionShutdownSetting = SpringUtilAgent.getBean(DbActionShutdownSettingService.class).getDbActionShutdownSetting();
            // && binds tighter than ||. Every active schedule is turned off when both values are
            // at most 0, or when property 188 is below the delay-before-OS setting. Example: 189 =
            // 10, 188 = 30 and a setting of 60 turn schedules off, since 30 < 60.
            if (dbDevicePropertyCmpDelay.getIntValue() <= 0
                    && dbDevicePropertyAutoRestart.getIntValue() <= 0
                    || dbDevicePropertyAutoRestart.getIntValue() < dbActionShutdownSetting.getDelayBeforeOSDied()) {
                List<DbSchedule> dbSchedules = dbScheduleService.getDbSchedules();
                boolean isUpdateSchedule = false;
                for (DbSchedule item : dbSchedules) {
                    if (item.isActive()) {
                        isUpdateSchedule = true;
                        item.setActive(false);
                    }
                }
                // Saving and recalculation happen only when at least one schedule actually
                // changed.
                if (isUpdateSchedule) {
                    dbScheduleService.saveAll(dbSchedules);
                    AgentController.getInstance().getActionScheduler().recalculateSchedules();
                }
            }

            // The second rule turns off schedules that are both active and on-active when property
            // 189 is unavailable or below 604800. Example: a value of 3600 triggers it.
            if (!dbDevicePropertyCmpDelay.isAvailable()
                    || dbDevicePropertyCmpDelay.getIntValue() < 604800) {
                List<DbSchedule> dbSchedules = dbScheduleService.getDbSchedules();
                boolean isUpdateSchedule = false;
                for (DbSchedule item : dbSchedules) {
                    if (item.isActive() && item.isOnActive()) {
                        isUpdateSchedule = true;
                        item.setActive(false);
                    }
                }
                if (isUpdateSchedule) {
                    dbScheduleService.saveAll(dbSchedules);
                    AgentController.getInstance().getActionScheduler().recalculateSchedules();
                }
            }
        }
    }

    /**
     * Requires initial(), because the snapshot comes from the dispatcher.
     */
    public Map<EventDefinition, ArrayList<String>> getPendingMessages() {
        return dispatcher.getActiveSnapshot();
    }

    public EventCatalog2 getEvents() {
        return events;
    }

    /**
     * The TrapSender made in initial() was given the previous catalog object, so a replacement
     * here does not reach it.
     */
    public void setEvents(EventCatalog2 events) {
        this.events = events;
    }

    public DbActionManager getActions() {
        return actions;
    }

    /**
     * The dispatcher keeps the action manager it was built with; replacing it here changes only
     * the lookups made through this object.
     */
    public void setActions(DbActionManager actions) {
        this.actions = actions;
    }

    public TrapSender getDispatcher() {
        return dispatcher;
    }

    /**
     * Handlers registered by startup() stay on the dispatcher that was current when it ran.
     */
    public void setDispatcher(TrapSender dispatcher) {
        this.dispatcher = dispatcher;
    }

    public EventNotifier getMonitor() {
        return monitor;
    }

    public void setMonitor(EventNotifier monitor) {
        this.monitor = monitor;
    }


    public MessageFormatterBase getEventSource() {
        return eventSource;
    }


    public void setEventSource(MessageFormatterBase eventSource) {
        this.eventSource = eventSource;
    }

    /**
     * Shared between scheduleShutdown calls: it records the event behind the pending shutdown, and
     * later events are matched against it through their linked ids.
     */
    public static EventRecord getLastEvent() {
        return lastEvent;
    }

    /**
     * Changing this alters which later events scheduleShutdown treats as linked to the pending
     * shutdown.
     */
    public static void setLastEvent(EventRecord lastEvent) {
        EventManager.lastEvent = lastEvent;
    }

    /**
     * Changes only the in-memory broadcast settings of action 2: on, 20 delay, repeat count 1,
     * period 120. This method makes no saveAction call.
     */
    public void configureBroadcastAction() {
        DbAction action = actions.getAction(2);
        action.getBroadcast().setInvoke(true);
        action.getBroadcast().setDelay(20);
        action.getBroadcast().setRepeatCount(1);
        action.getBroadcast().setPeriod(120);
    }
    /**
     * Configures the command of action 34: on, delay 30, duration 180, with a fixed script name.
     * Because the id is 34, the shutdown times, the config-changed flag and the time offset are
     * then refreshed.
     */
    public void configureCommandAction() {
        int eventId = 34;
        DbAction action = actions.getAction(eventId);
        action.getCommand().setInvoke(true);
        action.getCommand().setDelay(30);
        action.getCommand().setDuring(180);
        action.getCommand().setFileName("command_script.sh");

        if (eventId == 34) {
            AgentController.getInstance().updateShutdownTimes();
            SystemState.getInstance().setConfigChanged(true);
            AgentController.getInstance().updateTimeOffset();
        }
    }

    /**
     * Turns on the shutdown of action 5 with a delay of 300, which scheduleShutdown turns into
     * 300000 ms after the event time, before window and mst additions. The shutdown times are then
     * refreshed and the configuration is marked changed.
     */
    public void configureShutdownAction() {
        int eventId = 5;
        DbAction action = actions.getAction(eventId);
        action.getShutdown().setInvoke(true);
        action.getShutdown().setDelay(300);

        if (eventId == 5 || eventId == 81) {
            AgentController.getInstance().updateShutdownTimes();
            SystemState.getInstance().setConfigChanged(true);
        }
    }
}
