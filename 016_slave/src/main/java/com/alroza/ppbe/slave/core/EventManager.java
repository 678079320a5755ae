/*
 * Keeps one shared manager for the event action sets of the SYSTEM, UPS, ATS and PDU categories.
 * It decides which event definitions are shown or available from the power supplies and devices
 * that are marked available, and it applies first-run defaults to the stored actions. It also
 * routes per-power-supply events to static handlers that keep the shutdown deadline in
 * SlaveCoreService2 and the connection state of the current device. getInstance builds the timer,
 * the dispatcher and the set manager. initial() must then run before startServices(), because it
 * creates the notifier and restores and seeds the sets that startServices() reads and stores. The
 * static fields deviceHolder, shutdownEvent, actionManager and coreTimer are shared between the
 * instance and the static handlers.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.snmp.HealthState;
import com.alroza.ppbe.core.snmp.PowerState;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.event.MessageFormatterBase;
import com.alroza.ppbe.core.event.EventSetListener;
import com.alroza.ppbe.core.event.PowerShellEventLogger;
import com.alroza.ppbe.core.codec.CompletionListener;
import com.alroza.ppbe.core.codec.ConnectionState;
import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.slave.core.device.DeviceStatus;
import com.alroza.ppbe.slave.core.device.SourceStatus;
import com.alroza.ppbe.slave.core.event.EventActionManager;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventSourceType;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyBankService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbDeviceStatusService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.web.model.powerConfiguration.DetectDevice;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedLong;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.os.OperationSystem;

import java.time.LocalTime;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Several fields are static, so the static handlers below reach the state that the private
 * constructor and initial() put in place.
 */
public class EventManager {

	/**
	 * These service beans are fetched through SpringUtilClient once, when the singleton is
	 * constructed, and then reused by updateAvailability.
	 */
	private DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
	private DbDevicePropertyBankService dbDevicePropertyBankService = SpringUtilClient.getBean(DbDevicePropertyBankService.class);
	private DbPowerSupplyService dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
	private DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	static volatile EventManager instance = null;

	/**
	 * The outer null check avoids taking the lock once the instance exists. The inner check stops
	 * two threads that both saw null from each building an instance, which would reassign the
	 * static fields a second time.
	 */
	public static EventManager getInstance() {
		if (instance == null) {
			synchronized (EventManager.class) {
				if (instance == null) {
					instance = new EventManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Per-category event lists and action managers, restored from and stored under "etc/client/"
	 * by the calls in initial, startServices and finish.
	 */
	EventActionManager eventSets;

	/**
	 * Static dispatcher whose currentDevice field every connect, disconnect, reset and established
	 * handler reads to learn which device an event concerns. It is set in the constructor and can
	 * be replaced through setDeviceHolder.
	 */
	static DeviceEventDispatcher deviceHolder;

	MessageFormatterBase upsEvent = null;
	/**
	 * Stays null until initial() runs. handleDeviceConnect calls it at its end, so that handler
	 * needs initial() to have completed first.
	 */
	static EventNotifier actionManager = null;

	/**
	 * The event whose due time is currently held as the SlaveCoreService2 deadline.
	 * handleShutdownSchedule sets it, handleShutdownRecover replaces or drops it, and reset clears
	 * it.
	 */
	static EventRecord shutdownEvent = null;

	/**
	 * Used only by handleScheduledReset, to run a device probe as a separate task with zero delay
	 * instead of inside the event callback.
	 */
	static Timer coreTimer;
	/**
	 * reset() replaces this with a new counter that starts at zero.
	 */
	SynchronizedLong lastEventTime = new SynchronizedLong(0L);

	/**
	 * Creates the shared timer, dispatcher and set manager. Because those fields are static, they
	 * exist only after the first getInstance call.
	 */
	private EventManager() {
		coreTimer = new Timer("Core Timer", true);
		deviceHolder = new DeviceEventDispatcher();
		eventSets = new EventActionManager("etc/client/");
		Logger.println(ServiceExecutor.logPrefix + "Service: events ok");
		Logger.println(ServiceExecutor.logPrefix + "Service: events initialized ok");
		Logger.println(ServiceExecutor.logPrefix + "Service: actions ok");
	}

	/**
	 * Order matters here. The formatter and the notifier come first. updateAvailability then puts
	 * the listeners on the sets, restore reloads the stored state, and initActionSet seeds each
	 * category, so the first-run defaults act on the restored actions.
	 */
	public void initial() {
		Locale locale = LocaleRegistry.getInstance().getLocale();
		i18nMessages messages = RemoteMessages.create();

		messages.setLocale(locale);

		// On Windows other than Windows 98, events are formatted through a PowerShellEventLogger
		// labelled "remote" with the localized messages. On every other system a plain
		// MessageFormatterBase is used.
		if ((OperationSystem.isWindows()) && (!OperationSystem.isWindows98()))
			upsEvent = new PowerShellEventLogger("remote", messages);
		else {
			upsEvent = new MessageFormatterBase();
		}

		DbEventLogListener listener = new DbEventLogListener();
		// The notifier takes the SlaveCoreService2 information and preferences plus a
		// DbEventLogListener, and is kept in the static field for the handlers.
		actionManager = new EventNotifier(SlaveCoreService2.getInstance().getInformation(), SlaveCoreService2.getInstance().getPreference(), listener);

		updateAvailability();

		eventSets.restore();

		// The seeding pass is bracketed by start and end times written to both the Logger and
		// standard output.
		Logger.println(1, "Client redress action setting begin time: " + LocalTime.now());
		System.out.println("Client redress action setting begin time: " + LocalTime.now());
		// Each of the four categories is seeded once, in this order.
		initActionSet(DeviceType.SYSTEM);
		initActionSet(DeviceType.UPS);
		initActionSet(DeviceType.ATS);
		initActionSet(DeviceType.PDU);

		Logger.println(1, "Client redress action setting end time: " + LocalTime.now());
		System.out.println("Client redress action setting end time: " + LocalTime.now());
	}

	/**
	 * Starts the event handler of each power supply that getPowerSuppliesByPolicy returns, records
	 * three shutdown flags, and then persists the sets.
	 */
	public void startServices() {

		for (DbPowerSupply dbPowerSupply : SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy()) {
			SlaveDeviceService.getInstance().getConnections().getEventHandler(dbPowerSupply.getPowerSupplyId()).start();
		}

	    // Goes through getInstance, which returns this same singleton, so it reads the same
	    // eventSets field.
	    EventActionSetEssential eventSet = EventManager.getInstance().getEventSets().getEventActionSet(DeviceType.UPS);

      // Remember for events 5, 14 and 81 whether they are enabled and will trigger a shutdown
      if ((!eventSet.getEvents().getEvent(5).isHidden()) && eventSet.getActions().getAction(5).getShutdown().isInvoke()) {
        // A flag is true only when the event is not hidden and its action has shutdown invoked.
        // For example, event 14 with shutdown invoked but hidden by the listeners is stored as
        // false. Each of the three flags is rewritten on every call.
        SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(5, true);
      } else {
        SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(5, false);
      }
      if ((!eventSet.getEvents().getEvent(14).isHidden()) && eventSet.getActions().getAction(14).getShutdown().isInvoke()) {
        SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(14, true);
      } else {
        SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(14, false);
      }
      if ((!eventSet.getEvents().getEvent(81).isHidden()) && eventSet.getActions().getAction(81).getShutdown().isInvoke()) {
        SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(81, true);
      } else {
        SlaveCoreService.getInstance().getFoundation().systemInfo.getEventFlags().put(81, false);
      }

	    Logger.println(1, "Service initialize: start event processor");

	    // Persists the sets, including any changes from the initActionSet pass run in initial().
	    eventSets.store();
	}

	/**
	 * Persists the current sets, as the end of startServices also does.
	 */
	public void finish() {
	    eventSets.store();
	}

	/**
	 * Rebuilds event visibility from scratch on each call. For each category, the first available
	 * device found in this pass goes through applyListener and any later device through
	 * mergeListener. A listener's install path hides every event before showing its own, while its
	 * merge path only adds. Two UPS devices of power system types 1 and 2 therefore give
	 * UpsEventListener applied, then UpsShutdownEventListener merged.
	 */
	public void updateAvailability() {
		eventSets.getActionSet(DeviceType.SYSTEM).applyListener(new SystemEventListener());

		// These flags start false on every call, so a category with no available device in this
		// pass ends up unavailable.
		boolean upsAvailable = false;
		boolean pduAvailable = false;
		boolean atsAvailable = false;

		// The default listeners for UPS, ATS and PDU are set before the scan. SYSTEM gets its
		// listener on the line above.
		registerListeners();

		// Power supplies and devices not marked available are skipped and contribute no listener.
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				if (!dbDevice.isAvailable()) {
					continue;
				}
				int connectType = dbDevice.getConnectType();
				// Connect type 1 feeds the UPS set, 2 and 3 the PDU set, and 4 the ATS set. Any
				// other value adds nothing.
				switch (connectType) {
					case 1: {
						EventList upsEvents = eventSets.getActionSet(DeviceType.UPS);
						int powerSystemType = dbDevice.getPowerSystemType();
						// Power system types 1 and 4 use UpsEventListener. Type 2 uses
						// UpsShutdownEventListener. Any other type goes through addUpsListener,
						// which delegates to addUpsPowerListener and so also uses
						// UpsShutdownEventListener.
						if ((powerSystemType == 1) || (powerSystemType == 4)) {
							upsAvailable = addUpsEventListener(upsAvailable, upsEvents);
						} else {
							if (dbDevice.getPowerSystemType() == 2) {
								upsAvailable = addUpsPowerListener(upsAvailable, upsEvents);
							} else {
								upsAvailable = addUpsListener(upsAvailable, upsEvents);
							}
						}
						break;
					}
					case 2:
					case 3: {
						EventList pduEvents = eventSets.getActionSet(DeviceType.PDU);
						// Both branches end in addPduListener, because addPduPowerListener only
						// delegates to it.
						if ((dbDevice.getPowerSystemType() == 3) || (dbDevice.getPowerSystemType() == 5)) {
							pduAvailable = addPduListener(pduAvailable, pduEvents);
						} else {
							pduAvailable = addPduPowerListener(pduAvailable, pduEvents);
						}
						break;
					}
					case 4: {
						EventList atsEvents = eventSets.getActionSet(DeviceType.ATS);
						// Both branches end in addAtsListener, because addAtsPowerListener only
						// delegates to it. As the last case, this needs no break.
						if (dbDevice.getPowerSystemType() ==  7) {
							atsAvailable = addAtsListener(atsAvailable, atsEvents);
						} else {
							atsAvailable = addAtsPowerListener(atsAvailable, atsEvents);
						}
					}
				}
			}
		}
		// The availability of each category is written once, after every device has been seen.
		eventSets.getEventActionSet(DeviceType.UPS).setAvailable(upsAvailable);
		eventSets.getEventActionSet(DeviceType.PDU).setAvailable(pduAvailable);
		eventSets.getEventActionSet(DeviceType.ATS).setAvailable(atsAvailable);
	}

	/**
	 * Seeds one category. Event 2 is bound to action 43, and each independent action is bound to
	 * the event with the same id. Then each event whose action is still flagged first-init gets
	 * its per-event defaults and is passed to saveAction. The call expects getEvent(2) to return
	 * an event, since it is used without a null check.
	 */
	private void initActionSet(DeviceType category) {
		EventActionSetEssential eventActionSet = eventSets.getEventActionSet(category);
		EventList events = eventActionSet.getEvents();
		DbActionManager actions = eventActionSet.getActions();
		EventDefinition event = events.getEvent(2);
		event.setActionId(43);
		event.setDefaultActionId(43);

		// The action map is read once and used in both loops below, so the bindings made in the
		// first loop decide which action the second loop edits.
		Map<Integer, DbAction> dbActionMap = actions.getActionMap();
		for (Map.Entry<Integer, DbAction> actionEntry : dbActionMap.entrySet()) {
			DbAction action = actionEntry.getValue();
			if (action == null) {
				continue;
			}

			// An independent action N is bound to event N, which is marked independent and
			// unhidden. Ids with no matching event are skipped.
			if (action.isIndependence()) {
				event = events.getEvent(action.getActionId());
				if (event != null) {
					event.setActionId(action.getActionId());
					event.markIndependent();
					event.setHidden(false);
				}
			}
		}

		Object iter = events.all().iterator();
		while (((Iterator)iter).hasNext()) {
			event = (EventDefinition)((Iterator)iter).next();
			if (event == null) {
				continue;
			}
			// The action is found through the event's action id. After the first loop, an
			// independent event therefore uses its own action and event 2 uses action 43. Events
			// with no mapped action, or whose action is already initialized, are skipped.
			DbAction action = dbActionMap.get(event.getActionId());
			if (action == null) {
				continue;
			}
			// The action object comes from the shared map, so once the first event that reaches it
			// clears the flag, any other event pointing at the same action id leaves it alone.
			if (!action.isFirstInit()) {
				continue;
			}

			// Apply the per-event defaults only on the first initialization
			action.setFirstInit(false);

			// Events 41 and 81 get shutdown delay 0. Event 189 gets shutdown off with delay -1.
			// Event 11 gets repeat count and period 0 for broadcast, email and command. Events 76
			// and 77 get all five channels switched off. Events 85, 195, 168 and 173 get shutdown
			// on with a delay of ServiceExecutor.pollSeconds. Other events keep their values in
			// this chain.
			if (event.id() == 41) {
				action.getShutdown().setDelay(0);
			} else if (event.id() == 81) {
				action.getShutdown().setDelay(0);
			} else if (event.id() == 189) {
				action.getShutdown().setInvoke(false);
				action.getShutdown().setDelay(-1);
			} else if (event.id() == 11) {
					action.getBroadcast().setRepeatCount(0);
					action.getBroadcast().setPeriod(0L);
					action.getEmail().setRepeatCount(0);
					action.getEmail().setPeriod(0L);
					action.getCommand().setRepeatCount(0);
					action.getCommand().setPeriod(0L);
			} else if ((event.id() != 76) && (event.id() != 77)) {
				if (event.id() == 41) {
					action.getBroadcast().setAvailable(false);
					action.getEmail().setAvailable(false);
					action.getCommand().setAvailable(false);
				} else if ((event.id() == 85) || (event.id() == 195) || (event.id() == 168) || (event.id() == 173)) {
					action.getShutdown().setInvoke(true);
					action.getShutdown().setDelay(ServiceExecutor.pollSeconds);
				}
			} else {
				action.getBroadcast().setInvoke(false);
				action.getCommand().setInvoke(false);
				action.getEmail().setInvoke(false);
				action.getShutdown().setInvoke(false);
				action.getLog().setInvoke(false);
			}

			// This check is separate from the chain above, so action 44 always ends with shutdown
			// on at the poll delay. An event 76 mapped to action 44, for example, is first
			// switched off and then has its shutdown turned back on here.
			if (action.getActionId() == 44) {
				action.getShutdown().setInvoke(true);
				action.getShutdown().setDelay(ServiceExecutor.pollSeconds);
			}

			// Runs after the id-based defaults, so a command event always leaves with its command
			// invoked, no delay and a during value of 0.
			if (event.isCommandEvent()) {
				action.getCommand().setDelay(0L);
				action.getCommand().setDuring(0L);
				action.getCommand().setInvoke(true);
			}
			actions.saveAction(action);
		}
	}

	/**
	 * Maps a type code to a set: -1 gives SYSTEM, 0, 2 and 3 give PDU, 1 gives UPS, 4 gives ATS,
	 * and any other code falls back to UPS.
	 */
	public EventActionSetEssential getEventActionSetByCode(int typeCode) {
		EventActionSetEssential eventActionSet;
		switch (typeCode) {
			case -1: {
				eventActionSet = eventSets.getEventActionSet(DeviceType.SYSTEM);
				break;
			}
			case 0:
			case 2:
			case 3: {
				eventActionSet = eventSets.getEventActionSet(DeviceType.PDU);
				break;
			}
			case 1: {
				eventActionSet = eventSets.getEventActionSet(DeviceType.UPS);
				break;
			}
			case 4: {
				eventActionSet = eventSets.getEventActionSet(DeviceType.ATS);
				break;
			}
			default: {
				eventActionSet = eventSets.getEventActionSet(DeviceType.UPS);
			}
		}
		return eventActionSet;
	}

	/**
	 * Straight lookup by category, without the code mapping or the UPS fallback.
	 */
	public EventActionSetEssential getEventActionSet(DeviceType category) {
		return eventSets.getEventActionSet(category);
	}

	/**
	 * Attaches the static handlers to the event source of one power supply. Some ids get more than
	 * one handler: 108 gets schedule and device reset; 43, 105, 179 and 107 get schedule and
	 * disconnect; 2 and 3 get schedule and established; 4 gets recover and scheduled reset.
	 * Calling this twice for the same power supply registers every listener again.
	 */
	void registerHandlers(int powerSupplyId) {
		EventSourceType eventSourceType = SlaveDeviceService.getInstance().getPowerSupplyEvent(powerSupplyId);
		eventSourceType.addListener(41, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(81, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(108, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(3, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(148, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(150, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(154, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(123, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(125, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(127, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(129, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(131, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(141, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(139, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(133, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(135, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(137, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(5, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(32, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(19, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(23, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(43, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(105, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(179, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(107, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(2, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(152, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(119, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(21, EventManager::handleShutdownSchedule);
		eventSourceType.addListener(34, EventManager::handlePmuShutdown);
		eventSourceType.addListener(6, EventManager::handleShutdownRecover);
		eventSourceType.addListener(33, EventManager::handleShutdownRecover);
		eventSourceType.addListener(82, EventManager::handleShutdownRecover);
		eventSourceType.addListener(22, EventManager::handleShutdownRecover);
		eventSourceType.addListener(20, EventManager::handleShutdownRecover);
		eventSourceType.addListener(24, EventManager::handleShutdownRecover);
		eventSourceType.addListener(4, EventManager::handleShutdownRecover);
		eventSourceType.addListener(106, EventManager::handleDeviceConnect);
		eventSourceType.addListener(178, EventManager::handleDeviceConnect);
		eventSourceType.addListener(104, EventManager::handleDeviceConnect);
		eventSourceType.addListener(108, EventManager::handleDeviceReset);
		eventSourceType.addListener(43, EventManager::handleDeviceDisconnect);
		eventSourceType.addListener(105, EventManager::handleDeviceDisconnect);
		eventSourceType.addListener(179, EventManager::handleDeviceDisconnect);
		eventSourceType.addListener(107, EventManager::handleDeviceDisconnect);
		eventSourceType.addListener(4, EventManager::handleScheduledReset);
		eventSourceType.addListener(2, EventManager::handleEstablished);
		eventSourceType.addListener(3, EventManager::handleEstablished);
		eventSourceType.addListener(56, EventManager::handlePowerSupplyCheck);
		eventSourceType.addListener(76, EventManager::handleUpsPowerOff);
		eventSourceType.addListener(77, EventManager::handleUpsPowerOff);
		eventSourceType.addListener(68, EventManager::handleUpsPowerOff);
	}

	// Keeps the earliest pending shutdown deadline and the event that caused it
	private static void handleShutdownSchedule(EventRecord event) {
		// The action is looked up by the event definition's own id, not by the event's bound
		// action id.
		DbActionManager actions = event.getActions();
		DbAction action = actions.getAction(event.getDefinition().id());
		// Nothing changes while a shutdown is already running, or when the action ignores shutdown
		// or does not invoke it.
		if (SlaveCoreService2.getInstance().isShutdownInProgress()) {
			return;
		}
		if (action.getShutdown().isIgnore()) {
			return;
		}
		if (!action.getShutdown().isInvoke()) {
			return;
		}

		// The due time is the event time plus the action's delay converted from seconds, plus the
		// global delay when that delay is not negative. For example, an event at 1,000,000 ms with
		// a 30 s delay and a global delay of 5000 gives 1,035,000.
		long dueTime = event.getTime() + action.getShutdown().getDelay() * 1000;

		long shutdownDelay = SlaveCoreService2.getInstance().getShutdownDelayMillis();
		if (shutdownDelay >= 0) {
			dueTime += shutdownDelay;
		}

		// A deadline of -1 means nothing is pending. Only an earlier due time replaces the current
		// one, so the earliest shutdown wins. With a deadline of 1,035,000, a new due time of
		// 1,020,000 replaces it and becomes the tracked event, while 1,050,000 is ignored.
		if ((SlaveCoreService2.getInstance().getDeadline() == -1) || (SlaveCoreService2.getInstance().getDeadline() > dueTime)) {
			SlaveCoreService2.getInstance().setDeadline(dueTime);
			shutdownEvent = event;
		}
	}

	// Recalculates or clears the deadline when the pending shutdown event is recovered
	private static void handleShutdownRecover(EventRecord event) {
		// A negative deadline means no shutdown is pending, so there is nothing to recover.
		if (SlaveCoreService2.getInstance().getDeadline() < 0) {
			return;
		}
		// Acts only when the recovering event lists the id of the tracked shutdown event among its
		// linked ids. The next pending instance from the same power supply's event source then
		// becomes the tracked event.
		if (event.getEvents().getEvent(event.getDefinition().id()).getLinkedIds().contains(shutdownEvent.getDefinition().id())) {
			shutdownEvent = SlaveDeviceService.getInstance().getPowerSupplyEvent(event.getPowerSupplyId()).nextPendingInstance();
			if (shutdownEvent == null) {
				// With no other pending instance, the deadline is cleared to -1, so the next
				// handleShutdownSchedule starts from an empty deadline.
				SlaveCoreService2.getInstance().setDeadline(-1L);
			} else {
				DbActionManager actionSet = event.getActions();
				DbAction action = actionSet.getAction(shutdownEvent.getDefinition().id());
				// The new deadline is measured from the recovery event's time using the pending
				// event's own action delay. A recovery at 2,000,000 ms, a 60 s delay and a global
				// delay of 0 give 2,060,000, which can be later than the deadline it replaces.
				long dueTime = event.getTime() + action.getShutdown().getDelay() * 1000;
				long shutdownDelay = SlaveCoreService2.getInstance().getShutdownDelayMillis();
				if (shutdownDelay >= 0) {
					dueTime += shutdownDelay;
				}
				SlaveCoreService2.getInstance().setDeadline(dueTime);
			}
		}
	}

	/**
	 * For each available power supply, every available device of power system type 2 gets an
	 * UpsSdClient on its address, and the outcome of checkSetup is logged. After that, a deadline
	 * of event time plus the global delay is set only when none is pending and the global delay is
	 * not negative. This handler leaves shutdownEvent unchanged.
	 */
	private static void handlePmuShutdown(EventRecord event) {

		DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
		Iterator iterator = SlaveDeviceService.getInstance().getConnections().getAvailablePowerSupplies().iterator();
		while (iterator.hasNext()) {
			DbPowerSupply dbPowerSupply = (DbPowerSupply) iterator.next();
			for (DbDevice dbDevice : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				if (!dbDevice.isAvailable()) {
					continue;
				}
				if (dbDevice.getPowerSystemType() != 2) {
					continue;
				}
				final UpsSdClient client = new UpsSdClient(dbDevice.getAddress());
				if (client.checkSetup()) {
					Logger.println(1, "send shutdown to PMU success");
				} else {
					Logger.println(1, "send shutdown to PMU fail");
				}
			}
		}

		long shutdownDelay = SlaveCoreService2.getInstance().getShutdownDelayMillis();
		if ((SlaveCoreService2.getInstance().getDeadline() == -1) && (shutdownDelay >= 0)) {
			SlaveCoreService2.getInstance().setDeadline(event.getTime() + shutdownDelay);
		}
	}

	/**
	 * Brings the current device from deviceHolder into the connected state. It marks the source
	 * established and flagged for power failure, resets the stored status and properties, refills
	 * the properties from the detected device, copies the power system type from the agent
	 * connection, and then starts the services that match that type. The property row must exist,
	 * since it is used without a null check.
	 */
	private static void handleDeviceConnect(EventRecord event) {
		DbDevice device = deviceHolder.currentDevice;
		AgentConnection agentConnection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId());
		SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());
		sourceStatus.setEstablished(true);
		sourceStatus.setPowerFailure(true);
		DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(device.getPowerSupplyId(), device.getId());
		DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
		DbDeviceStatusService dbDeviceStatusService = SpringUtilClient.getBean(DbDeviceStatusService.class);
		DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
		DbDevicePropertyBankService dbDevicePropertyBankService = SpringUtilClient.getBean(DbDevicePropertyBankService.class);
		DbDeviceStatus dbDeviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(device.getId().intValue(), device.getPowerSupplyId());
		if (dbDeviceStatus != null) {
			dbDeviceStatus.reset();
			dbDeviceStatusService.save(dbDeviceStatus);
		}
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), device.getPowerSupplyId());
		dbDeviceProperty.reset();
		DetectDevice detectDevice = SlaveCoreService.getInstance().getDetectedDevice(device.getAddress());
		if (detectDevice != null) {
			dbDeviceProperty.setUpsModel(detectDevice.getModelName());
			dbDeviceProperty.setHardwareVersion(detectDevice.getFirmwareVersion());
			dbDeviceProperty.setOutletAmount(detectDevice.getOutletAmount());
		}
		// Bank entries tied to the old property id are deleted before the property is saved with
		// the new agent address.
		dbDevicePropertyBankService.deleteByDevicePropertyId(dbDeviceProperty.getId());
		dbDeviceProperty.setAgentAddress(device.getAddress());
		dbDevicePropertyService.save(dbDeviceProperty);
		// The type reported by the agent connection replaces the stored one, and
		// updateAvailability reruns so the event listeners follow it.
		device.setPowerSystemType(agentConnection.getType());
		getInstance().updateAvailability();
		// For types other than 3, 5 and 7, only the outlet is copied from the connection. Type 2
		// also starts status polling and shutdown-time notification, types 1 and 4 reset the
		// device, and any other type starts nothing more.
		if ((device.getPowerSystemType() != 3) && (device.getPowerSystemType() != 5) && (device.getPowerSystemType() != 7)) {
			device.setConnectOutlet(agentConnection.getOutletId());
			if (device.getPowerSystemType() == 2) {
				SlaveCoreService.getInstance().startStatusPoll();
				SlaveCoreService.getInstance().startShutdownTimeNotify();
			} else if ((device.getPowerSystemType() == 1) || (device.getPowerSystemType() == 4)) {
				SlaveCoreService.getInstance().resetDevice(device);
			}
		} else {
			// For types 3, 5 and 7, the control and outlet states go to UNKNOWN and the property
			// gets the same pduType string that PduEventListener checks for. On this branch the
			// inner condition below always holds, so the outlet query is cleared, availability
			// recomputed and outlet refresh started. Types 5 and 7 then reset the device, while
			// type 3 starts the PDU monitor.
			device.setConnectOutlet(agentConnection.getOutletId());
			deviceStatus.setControlState(HealthState.UNKNOWN);
			deviceStatus.setOutletState(PowerState.UNKNOWN);
			dbDeviceProperty.setPduType("switched__power_information");
			if ((device.getPowerSystemType() == 3) || (device.getPowerSystemType() == 5) || (device.getPowerSystemType() == 7)) {
				deviceStatus.setOutletStatusQuery(0);
				getInstance().updateAvailability();
				SlaveCoreService.getInstance().startOutletRefresh();
			}
			if ((device.getPowerSystemType() == 5) || (device.getPowerSystemType() == 7)) {
				deviceStatus.setOutletStatusQuery(0);
				SlaveCoreService.getInstance().resetDevice(device);
			} else {
				SlaveCoreService.getInstance().startPduMonitor();
			}
			SlaveCoreService.getInstance().startOutletRefresh();
		}
		// The property is saved a second time because the type branch above may have changed its
		// pduType after the first save.
		dbDeviceService.save(device);
		dbDevicePropertyService.save(dbDeviceProperty);

		// With auto-match on, a connect cancels the status updater, whereas disconnect and reset
		// restart it.
		if (SlaveCoreService2.getInstance().getInformation().statusFlags.autoMatchEnabled) {
			SlaveCoreService.getInstance().getStatusUpdater().cancel();
		}
		SlaveCoreService2.getInstance().getInformation().statusFlags.notifyChange();
		// When no device has been found yet, a device search starts. The listener binds device
		// MACs when the search is done or cancelled, and then removes itself, so it fires only
		// once.
		if (!SlaveCoreService.getInstance().isDeviceFound()) {
			// Bind the device MACs once the scan has finished, then unregister
			CompletionListener scanCallback = new CompletionListener() {
				@Override
				public void onCancel() {
					SlaveCoreService.getInstance().bindDeviceMacs();
					SlaveCoreService.getInstance().getDeviceScanner().removeListener(this);
				}

				@Override
				public void done() {
					SlaveCoreService.getInstance().bindDeviceMacs();
					SlaveCoreService.getInstance().getDeviceScanner().removeListener(this);
				}
			};
			SlaveCoreService.getInstance().getDeviceScanner().addListener(scanCallback);
			SlaveCoreService.getInstance().getDeviceScanner().startSearch(new ConnectionState(false, false, null));
		}
		actionManager.isNotificationDue();
	}

	/**
	 * Marks the current device disconnected. The source stays established when the connect type is
	 * 0 and is cleared otherwise. The status updater restarts only for an available device that
	 * has an address and a MAC while auto-match is on. An existing agent connection gets state 1,
	 * listeners are notified and the device scan stops.
	 */
	private static void handleDeviceDisconnect(EventRecord event) {
		DbDevice device = deviceHolder.currentDevice;
		DbDevicePropertyService service = SpringUtilClient.getBean(DbDevicePropertyService.class);
		SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());
		if (device.getConnectType() == 0) {
			sourceStatus.setEstablished(true);
		} else {
			sourceStatus.setEstablished(false);
		}
		DbDeviceProperty dbDeviceProperty = service.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), device.getPowerSupplyId());
		if ((device.isAvailable()) && (device.getAddress() != null) && (!device.getAddress().isEmpty()) && (dbDeviceProperty.getMac() != null) && (!dbDeviceProperty.getMac().isEmpty()) && SlaveCoreService2.getInstance().getInformation().statusFlags.autoMatchEnabled) {
			SlaveCoreService.getInstance().getStatusUpdater().reset(SlaveCoreService.getInstance().isDeviceFound());
		}
		AgentConnection agentConnection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId());
		if (agentConnection != null) {
			agentConnection.setConnectState((short) 1);
		}
		SlaveCoreService2.getInstance().getInformation().statusFlags.notifyChange();
		SlaveCoreService.getInstance().getDeviceScanner().stop();
	}

	/**
	 * Works like handleDeviceDisconnect, but restarts the status updater only when the source
	 * carries the power-failure flag that handleDeviceConnect and handleScheduledReset set. It
	 * also expects an agent connection to exist, since it updates one without a null check.
	 */
	private static void handleDeviceReset(EventRecord event) {
		DbDevice device = deviceHolder.currentDevice;
		SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());
		AgentConnection agentConnection = SlaveDeviceService.getInstance().getConnections().getAgentConnection(device.getPowerSupplyId(), device.getId());
		if (device.getConnectType() == 0) {
			sourceStatus.setEstablished(true);
		} else {
			sourceStatus.setEstablished(false);
		}
		if (sourceStatus.isPowerFailure()) {
			if (SlaveCoreService2.getInstance().getInformation().statusFlags.autoMatchEnabled) {
				SlaveCoreService.getInstance().getStatusUpdater().reset(SlaveCoreService.getInstance().isDeviceFound());
			}
		}
		agentConnection.setConnectState((short) 1);
		SlaveCoreService2.getInstance().getInformation().statusFlags.notifyChange();
		SlaveCoreService.getInstance().getDeviceScanner().stop();
	}

	/**
	 * Marks a switch as pending on the device's source; handleScheduledReset clears the mark after
	 * its probe.
	 */
	private static void handleEstablished(EventRecord event) {
		DbDevice device = deviceHolder.currentDevice;
		SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());
		sourceStatus.setSwitchPending(true);
	}

	/**
	 * Acts only when the source is already established. device and sourceStatus are captured when
	 * the task is scheduled, so a later change of the current device does not redirect the probe.
	 * After probing, the task flags power failure and clears the pending switch.
	 */
	private static void handleScheduledReset(EventRecord event) {
		DbDevice device = deviceHolder.currentDevice;
		SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(device.getPowerSupplyId(), device.getId());
		if (sourceStatus.isEstablished()) {
			coreTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					SlaveCoreService.getInstance().probeDevice(device, -1);

					sourceStatus.setPowerFailure(true);
					sourceStatus.setSwitchPending(false);
				}
			}, 0L);
		}
	}

	/**
	 * Any of events 76, 77 or 68 starts the PDU monitor.
	 */
	private static void handleUpsPowerOff(EventRecord event) {
		SlaveCoreService.getInstance().startPduMonitor();
	}

	/**
	 * Outlet refresh starts only when some connection has power system type 3, 5 or 7.
	 */
	private static void handlePowerSupplyCheck(EventRecord event) {
		if (SlaveDeviceService.getInstance().getConnections().hasPowerSystemType((short) 3)
				|| SlaveDeviceService.getInstance().getConnections().hasPowerSystemType((short) 5)
				|| SlaveDeviceService.getInstance().getConnections().hasPowerSystemType((short) 7)) {
			SlaveCoreService.getInstance().startOutletRefresh();
		}
	}

	/**
	 * Switches six event pairs together. true unhides 158, 160, 162, 164, 184 and 166 and makes
	 * 159, 161, 163, 165, 185 and 167 available, and false reverses both changes.
	 */
	public void setOutletEvents(boolean addAction, EventList events) {
		if (addAction) {
			events.getEvent(158).setHidden(false);
			events.getEvent(159).setAvailable(true);
			events.getEvent(160).setHidden(false);
			events.getEvent(161).setAvailable(true);
			events.getEvent(162).setHidden(false);
			events.getEvent(163).setAvailable(true);
			events.getEvent(164).setHidden(false);
			events.getEvent(165).setAvailable(true);
			events.getEvent(184).setHidden(false);
			events.getEvent(185).setAvailable(true);
			events.getEvent(166).setHidden(false);
			events.getEvent(167).setAvailable(true);
		} else {
			events.getEvent(158).setHidden(true);
			events.getEvent(159).setAvailable(false);
			events.getEvent(160).setHidden(true);
			events.getEvent(161).setAvailable(false);
			events.getEvent(162).setHidden(true);
			events.getEvent(163).setAvailable(false);
			events.getEvent(164).setHidden(true);
			events.getEvent(165).setAvailable(false);
			events.getEvent(184).setHidden(true);
			events.getEvent(185).setAvailable(false);
			events.getEvent(166).setHidden(true);
			events.getEvent(167).setAvailable(false);
		}
	}

	/**
	 * Delegates unchanged, so any UPS device outside types 1, 2 and 4 is handled like type 2.
	 */
	private boolean addUpsListener(boolean upsAvailable, EventList upsEvents) {
		upsAvailable = addUpsPowerListener(upsAvailable, upsEvents);
		return upsAvailable;
	}

	/**
	 * The first UPS device in a pass applies the listener and later ones merge it. The result is
	 * true either way, so the caller's flag stays true from then on.
	 */
	private boolean addUpsPowerListener(boolean upsAvailable, EventList upsEvents) {
		if (!upsAvailable) {
			upsAvailable = true;
			upsEvents.applyListener(new UpsShutdownEventListener());
		} else {
			upsEvents.mergeListener(new UpsShutdownEventListener());
		}
		return upsAvailable;
	}

	/**
	 * Same first-apply, then-merge pattern as above, but with UpsEventListener, used for UPS types
	 * 1 and 4.
	 */
	private boolean addUpsEventListener(boolean upsAvailable, EventList upsEvents) {
		if (!upsAvailable) {
			upsAvailable = true;
			upsEvents.applyListener(new UpsEventListener());
		} else {
			upsEvents.mergeListener(new UpsEventListener());
		}
		return upsAvailable;
	}

	/**
	 * The first ATS device applies PduEventListener and then merges AtsEventListener, so the ATS
	 * set shows the PDU events as well as the ATS ones. Later devices merge both.
	 */
	private boolean addAtsListener(boolean atsAvailable, EventList atsEvents) {
		if (!atsAvailable) {
			atsAvailable = true;
			atsEvents.applyListener(new PduEventListener());
			atsEvents.mergeListener(new AtsEventListener());
		} else {
			atsEvents.mergeListener(new PduEventListener());
			atsEvents.mergeListener(new AtsEventListener());
		}
		return atsAvailable;
	}

	private boolean addAtsPowerListener(boolean atsAvailable, EventList atsEvents) {
		atsAvailable = addAtsListener(atsAvailable, atsEvents);
		return atsAvailable;
	}

	/**
	 * Same first-apply, then-merge pattern, with PduEventListener for the PDU set.
	 */
	private boolean addPduListener(boolean pduAvailable, EventList pduEvents) {
		if (!pduAvailable) {
			pduAvailable = true;
			pduEvents.applyListener(new PduEventListener());
		} else {
			pduEvents.mergeListener(new PduEventListener());
		}
		return pduAvailable;
	}

	private boolean addPduPowerListener(boolean pduAvailable, EventList pduEvents) {
		pduAvailable = addPduListener(pduAvailable, pduEvents);
		return pduAvailable;
	}

	/**
	 * Sets a default listener on each of the three device categories. SYSTEM is left out because
	 * updateAvailability applies its listener directly.
	 */
	public void registerListeners() {
	    eventSets.getActionSet(DeviceType.UPS).setDefaultListener(new UpsEventListener());
	    eventSets.getActionSet(DeviceType.ATS).setDefaultListener(new AtsEventListener());
	    eventSets.getActionSet(DeviceType.PDU).setDefaultListener(new PduEventListener());
	}

	/**
	 * install hides every SYSTEM event and then shows 34 and 188 and makes 186 and 187 available.
	 * merge makes the same changes without hiding first, and uninstall only hides.
	 */
	class SystemEventListener implements EventSetListener {
		/**
		 * Marks every event in the list hidden. Both install and uninstall start from this state.
		 */
		private void enableAll(EventList events) {
			Iterator iter = events.all().iterator();
			while (iter.hasNext()) {
				((EventDefinition)iter.next()).setHidden(true);
			}
		}

		public void uninstall(EventList events) {
			enableAll(events);
		}

		public void install(EventList events) {
			applyDefaults(events, false);
		}

		public void merge(EventList events) {
			applyDefaults(events, true);
		}

		private void applyDefaults(EventList events, boolean skipEnable) {
			if (!skipEnable) {
				enableAll(events);
			}
			events.getEvent(34).setHidden(false);
			events.getEvent(188).setHidden(false);
			events.getEvent(186).setAvailable(true);
			events.getEvent(187).setAvailable(true);
		}
	}

	/**
	 * The UPS event set used for power system types 1 and 4. The install path hides everything and
	 * then unhides 41, 44, 43, 121, 26, 5, 12, 85, 80 and 14, marking the other listed ids
	 * available. The merge path only adds these changes on top of an earlier listener's.
	 */
	class UpsEventListener implements EventSetListener {

		private void enableAll(EventList events) {
			Iterator iter = events.all().iterator();
			while (iter.hasNext()) {
				((EventDefinition)iter.next()).setHidden(true);
			}
		}

		public void uninstall(EventList events) {
			enableAll(events);
		}

		public void install(EventList events) {
			applyDefaults(events, false);
		}

		public void merge(EventList events) {
			applyDefaults(events, true);
		}

		private void applyDefaults(EventList events, boolean skipEnable) {
			if (!skipEnable) {
				enableAll(events);
			}
			events.getEvent(41).setHidden(false);
			events.getEvent(44).setHidden(false);
			events.getEvent(43).setHidden(false);
			events.getEvent(42).setAvailable(true);
			events.getEvent(121).setHidden(false);
			events.getEvent(122).setAvailable(true);
			events.getEvent(26).setHidden(false);
			events.getEvent(27).setAvailable(true);
			events.getEvent(23).setAvailable(true);
			events.getEvent(24).setAvailable(true);
			events.getEvent(143).setAvailable(true);
			events.getEvent(144).setAvailable(true);
			events.getEvent(5).setHidden(false);
			events.getEvent(12).setHidden(false);
			events.getEvent(85).setHidden(false);
			events.getEvent(80).setHidden(false);
			events.getEvent(14).setHidden(false);
			events.getEvent(6).setAvailable(true);
			events.getEvent(13).setAvailable(true);
			events.getEvent(86).setAvailable(true);
			events.getEvent(33).setAvailable(true);
			events.getEvent(15).setAvailable(true);
			events.getEvent(6).setAvailable(true);
			events.getEvent(105).setAvailable(true);
			events.getEvent(104).setAvailable(true);
			events.getEvent(179).setAvailable(true);
			events.getEvent(178).setAvailable(true);
			events.getEvent(107).setAvailable(true);
			events.getEvent(106).setAvailable(true);
			events.getEvent(108).setAvailable(true);
			events.getEvent(2).setAvailable(true);
			events.getEvent(4).setAvailable(true);
			events.getEvent(3).setAvailable(true);
		}
	}

	/**
	 * ATS listener. Unlike the other listeners, its hide-all method is public. install and merge
	 * differ only in whether everything is hidden first.
	 */
	class AtsEventListener implements EventSetListener {
		public void enableAll(EventList events) {
			Iterator iter = events.all().iterator();
			while (iter.hasNext()) {
				((EventDefinition)iter.next()).setHidden(true);
			}
		}

		public void uninstall(EventList events) {
			enableAll(events);
		}

		public void install(EventList events) {
			applyDefaults(events, false);
		}

		public void merge(EventList events) {
			applyDefaults(events, true);
		}

		private void applyDefaults(EventList events, boolean skipEnable) {
			if (!skipEnable) {
				enableAll(events);
			}
			events.getEvent(168).setHidden(false);
			events.getEvent(169).setAvailable(true);
			events.getEvent(170).setHidden(false);
			events.getEvent(171).setHidden(false);
			events.getEvent(172).setAvailable(true);
			events.getEvent(173).setHidden(false);
			events.getEvent(174).setAvailable(true);
			events.getEvent(175).setAvailable(true);
			events.getEvent(176).setAvailable(true);
			events.getEvent(177).setHidden(false);
			events.getEvent(179).setAvailable(true);
			events.getEvent(178).setAvailable(true);
		}
	}

	/**
	 * PDU listener, also applied first for ATS sets by addAtsListener.
	 */
	class PduEventListener implements EventSetListener {

		private void enableAll(EventList events) {
			Iterator iter = events.all().iterator();
			while (iter.hasNext()) {
				((EventDefinition)iter.next()).setHidden(true);
			}
		}

		public void uninstall(EventList events) {
			enableAll(events);
		}

		public void install(EventList events) {
			applyDefaults(events, false);
		}

		public void merge(EventList events) {
			applyDefaults(events, true);
		}

		private void applyDefaults(EventList events, boolean skipEnable) {
			if (!skipEnable) {
				enableAll(events);
			}
			// Events 78 and 103 are shown only when some connection reports the pduType string
			// that handleDeviceConnect writes for types 3, 5 and 7. Everything below applies
			// regardless of pduType.
			if (SlaveDeviceService.getInstance().getConnections().hasPduType("switched__power_information")) {
				events.getEvent(78).setHidden(false);
				events.getEvent(103).setAvailable(true);
			}
			events.getEvent(41).setHidden(false);
			events.getEvent(43).setHidden(false);
			events.getEvent(59).setHidden(false);
			events.getEvent(61).setHidden(false);
			events.getEvent(193).setHidden(false);
			events.getEvent(195).setHidden(false);
			events.getEvent(42).setAvailable(true);
			events.getEvent(60).setAvailable(true);
			events.getEvent(62).setAvailable(true);
			events.getEvent(105).setAvailable(true);
			events.getEvent(104).setAvailable(true);
			events.getEvent(107).setAvailable(true);
			events.getEvent(106).setAvailable(true);
			events.getEvent(108).setAvailable(true);
			events.getEvent(194).setAvailable(true);
			events.getEvent(196).setAvailable(true);
		}
	}

	/**
	 * The UPS set used for power system type 2 and other types outside 1 and 4. Compared with
	 * UpsEventListener, it also unhides 2, 3, 23, 32 and 81 and makes 82 available.
	 */
	class UpsShutdownEventListener implements EventSetListener {

		private void enableAll(EventList events) {
			Iterator iter = events.all().iterator();
			while (iter.hasNext()) {
				((EventDefinition)iter.next()).setHidden(true);
			}
		}

		public void uninstall(EventList events) {
			enableAll(events);
		}

		public void install(EventList events) {
			applyDefaults(events, false);
		}

		public void merge(EventList events) {
			applyDefaults(events, true);
		}

		private void applyDefaults(EventList events, boolean skipEnable) {
			if (!skipEnable) {
				enableAll(events);
			}
			events.getEvent(41).setHidden(false);
			events.getEvent(44).setHidden(false);
			events.getEvent(43).setHidden(false);
			events.getEvent(2).setHidden(false);
			events.getEvent(3).setHidden(false);
			events.getEvent(23).setHidden(false);
			events.getEvent(5).setHidden(false);
			events.getEvent(32).setHidden(false);
			events.getEvent(80).setHidden(false);
			events.getEvent(81).setHidden(false);
			events.getEvent(14).setHidden(false);
			events.getEvent(42).setAvailable(true);
			events.getEvent(4).setAvailable(true);
			events.getEvent(24).setAvailable(true);
			events.getEvent(6).setAvailable(true);
			events.getEvent(33).setAvailable(true);
			events.getEvent(82).setAvailable(true);
			events.getEvent(105).setAvailable(true);
			events.getEvent(104).setAvailable(true);
			events.getEvent(179).setAvailable(true);
			events.getEvent(178).setAvailable(true);
			events.getEvent(107).setAvailable(true);
			events.getEvent(106).setAvailable(true);
			events.getEvent(108).setAvailable(true);
		}
	}

	/**
	 * Clears the tracked shutdown event and restarts the counter. The deadline held by
	 * SlaveCoreService2 is not touched here.
	 */
	public void reset() {
		shutdownEvent = null;
		lastEventTime = new SynchronizedLong(0L);
	}

	public MessageFormatterBase getUpsEvent() {
		return upsEvent;
	}

	public EventActionManager getEventSets() {
		return eventSets;
	}

	/**
	 * Replaces the set manager used by every instance method. The static handlers read actions
	 * from each event record instead, so they are not affected.
	 */
	public void setEventSets(EventActionManager eventSets) {
		this.eventSets = eventSets;
	}

	public EventNotifier getActionManager() {
		return actionManager;
	}

	/**
	 * Writes the static field, so handleDeviceConnect uses the new notifier on its next run.
	 */
	public void setActionManager(EventNotifier actionManager) {
		EventManager.actionManager = actionManager;
	}

	public EventRecord getShutdownEvent() {
		return shutdownEvent;
	}

	/**
	 * Writes the static field that handleShutdownRecover compares against linked ids, so it should
	 * match the pending deadline.
	 */
	public void setShutdownEvent(EventRecord shutdownEvent) {
		EventManager.shutdownEvent = shutdownEvent;
	}

	public DeviceEventDispatcher getDeviceHolder() {
		return deviceHolder;
	}

	/**
	 * Writes the static field, so every device handler reads currentDevice from the new
	 * dispatcher.
	 */
	public void setDeviceHolder(DeviceEventDispatcher deviceHolder) {
		EventManager.deviceHolder = deviceHolder;
	}
}
