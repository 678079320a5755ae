package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.NodeListener;
import com.alroza.ppbe.center.core.cache.NodePushManager;
import com.alroza.ppbe.center.core.cache.StatusUpdater;
import com.alroza.ppbe.center.core.events.EventHandler;
import com.alroza.ppbe.center.core.events.EventPolicy;
import com.alroza.ppbe.center.core.jsonservice.RegistryLoader;
import com.alroza.ppbe.center.core.notify.MessageBroadcaster;
import com.alroza.ppbe.core.xml.network.device.Progress;
import com.alroza.ppbe.center.core.xml.facility.structure.SystemEvent;
import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.event.IntCallback;
import com.alroza.ppbe.core.event.MessageFormatterBase;
import com.alroza.ppbe.core.logging.LogManager;
import com.alroza.ppbe.core.logging.database.energy.EnergyDao;
import com.alroza.ppbe.core.logging.history.db.HistoryLogger;
import com.alroza.ppbe.core.codec.ExplorerListener;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The older centre's core: it builds the centre's services over the shared core (CoreServices)
 * and the centre's stores, and serves them through CenterContext (its context piece, CenterCore$31).
 * The other CenterCore$ pieces are its listeners and services.
 */
public class CenterCore {

	/**
	 * Told of a network probe: the clients that watch it, each detected device, the progress and the
	 * end of the detection.
	 */
	public interface DetectionListener extends ExplorerListener {
		void addClient(String clientId);
		void refresh();
	}

	final Timer timer = new Timer("Center");
	final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(16);

	final SystemInfo systemInfo;
	final CenterPreference preferences;
	final SystemEvent systemEvent;
	final EventRegistry eventSource;
	final EventSink eventBus;
	final EventPolicy eventPolicy;
	final LogManager logManager;
	final NotificationTestManager notifier;
	final NetworkDeviceExplorer probeSession;
	final DetectionListener detectionListener;
	final WebServerConfig webServerConfig;
	final RegistryLoader registryLoader;
	final AlertDispatcher alertDispatcher;
	final AlertDispatcher.ListenerFactory alertSettings;
	final FacilityStore facilityStore;
	final DeviceManagement deviceManagement;
	final FacilityLoadManager facilityLoadManager;
	final VmwareFacilityManager vmwareFacilityManager;
	final NodePushManager nodePushManager;
	final NodeControlDispatcher nodeControl;
	final EventHandler eventHandler;
	final StatusUpdater statusUpdater;
	final MessageBroadcaster messageBroadcaster;
	final MessageFormatterBase eventWriter;
	final Registrar registrar = new Registrar();
	EnergyDao energyDataSource;
	volatile boolean facilityRestored;
	HistoryLogger historyLogger;
	TimerTask repeatingTask;
	int receiptStatusZero;
	int receiptStatusOne;
	int receiptStatusThree;

	public CenterCore(String baseDir, EventSink eventBus, LogManager logManager, EnergyDao energyDataSource,
			HistoryLogger historyLogger) {
		this.eventBus = eventBus;
		this.logManager = logManager;
		this.energyDataSource = energyDataSource;
		this.historyLogger = historyLogger;
		// The context serves this core's fields as they are made: the stores below read it while
		// they are built.
		CenterContext.instance = new CenterCore$31(this);
		systemInfo = new SystemInfo();
		preferences = new CenterPreference(systemInfo);
		// the stored settings (etc/center/preference.xml) before anything reads them
		preferences.load();
		systemEvent = new SystemEvent();
		eventSource = new EventRegistry(baseDir);
		eventPolicy = new EventPolicy(preferences.getDevice().getName().value());
		notifier = NotificationTestManager.getInstance();
		webServerConfig = WebServerConfig.getInstance();
		registryLoader = new RegistryLoader();
		messageBroadcaster = new MessageBroadcaster();
		eventWriter = new MessageFormatterBase();
		alertDispatcher = new AlertDispatcher(eventSource, new OperationLog(), timer, IntCallback.NOOP);
		alertSettings = alertDispatcher.new ListenerFactory();
		detectionListener = new CenterCore$1(this);
		probeSession = new NetworkDeviceExplorer(java.util.Collections.<Long, com.alroza.ppbe.core.snmp.ConnectionSettings>singletonMap(-1L, new SettingsAdapter(preferences)), timer, detectionListener, "center");
		facilityStore = new FacilityStore();
		nodePushManager = new NodePushManager();
		deviceManagement = new DeviceManagement(facilityStore, preferences, timer, alertSettings);
		facilityLoadManager = new FacilityLoadManager(facilityStore, timer, alertSettings, executor);
		vmwareFacilityManager = new VmwareFacilityManager(facilityStore, timer, alertSettings);
		nodeControl = new NodeControlDispatcher(preferences, new SettingsAdapter(preferences), alertSettings, executor);
		eventHandler = new EventHandler(facilityStore, alertDispatcher, alertSettings, eventBus);
		statusUpdater = new StatusUpdater(facilityStore, timer, alertDispatcher, eventHandler);
		deviceManagement.setDeviceEventLog(statusUpdater);
		// The facility's recorders: every changed or moved node is pushed to the pages showing it;
		// a change of what the facility stores (the first recorder) also writes its files and the
		// device and load views' trees.
		NodeListener facilityRecorder = new NodeListener() {
			public void onNodeChanged(int nodeId) {
				nodePushManager.markNodeChanged(nodeId);
			}

			public void onNodeMoved(int nodeId, int srcId) {
				nodePushManager.markNodeMoved(nodeId, srcId);
			}

			public void done() {
				if (facilityRestored) {
					facilityStore.save();
					deviceManagement.saveFacilityTree();
					facilityLoadManager.saveFacilityTree();
				}
			}
		};
		NodeListener stateRecorder = new NodeListener() {
			public void onNodeChanged(int nodeId) {
				nodePushManager.markNodeChanged(nodeId);
			}

			public void onNodeMoved(int nodeId, int srcId) {
				nodePushManager.markNodeMoved(nodeId, srcId);
			}
		};
		facilityStore.setAwarers(facilityRecorder, stateRecorder);
		deviceManagement.setRecorders(facilityRecorder, stateRecorder);
		facilityLoadManager.setListeners(facilityRecorder, stateRecorder);
	}

	/**
	 * Restores the stored facility (etc/center/*.xml) and the device and load views' trees over
	 * it; changes are written from then on, so the restore does not write half-restored files.
	 */
	void restoreFacility() {
		facilityStore.load();
		deviceManagement.loadFacilityTree();
		facilityLoadManager.loadFacilityTree();
		facilityRestored = true;
	}

	/**
	 * Registers the stored devices with the team layer and starts the queued registrations (a
	 * later call, after a client joined, registers the devices again).
	 */
	void startServices() {
		if (registrar.getState() == Thread.State.NEW)
			registrar.start();
		deviceManagement.addRegisteredDevices();
	}

	/**
	 * Applies the stored devices' supported events to the action sets.
	 */
	void updateEvents() {
		CenterContext.getInstance().initialize();
	}

	/**
	 * Drops the team registration of an address, so that it registers anew.
	 */
	void resetAddress(String address) {
		CoreServices.getInstance().teamManager.releaseSystem(deviceManagement.getTeamMember(address));
	}

	/**
	 * Shows the environment events of an action set (and makes them available) only when a device
	 * of its family has an environment sensor installed.
	 */
	static void access$300(CenterCore core, boolean installed, EventCatalog2 events) {
		for (EventDefinition event : events.all()) {
			if (event.name() != null && event.name().startsWith("Environment")) {
				event.setHidden(!installed);
				event.setAvailable(installed);
			}
		}
	}

	/**
	 * Registers queued team members one after another, on its own thread.
	 */
	class Registrar extends Thread {
		final LinkedBlockingQueue<PowerSystem> queue = new LinkedBlockingQueue<PowerSystem>();

		Registrar() {
			super("Center registrar");
			setDaemon(true);
		}

		public void run() {
			try {
				while (true) {
					PowerSystem team = queue.take();
					Logger.println(1, "device(" + team.getAddress() + ") register");
					CoreServices.getInstance().teamManager.addIfValid(team);
				}
			} catch (InterruptedException e) {
				Logger.println(e);
			}
		}
	}
}
