/*
 * Runs a singleton agent that connects preferences, action and event stores, storage, the event
 * bus and one shared daemon timer, then drives device polling, periodic recording and log pruning
 * from `start` until `stop` is requested. The constructor builds every collaborator, chooses the
 * storage provider from the data-source type and installs the handlers for schedule- and
 * action-triggered shutdowns. It also attaches change awarers that postpone saves and recompute
 * delays. `start` loads the configuration, schedules the timer tasks and then blocks on
 * `shutdownLock`; `stop` releases it, after which `finalize` saves state. Every three seconds
 * `deviceMonitoring` looks up the device, polls it through `alarmSystem` and `applyConfig`, and
 * fires bus events when communication or status flags change. State such as `deviceId`, the
 * communication flags, `shutdownInProgress` and `maxDelay` is shared between the timer thread and
 * listener callbacks.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.converse.Batch;
import com.alroza.ppbe.agent.core.converse.StatusItem;
import com.alroza.ppbe.agent.core.converse.TransactionHelper;
import com.alroza.ppbe.agent.core.xmlservice.RegistryLoader;
import com.alroza.ppbe.core.Notification;
import com.alroza.ppbe.core.Notifier;
import com.alroza.ppbe.core.event.ActionConfig;
import com.alroza.ppbe.core.event.ActionHandler;
import com.alroza.ppbe.core.event.ActionStore;
import com.alroza.ppbe.core.event.ChainedEventListener;
import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventBus;
import com.alroza.ppbe.core.event.EventEntry;
import com.alroza.ppbe.core.event.EventHandler;
import com.alroza.ppbe.core.event.EventIdListener;
import com.alroza.ppbe.core.event.EventListener;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.event.EventResetter;
import com.alroza.ppbe.core.mail.Mailer;
import com.alroza.ppbe.core.messenger.Message;
import com.alroza.ppbe.core.messenger.MessageProvider;
import com.alroza.ppbe.core.messenger.MsnMessenger;
import com.alroza.ppbe.core.messenger.XmppMessenger;
import com.alroza.ppbe.core.storage.ConnectionInfo;
import com.alroza.ppbe.core.storage.DerbyStorageProvider;
import com.alroza.ppbe.core.storage.EventLogStore;
import com.alroza.ppbe.core.storage.ExternalStorageProvider;
import com.alroza.ppbe.core.storage.RecordStore;
import com.alroza.ppbe.core.storage.StatusRecord;
import com.alroza.ppbe.core.storage.StorageProvider;
import com.alroza.ppbe.core.storage.XmlStorageProvider;
import com.alroza.utility.Hibernate;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;
import com.alroza.utility.Shutdown;
import com.alroza.utility.awarer.LinkedVaryAwarer;
import com.alroza.utility.awarer.OmitOnChangeMethodException;
import com.alroza.utility.awarer.VaryAwarer;
import com.alroza.utility.awarer.YesVaryAwarer;
import com.alroza.utility.logout.DesktopInteractiveAware;
import com.alroza.utility.logout.DesktopInteractiveServer;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AgentService {
	/**
	 * Event registry indexed by event id; its resetter (`ResetEventsListener`) clears the active
	 * flag of a fixed set of ids.
	 */
	final EventRegistry actionRegistry;
	final ActionStore configStore;
	final ActionRouter agentController;
	/**
	 * Assigned once in the constructor's storage block and opened there; `shrinkRecordFile` prunes
	 * it using the action-log keep preferences.
	 */
	EventLogStore database;
	/**
	 * Receives one `StatusRecord` per recording tick from `storePeriodicRecord`; pruned with the
	 * record keep preferences.
	 */
	RecordStore eventLog;
	final Schedules stateHolder;
	final EventBus eventBus;
	final SubnetEventDispatcher eventRecorder;
	final EventDispatcher deviceBridge;
	final DeviceStatus upsStatus;
	final UpsInfo settingsStore;
	final SystemInformation statusTree;
	final Preference prefs;
	final OutletMapper trapSender;
	final Notifier statusListener;
	final DeviceMonitor alarmSystem;
	final TransactionHelper transport = new TransactionHelper();
	/**
	 * -1 means no device is known. `deviceMonitoring` repeats the lookup while it is -1 and sets
	 * it back to -1 after any failed poll, which forces a fresh lookup on the next tick.
	 */
	int deviceId = -1;
	/**
	 * Set together with `commFailed` once the first communication outcome (event 1 or event 0) has
	 * been fired, so event 1 fires at most once per run.
	 */
	boolean initialFailReported = false;
	/**
	 * Despite its name, true once any first communication event (1 or 0) has been fired; a later
	 * successful poll with `commRecovered` set then fires event 4 instead of event 0.
	 */
	boolean commFailed = false;
	/**
	 * Set when a lookup finds the device and cleared after the next fully successful poll, so
	 * event 4 fires once per reconnection rather than on every tick.
	 */
	boolean commRecovered = false;
	/**
	 * Daemon timer, so it does not keep the JVM alive on its own. All tasks (polling, recording,
	 * debounced saves, outlet commands) run one after another on its single thread, so a slow
	 * exchange delays the rest.
	 */
	final Timer coreTimer;
	final TimerTask deviceMonitorTask;
	TimerTask recordTask;
	final TimerTask shrinkTask;
	TimerTask outletTask;
	final RegistryLoader registryConfig;
	/**
	 * Postponement deadlines in milliseconds for the preference, action-table and schedule saves.
	 * Each holder is also the monitor that guards its own value.
	 */
	LongHolder prefSaveDeadline = new LongHolder(0L);
	LongHolder actionSaveDeadline = new LongHolder(0L);
	LongHolder storeDeadline = new LongHolder(0L);
	/**
	 * Highest `sensorCount` value for which `executeCommand` has succeeded; guarded by its own
	 * monitor in `applyConfig`.
	 */
	IntHolder maxSample = new IntHolder(0);
	/**
	 * All three delays are 10 seconds in milliseconds; `shortDelay` is both the save postponement
	 * window and the minimum lead time before an outlet is switched back on.
	 */
	final long shortDelay = 10000L;
	final long shutdownDelay = 10000L;
	final long recordDelay = 10000L;
	ClientRegistry deviceList; 
	/**
	 * Maps outlet group index (1 or 2) to its pending group task so a new schedule or an off event
	 * can cancel it; cancelled tasks stay in the map.
	 */
	HashMap<Integer, TimerTask> timerTasks = new HashMap<Integer, TimerTask>(); 
	/**
	 * Monitor and flag pair that `start` waits on and `stop` sets. The flag makes a `stop` that
	 * arrives before `start` waits still effective.
	 */
	private Object shutdownLock = new Object();
	private boolean stopRequested = false;
	/**
	 * Eager singleton: the constructor runs during class initialization, so loading preferences
	 * and opening storage happen on first use of the class, including when `main` is called with
	 * "stop".
	 */
	final static AgentService instance = new AgentService();
	MutableBoolean startedFlag = new MutableBoolean();
	MutableBoolean stoppedFlag = new MutableBoolean();
	/**
	 * Last code reported by the scheduler listener's `onCode`; read under the same lock as the
	 * filter value when event 41 is forwarded.
	 */
	IntHolder pendingSample = new IntHolder(0);
	/**
	 * Prevents a second shutdown procedure from starting while one is running. It is cleared after
	 * the system power action returns; the empty `abort` callbacks leave it set.
	 */
	boolean shutdownInProgress = false;
	/**
	 * Set when an action shutdown asks for hibernate mode. The next reconnection in
	 * `deviceMonitoring` clears it and resets the alarm states and the event bus.
	 */
	boolean hibernateRequested = false;
	DesktopInteractiveServer desktopServer;
	/**
	 * -1 until the first reading in `applyConfig`, then 0 or 1. Only a 0-to-1 or 1-to-0 change
	 * fires an event, so the first reading never fires one.
	 */
	int lastOutletState = -1;
	/**
	 * Seconds added to the shutdown delay in `recomputeDelay` for the overload and battery cases.
	 */
	final static int safetyMarginSec = 30;	
	/**
	 * Power-restore delay in seconds from `recomputeDelay`; passed to `updateTimeout` on every
	 * poll and used as the lower bound in `sendUpsDelay`.
	 */
	int maxDelay = 0;

	public final static AgentService getInstance() {
		return instance;
	}
	
	
	/**
	 * Only the first argument counts: "start" blocks this thread until `stop` is called in the
	 * same JVM, "stop" sets the stop flag, and no argument or any other value does nothing.
	 */
	public static void main(String[] args) {
		if (args.length == 0) return;
		if (args[0].equals("start")) {
			AgentService.getInstance().start();
		} else if (args[0].equals("stop")) {
			AgentService.getInstance().stop();
		}
	}
		
	
		
	/**
	 * Order matters: `prefs.load` must run before the data-source type is read, `eventBus` must be
	 * assigned before the listeners that fire events run, and `registerStateAwarers` must follow
	 * `registerVaryAwarers` because it wraps the awarers that method attached.
	 */
	AgentService() {
		actionRegistry = new EventRegistry();
		actionRegistry.setResetter(new ResetEventsListener());
		configStore = new ActionStore("etc/agent/");
		stateHolder = new Schedules();
		upsStatus = new DeviceStatus();
		settingsStore = new UpsInfo();
		statusTree = new SystemInformation();
		prefs = new Preference();
		trapSender = new OutletMapper();
		prefs.load();

		// The context getters read the fields when called, so a field assigned later in this
		// constructor (such as `registryConfig` or `statusListener`) is only visible once it has
		// been assigned.
		AgentContext.instance = new AgentContext() {
			@Override
			public DeviceStatus getConnector() {
				return upsStatus;
			}

			@Override
			public UpsInfo getSender() {
				return settingsStore;
			}
			
			@Override
			public PropertySync getRunner() {
				// Builds a new `PropertySync` on every call, bound to the `deviceId` current at
				// that moment, which is -1 while no device is known.
				return new PropertySync(settingsStore, statusTree, transport, deviceId);
			}
			
			@Override
			public SystemInformation getConfig() {
				return statusTree;
			}
			
			@Override
			public Preference getSession() {
				return prefs;
			}
			
			@Override
			public EventRegistry getStore() {
				return actionRegistry;
			}
			
			@Override
			public ActionStore getSettings() {
				return configStore;
			}

			@Override
			public Schedules getSchedules() {
				return stateHolder;
			}
			
			@Override
			public EventLogStore getMailer() {
				return database;
			}
			
			@Override
			public RecordStore getReporter() {
				return eventLog;
			}
			
			@Override
			public ClientRegistry getClients() {
				return deviceList;
			}

			@Override
			public Notifier getNetwork() {
				return statusListener;
			}
			
			@Override
			public OutletMapper getMonitor() {
				return trapSender;
			}
			
			@Override
			public RegistryLoader getXmlService() {
				return registryConfig;
			}
		};

		{
		    // Chooses storage by a case-insensitive type name: "xml" stores files under
		    // etc/agent/, "external" uses the configured connection, and any other value uses
		    // embedded Derby with the URL overridden by `DerbyInfoWrapper`. Both stores are opened
		    // before any timer task runs.
		    StorageProvider provider = null;
			
			String dataSourceType = prefs.dataSource.getType().get();
			
			if (dataSourceType.equalsIgnoreCase("xml")) {
				provider = new XmlStorageProvider("etc/agent/");
			} else if (dataSourceType.equalsIgnoreCase("external")) {
				provider = new ExternalStorageProvider(prefs.dataSource.getConnection());
			} else {
                provider = new DerbyStorageProvider(new DerbyInfoWrapper(prefs.dataSource.getConnection()));
			}
		
			database = provider.createEventLogStore();
			eventLog = provider.createRecordStore();
			
			database.open();
			eventLog.open();
		}
		
		// Both dispatchers share `deviceList`, so clients added to the registry are seen by the
		// event forwarding and by the outlet grouping logic.
		deviceList = new ClientRegistry();
		deviceBridge = new EventDispatcher(deviceList);
		eventRecorder = new SubnetEventDispatcher(deviceList, deviceBridge);
		
		StatusReporter reporter = new StatusReporter(upsStatus, database);
		ActionRouter router = new ActionRouter(statusTree, prefs, reporter);
		agentController = router;
		// Called by the scheduler when an entry is due. An entry for outlet 0 or one marked to
		// shut down the OS runs the full shutdown procedure; any other entry only switches its own
		// outlet, with no delay, and restarts the scheduler.
		stateHolder.emptyListener = new ScheduleListener() {
			@Override
			public void onScheduleChanged(final ScheduleEntry entry) {
				if ((entry.outletId == 0) || entry.isShutOs()) {
					Logger.println(1, "Schedule shutdown.");
					// Event 25 is fired before the re-entry check, so a repeated trigger still
					// reaches bus listeners while a shutdown is already running.
					eventBus.fire(25);
					if (shutdownInProgress) return;
					shutdownInProgress = true;

					// Mode 0 means hibernate and mode 1 means shutdown. Example: mode 0 on a
					// system where `Hibernate.supported()` is false becomes mode 1, which logs out
					// desktops first.
					int shutdownMode = prefs.action.shutdown.mode.get();
					if (shutdownMode == 0 && !new Hibernate().supported()) {
						shutdownMode = 1;
					}

					if (shutdownMode == 1) {
						// The callback runs after all desktops have logged out. An entry for a
						// specific outlet switches that outlet after the preference shutdown
						// delay; an entry for outlet 0 sends the UPS off/on command instead. The
						// PC is then shut down.
						desktopServer.interactiveAware = new DesktopInteractiveAware() {
							public void abort() {

							}
	
							public void done() {
								if (entry.outletId != 0) {
									Logger.println(2, "ask outlet delay off or off/on and shutdown pc later.");
									scheduleOutletAction(entry, prefs.action.shutdown.delay.get());
								} else {
									Logger.println(2, "ask ups delay shutdown.");
									sendUpsShutdown(entry);
								}
								Logger.println(2, "ask shutdown system.");
								systemPowerAction(1);
								shutdownInProgress = false;
							}
						};
						Logger.println(1, "startup shutdown procedure(do shutdown), ask logout all desktop.");
						desktopServer.logout();
					} else {
						Logger.println(1, "startup shutdown procedure(hiberate type).");
						Logger.println(1, "ask ups delay shutdown.");
						sendUpsShutdown(entry);
						Logger.println(1, "ask shutdown system.");
						systemPowerAction(0);
						shutdownInProgress = false;
						coreTimer.schedule(new TimerTask(){
							@Override
							public void run() {
								stateHolder.scheduler.start();
							}
						}, shutdownDelay);
					}
				} else {
					scheduleOutletAction(entry, 0);
					stateHolder.scheduler.start();
				}
			}
		};
		
		// Runs when a configured action requests a shutdown. The in-progress guard drops any
		// request that arrives while a procedure is already running, and events 41 and 34 are
		// fired once per accepted request.
		router.broadcaster = new ActionHandler() {
			@Override
			public void handle(EventHandler.EventRecord event) {
				Logger.println(1, "Action shutdown.");
				if (shutdownInProgress) {
					Logger.println(1, "shutdown procedure already initated, ignore this action.");
					return;
				}
				shutdownInProgress = true;
				boolean powerCut = false;
				eventBus.fire(41);
				eventBus.fire(34);
			
				int shutdownMode = prefs.action.shutdown.mode.get(); 
				if (shutdownMode == 0) {
					// `hibernateRequested` is set whenever hibernate was asked for, even if the
					// mode then falls back to shutdown, so the next reconnection still resets the
					// alarm states.
					hibernateRequested = true;
					if (!new Hibernate().supported()) {
						shutdownMode = 1;
					}
				} 
	
				// the UPS delay is skipped for these events
				switch (event.entry.getEventId()) {
					case 1:
					case 2:
					case 11:
					case 12:
					case 17:
					case 23:
					case 26:
						powerCut = false;
						break;
					default:
						powerCut = true;
						break;
				}
				// Final copy for the anonymous callback below, because `powerCut` is assigned more
				// than once and cannot be captured directly. `sendUpsDelay` itself still does
				// nothing unless `turnOffUps` is enabled.
				final boolean delayUps = powerCut;
					
				// Shutdown mode defers the UPS delay command and the shutdown until every desktop
				// has logged out; the hibernate branch acts immediately.
				if (shutdownMode == 1) {
					desktopServer.interactiveAware = new DesktopInteractiveAware() {
						public void abort() {

						}

						public void done() {
							Logger.println(1, "ask ups delay shutdown.");
							if (delayUps) {
								sendUpsDelay();
							}
							Logger.println(1, "ask shutdown system.");
							systemPowerAction(1);
							shutdownInProgress = false;
						}
					};
					
					Logger.println(1, "startup shutdown procedure(do shutdown), ask logout all desktop.");
					desktopServer.logout();
				} else {
					Logger.println(1, "startup shutdown procedure(hiberate type).");
					Logger.println(1, "ask ups delay shutdown.");
					if (powerCut) {
						sendUpsDelay();
					}
					Logger.println(1, "ask hibernate system.");
					systemPowerAction(0);
					shutdownInProgress = false;
				}
			}
		};
		
		// Built after the handlers above but before any of them can run, since they only reach
		// `eventBus` when the scheduler or router calls them after construction.
		eventBus = new EventBus(
				actionRegistry, configStore, router);
		alarmSystem = new DeviceMonitor(eventBus, statusTree);
		coreTimer = new Timer("Core Timer", true);
		// Scheduled by `startTasks` to run immediately and then every 3 seconds.
		deviceMonitorTask = new TimerTask() {
			@Override
			public void run() {
				deviceMonitoring();
			}
		};
		shrinkTask = new TimerTask() {
			@Override
			public void run() {
				shrinkRecordFile();
			}
		};
		registryConfig = new RegistryLoader();
		// Reads the registry configuration from the class path, so the resource must be packaged
		// with the classes.
		registryConfig.load(getClass().getClassLoader().getResource("agent.registry.config.xml"));
		
		// `sendMail` builds a new `Mailer` from the current email preferences on each call, so
		// preference edits apply to the next mail without a restart.
		statusListener = new Notifier() {
			public void sendMail(String subject, String message) {
				Mailer mailer = new Mailer(
						prefs.action.email.smtpHost.get(), 
						prefs.action.email.account.get(), 
						prefs.action.email.password.get(), 
						prefs.action.email.port.get(), 
						prefs.action.email.validation.get(), 
						prefs.action.email.ssl.get());
				mailer.setSender(prefs.action.email.poster.name.get(), 
						prefs.action.email.poster.address.get());
				mailer.setContent(subject, message);
				mailer.send();
			}
			
			// The message type is also the key into `agentController.providers`; a type with no
			// registered provider is dropped without error.
			public void sendMessage(final String message, final int type) {
				// Carries a fixed pin of 0; `setPin` ignores its argument.
				Message notifier = new Message() {

					public int getPin() {
						return 0;
					}

					@Override
					public int getType() {
						return type;
					}

					public String getText() {
						return message;
					}
					public void setPin(int pin) {
					}								
				};
				
				MessageProvider provider = agentController.providers.get(Integer.valueOf(type));
				if (provider != null) {
					provider.send(notifier);
				}
				
			}

			// Both notification getters return null, so callers must handle a missing
			// notification.
			public Notification getDefaultNotification() {
				return null;
			}
			
			public Notification getNotification(int type) {
				return null;
			}

			public void refresh() {
			}

		};

		
		// Awarers are attached before `enableActions` and the listener registration;
		// `registerStateAwarers` runs last because it wraps the awarers already attached to the
		// event 34, 5 and 14 action fields.
		registerVaryAwarers();
		
		enableActions();
		registerEventListeners();
		
		registerStateAwarers();
		
		// Created after the shutdown handlers that use it, which is safe because they only reach
		// `desktopServer` when a shutdown is triggered.
		desktopServer = new DesktopInteractiveServer();
		
		// The outlet delay counts as ready only while `outputState` is 1 or 2.
		settingsStore.outletDelay.agent = new Checkable() {
			@Override
			public boolean isReady() {
				return upsStatus.outputState.getValue() == 1 ||
						upsStatus.outputState.getValue() == 2;
			}
		};
		
		
		// Checks conditions in a fixed priority order and returns the first match. Example: an
		// active outlet-pulsed setting whose value is false yields 3 even if the bypass flag is
		// also set. The charging flag is read without a presence check, and 0 means no condition
		// matched.
		statusTree.device.calibration.probe = new Probe() {

			@Override
			public int getLimit() {
				if (settingsStore.outletPulsed.isActive() &&
						settingsStore.outletPulsed.value == false) {
					return 3;
				} else if (upsStatus.bypassFlag.isPresent() &&
						upsStatus.bypassFlag.value == true) {
					return 2;
				} else if (upsStatus.flagB4.isPresent() &&
						upsStatus.flagB4.value == true) {
					return 4;
				} else if (upsStatus.chargingFlag.value) {
					return 5;
				} else if (upsStatus.statusFlagY.isPresent() &&
						upsStatus.statusFlagY.value == true) {
					return 1;
				} else if (upsStatus.inputState.value != 0) {
					return 6;
				}
				return 0;
			}
			
			// Codes 1, 2, 3 and 5 count as alive; 0, 4 and 6 do not.
			@Override
			public boolean isAlive() {
				int code = getLimit();
				switch (code) {
					case 1:
					case 2:
					case 3:
					case 5:
						return true;
					default:
						break;
				}
				return false;
			}

			// Codes 5 and 6 map to 0 and every other code passes through. Example: bypass gives 2,
			// charging gives 0.
			@Override
			public int getRetries() {
				int code = getLimit();
				switch (code) {
					case 5:
					case 6:
						code = 0;
						break;
					default:
						break;
				}
				return code;
			}
		};
		
		// Uses the same condition codes as the calibration probe, or 0 when that probe is null,
		// but with wider acceptance.
		statusTree.device.selfTest.probe = new Probe() {

			@Override
			public int getLimit() {
				return statusTree.device.calibration.probe == null ? 0 :
						statusTree.device.calibration.probe.getLimit();
			}

			
			// Unlike calibration, code 4 also counts as alive here.
			@Override
			public boolean isAlive() {
				int code = getLimit();
				switch (code) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						return true;
					default:
						break;
				}
				return false;
			}

			// Only code 6 maps to 0, so charging (5) returns 5 here while calibration returns 0.
			@Override
			public int getRetries() {
				int code = getLimit();
				switch (code) {
					case 6:
						code = 0;
						break;
					default:
						break;
				}
				return code;
			}
		};

	}

	/**
	 * Blocks the calling thread for the whole service lifetime. An `InterruptedException` ends the
	 * wait early and still leads to `finalize`, after which `waitUntilStopped` callers are
	 * released.
	 */
	void start() {
		startTasks();
		
		// `notify` wakes only one thread blocked in `waitUntilStarted`; threads that check the
		// flag afterwards return at once.
		synchronized(startedFlag) {
			startedFlag.value = true;
			startedFlag.notify();
		}

		
		synchronized (shutdownLock) {
			// The loop guards against spurious wakeups, and because `stopRequested` is checked
			// first, a `stop` issued earlier makes this fall through without waiting.
			try {
				while (!stopRequested) shutdownLock.wait();
			} catch (InterruptedException e) {
				Logger.println(4, e.getMessage() + " at class:Service");
			}
		}
		finalize();
		
		synchronized (stoppedFlag) {
			stoppedFlag.value = true;
			stoppedFlag.notify();
		}
	}
	
	void stop() {
		synchronized (shutdownLock) {
			stopRequested = true;
			shutdownLock.notify();
		}
	}
	
	/**
	 * `configStore` must load before `clearSchedules` edits the loaded actions. The transport
	 * starts before the 3-second poll is scheduled, and the shrink runs first after 10 s and then
	 * every 86,400,000 ms (24 h). The final saves write the adjusted values back to storage.
	 */
	protected void startTasks() {
		configStore.load();

		clearSchedules();
		
		stateHolder.load();
		settingsStore.loadProperties();

		statusTree.load();
	
		eventBus.start();
		// Event 38 is fired right after the bus starts, before the first poll.
		eventBus.fire(38);

		transport.start();
		coreTimer.schedule(deviceMonitorTask, 0L, 3000L);
		coreTimer.schedule(shrinkTask, shortDelay, 86400000L);
		
		// With no previous record task, `scheduleRecording` computes a negative delay, clamps it
		// to 0, and so records once immediately.
		scheduleRecording(prefs.getRecord().getInterval().get());
		recomputeDelay();
		
		prefs.save();
		configStore.save();
		stateHolder.save();
		statusTree.save();
	}
	
	@Override
	protected void finalize() {
		Logger.println(1, "inside Service.finalize()");
		eventBus.fire(39);
		coreTimer.cancel();
		
		settingsStore.saveProperties();
		stateHolder.save();

		configStore.save();

		prefs.save();

		transport.stop();
		desktopServer.stops();
	}
	
	/**
	 * Sets up three groups: a test-result listener, a forwarder that sends each subscribed event
	 * to `eventRecorder`, and outlet-group handlers on events 5 and 6.
	 */
	private void registerEventListeners() {
		// Records start times and result codes for calibration (16, 17, 18) and self-test (35, 36,
		// 37), then saves `statusTree` after every notice.
		EventIdListener batteryListener = new EventIdListener() {
			public void onNotice(int id) {
				Logger.println(2, "battery testing event aware onNotice() invoked.");
				long testStart = System.currentTimeMillis();
				switch (id) {
					case 16:
						statusTree.device.calibration.startTime = testStart;
						break;
					case 17:
						// When `avrBuckActive` is 1, result 7 is stored instead of 5 here, and
						// instead of 3 for self-test.
						if (alarmSystem.avrBuckActive == 1) {
							statusTree.device.calibration.result = 7;
						} else {
							statusTree.device.calibration.result = 5;
						}
						break;
					case 18:
						statusTree.device.calibration.result = 4;
						break;
					case 35:
						statusTree.device.selfTest.startTime = testStart;
						break;
					case 36:
						statusTree.device.selfTest.result = 6;
						// The cast applies to the millisecond difference before the division.
						// Example: 45,300 ms gives 45 seconds.
						statusTree.device.selfTest.duration = (int) (testStart - statusTree.device.selfTest.startTime) / 1000;
						break;
					case 37:
						statusTree.device.selfTest.duration = 0;
						if (alarmSystem.avrBuckActive == 1) {
							statusTree.device.selfTest.result = 7;
						} else {
							statusTree.device.selfTest.result = 3;
						}
						break;
					default:
						break;
				}
				statusTree.save();
			}
		};

		eventBus.register(16, batteryListener);
		eventBus.register(18, batteryListener);
		eventBus.register(17, batteryListener);
		eventBus.register(35, batteryListener);
		eventBus.register(37, batteryListener);
		eventBus.register(36, batteryListener);
		
		// Event 41 is forwarded through the filtered path, with the last scheduler code as its
		// filter; every other subscribed id is forwarded as is.
		EventListener eventListener = new EventListener() {
			public void onEvent(Event event) {
				if (event.getEntry().getEventId() != 41) {
					eventRecorder.sendEvent(event.getEntry().getEventId(), event.getTime());
				} else {
					synchronized (pendingSample) {
						eventRecorder.sendEventFiltered(event.getEntry().getEventId(), event.getTime(), pendingSample.value);
					}
				}
			}			
		};

		eventBus.subscribe(14, eventListener);
		eventBus.subscribe(26, eventListener);
		eventBus.subscribe(3, eventListener);
		
		// Collects clients whose interval is 1 or 2 into two groups, keeps each group's largest
		// count, and schedules one filtered event 41 per group through `scheduleOutletGroup`.
		// Clients with any other interval are ignored.
		ChainedEventListener outletOnListener = new ChainedEventListener(new EventListener() {
			public void onEvent(Event event) {
				int groudOneIndex = 1;
				int groupTwoIndex = 2;
				int groupOneDelay = getOutletSwitch(groudOneIndex);
				int groupTwoDelay = getOutletSwitch(groupTwoIndex);
				int groupOneMax = 0;
				int groupTwoMax = 0;
				Vector<Client> groupOneList = new Vector<Client>();
				Vector<Client> groupTwoList = new Vector<Client>();
				Iterator<ClientGroup> groupIterator = deviceList.getGroups().iterator();
				while (groupIterator.hasNext()) {
					ClientGroup group = groupIterator.next();
					for (Client item : group.getClients()) {
						if (item.getInterval() == groudOneIndex) {
							if (item.getCount() > groupOneMax) {
								groupOneMax = item.getCount();
							}
							groupOneList.add(item);
						} else if (item.getInterval() == groupTwoIndex) {
							if (item.getCount() > groupTwoMax) {
								groupTwoMax = item.getCount();
							}
							groupTwoList.add(item);
						}
					}
				}
				scheduleOutletGroup(groudOneIndex, groupOneDelay, groupOneList, groupOneMax);
				
				scheduleOutletGroup(groupTwoIndex, groupTwoDelay, groupTwoList, groupTwoMax);
			}
		}, eventListener);
		
		// Cancels both pending group tasks; nothing else happens when none are pending.
		ChainedEventListener outletOffListener = new ChainedEventListener(new EventListener() {
			public void onEvent(Event event) {
				cancelOutletTask(1);
				cancelOutletTask(2);
			}
		}, eventListener);
		
		// Events 5 and 6 are subscribed with chained listeners built with `eventListener` as their
		// second argument, instead of with `eventListener` directly.
		eventBus.subscribe(5, outletOnListener);
		eventBus.subscribe(6, outletOffListener);
		
		eventBus.subscribe(23, eventListener);
		eventBus.subscribe(19, eventListener);
		eventBus.subscribe(17, eventListener);
		eventBus.subscribe(12, eventListener);
		eventBus.subscribe(11, eventListener);
		eventBus.subscribe(2, eventListener);
		eventBus.subscribe(1, eventListener);
		eventBus.subscribe(32, eventListener);
		eventBus.subscribe(34, eventListener);
		eventBus.subscribe(25, eventListener);
		eventBus.subscribe(21, eventListener);
		eventBus.subscribe(22, eventListener);
		eventBus.subscribe(18, eventListener);
		eventBus.subscribe(16, eventListener);
		eventBus.subscribe(7, eventListener);
		eventBus.subscribe(8, eventListener);
		eventBus.subscribe(9, eventListener);
		eventBus.subscribe(10, eventListener);
		eventBus.subscribe(35, eventListener);
		eventBus.subscribe(37, eventListener);
		eventBus.subscribe(36, eventListener);
		
		eventBus.subscribe(28, eventListener);
		eventBus.subscribe(29, eventListener);
		eventBus.subscribe(30, eventListener);
		eventBus.subscribe(31, eventListener);
		eventBus.subscribe(15, eventListener);
		eventBus.subscribe(27, eventListener);
		eventBus.subscribe(24, eventListener);
		eventBus.subscribe(20, eventListener);
		eventBus.subscribe(13, eventListener);
		eventBus.subscribe(33, eventListener);
		eventBus.subscribe(4, eventListener);
		eventBus.subscribe(0, eventListener);
		eventBus.subscribe(38, eventListener);
		eventBus.subscribe(39, eventListener);
		eventBus.subscribe(40, eventListener);
		eventBus.subscribe(41, eventListener);
		
		// On events 0 and 4, refreshes `trapSender` with the device name, a voltage list,
		// `powerOnDelay` and `deviceModel`. The voltages come from `lineFaultList` when it is
		// active, otherwise from the single `outletDelay` value, and stay null when neither is
		// active.
		EventIdListener trapListener = new EventIdListener() {
			public void onNotice(int eventId) {
				trapSender.setModel(settingsStore.deviceName.get());
				
				int[] voltages = null;
				if (settingsStore.lineFaultList.isActive()) {
					Vector<Integer> values = settingsStore.lineFaultList.get();
					voltages = new int[values.size()];
					for (int i = 0; i < voltages.length; i++) {
						voltages[i] = values.get(i);
					}
					
				} else if (settingsStore.outletDelay.isActive()) {
					voltages = new int[1];
					voltages[0] = settingsStore.outletDelay.get();
				}
				trapSender.setOutputVoltages(voltages);		
				trapSender.setVa(settingsStore.powerOnDelay.get());
				trapSender.setFirmwareVersion(settingsStore.deviceModel.get());

				trapSender.refresh();
			}
		};
		
		eventBus.register(0, trapListener);
		eventBus.register(4, trapListener);

	}

	/**
	 * Despite the parameter name, used for either group index; does nothing when no task is
	 * stored.
	 */
	private void cancelOutletTask(int groupOneIndex) {
		TimerTask groupOneTask = timerTasks.get(groupOneIndex);
		if (groupOneTask != null) groupOneTask.cancel();
	}
	
	/**
	 * Skipped when the outlet delay is unsupported (-1) or no client is in the group. Any earlier
	 * task for the group is cancelled and replaced. The delay in seconds is the outlet delay minus
	 * the largest client count, clamped at 0. Example: 60 - 45 gives 15 s, while 30 - 45 gives 0
	 * and fires at once.
	 */
	private void scheduleOutletGroup(final int outletId, int delaySecs, Vector<Client> groupList, int maxCount) {
		if ((delaySecs > -1) && !groupList.isEmpty()) {
			TimerTask groupTask = timerTasks.get(outletId);
			if (groupTask != null) groupTask.cancel();
			groupTask = new TimerTask() {
				@Override
				public void run() {
					eventRecorder.sendEventFiltered(41, System.currentTimeMillis(), outletId);
				}
			};
			
			long delay = delaySecs - maxCount;
			if (delay < 0L) delay = 0L;
			timerTasks.put(outletId, groupTask);
			coreTimer.schedule(groupTask, delay * 1000L);
		}
	}
	
	
	/**
	 * Returns the outlet's delay only when outlets are active, the array has at least index + 1
	 * entries, and the outlet is controllable with a supported delay; otherwise -1. Example: index
	 * 2 needs an array length of 3 or more.
	 */
	private int getOutletSwitch(int groudTwoIndex) {
		if (settingsStore.getOutlets().isActive() &&
				settingsStore.getOutlets().get().length >= groudTwoIndex + 1) {
			if (settingsStore.getOutlets().getOutlet(groudTwoIndex).isControllable() &&
					settingsStore.getOutlets().getOutlet(groudTwoIndex).getDelay().isSupported()) {
				return settingsStore.getOutlets().getOutlet(groudTwoIndex).getDelay().get();
			}
		}
		return -1;
	}

	/**
	 * Forces action fields that do not apply to an event to fixed values before the stores are
	 * saved. Events with action 0 lose shutdown; events with action 0 or id 11 lose repeats and
	 * intervals; ids 34 and 25 lose delays while every other id loses the command duration; ids 39
	 * and 41 lose their notification, email and command outputs.
	 */
	private void clearSchedules() {
		// The double cast through a raw `Collection` treats the registry's events as `EventEntry`.
		// Null entries and events without a stored action are skipped.
		for (EventEntry event : (Collection<EventEntry>) (Collection) actionRegistry.getEvents()) {
			if (event == null) continue;
			ActionConfig action = configStore.get(event.getActionId());
			if (action == null) continue;
			if (event.getAction() == 0) {
				action.getShutdown().getEnabled().set(false);
				action.getShutdown().getDelay().set(0L);
			}
			if (event.getAction() == 0 ||
					event.getEventId() == 11) {
				action.getNotification().getRepeat().set(0);
				action.getNotification().getInterval().set(0L);
				action.getEmail().getRepeat().set(0);
				action.getEmail().getInterval().set(0L);
				action.getCommand().getRepeat().set(0);
				action.getCommand().getInterval().set(0L);
			}
			if (event.getEventId() != 34 &&
					event.getEventId() != 25) {
				action.getCommand().getDuration().set(0L);
			} else {
				action.getNotification().getDelay().set(0L);
				action.getEmail().getDelay().set(0L);
				action.getCommand().getDelay().set(0L);
			}
			if (event.getEventId() == 39) {						
				action.getNotification().getEnabled().set(false);
				action.getEmail().getEnabled().set(false);
				action.getCommand().getEnabled().set(false);
			}
			// Event 41 additionally has logging and shutdown disabled.
			if (event.getEventId() == 41) {
				action.getNotification().getEnabled().set(false);
				action.getCommand().getEnabled().set(false);
				action.getEmail().getEnabled().set(false);
				action.getLogging().getEnabled().set(false);
				action.getShutdown().getEnabled().set(false);
			}
		}
		
	}
		
	/**
	 * Only switches settings on and never off. Any action other than 0 enables notification,
	 * action 2 also enables shutdown, and event 14 gets a 10-second shutdown delay. Runs before
	 * `startTasks` loads `configStore`.
	 */
	private void enableActions() {
		for (EventEntry event : (Collection<EventEntry>) (Collection) actionRegistry.getEvents()) {
			if (event == null) continue;
			ActionConfig action = configStore.get(event.getActionId());	
			if (action == null) continue;
			if (event.getAction() != 0) {
				action.getNotification().getEnabled().set(true);
			}
			if (event.getAction() == 2) {
				action.getShutdown().getEnabled().set(true);
			}
			if (event.getEventId() == 14) {
				action.getShutdown().getDelay().set(10L);
			}
		}	
	}

	
	/**
	 * For each event's action, gives every field either `ignoredAwarer`, which returns false and
	 * schedules nothing, or `actionTableAwarer`, which postpones a save of `configStore`. The
	 * choice depends on the event id and action type, and a matching notifying flag is set for
	 * each field.
	 */
	private void registerVaryAwarers() {
		VaryAwarer ignoredAwarer = new VaryAwarer() {

			@Override
			public boolean onChanged(boolean before, boolean after) {
				return false;
			}

			@Override
			public boolean onChanged(int before, int after) {
				return false;
			}

			@Override
			public boolean onChanged(long before, long after) {
				return false;
			}

			@Override
			public boolean onChanged(String before, String after) {
				return false;
			}

		};
		VaryAwarer actionTableAwarer = new VaryAwarer() {

			@Override
			public boolean onChanged(boolean before, boolean after) {
				return scheduleActionSave();
			}

			@Override
			public boolean onChanged(int before, int after) {
				return scheduleActionSave();
			}

			@Override
			public boolean onChanged(long before, long after) {
				return scheduleActionSave();
			}

			@Override
			public boolean onChanged(String before, String after) {
				return scheduleActionSave();
			}

			// postpones saving the action table until changes have settled
			boolean scheduleActionSave() {
				synchronized(actionSaveDeadline) {
					long currentTime = System.currentTimeMillis();
					
					if (actionSaveDeadline.value < currentTime) {
						coreTimer.schedule(new TimerTask() {
							@Override
							public void run() { autoStoreActions(); }
						}, shortDelay);
					}
					actionSaveDeadline.value = currentTime + shortDelay;
				}
				return true;
			}
		};		
		
		for (EventEntry selection : (Collection<EventEntry>) (Collection) actionRegistry.getEvents()) {
			if (selection == null) continue;
			ActionConfig action = configStore.get(selection.getActionId());

			if (action == null) continue;
			// Logging is the only setting whose change always schedules a save, whatever the
			// event.
			action.getLogging().getEnabled().setAwarer(actionTableAwarer);
			// Each conditional below picks the ignored awarer for the same event or action cases
			// in which the matching notifying flag further down is set to false.
			VaryAwarer actionAwarer = (selection.getEventId() == 39) ? ignoredAwarer : actionTableAwarer;
			action.getNotification().getEnabled().setAwarer(actionAwarer);
			action.getEmail().getEnabled().setAwarer(actionAwarer);
			action.getCommand().getEnabled().setAwarer(actionAwarer);
			VaryAwarer hibernateAwarer = (selection.getAction() == 0) ? ignoredAwarer : actionTableAwarer;
			action.getShutdown().getEnabled().setAwarer(hibernateAwarer);
			VaryAwarer delayAwarer = (selection.getEventId() == 34 ||
					selection.getEventId() == 25 ||
					selection.getEventId() == 39) ? ignoredAwarer : actionTableAwarer;
			action.getNotification().getDelay().setAwarer(delayAwarer);
			action.getEmail().getDelay().setAwarer(delayAwarer);
			action.getCommand().getDelay().setAwarer(delayAwarer);
			VaryAwarer powerOffAwarer = (selection.getAction() == 0) ? ignoredAwarer : actionTableAwarer;
			action.getShutdown().getDelay().setAwarer(powerOffAwarer);
			VaryAwarer commandAwarer = (selection.getEventId() == 39) ? ignoredAwarer : actionTableAwarer;
			action.getCommand().getPath().setAwarer(commandAwarer);
			action.getCommand().getArguments().setAwarer(commandAwarer);
			VaryAwarer commErrAwarer = (selection.getEventId() == 34 ||
					selection.getEventId() == 25) ? actionTableAwarer : ignoredAwarer;
			action.getCommand().getDuration().setAwarer(commErrAwarer);
			VaryAwarer clientAwarer = 
				(selection.getAction() == 0 || 
						selection.getEventId() == 11) ? ignoredAwarer : actionTableAwarer;
			action.getNotification().getRepeat().setAwarer(clientAwarer);
			action.getNotification().getInterval().setAwarer(clientAwarer);
			action.getEmail().getRepeat().setAwarer(clientAwarer);
			action.getEmail().getInterval().setAwarer(clientAwarer);
			action.getCommand().getRepeat().setAwarer(clientAwarer);
			action.getCommand().getInterval().setAwarer(clientAwarer);
			
			// These flags follow the same conditions as the awarer choices above, except that the
			// shutdown delay's flag uses the 34/25/39 event test rather than the action-0 test.
			action.getLogging().getEnabled().setNotifying(true);
			boolean enableEmailNotify = selection.getEventId() != 39;
			action.getNotification().getEnabled().setNotifying(enableEmailNotify);
			action.getEmail().getEnabled().setNotifying(enableEmailNotify);
			action.getCommand().getEnabled().setNotifying(enableEmailNotify);
			boolean enableHibernateNotify = selection.getAction() != 0;
			action.getShutdown().getEnabled().setNotifying(enableHibernateNotify);
			boolean enableDelayXNotify = selection.getEventId() != 34 &&
					selection.getEventId() != 25 &&
					selection.getEventId() != 39;
			action.getNotification().getDelay().setNotifying(enableDelayXNotify);
			action.getEmail().getDelay().setNotifying(enableDelayXNotify);
			action.getCommand().getDelay().setNotifying(enableDelayXNotify);
			action.getShutdown().getDelay().setNotifying(enableDelayXNotify);
			boolean enableCommandNotify = selection.getEventId() != 39;
			action.getCommand().getPath().setNotifying(enableCommandNotify);
			action.getCommand().getArguments().setNotifying(enableCommandNotify);
			boolean enableUpsCommNotify = selection.getEventId() == 34 ||
					selection.getEventId() == 25;
			action.getCommand().getDuration().setNotifying(enableUpsCommNotify);
			boolean enableClientsNotify = selection.getAction() != 0 && 
					selection.getEventId() != 11;
			action.getNotification().getRepeat().setNotifying(enableClientsNotify);
			action.getNotification().getInterval().setNotifying(enableClientsNotify);
			action.getEmail().getRepeat().setNotifying(enableClientsNotify);
			action.getEmail().getInterval().setNotifying(enableClientsNotify);
			action.getCommand().getRepeat().setNotifying(enableClientsNotify);
			action.getCommand().getInterval().setNotifying(enableClientsNotify);
		}
		

	}


	/**
	 * Attaches a postponed preference save to every stored preference field. Some fields are
	 * chained with extra work: firing event 40, resetting a messenger, restarting recording, or
	 * calling `recomputeDelay`.
	 */
	private void registerStateAwarers() {
		VaryAwarer preferenceFileAwarer = new VaryAwarer() {

			@Override
			public boolean onChanged(boolean before, boolean after) {
				return schedulePrefSave();
			}

			@Override
			public boolean onChanged(int before, int after) {
				return schedulePrefSave();
			}

			@Override
			public boolean onChanged(long before, long after) {
				return schedulePrefSave();
			}

			@Override
			public boolean onChanged(String before, String after) {
				return schedulePrefSave();
			}
			
			// postpones saving the preferences until changes have settled
			boolean schedulePrefSave() {
				synchronized(prefSaveDeadline) {
					long currentTime = System.currentTimeMillis();
					if (prefSaveDeadline.value < currentTime) {
						coreTimer.schedule(new TimerTask() {
							@Override
							public void run() { autoStorePreferences(); }
						}, shortDelay);
					}
					prefSaveDeadline.value = currentTime + shortDelay;
				}
				return true;
			}

		};
		
		prefs.ups.name.awarer = preferenceFileAwarer;
		// Self-test changes fire event 40 and also schedule the preference save.
		prefs.ups.selfTest.awarer = new LinkedVaryAwarer(new YesVaryAwarer() {
			@Override
			public void done() { eventBus.fire(40); }
		},
		preferenceFileAwarer);
		prefs.ups.sensitivity.awarer = preferenceFileAwarer;
		
		prefs.system.name.awarer = preferenceFileAwarer;
		prefs.system.location.awarer = preferenceFileAwarer;
		prefs.system.equipments.awarer = preferenceFileAwarer;
		// Only equipment entries present at this point get the awarer; entries added later are not
		// covered by this loop.
		Iterator<Preference.SystemPreference.Equipment> equipIterator = prefs.system.equipments.iterator();
		while (equipIterator.hasNext()) {
			Preference.SystemPreference.Equipment entry = equipIterator.next();
			entry.setAwarer(preferenceFileAwarer);
		}
		prefs.system.contact.awarer = preferenceFileAwarer;
		prefs.system.description.awarer = preferenceFileAwarer;
		prefs.system.language.awarer = preferenceFileAwarer;
		prefs.system.theme.awarer = preferenceFileAwarer;
		// The first awarer's `done` is empty, so security changes only schedule the preference
		// save.
		prefs.system.security.awarer = new LinkedVaryAwarer(
				new YesVaryAwarer() {

					@Override
					public void done() {

					}
					
				}, preferenceFileAwarer);
		
		prefs.action.log.keep.mode.awarer = preferenceFileAwarer;
		prefs.action.log.keep.months.awarer = preferenceFileAwarer;
		prefs.action.log.keep.size.awarer = preferenceFileAwarer;
		prefs.action.email.smtpHost.awarer = preferenceFileAwarer;
		prefs.action.email.receivers.awarer = preferenceFileAwarer;
		Iterator<Preference.ActionPreference.EmailPreference.EmailReceiver> receiverIterator = prefs.action.email.receivers.iterator();
		while (receiverIterator.hasNext()) {
			Preference.ActionPreference.EmailPreference.EmailReceiver entry = receiverIterator.next();
			entry.name.awarer = preferenceFileAwarer;
			entry.address.awarer = preferenceFileAwarer;
		}
		prefs.action.email.poster.name.awarer = preferenceFileAwarer;
		prefs.action.email.poster.address.awarer = preferenceFileAwarer;
		prefs.action.email.account.awarer = preferenceFileAwarer;
		prefs.action.email.password.awarer = preferenceFileAwarer;
		prefs.action.email.ssl.awarer = preferenceFileAwarer;
		prefs.action.email.validation.awarer = preferenceFileAwarer;
		prefs.action.email.port.awarer = preferenceFileAwarer;

		prefs.action.broadcast.receivers.awarer = preferenceFileAwarer;
		Iterator<Preference.ActionPreference.BroadcastPreference.BroadcastReceiver> broadcastIterator = prefs.action.broadcast.receivers.entries.iterator();
		while (broadcastIterator.hasNext()) {
			Preference.ActionPreference.BroadcastPreference.BroadcastReceiver entry = broadcastIterator.next();
			entry.name.awarer = preferenceFileAwarer;
		}
	
		// Provider key 1 is cast to `XmppMessenger` and reset after any change to the XMPP server,
		// port, SSL flag, account or password; nothing happens when no provider is registered.
		YesVaryAwarer xmppResetNotifier = new YesVaryAwarer() {
			@Override
			public void done() {
				XmppMessenger bridge = 
					(XmppMessenger) agentController.providers.get(Integer.valueOf(1));
				if (bridge != null) bridge.reset();	
			}
		};
		prefs.action.broadcast.xmpp.server.awarer = new LinkedVaryAwarer(
				preferenceFileAwarer, xmppResetNotifier) {};
		prefs.action.broadcast.xmpp.port.awarer = new LinkedVaryAwarer(
				preferenceFileAwarer, xmppResetNotifier) {};
		prefs.action.broadcast.xmpp.ssl.awarer = new LinkedVaryAwarer(
				preferenceFileAwarer, xmppResetNotifier) {};
		prefs.action.broadcast.xmpp.account.awarer = new LinkedVaryAwarer(
				preferenceFileAwarer, xmppResetNotifier) {};
		prefs.action.broadcast.xmpp.password.awarer = new LinkedVaryAwarer(
				preferenceFileAwarer, xmppResetNotifier) {};
		
		// Provider key 2 is cast to `MsnMessenger` and reset when the MSN account or password
		// changes.
		YesVaryAwarer msnResetNotifier = new YesVaryAwarer() {
			@Override
			public void done() {
				MsnMessenger bridge = 
					(MsnMessenger) agentController.providers.get(Integer.valueOf(2));
				if (bridge != null) bridge.reset();			
			}
		};
		prefs.action.broadcast.msn.account.awarer = new LinkedVaryAwarer(
				preferenceFileAwarer, msnResetNotifier) {};
		prefs.action.broadcast.msn.password.awarer = new LinkedVaryAwarer(
				preferenceFileAwarer, msnResetNotifier) {};
		prefs.action.shutdown.delay.awarer = preferenceFileAwarer;
		prefs.action.shutdown.mode.awarer = preferenceFileAwarer;
		prefs.action.shutdown.runCommand.awarer = preferenceFileAwarer;
		prefs.action.shutdown.turnOffUps.awarer = preferenceFileAwarer;
		prefs.action.shutdown.commandPath.awarer = preferenceFileAwarer;
		prefs.action.shutdown.commandTime.awarer = preferenceFileAwarer;

		prefs.event.popup.awarer = preferenceFileAwarer;
		prefs.event.sound.awarer = preferenceFileAwarer;
		prefs.record.enabled.awarer = preferenceFileAwarer;
		prefs.record.interval.awarer = preferenceFileAwarer;
		prefs.record.keep.mode.awarer = preferenceFileAwarer;
		prefs.record.keep.months.awarer = preferenceFileAwarer;
		prefs.record.keep.size.awarer = preferenceFileAwarer;
		
		// Only the boolean overload is overridden. Turning recording on starts a task at the
		// current interval, and turning it off cancels the task. The call is then passed to the
		// wrapped awarer, and if that awarer throws `OmitOnChangeMethodException` the exception is
		// logged and true is returned.
		class RecordAwarer extends VaryAwarer {
			VaryAwarer inner;

			RecordAwarer(VaryAwarer decorated) {
				inner = decorated;
			}
			
			@Override
			public boolean onChanged(boolean before, boolean after) {
				if (before == false && after == true) {
					scheduleRecording(prefs.record.interval.get());
				} else if (before == true && after == false) {					
					if (recordTask != null) {
						recordTask.cancel();
						recordTask = null;
					}
				}
				if (inner != null) {
					try {
						return inner.onChanged(before, after);
					} catch (OmitOnChangeMethodException e) {
						Logger.println(4, e.getMessage());
					}
				}
				return true;
			}
		};
		
		// Wraps the preference-save awarer assigned earlier, so this must come after that
		// assignment.
		prefs.record.enabled.awarer = new RecordAwarer(prefs.record.enabled.awarer);

		// Only the long overload is overridden: the task is rescheduled with the new interval
		// before the call is passed to the wrapped preference-save awarer.
		class RecordIntervalAwarer extends VaryAwarer {
			VaryAwarer inner;

			RecordIntervalAwarer(VaryAwarer decorated) {
				inner = decorated;
			}
			
			@Override
			public boolean onChanged(long before, long after) {
				scheduleRecording(after);
				if (inner != null) {
					try {
						return inner.onChanged(before, after);
					} catch (OmitOnChangeMethodException e) {
						Logger.println(4, e.getMessage());
					}
				}
				return true;
			}
		};
		
		prefs.record.interval.awarer = new RecordIntervalAwarer(prefs.record.interval.awarer);
		
		// Same postponement pattern against `storeDeadline`, saving the schedules; only the
		// boolean overload is overridden.
		stateHolder.awarer = new VaryAwarer() {

			@Override
			public boolean onChanged(boolean before, boolean after) {
				synchronized (storeDeadline) {
					long currentTime = System.currentTimeMillis();
					if (storeDeadline.value < currentTime) {
						coreTimer.schedule(new TimerTask() {
							@Override
							public void run() { autoStoreSchedules(); }
						}, shortDelay);
					}
					storeDeadline.value = currentTime + shortDelay;
				}
				return true;
			}
		};
		// `onChanged` fires event 41. `onCode` stores the code that the forwarding listener later
		// passes as the filter for that event.
		stateHolder.scheduler.state = new Listener() {
			@Override
			public void onChanged() {
				eventBus.fire(41);
			}

			@Override
			public void onCode(int code) {
				synchronized (pendingSample) {
					pendingSample.value = code;
				}
			}
		};

		// Wraps the awarer assigned above, so the shutdown delay both schedules a preference save
		// and refreshes `maxDelay`.
		prefs.action.shutdown.delay.awarer = new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						recomputeDelay();
					}
				}, prefs.action.shutdown.delay.awarer);
		
		// The command settings of event 34 and the shutdown settings of events 5 and 14 are the
		// inputs of `recomputeDelay`, so each gets a chained recompute on top of its existing
		// awarer.
		EventEntry action = 
			actionRegistry.getEvent(34);
		ActionConfig detail = configStore.get(action.getActionId());
		detail.getCommand().getEnabled().setAwarer(new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						recomputeDelay();
					}
				}, detail.getCommand().getEnabled().getAwarer()));
		detail.getCommand().getDuration().setAwarer(new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						recomputeDelay();
					}
				}, detail.getCommand().getDuration().getAwarer()));
		
		EventEntry procedure = 
			actionRegistry.getEvent(5);
		ActionConfig setting = configStore.get(procedure.getActionId());
		setting.getShutdown().getEnabled().setAwarer(new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						recomputeDelay();
					}
				}, setting.getShutdown().getEnabled().getAwarer()));
		setting.getShutdown().getDelay().setAwarer(new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						recomputeDelay();
					}
				}, setting.getShutdown().getDelay().getAwarer()));
		
		EventEntry batteryAction = 
			actionRegistry.getEvent(14);
		ActionConfig batteryDetail = configStore.get(batteryAction.getActionId());
		batteryDetail.getShutdown().getEnabled().setAwarer(new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						recomputeDelay();
					}
				}, batteryDetail.getShutdown().getEnabled().getAwarer()));
		batteryDetail.getShutdown().getDelay().setAwarer(new LinkedVaryAwarer(
				new YesVaryAwarer() {
					@Override
					public void done() {
						recomputeDelay();
					}
				}, batteryDetail.getShutdown().getDelay().getAwarer()));
		
	}
	
	
	/**
	 * Sends a single item 137 and returns -1 if the exchange fails, the batch mode is non-zero,
	 * the item status is non-zero, or there are no results. Otherwise it returns the first result
	 * parsed as a decimal string; a -1 result is only logged. A non-numeric result makes
	 * `Integer.valueOf` throw `NumberFormatException`, which is not caught here.
	 */
	private int lookupPresentDeviceId() {
		int resultDeviceId = -1;
		
		Batch deviceSubmit = new Batch();
		StatusItem listDeviceStatement = 
			new StatusItem(137);		
		deviceSubmit.add2(listDeviceStatement);

		Logger.println(1, "Service.lookupPresentDeviceId: before submit");
		boolean status = transport.exchange(deviceSubmit);
		Logger.println(1, "Service.lookupPresentDeviceId: after submit");

		if (!status) {
			Logger.println(3, "Service.lookupPresentDeviceId: submit fail");			
			return resultDeviceId;
		}

		if (deviceSubmit.getMode() != 0) {
			Logger.println(1, "transaction.state() != DeviceState.PROXY_STATE_NORMAL");
			return resultDeviceId;
		}
		
		if (listDeviceStatement.getStatus() != 0) {
			Logger.println(1, "listDeviceStatement.errCode() != ErrorCode.DRVERR_SUCCESS");
			return resultDeviceId;
		}

		if (!listDeviceStatement.hasArgs()) {
			Logger.println(1, "! listDeviceStatement.hasResults()");			
			return resultDeviceId;
		}
		
		int value = Integer.valueOf((String) listDeviceStatement.getArgs().firstElement()).intValue();
		if (value == -1) {
			Logger.println(2, "Service.lookupPresentDeviceId: no device available.");
		}
		
		resultDeviceId = value;
		return resultDeviceId; 
	}
	
    /**
     * Runs every 3 seconds on the timer. It finds the device if needed, polls it through
     * `alarmSystem.drive` and `applyConfig`, and fires communication events. Any poll failure
     * clears `deviceId` so the next tick looks up the device again.
     */
    void deviceMonitoring() {
		boolean mainStepSuccess = true;

		if (deviceId == -1) {
			Logger.println(1, "Service.deviceMonitoring: deviceId is -1");
			deviceId = lookupPresentDeviceId();
			if (deviceId == -1) {
				Logger.println(1, "Service.deviceMonitoring: deviceId still -1 after lookupPresentDeviceId");
                // Event 1 fires only for the first failed lookup of the run; later failed lookups
                // stay silent.
                if (!initialFailReported) {
				    commFailed = true;
                    initialFailReported = true;
                    Logger.println(2, "Service.deviceMonitoring: first time communication fail.");
				    eventBus.fire(1);
                }
			} else {
                Logger.println(2, "Service.deviceMonitoring: first time communication OK.");
				settingsStore.queryStatus(transport, deviceId);
				statusTree.device.communication.connected = true;
				commRecovered = true;
			}
		}
		
		if (deviceId != -1) {
			mainStepSuccess = alarmSystem.drive(transport, deviceId);
			
			if (mainStepSuccess) {
				mainStepSuccess = applyConfig();
				if (mainStepSuccess) {
					// Event 4 fires after a reconnection, first resetting the alarm states and the
					// bus if hibernate was requested. Event 0 fires only on a first success with
					// no earlier failure reported. Example: lookup fails (event 1), later
					// succeeds, and the next good poll fires 4.
					if (commFailed && commRecovered) {
						if (hibernateRequested == true) {
							hibernateRequested = false;
							alarmSystem.resetStates();
							eventBus.reset();
						}
						eventBus.fire(4);
					} else if (!commFailed) {
						commFailed = true;
                        initialFailReported = true;
						eventBus.fire(0);
					}					
					commRecovered = false;
				}
				
			}
			
			// `linkState` is read after `upsStatus.reset()`, and its value chooses between events
			// 2 and 3.
			if (!mainStepSuccess) {
				if (hibernateRequested == true) {
					alarmSystem.resetStates();
				}
				Logger.println(2, "Service.deviceMonitoring: deviceMonitor.driving or deviceStatusUpdating fail");					
				statusTree.device.communication.connected = false;
				deviceId = -1;
				upsStatus.reset();
				if (upsStatus.linkState.getValue() == 0) {
					eventBus.fire(2);
				} else {
					eventBus.fire(3);
				}
			}
		}		
	}

    /**
     * Example: shutdown delay 60, event 34 command enabled with duration 120, event 5 shutdown
     * delay 300, event 14 shutdown delay 10. That gives overload 60+30+120+300=510 and battery
     * 220. The largest enabled shutdown delay is 300, so the safe delay is 210. A largest client
     * count of 240 wins, so `maxDelay` is 240.
     */
    void recomputeDelay() {
    	int oldDelay = maxDelay;
    	int replyDelay = prefs.action.shutdown.delay.get();

		int powerRestoreMax = 0;
    	int overloadMax = 0;
    	int batteryRuntimeMax = 0;
    	
		EventEntry action = 
			actionRegistry.getEvent(34);
			ActionConfig detail = configStore.get(action.getActionId());
			if (detail.getCommand().getEnabled().get()) {
				powerRestoreMax = Long.valueOf(detail.getCommand().getDuration().get()).intValue();
			}
			
		EventEntry procedure = 
			actionRegistry.getEvent(5);
			ActionConfig setting = configStore.get(procedure.getActionId());
			
			if (setting.getShutdown().getEnabled().get()) {
				overloadMax = replyDelay + safetyMarginSec + powerRestoreMax +
					Long.valueOf(setting.getShutdown().getDelay().get()).intValue();
			}
			
			
			EventEntry batteryAction = 
				actionRegistry.getEvent(14);
				ActionConfig batteryDetail = configStore.get(batteryAction.getActionId());
				if (batteryDetail.getShutdown().getEnabled().get()) {
					batteryRuntimeMax = replyDelay + safetyMarginSec + powerRestoreMax +
						Long.valueOf(batteryDetail.getShutdown().getDelay().get()).intValue();
				}
		
		// Event 5 and 14 totals count only when their shutdown is enabled; otherwise that total
		// stays 0.
		int powerDelayMax = overloadMax > batteryRuntimeMax ? overloadMax : batteryRuntimeMax;
		
		int alarmDelayMax = 0;
		// Walks the event indices 0 to size-1 and takes the largest shutdown delay among events
		// whose shutdown setting is available and enabled.
		for (int i = 0; i < actionRegistry.getEvents().size(); i++) {
			ActionConfig setting2 = configStore.get(actionRegistry.getEvent(i).getActionId());
			if (setting2.getShutdown().getEnabled().isAvailable() &&
					setting2.getShutdown().getEnabled().get()) {
				if (setting2.getShutdown().getDelay().isAvailable()) {
					int off = Long.valueOf(setting2.getShutdown().getDelay().get()).intValue();
					if (off > alarmDelayMax) {
						alarmDelayMax = off;
					}
				}
			}
		}
		int safePowerRestoreDelay = powerDelayMax - alarmDelayMax;

		int userPowerRestoreDelay = 0;
		int clientsOnMax = 0;
		Iterator<ClientGroup> groupIterator = deviceList.getGroups().iterator();
		while (groupIterator.hasNext()) {
			ClientGroup group = groupIterator.next();
			for (Client item : group.getClients()) {
				if (item.getCount() > userPowerRestoreDelay) {
					userPowerRestoreDelay = item.getCount();
				}
				// Clients with an interval other than 0 also count toward the on delay; every
				// client counts toward the user restore delay.
				if (item.getInterval() != 0 &&
						item.getCount() > clientsOnMax) {
					clientsOnMax = item.getCount();
				}
			}
		}

		int powerRestoreDelay = 
			userPowerRestoreDelay > safePowerRestoreDelay ? userPowerRestoreDelay : safePowerRestoreDelay;
		maxDelay = powerRestoreDelay;
		
		// The scheduler delays change only when `maxDelay` changes. The off delay uses the client
		// maximum, not `maxDelay`: 240 - 90 = 150 in the example, or -90 when no client has a
		// count.
		if (maxDelay != oldDelay) {
			stateHolder.scheduler.setOffDelay(userPowerRestoreDelay - (replyDelay + safetyMarginSec));
			stateHolder.scheduler.setOnDelay(clientsOnMax);			
		}
	}

	/**
	 * Snapshots both alarm flags as -1 (absent or disabled), 0 or 1 before and after
	 * `applyResponse`, and fires 28/29 and 30/31 only on 0-to-1 or 1-to-0 changes. It then
	 * refreshes derived modes, outlet state and the sensor count. Returns false only when
	 * `applyResponse` fails.
	 */
	boolean applyConfig() {
		int previousMessageState = -1;
		if (upsStatus.alarmFlagA.isPresent()) {
			if (upsStatus.alarmFlagA.isEnabled()) {
				previousMessageState = upsStatus.alarmFlagA.getValue() ? 1 : 0;
			}
		}
		int previousCriticalState = -1;
		if (upsStatus.alarmFlagB.isPresent()) {
			if (upsStatus.alarmFlagB.isEnabled()) {
				previousCriticalState = upsStatus.alarmFlagB.getValue() ? 1 : 0;
			}
		}
		
		boolean commandSuccess = upsStatus.applyResponse(transport, deviceId);
		if (!commandSuccess) return false;
		
		int currentMessageState = -1;
		if (upsStatus.alarmFlagA.isPresent()) {
			if (upsStatus.alarmFlagA.isEnabled()) {
				currentMessageState = upsStatus.alarmFlagA.getValue() ? 1 : 0;
			}
		}
		int currentCriticalState = -1;
		if (upsStatus.alarmFlagB.isPresent()) {
			if (upsStatus.alarmFlagB.isEnabled()) {
				currentCriticalState = upsStatus.alarmFlagB.getValue() ? 1 : 0;
			}
		}
		
		if (previousMessageState == 0 && currentMessageState == 1) {
			eventBus.fire(28);
		} else if (previousMessageState == 1 && currentMessageState == 0) {
			eventBus.fire(29);
		}

		if (previousCriticalState == 0 && currentCriticalState == 1) {
			eventBus.fire(30);
		} else if (previousCriticalState == 1 && currentCriticalState == 0) {
			eventBus.fire(31);
		}

		// The low-battery limit is multiplied by 1000 before use. Example: 5 becomes 5000; an
		// inactive limit gives 0.
		int lows = 0;
		if (settingsStore.lowBatteryLimit.isActive()) {
			lows = settingsStore.lowBatteryLimit.get() * 1000;
		}
		upsStatus.updateLinkMode(lows);
		upsStatus.updateOutputMode();
		upsStatus.updateInputMode();
		upsStatus.updateBatteryMode();
		upsStatus.refreshPorts();
		upsStatus.updateTimeout(maxDelay);
	

		// 1 only when `flagB3` is present and enabled, `flagB2` is present and valid, and both
		// values are false; otherwise 0.
		int ups19 = 0;
		if (upsStatus.flagB3.isPresent()) {
			if (upsStatus.flagB3.isEnabled()) {
				if (upsStatus.flagB2.isPresent() &&
						upsStatus.flagB2.valid) {
					ups19 = (!upsStatus.flagB3.getValue() && !upsStatus.flagB2.getValue()) ? 1 : 0;
				}
			}
		}
		// `sysFlag` set with `ups19` true gives 1, `sysFlag` clear gives 0, and `sysFlag` set with
		// `ups19` false keeps the last state.
		int previousOutletStatus = lastOutletState;
		if (upsStatus.sysFlag.getValue() && ups19 != 0) {
			lastOutletState = 1;
		} else if (!upsStatus.sysFlag.getValue()) {
			lastOutletState = 0;
		}
		if (previousOutletStatus == 0 && lastOutletState == 1) {
			eventBus.fire(32);
		} else if (previousOutletStatus == 1 && lastOutletState == 0) {
			eventBus.fire(33);
		}

		// The larger count is stored only after `executeCommand` succeeds, so a failed command is
		// retried on the next poll.
		synchronized (maxSample) {
			int value = upsStatus.sensorCount.getValue();
			if (value > maxSample.getValue() &&
					settingsStore.executeCommand(transport, deviceId, value)) {
				maxSample.setValue(value);
			}
		}
		return true;				
	}
	
	/**
	 * Skipped while no device is known. Only values the device reports as present are copied; the
	 * others keep the record's defaults.
	 */
	void storePeriodicRecord() {
		if (deviceId == -1) {
			Logger.println(2, "miss periodoc recording because device not available");
			return;
		}
		StatusRecord record = new StatusRecord();
		record.setTime(System.currentTimeMillis());
		if (upsStatus.inputVoltage.isPresent()) record.getInputVoltage().set(upsStatus.inputVoltage.getValue());
		if (upsStatus.outputVoltage.isPresent()) record.getOutputVoltage().set(upsStatus.outputVoltage.getValue());
		if (upsStatus.bypassFlag.isPresent()) record.getBypass().set(upsStatus.bypassFlag.getValue());
		
		if (upsStatus.onBatteryFlag.isPresent()) record.getOnBattery().set(upsStatus.onBatteryFlag.getValue());
		if (upsStatus.overloadFlag.isPresent()) record.getOverload().set(upsStatus.overloadFlag.getValue());
		
		if (upsStatus.ratedPower.isPresent()) record.getRatedPower().set(upsStatus.ratedPower.getValue());
		if (upsStatus.loadLevel.isPresent()) record.getLoadLevel().set(upsStatus.loadLevel.getValue());			
		if (upsStatus.frequency.isPresent()) record.getFrequency().set(upsStatus.frequency.getValue());
		if (upsStatus.batteryVoltage.isPresent()) record.getBatteryVoltage().set(upsStatus.batteryVoltage.getValue());
		
		if (upsStatus.fanFlag.isPresent()) record.getFan().set(upsStatus.fanFlag.getValue());
		
		if (upsStatus.alarmFlagA.isPresent()) record.getAlarmA().set(upsStatus.alarmFlagA.getValue());
		if (upsStatus.alarmFlagB.isPresent()) record.getAlarmB().set(upsStatus.alarmFlagB.getValue());
		if (upsStatus.tempFlag.isPresent()) record.getTempFlag().set(upsStatus.tempFlag.getValue());
		if (upsStatus.sensorFlag.isPresent()) record.getSensorFlag().set(upsStatus.sensorFlag.getValue());
		
		if (upsStatus.runtime.isPresent()) record.getRuntime().set(upsStatus.runtime.getValue());
		if (upsStatus.capacity.isPresent()) record.getCapacity().set(upsStatus.capacity.getValue());
		
		if (upsStatus.temperature.isPresent()) record.getTemperature().set(upsStatus.temperature.getValue());
		
		if (upsStatus.humidity.isPresent()) record.getHumidity().set(upsStatus.humidity.getValue());
		
		if (upsStatus.flagB1.isPresent()) record.getFlagB1().set(upsStatus.flagB1.getValue());
		if (upsStatus.flagB5.isPresent()) record.getFlagB5().set(upsStatus.flagB5.getValue());
		if (upsStatus.flagB2.isPresent()) record.getFlagB2().set(upsStatus.flagB2.getValue());
		if (upsStatus.flagB3.isPresent()) record.getFlagB3().set(upsStatus.flagB3.getValue());
		if (upsStatus.flagB4.isPresent()) record.getFlagB4().set(upsStatus.flagB4.getValue());
		
		if (upsStatus.settingValue.isPresent()) record.getSettingValue().set(upsStatus.settingValue.getValue());
		if (upsStatus.statusFlagX.isPresent()) record.getStatusFlagX().set(upsStatus.statusFlagX.getValue());
		if (upsStatus.statusFlagY.isPresent()) record.getStatusFlagY().set(upsStatus.statusFlagY.getValue());
	
		eventLog.add(record);
		
	}
	
	/**
	 * Keep mode 0 deletes entries older than the configured months and mode 1 shrinks to the
	 * configured size; any other mode leaves that store untouched. The action log (`database`) and
	 * the status records (`eventLog`) use separate preferences.
	 */
	void shrinkRecordFile() {
		Logger.println(1, "do shrink record file");
		if (prefs.getAction().getLog().getKeep().getMode().get() == 0) {
			database.deleteOlderThan(prefs.getAction().getLog().getKeep().getMonths().get());
		} else if (prefs.getAction().getLog().getKeep().getMode().get() == 1) {
			database.shrinkTo(prefs.getAction().getLog().getKeep().getSize().get());
		}

		if (prefs.getRecord().getKeep().getMode().get() == 0) {
			eventLog.deleteOlderThan(prefs.getRecord().getKeep().getMonths().get());
		} else if (prefs.getRecord().getKeep().getMode().get() == 1) {
			eventLog.shrinkTo(prefs.getRecord().getKeep().getSize().get());
		}
	}
	
	/**
	 * If later changes have moved the deadline forward, the task re-arms itself for the remaining
	 * time; otherwise it saves. It holds the deadline monitor throughout, so awarers that change
	 * schedules wait for the save.
	 */
	void autoStoreSchedules() {
		synchronized (storeDeadline) {
			long currentTime = System.currentTimeMillis();
			if (storeDeadline.value > currentTime) {
				coreTimer.schedule(new TimerTask() {
					@Override
					public void run() { autoStoreSchedules(); }
				}, storeDeadline.value - currentTime);
				
			} else {
				Logger.println(1, "auto store scheudles");
				stateHolder.save();
			}
		}		
	}
	
	/**
	 * Same re-arm-or-save logic for preferences against `prefSaveDeadline`.
	 */
	void autoStorePreferences() {
		synchronized (prefSaveDeadline) {
			long currentTime = System.currentTimeMillis();
			if (prefSaveDeadline.value > currentTime) {
				coreTimer.schedule(new TimerTask() {
					@Override
					public void run() { autoStorePreferences(); }
				}, prefSaveDeadline.value - currentTime);
				
			} else {
				Logger.println(1, "auto store preference.");
				prefs.save();
			}
		}		
	}

	/**
	 * Same re-arm-or-save logic for the action table against `actionSaveDeadline`.
	 */
	void autoStoreActions() {
		synchronized (actionSaveDeadline) {
			long currentTime = System.currentTimeMillis();
			if (actionSaveDeadline.value > currentTime) {
				coreTimer.schedule(new TimerTask() {
					@Override
					public void run() { autoStoreActions(); }
				}, actionSaveDeadline.value - currentTime);
				
			} else {
				Logger.println(1, "auto store actions");
				configStore.save();
			}
		}
	}

	
	/**
	 * Keeps the recording rhythm across interval changes. Example: interval 60,000 ms with the
	 * last run 20 s ago gives a 40,000 ms first delay. With no earlier task the delay clamps to 0.
	 * An interval of zero or less makes `Timer.schedule` throw `IllegalArgumentException`.
	 */
	void scheduleRecording(long interval) {
		long lastScheduledTime = 0L;
		if (recordTask != null) {
			lastScheduledTime = recordTask.scheduledExecutionTime();
		}
		long delay = interval - (System.currentTimeMillis() - lastScheduledTime);
		if (delay < 0L) delay = 0L;
		
		if (recordTask != null) {
			recordTask.cancel();
			recordTask = null;
		}
		
		if (prefs.getRecord().getEnabled().get()) {
			recordTask = new TimerTask() {
				@Override
				public void run() {
					storePeriodicRecord();
				}
			};
			coreTimer.schedule(recordTask, delay, interval);
		}
	}
	
	
	/**
	 * 0 hibernates and 1 shuts down; any other value does nothing.
	 */
	void systemPowerAction(int shutdownMode) {
		if (shutdownMode == 0) {
			new Hibernate().enter();
		} else if (shutdownMode == 1) {
			new Shutdown().invoke();
		}
	}
	
	/**
	 * Cancels any earlier outlet task, then after `replyDelay` seconds switches the entry's outlet
	 * off. If the entry has an on time, it schedules switching the outlet back on at least 10 s
	 * later. The off task is stored in `entry.onTask` and the on task in `entry.offTask`.
	 */
	void scheduleOutletAction(final ScheduleEntry entry, final int replyDelay) {
		if (outletTask != null) {
			outletTask.cancel();
		}
		outletTask = new TimerTask() {
			@Override
			public void run() {
				Batch batchGroup = new Batch();
				batchGroup.setId(deviceId);
				int outletsAmount = settingsStore.getOutlets().get().length;
				// Devices with fewer than 3 outlets take item 132 with the outlet id and 0; larger
				// ones take item 175 with one state per outlet.
				if (outletsAmount < 3) {
					StatusItem singleOutletCommand = 
						new StatusItem(132);
					singleOutletCommand.getIds().add(new Integer(entry.getOutletId()));
					singleOutletCommand.getIds().add(new Integer(0));
					batchGroup.add2(singleOutletCommand);

                    boolean getStatus = transport.exchange(batchGroup);

					if (getStatus) {
						if (entry.isOnActive()) {
							// The reply delay is added again because the on time is measured from
							// the end of the delay. Example: on time 300 s away with delay 60
							// gives 240 s; a target under 10 s away is pushed to 10 s.
							long currentTime = System.currentTimeMillis() + (replyDelay * 1000);
							long targetTime = entry.getOnTime();
							if (targetTime - currentTime < shortDelay) {
								targetTime = currentTime + shortDelay;
							}
							// The cast applies to the millisecond difference before division, and
							// the seconds are multiplied back by 1000 when scheduling.
							int delay = (int)(targetTime - currentTime) / 1000;
							TimerTask onTask = new TimerTask() {
								@Override
								public void run() {
									StatusItem singleOutletCommand = 
										new StatusItem(133);
									singleOutletCommand.getIds().add(new Integer(entry.getOutletId()));
									singleOutletCommand.getIds().add(new Integer(0));
									
									Batch batch = new Batch();
									batch.setId(deviceId);
									batch.add2(singleOutletCommand);

									boolean getStatus = transport.exchange(batch);
									if (!getStatus) {
										Logger.println(4, "fail on submiting outlet outlet on");
									}
								}
							};
							entry.offTask = onTask;
							coreTimer.schedule(onTask, delay * 1000);
						}  
					} else {
						Logger.println(4, "fail on submiting outlet outlet off");
					}

				} else {
					StatusItem commandItem = 
						new StatusItem(175);
					int index = 1;
					// Builds the per-outlet states from `OutletState` ordinals. Example: outlet 2
					// of 4 gives NONE, OFF, NONE, NONE, sent as 0, 2, 0, 0; outlet 0 switches
					// every outlet.
					if (entry.getOutletId() == 0) {
						for (; index <= outletsAmount; index++) {
							commandItem.getIds().add(Integer.valueOf(OutletState.OFF.ordinal()));
						}
					} else {
						for (; index <= outletsAmount; index++) {
							if (entry.getOutletId() == index) {
								commandItem.getIds().add(Integer.valueOf(OutletState.OFF.ordinal()));
							} else {
								commandItem.getIds().add(Integer.valueOf(OutletState.NONE.ordinal()));
							}
						}
					}
					
					batchGroup.add2(commandItem);
					boolean getStatus = transport.exchange(batchGroup);
					
					if (getStatus) {
						if (entry.isOnActive()) {
							long currentTime = System.currentTimeMillis() + (replyDelay * 1000);
							long targetTime = entry.getOnTime();
							if (targetTime - currentTime < shortDelay) {
								targetTime = currentTime + shortDelay;
							}
							int delay = (int)(targetTime - currentTime) / 1000;
							TimerTask onTask = new TimerTask() {
								@Override
								public void run() {
									// The outlet count is read again when the on task runs and may
									// differ from the count used for the off command.
									int outletArrayLength = settingsStore.getOutlets().get().length;
									StatusItem commandSubmit = 
										new StatusItem(175);
									int index = 1;
									if (entry.getOutletId() == 0) {
										for (; index <= outletArrayLength; index++) {
											commandSubmit.getIds().add(Integer.valueOf(OutletState.ON.ordinal()));
										}
									} else {
										for (; index <= outletArrayLength; index++) {
											if (entry.getOutletId() == index) {
												commandSubmit.getIds().add(Integer.valueOf(OutletState.ON.ordinal()));
											} else {
												commandSubmit.getIds().add(Integer.valueOf(OutletState.NONE.ordinal()));
											}
										}
									}
									
									Batch batch = new Batch();
									batch.setId(deviceId);
									batch.add2(commandSubmit);
									
									boolean getStatus = transport.exchange(batch);
									if (!getStatus) {
										Logger.println(4, "fail on submiting outlet outlet on");
									}
								}
							};
							entry.offTask = onTask;
							coreTimer.schedule(onTask, delay * 1000);
						}  
					} else {
						Logger.println(4, "fail on submiting outlet outlet off");
					}
				}
				
			}			
		};
		entry.onTask = outletTask;
		coreTimer.schedule(outletTask, replyDelay * 1000);
	}
	
	/**
	 * Entries with an on time send item 130 with the off delay and a restart delay; others send
	 * item 128 with the off delay only. Example: on time 600 s away with delay 60 gives a restart
	 * delay of 540; anything below 10 becomes 10. Failures are only logged.
	 */
	void sendUpsShutdown(ScheduleEntry entry) {
		int replyDelay = prefs.action.shutdown.delay.get();
		int captureDelay = 0;
		boolean onAction = entry.isOnActive();
		StatusItem shutdownItem =
			new StatusItem(
					onAction ? 
							130 : 128);

		shutdownItem.getIds().add(new Integer(replyDelay));
		if (onAction) {
			captureDelay = (int)((entry.getOnTime() - System.currentTimeMillis()) / 1000L - replyDelay);
			if (captureDelay < 10) {
				captureDelay = 10;
			}
			shutdownItem.getIds().add(new Integer(captureDelay));
		}

		Batch batch = new Batch();
		batch.setId(deviceId);
		batch.add2(shutdownItem);

		boolean getStatus = transport.exchange(batch);
		if (!getStatus) {
			Logger.println(4, "fail on submiting ups off/on");
		}
	}
	
	/**
	 * Does nothing unless turning off the UPS is enabled. Sends item 127 with the larger of the
	 * shutdown delay and `maxDelay`. Example: 60 and 240 sends 240. The exchange result is
	 * ignored.
	 */
	void sendUpsDelay() {
		if (!prefs.action.shutdown.turnOffUps.get()) return;
		int replyDelay = prefs.action.shutdown.delay.get();

		StatusItem commandItem = 
			new StatusItem(127);
		if (replyDelay > maxDelay) {
			commandItem.getIds().add(new Integer(replyDelay));	
		} else {
			commandItem.getIds().add(new Integer(maxDelay));
		}

		Batch batch = new Batch();
		batch.setId(deviceId);
		batch.add2(commandItem);
		
		transport.exchange(batch);
	}
	
	
	/**
	 * Mutable box shared with timer tasks and awarer callbacks; each instance also serves as the
	 * lock for its own value.
	 */
	class LongHolder {
		long value;
		
		LongHolder(long value) {
			this.value = value;
		}
		
		
		public long getValue() {
			return value;
		}

		public void setValue(long value) {
			this.value = value;
		}
	}
	
	/**
	 * Mutable int box; `maxSample` and `pendingSample` are guarded by synchronizing on the holder
	 * itself.
	 */
	class IntHolder {
		int value;
		
		IntHolder(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}

	/**
	 * Returns at once if already started; otherwise waits once for the `notify` from `start`. An
	 * interrupt is logged and the method returns without the service having started.
	 */
	public void waitUntilStarted() {
		synchronized(startedFlag) {
			if (startedFlag.value) return;
			try {
				startedFlag.wait();
			} catch (InterruptedException e) {
				Logger.println(4, e.getMessage() + " in Service::waitStarted()");
			}
		}
	}

	/**
	 * Returns at once if already stopped; otherwise waits for the `notify` sent at the end of
	 * `start`. An interrupt is logged and the method returns early.
	 */
	public void waitUntilStopped() {
		synchronized(stoppedFlag) {
			if (stoppedFlag.value) return;
			try {
				stoppedFlag.wait();
			} catch (InterruptedException e) {
				Logger.println(4, e.getMessage() + " in Service::waitStopped()");
			}
		}
	}
	
	/**
	 * Ordinals 0, 1 and 2 are the per-outlet values sent with item 175.
	 */
	public static enum OutletState {NONE, ON, OFF};
	
	/**
	 * Clears the active flag of ids 0 through 10, 12 through 18 and 23 through 38; ids 11, 19
	 * through 22 and those above 38 keep their state.
	 */
	class ResetEventsListener implements EventResetter {
		public void resetEvents(EventRegistry registry) {
			registry.getEvent(0).setActive(false);
			registry.getEvent(1).setActive(false);
			registry.getEvent(2).setActive(false);
			registry.getEvent(3).setActive(false);
			registry.getEvent(4).setActive(false);
			registry.getEvent(5).setActive(false);
			registry.getEvent(6).setActive(false);
			registry.getEvent(7).setActive(false);
			registry.getEvent(8).setActive(false);
			registry.getEvent(9).setActive(false);
			registry.getEvent(10).setActive(false);
			registry.getEvent(12).setActive(false);
			registry.getEvent(13).setActive(false);
			registry.getEvent(14).setActive(false);
			registry.getEvent(15).setActive(false);
			registry.getEvent(16).setActive(false);
			registry.getEvent(17).setActive(false);
			registry.getEvent(18).setActive(false);
			registry.getEvent(23).setActive(false);
			registry.getEvent(24).setActive(false);
			registry.getEvent(25).setActive(false);
			registry.getEvent(26).setActive(false);
			registry.getEvent(27).setActive(false);
			registry.getEvent(28).setActive(false);
			registry.getEvent(29).setActive(false);
			registry.getEvent(30).setActive(false);
			registry.getEvent(31).setActive(false);
			registry.getEvent(32).setActive(false);
			registry.getEvent(33).setActive(false);
			registry.getEvent(34).setActive(false);
			registry.getEvent(35).setActive(false);
			registry.getEvent(36).setActive(false);
			registry.getEvent(37).setActive(false);
			registry.getEvent(38).setActive(false);
		}
	}
		
	/**
	 * Passes the driver, user and password from the configured connection through unchanged but
	 * replaces the URL with an embedded Derby URL at the agent's database path. The create=true
	 * attribute makes Derby create the database if it does not exist.
	 */
	class DerbyInfoWrapper implements ConnectionInfo {
		ConnectionInfo delegate;

		public DerbyInfoWrapper(ConnectionInfo connection) {
			delegate = connection;
		}

		@Override
		public String driver() {
			return delegate.driver();
		}

		public String url() {
			return "jdbc:derby:" + AgentPaths.PPBE_DB_ABSOLUTE_PATH + ";create=true;";
		}

		@Override
		public String password() {
			return delegate.password();
		}

		@Override
		public String user() {
			return delegate.user();
		}
	}		
	
}
