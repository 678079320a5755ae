/*
 * Runs the slave side of the service as a lazily created singleton. initial() builds the core
 * timer, a four-thread worker pool, the SNMP settings, the network scanner with its discovery
 * callbacks, the registration listener and the host lookup, then starts the foundation. Device
 * details are read through SNMP demands. Their response handlers write the values into the device
 * property records while the requesting thread waits on a small handle object. Timer tasks poll
 * UPS status, refresh outlet delays and keepalives, monitor PDUs and push shutdown times, and each
 * start method cancels its earlier task first. coreTimer and executor are created only in
 * initial(), so the start methods and RegisterStateReporter rely on initial() having run.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.core.snmp.AtsOid;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.demand.async.AbstractDemand;
import com.alroza.ppbe.core.probe.DeviceProber;
import com.alroza.ppbe.core.probe.ProbeResult;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.codec.ConnectionState;
import com.alroza.ppbe.core.codec.ExplorerListener;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.codec.SearchTargets;
import com.alroza.ppbe.core.codec.SnmpSettings;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.core.team.SystemLookup;
import com.alroza.ppbe.core.team.RegisterStateListener;
import com.alroza.ppbe.core.team.DemandCallback;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.core.xml.network.device.Progress;
import com.alroza.ppbe.core.xml.pdu.info.query.PDU;
import com.alroza.ppbe.jaxb.pduInformations.PduInformations;
import com.alroza.ppbe.slave.core.device.DeviceStatus;
import com.alroza.ppbe.slave.core.device.SourceStatus;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventSourceType;
import com.alroza.ppbe.slave.core.json.power.device.query.Result;
import com.alroza.ppbe.slave.core.tasks.PduMonitorTask;
import com.alroza.ppbe.slave.core.demand.DeviceStatusDemand;
import com.alroza.ppbe.slave.core.demand.ShutdownDemand;
import com.alroza.ppbe.slave.core.demand.SnmpSetupDemander;
import com.alroza.ppbe.slave.core.discovery.DeviceAutoTracker;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyBankService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.model.powerConfiguration.DetectDevice;
import com.alroza.ppbe.slave.web.model.powerConfiguration.Type;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class SlaveCoreService {

	private DbDevicePropertyService dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
	private DbDevicePropertyBankService dbDevicePropertyBankService = SpringUtilClient.getBean(DbDevicePropertyBankService
			.class);
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);

	/**
	 * Package-private so that RegisterStateReporter can save devices through it.
	 */
	DbDeviceService dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
	// Singleton
	private static volatile SlaveCoreService instance = null;

	private SystemConfigHolder foundation;
	SystemLookup eventListener;

	DeviceProber connectionManager;

	ConnectionSettings snmpSession;

	/**
	 * Per-address retry counts, handed as one shared map to each new PduMonitorTask.
	 */
	HashMap<String, Integer> ipRetryCounts = new HashMap<String, Integer>();

	/**
	 * The current keepalive refresh task; startKeepAlive cancels it before making a new one.
	 */
	TimerTask keepAliveTask;
	NetworkDeviceExplorer deviceScanner;
	boolean sixOutletMode;
	/**
	 * Discovery results keyed by IP. Every access locks the map because the lookup threads started
	 * in onDeviceFound write to it.
	 */
	HashMap<String, DetectDevice> detectedDevices = new HashMap<String, DetectDevice>();

	/**
	 * Created in initial(); it carries every periodic task started here and the PropertyPollTask
	 * runs scheduled by RegisterLockTask.
	 */
	Timer coreTimer;

	/**
	 * Number of discovery lookup threads still running. It is changed and read only under this
	 * object's monitor, which the synchronized hasActiveQueries also takes.
	 */
	Integer activeQueryCount;

	/**
	 * The first check skips locking once the instance exists; the second check inside the lock
	 * keeps two racing threads from both creating one.
	 */
	public static SlaveCoreService getInstance() {
		if (instance == null)
			synchronized (SlaveCoreService.class) {
				if (instance == null)
					instance = new SlaveCoreService();
			}
		return instance;
	}

	DeviceAutoTracker statusUpdater;

	/**
	 * Runs RegisterLockTask work for RegisterStateReporter; created with four threads in initial()
	 * and shut down in finish().
	 */
	ThreadPoolExecutor executor; // service worker pool

	RegisterStateListener registerStateReporter; // register state report

	/**
	 * Set by bindDeviceMacs when a scanned address belongs to a configured device, and cleared by
	 * reset().
	 */
	boolean foundDevice = false; // startup found device

	/**
	 * Builds only the prober and the tracker; the timer, the pool, the listeners and the scanner
	 * are left to initial().
	 */
	private SlaveCoreService() {
		this.activeQueryCount = 0;
		connectionManager = new DeviceProber();
		foundDevice = false;
		statusUpdater = new DeviceAutoTracker(coreTimer);
	}

	public void initial() {
		DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();
		// The preferred host IP is stored as JSON for a NetInterface. It is applied and marked
		// fixed only when a local MAC address is found for it; otherwise nothing is set here.
		if (!"".equals(dbSystemPreference.getSpecificHostIp()) && dbSystemPreference.getSpecificHostIp() != null) {

			NetInterface netInterface = (NetInterface) JsonUtil.fromJson(dbSystemPreference.getSpecificHostIp(), NetInterface.class);
			if (netInterface != null) {
				if (LocalNetworkInfo.getInstance().getMacAddress(netInterface.getAddress()) != null) {
					try {
						// An UnknownHostException here leaves the preference unapplied without any
						// log.
						InetAddress localHostIp = InetAddress.getByName(netInterface.getAddress());
						LocalNetworkInfo.getInstance().setLocalHostIp(localHostIp);
						LocalNetworkInfo.getInstance().setFixHostIp(true);

					} catch (UnknownHostException e) {
					}
				}
			}
		}

		coreTimer = new Timer("Core Timer", true);
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(4);

		foundation = SystemConfigHolder.createInstance(true);
		snmpSession = new SnmpConfig();
		((SnmpConfig) snmpSession).setHandler(SlaveCoreService2.getInstance().getPreference());
		// Scanner callbacks. The key and UID go with the scanner's requests, onAccountInfo moves
		// device (1,1) to the reported address, and onDeviceFound reads details of each found
		// device on a thread of its own.
		ExplorerListener scanCallback = new ExplorerListener() {
			@Override
			public String getEncryptionKey() {
				return EncryptionKeys.buildKey();
			}

			@Override
			public String getUid() {
				return dbSystemPreferenceService.getDbSystemPreference().getUid();
			}

			@Override
			public void onAccountInfo(String ip, String macAddress, String location, String contact, String name) {

				// Only an outlet id above -1 updates device (1,1) and its property record; any
				// other address is ignored.
				int outletId = SlaveDeviceService.getInstance().parseOutletId(ip);
				if (outletId > -1) {
					DbDevice dbDevice = SlaveDeviceService.getInstance().getConnections().getDevice(1, 1);
					if (dbDevice == null) return;

					dbDevice.setConnectOutlet(outletId);
					dbDevice.setAddress(ip);
					dbDeviceService.save(dbDevice);
					SlaveCoreService2.getInstance().getInformation().statusFlags.changed = true;

					DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice
							.getId().intValue(), dbDevice.getPowerSupplyId());

					if (dbDeviceProperty == null) return;
					// Only the non-null account fields overwrite the stored ones, so a partial
					// report keeps the older values.
					if (ip != null) dbDeviceProperty.setAgentAddress(ip);
					if (macAddress != null) dbDeviceProperty.setMac(macAddress);
					if (location != null) dbDeviceProperty.setLocation(location);
					if (contact != null) dbDeviceProperty.setContact(contact);
					if (name != null) dbDeviceProperty.setName(name);
					dbDevicePropertyService.save(dbDeviceProperty);


				}
			}

			@Override
			public void finish() {
			}

			@Override
			public void onProgress(Progress progress) {
			}

			@Override
			public void onDeviceFound(final DeviceInfo scanResult) {
				// Each found device gets its own thread rather than a pool worker.
				// activeQueryCount counts these threads so that hasActiveQueries can tell whether
				// results are still coming.
				Runnable deviceQuery = new Runnable() {
					public void run() {
						synchronized (SlaveCoreService.this) {
							activeQueryCount++;
						}
						try {
						Result result = new Result();
						String ip = scanResult.getIp();

						OutletModel imageSource = new OutletModel(null, true, "");
						DeviceDiscovery deviceExplorer = new DeviceDiscovery(result, imageSource);
						// The query codes enabled depend on the scanned type: UPS enables 1, 4 and
						// 2, PDU enables 5 and 3, ATS enables 7, and any other type enables none
						// before visit runs.
						switch (Type.fromValue(scanResult.getType())) {
							case UPS:
								deviceExplorer.enableQuery((short) 1);
								deviceExplorer.enableQuery((short) 4);
								deviceExplorer.enableQuery((short) 2);
								break;
							case PDU:
								deviceExplorer.enableQuery((short) 5);
								deviceExplorer.enableQuery((short) 3);
								break;
							case ATS:
								deviceExplorer.enableQuery((short) 7);
								break;
							default:
								break;
						}
						deviceExplorer.visit(ip);

						DetectDevice detectDevice = new DetectDevice();
						// Default outlets fill in when the device did not answer, or answered
						// without any outlets.
						if (!result.isAvailable()) {
							result.setOutlets(deviceExplorer.createDefaultOutlets());
						} else {
							if (result.getOutlets() == null || result.getOutlets().getOutlet() == null || result
									.getOutlets().getOutlet().size() == 0)
								result.setOutlets(deviceExplorer.createDefaultOutlets());
						}

						detectDevice.setModelName(result.getModelName());
						detectDevice.setFirmwareVersion(result.getFirmwareVersion());
						// Without a model name the outlets are replaced by defaults again and the
						// image name is left empty. With a model name the image comes from
						// imageSource, when visit gave it a layout.
						if (detectDevice.getModelName() == null) {
							result.setOutlets(deviceExplorer.createDefaultOutlets());
							// The outlet count prefers getOb(), counting its space-separated
							// tokens, so "1 2 3 4" gives 4. Without it, the count is the size of
							// the outlet list.
							if (result.getOb() != null) detectDevice.setOutletAmount(result.getOb()
									.split(" ").length);
							else detectDevice.setOutletAmount(result.getOutlets().getOutlet()
									.size());
							detectDevice.setImageName("");
						} else {

							if (result.getOb() != null) detectDevice.setOutletAmount(
									result.getOb().split(" ").length);
							else detectDevice.setOutletAmount(result.getOutlets().getOutlet()
									.size());
							if (imageSource.getLayout() != null) detectDevice.setImageName(imageSource
									.getLayout().getOutletImage());
						}
						detectDevice.setBks(result.getBks());
						detectDevice.setOb(result.getOb());
						synchronized (detectedDevices) {
							detectedDevices.put(ip, detectDevice);
						}
						} finally {
							// This sits in finally, so the count drops even when a lookup throws
							// and hasActiveQueries cannot stay true forever.
							synchronized (SlaveCoreService.this) {
								activeQueryCount--;
							}
						}
					}
				};
				Thread deviceLookup = new Thread(deviceQuery);
				deviceLookup.start();
			}

		};

		getInstance().getFoundation().eventDispatcher.addListener(EventManager.getInstance().getDeviceHolder());
		Logger.println(1, "Service initialize: register event listener to event dispatcher");
		// register state listener
		createRegisterReporter();
		getInstance().getFoundation().agentRegistry.stateNotifier.addListener(registerStateReporter);

		// scanner setup
		HashMap<Long, ConnectionSettings> snmpConfigs = new HashMap<Long, ConnectionSettings>();
		// The scanner gets a map holding only this service's SNMP settings, keyed by their SNMP
		// id.
		snmpConfigs.put(snmpSession.getSnmpId(), snmpSession);
		deviceScanner = new NetworkDeviceExplorer(snmpConfigs, coreTimer, scanCallback, "remote");

		// web server
		getInstance().getFoundation().webServer.start(SlaveCoreService2.getInstance().getWebSettings().getHttpsPort());

		// Lookup handed to the foundation's system info. It probes the address and, when
		// connected, gives each agent connection of the devices at that address this service's
		// SNMP settings and the SNMP version the probe found.
		eventListener = new SystemLookup() {
			@Override
			public ProbeResult resolve(String address) {
				ProbeResult conn = getConnection(address);
				if (conn.isConnected()) {
					if (SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address) != null) {
						for (DbDevice dbDevice : SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address)) {
							AgentConnection a = SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice
									.getPowerSupplyId(), dbDevice.getId());
							a.getEncryption().setSystemConfig(snmpSession);
							a.getEncryption().setMode(conn.getSnmpVersion());
						}
					}
				}
				return conn;
			}
		};

		// The automatic scan at start runs only when the supply count is 3 and the local address
		// matches one of the two values tested.
		if (SlaveCoreService2.getInstance().getSupplyCount() == 3 && (SlaveDeviceService.getInstance()
				.getLocalAddress().equals("UPS") || SlaveDeviceService.getInstance().getLocalAddress().equals(
				""))) {
			// scan network
			Logger.println(1, "Service initialize: start network device explore");
			getInstance().getDeviceScanner().startSearch(new ConnectionState(true, true, null));
		}

		foundation.systemInfo.setLookup(eventListener);

		// notification
		DbSystemPreference dbSystemPreference1 = dbSystemPreferenceService.getDbSystemPreference();
		foundation.systemInfo.setName(dbSystemPreference1.getName());
		foundation.systemInfo.setLocation(dbSystemPreference1.getLocation());
		foundation.systemInfo.setContact(dbSystemPreference1.getContact());

		// The system type passed on is the ordinal of the power supply policy.
		foundation.shutdownConfig.setSystemType(SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2().ordinal());
		int m = -1, mst = -1, lrt = -1;

		// These shutdown figures are taken from the UPS event set's schedule, whatever device
		// types are configured.
		TimeSchedule timeSchedule = EventManager.getInstance().getEventSets().getEventActionSet(DeviceType.UPS)
				.getShutTime();
		// The schedule keeps the delay after a utility failure (dt), the time the OS shutdown takes
		// (start second) and the delay on "remaining runtime will be exhausted" (bedt).
		int m1 = timeSchedule.getDt();
		int mst1 = timeSchedule.getStartSecond();
		int lrt1 = timeSchedule.getBedt();

		foundation.shutdownConfig.setShutdownDelay(m1);
		foundation.shutdownConfig.setShutdownDuration(mst1);
		foundation.shutdownConfig.setLowRuntime(lrt1);

		// start foundation
		foundation.run();
		Logger.println(1, "Service initialize: foundation is running");
	}

	/**
	 * Searches one range, from the preference's start IP to its end IP. The preference's
	 * custom-scan flag decides whether the targets are enabled. deviceScanner must already exist,
	 * so initial() has to run first.
	 */
	public void scanNetworkRange() {
		SearchTargets config = new SearchTargets();
		config.setEnabled(dbSystemPreferenceService.getDbSystemPreference().isCustomScan());
		ArrayList<SnmpSettings> ranges = new ArrayList<SnmpSettings>();
		SnmpSettings range = new SnmpSettings();
		range.setHosts(new String[]{dbSystemPreferenceService.getDbSystemPreference().getStartIp(), dbSystemPreferenceService
				.getDbSystemPreference().getEndIp()});
		ranges.add(range);
		config.setSettings(ranges);
		deviceScanner.startSearch(new ConnectionState(true, true, config));
	}

	/** Finish the foundation. */
	public void finish() {

		// Stops the web server, detaches the two listeners added in initial(), and shuts down the
		// task manager and the worker pool. ThreadPoolExecutor.shutdown lets register tasks
		// already submitted finish but accepts no new ones.
		foundation.webServer.stop();
		foundation.agentRegistry.stateNotifier.removeListener(registerStateReporter);
		foundation.eventDispatcher.removeListener(EventManager.getInstance().getDeviceHolder());
		foundation.taskManager.shutdown();
		executor.shutdown();
	}


	private void createRegisterReporter() {
		registerStateReporter = new RegisterStateReporter(this);
	}


	public synchronized boolean hasActiveQueries() {
		return activeQueryCount > 0;
	}

	public DetectDevice getDetectedDevice(String ip) {
		synchronized (detectedDevices) {
			return detectedDevices.get(ip);
		}
	}

	public void putDetectedDevice(String ip, DetectDevice device) {
		synchronized (detectedDevices) {
			detectedDevices.put(ip, device);
		}
	}

	public void clearDetectedDevices() {
		synchronized (detectedDevices) {
			detectedDevices.clear();
		}
	}

	/**
	 * Chooses the SNMP probe. Preset 2 or 3 picks the probe directly. Any other preset, -1
	 * included, falls back to the device's power system type 2 or 3. Any other type tries the PDU
	 * probe and then the UPS probe, so a silent device can block for two 15-second waits, 30
	 * seconds in all. It returns true once one probe got a reply.
	 */
	boolean probeDevice(DbDevice device, int preset) {
		String address = device.getAddress();
		if (preset != -1) {
			switch (preset) {
				case 2:
					return probeUpsSnmp(address);
				case 3:
					return probePduSnmp(address);
				default:
					break;
			}
		}
		if (device.getPowerSystemType() == 2) {
			return probeUpsSnmp(address);
		} else if (device.getPowerSystemType() == 3) return probePduSnmp(address);
		else {
			if (probePduSnmp(address)) {
				return true;
			} else if (probeUpsSnmp(address)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads PDU information over SNMP and waits up to 15 seconds for the reply.
	 */
	private boolean probePduSnmp(String address) {
		// The handler chain is: QueryResponseHandler marks the PollWaiter and passes the reply to
		// SnmpResultWriter, which writes the values into the property records.
		SnmpDemand dbPollQuery = null;

		SnmpResultWriter resultWriter = new SnmpResultWriter();

		PollWaiter localHandle = new PollWaiter(resultWriter);

		QueryResponseHandler responseHandler = new QueryResponseHandler(localHandle);

		SnmpSetupDemander snmpSettings = new SnmpSetupDemander();
		// The SNMP version and vendor are looked up for this address before the demand is built.
		ConnectionSettings.SnmpVersion connectType = snmpSettings.getConnectMode(address);
		EnterpriseType vendor = snmpSettings.getVendor(address);

		dbPollQuery = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, address, connectType, SlaveCoreService.getInstance()
				.getSnmpSession(), vendor, responseHandler);
		// The writer reads the values back from this demand's own variables, not from the reply,
		// so it needs the demand.
		resultWriter.query = dbPollQuery;
		SnmpVariable outletAmount = new SnmpVariable(Integer.class);
		SnmpVariable modelName = new SnmpVariable(String.class);
		SnmpVariable firmwareVersion = new SnmpVariable(String.class);
		IndexedSnmpField macAddress = new IndexedSnmpField(String.class);
		SnmpVariable nameAttr = new SnmpVariable(String.class);
		SnmpVariable locationAttr = new SnmpVariable(String.class);
		SnmpVariable contactAttr = new SnmpVariable(String.class);
		SnmpVariable loadRatingAttr = new SnmpVariable(Integer.class);
		SnmpVariable ratingVoltAttr = new SnmpVariable(Integer.class);

		outletAmount.oid = DeviceOid.OUTLET_AMOUNT;
		modelName.oid = DeviceOid.MODEL_NAME;
		firmwareVersion.oid = DeviceOid.FIRMWARE_VERSION;
		macAddress.oid = SystemOid.MAC_ADDRESS;
		nameAttr.oid = SystemOid.NAME;
		locationAttr.oid = SystemOid.LOCATION;
		contactAttr.oid = SystemOid.CONTACT;
		loadRatingAttr.oid = DeviceOid.LOAD_RATING;
		ratingVoltAttr.oid = DeviceOid.LINE_TO_LINE_VOLTAGE;

		dbPollQuery.addVariable(outletAmount);
		dbPollQuery.addVariable(modelName);
		dbPollQuery.addVariable(firmwareVersion);
		dbPollQuery.addVariable(macAddress);
		dbPollQuery.addVariable(nameAttr);
		dbPollQuery.addVariable(locationAttr);
		dbPollQuery.addVariable(contactAttr);
		dbPollQuery.addVariable(loadRatingAttr);
		dbPollQuery.addVariable(ratingVoltAttr);

		// After sending, this thread blocks on localHandle until a handler calls notifyAll or
		// 15000 ms pass.
		CoreServices.getInstance().deviceStore.send(dbPollQuery, true);
		// A reply that arrives before wait starts still counts, because finished is checked after
		// the wait; the call then just waits out the full 15 s.
		synchronized (localHandle) {
			try {
				localHandle.wait(15000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interruption counts as a failed probe.
				return false;
			}
		}
		// see QueryResponseHandler
		if (localHandle.finished) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the same wait pattern as probePduSnmp, but reads the UPS identifiers and ratings
	 * through WaitResponseHandler, ProbeWaiter and PduResultWriter.
	 */
	private boolean probeUpsSnmp(String address) {
		SnmpDemand dbPollQuery = null;

		PduResultWriter ups = new PduResultWriter();

		ProbeWaiter localHandle = new ProbeWaiter(ups);

		WaitResponseHandler responseHandler = new WaitResponseHandler(localHandle);

		SnmpSetupDemander snmpSettings = new SnmpSetupDemander();
		ConnectionSettings.SnmpVersion connectType = snmpSettings.getConnectMode(address);
		EnterpriseType vendor = snmpSettings.getVendor(address);

		dbPollQuery = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, address, connectType, SlaveCoreService.getInstance()
				.getSnmpSession(), vendor, responseHandler);
		ups.query = dbPollQuery;

		SnmpVariable modelName = new SnmpVariable(String.class);
		SnmpVariable firmwareVersion = new SnmpVariable(String.class);
		SnmpVariable serialNo = new SnmpVariable(String.class);
		IndexedSnmpField macAddress = new IndexedSnmpField(String.class);
		SnmpVariable nameAttr = new SnmpVariable(String.class);
		SnmpVariable locationAttr = new SnmpVariable(String.class);
		SnmpVariable contactAttr = new SnmpVariable(String.class);
		// The three rating values are requested as strings; PduResultWriter parses the current
		// rating itself.
		SnmpVariable ratingVoltAttr = new SnmpVariable(String.class);
		SnmpVariable ratingPowerAttr = new SnmpVariable(String.class);
		SnmpVariable maxCurrentAttr = new SnmpVariable(String.class);


		modelName.oid = UpsOid.MODEL_NAME;
		firmwareVersion.oid = UpsOid.FIRMWARE_VERSION;
		serialNo.oid = UpsOid.SERIAL_NUMBER;
		macAddress.oid = SystemOid.MAC_ADDRESS;
		nameAttr.oid = SystemOid.NAME;
		locationAttr.oid = SystemOid.LOCATION;
		contactAttr.oid = SystemOid.CONTACT;
		ratingVoltAttr.oid = UpsOid.POWER_RATING;
		ratingPowerAttr.oid = UpsOid.LOAD_POWER;
		maxCurrentAttr.oid = UpsOid.CURRENT_RATING;

		dbPollQuery.addVariable(modelName);
		dbPollQuery.addVariable(firmwareVersion);
		dbPollQuery.addVariable(serialNo);

		dbPollQuery.addVariable(macAddress);
		dbPollQuery.addVariable(nameAttr);
		dbPollQuery.addVariable(locationAttr);
		dbPollQuery.addVariable(contactAttr);
		dbPollQuery.addVariable(ratingVoltAttr);
		dbPollQuery.addVariable(ratingPowerAttr);
		dbPollQuery.addVariable(maxCurrentAttr);

		CoreServices.getInstance().deviceStore.send(dbPollQuery, true);
		synchronized (localHandle) {
			try {
				localHandle.wait(15000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}

		// finished is set only by demandDone, so a failure or a timeout returns false.
		if (localHandle.finished) {
			return true;
		}
		return false;
	}


	/**
	 * Every 30 s, after a 1 s start delay, sends UPS status reads for each available, established
	 * device of power system type 2. Each reading goes out as a separate demand: ten demands
	 * carrying twelve variables per device. Nothing in this method reads the replies;
	 * DeviceStatusDemand receives them.
	 */
	void startStatusPoll() {
		if (statusPollTask != null) statusPollTask.cancel();
		statusPollTask = new TimerTask() {
			public void run() {
				List<DbPowerSupply> lstSource = SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy();
				for (DbPowerSupply powerSupply : lstSource) {
					List<DbDevice> lstDevices = dbDeviceService.getByPowerSupplyId(powerSupply.getPowerSupplyId());
					for (DbDevice dbDevice : lstDevices) {
						SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(dbDevice
								.getPowerSupplyId(), dbDevice.getId());
						// Unavailable devices, unestablished sources and every type other than 2
						// are skipped.
						if (dbDevice.isAvailable() && sourceStatus.isEstablished() && dbDevice.getPowerSystemType() == 2) {
							SnmpSetupDemander snmpSettings = new SnmpSetupDemander();
							ConnectionSettings.SnmpVersion connectType = snmpSettings.getConnectMode(dbDevice.getAddress());
							EnterpriseType vendor = snmpSettings.getVendor(dbDevice.getAddress());


							DeviceStatusDemand p = new DeviceStatusDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice.getAddress(),
									connectType, SlaveCoreService.getInstance().getSnmpSession(), vendor);
							SnmpVariable remainRuntime = new SnmpVariable(Integer.class);
							remainRuntime.oid = UpsOid.REMAINING_RUNTIME;
							p.addVariable(remainRuntime);
							CoreServices.getInstance().deviceStore.send(p, true);

							DeviceStatusDemand ps = new DeviceStatusDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice.getAddress(),
									connectType, SlaveCoreService.getInstance().getSnmpSession(), vendor);
							SnmpVariable outputStatus = new SnmpVariable(Integer.class);
							outputStatus.oid = UpsOid.OUTPUT_STATUS;
							ps.addVariable(outputStatus);
							CoreServices.getInstance().deviceStore.send(ps, true);

							DeviceStatusDemand p0 = new DeviceStatusDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice.getAddress(),
									connectType, SlaveCoreService.getInstance().getSnmpSession(), vendor);
							SnmpVariable outputVoltage = new SnmpVariable(Integer.class);
							outputVoltage.oid = UpsOid.OUTPUT_VOLT;
							p0.addVariable(outputVoltage);
							CoreServices.getInstance().deviceStore.send(p0, true);


							DeviceStatusDemand p1 = new DeviceStatusDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice.getAddress(),
									connectType, SlaveCoreService.getInstance().getSnmpSession(), vendor);
							SnmpVariable outputLoad = new SnmpVariable(Integer.class);
							outputLoad.oid = UpsOid.OUTPUT_LOAD;
							p1.addVariable(outputLoad);

							SnmpVariable fw = new SnmpVariable(String.class);
							fw.oid = UpsOid.AGENT_FIRMWARE_VERSION;
							p1.addVariable(fw);
							CoreServices.getInstance().deviceStore.send(p1, true);

							DeviceStatusDemand p2 = new DeviceStatusDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice.getAddress(),
									connectType, SlaveCoreService.getInstance().getSnmpSession(), vendor);
							SnmpVariable inputFreq = new SnmpVariable(Integer.class);
							inputFreq.oid = UpsOid.UTILITY_FREQUENCY;
							p2.addVariable(inputFreq);
							CoreServices.getInstance().deviceStore.send(p2, true);

							DeviceStatusDemand p3 = new DeviceStatusDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice.getAddress(),
									connectType, SlaveCoreService.getInstance().getSnmpSession(), vendor);
							SnmpVariable battery = new SnmpVariable(Integer.class);
							battery.oid = UpsOid.BATTERY_STATUS;
							p3.addVariable(battery);
							CoreServices.getInstance().deviceStore.send(p3, true);

							DeviceStatusDemand p4 = new DeviceStatusDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice.getAddress(),
									connectType, SlaveCoreService.getInstance().getSnmpSession(), vendor);
							SnmpVariable batteryCharge = new SnmpVariable(Integer.class);
							batteryCharge.oid = UpsOid.BATTERY_CAPACITY;
							p4.addVariable(batteryCharge);
							CoreServices.getInstance().deviceStore.send(p4, true);

							DeviceStatusDemand p5 = new DeviceStatusDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice.getAddress(),
									connectType, SlaveCoreService.getInstance().getSnmpSession(), vendor);
							SnmpVariable diagnosticsResult = new SnmpVariable(Integer.class);
							diagnosticsResult.oid = UpsOid.DIAGNOSTICS_RESULT;
							p5.addVariable(diagnosticsResult);
							CoreServices.getInstance().deviceStore.send(p5, true);

							DeviceStatusDemand p6 = new DeviceStatusDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice.getAddress(),
									connectType, SlaveCoreService.getInstance().getSnmpSession(), vendor);
							SnmpVariable testResult = new SnmpVariable(Integer.class);
							testResult.oid = UpsOid.CALIBRATION_RESULT;
							p6.addVariable(testResult);
							CoreServices.getInstance().deviceStore.send(p6, true);

							DeviceStatusDemand p7 = new DeviceStatusDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice.getAddress(),
									connectType, SlaveCoreService.getInstance().getSnmpSession(), vendor);
							SnmpVariable rootCause = new SnmpVariable(Integer.class);
							rootCause.oid = UpsOid.UTILITY_FAIL_CAUSE;
							p7.addVariable(rootCause);

							SnmpVariable inputVoltage = new SnmpVariable(Integer.class);
							inputVoltage.oid = UpsOid.UTILITY_VOLTAGE;
							p7.addVariable(inputVoltage);
							CoreServices.getInstance().deviceStore.send(p7, true);
						}
					}
				}

			}
		};
		coreTimer.schedule(statusPollTask, 1000, 30000);

	}

	/**
	 * Every 600 * 1000 ms (10 minutes), after a 1 s delay, sets each available device's outlet
	 * setting status to 1. It then reads the outlet off delays again with shutdownTest false, so
	 * the delays are only checked, never written back.
	 */
	public void startOutletRefresh() {
		if (outletStatusTask != null) outletStatusTask.cancel();
		outletStatusTask = new TimerTask() {
			public void run() {
				List<DbPowerSupply> lstSource = SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy();
				for (DbPowerSupply powerSupply : lstSource) {
					List<DbDevice> lstDevices = dbDeviceService.getByPowerSupplyId(powerSupply.getPowerSupplyId());
					for (DbDevice dbDevice : lstDevices) {
						if (!dbDevice.isAvailable()) continue;
						SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice
								.getId()).setOutletSettingStatus(1);
					}
				}
				SlaveCoreService.getInstance().sendOutletDelayQuery(false);
			}
		};
		coreTimer.schedule(outletStatusTask, 1000, 600 * 1000);
	}

	/**
	 * Compares the off delay that the keepalive reports for the device's outlet with the start
	 * second of its connect-type event set. offd is space-separated, with outlet n at position n -
	 * 1. With offd "0 120 60" and connect outlet 2 the delay is 120, which counts as enough
	 * against a start second of 90. Events 103 and 78 fire only when the insufficient flag
	 * changes, so repeated checks with the same result fire nothing. Nothing happens when offd is
	 * null or the outlet is below 1.
	 */
	void updateShutdownState(DbDevice dbDevice, boolean needUpdate) {
		AgentConnection a = SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(),
				dbDevice.getId());
		DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(),
				dbDevice.getId());
		if (a.getKeepalive().getData().getOffd() != null) {
			EventSourceType es = SlaveDeviceService.getInstance().getConnections().getEventHandler(dbDevice.getPowerSupplyId());
			EventActionSetEssential es1 = EventManager.getInstance().getEventActionSetByCode(dbDevice.getConnectType());
			TimeSchedule tt = es1.getShutTime();
			String[] offDelays = a.getKeepalive().getData().getOffd().split(" ");
			int offset = dbDevice.getConnectOutlet();
			if (offset < 1) return;
			if (Integer.parseInt(offDelays[offset - 1]) >= tt.getStartSecond()) {
				if (deviceStatus.isOutletShutdownTimeInsufficient()) {
					es.fire(es1, 103, needUpdate, dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice
							.getId().intValue(), dbDevice.getPowerSupplyId()).getName(), dbDevice.getAddress());
				}
				deviceStatus.setOutletShutdownTimeInsufficient(false);
			} else {
				if (!deviceStatus.isOutletShutdownTimeInsufficient()) {
					es.fire(es1, 78, needUpdate, dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice
							.getId().intValue(), dbDevice.getPowerSupplyId()).getName(), dbDevice.getAddress());
				}
				deviceStatus.setOutletShutdownTimeInsufficient(true);
			}
		}
	}

	/**
	 * Probes the address with this service's SNMP settings; used by the lookup set up in
	 * initial().
	 */
	private ProbeResult getConnection(String address) {
		ProbeResult conn = connectionManager.probe(address, SlaveCoreService.getInstance().getSnmpSession());
		return conn;
	}

	/**
	 * Restarts the keepalive task, clears the event sources of the device's power supply and the
	 * device status, then handles the connection's current keepalive again.
	 */
	void resetDevice(DbDevice dbDevice) {

		AgentConnection a = SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(),
				dbDevice.getId());
		DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(),
				dbDevice.getId());
		startKeepAlive();
		// Reset the event sources belong to the connection
		SlaveDeviceService.getInstance().getConnections().getEventHandler(dbDevice.getPowerSupplyId()).reset();
		// Reset the device status
		deviceStatus.reset();

		SlaveDeviceService.getInstance().handleKeepalive(dbDevice.getAddress(), a.getKeepalive());
	}

	/**
	 * Every ServiceExecutor.hourInterval, with the same first delay, refreshes the keepalive of
	 * each available, established device. first is true only for the first such device in a pass,
	 * so only a type 5 or 7 device reached first calls updateShutdownState with needUpdate true.
	 */
	private void startKeepAlive() {
		if (keepAliveTask != null) keepAliveTask.cancel();
		keepAliveTask = new TimerTask() {
			@Override
			public void run() {
				boolean first = true;
				List<DbPowerSupply> lstSource = SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy();
				for (DbPowerSupply powerSupply : lstSource) {
					List<DbDevice> lstDevices = dbDeviceService.getByPowerSupplyId(powerSupply.getPowerSupplyId());
					for (DbDevice dbDevice : lstDevices) {
						SourceStatus powerSupplyStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(
								dbDevice.getPowerSupplyId(), dbDevice.getId());
						if (dbDevice.isAvailable() && powerSupplyStatus.isEstablished()) {
							Logger.println("keep walking to keepalive");
							AgentConnection a = SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice
									.getPowerSupplyId(), dbDevice.getId());
							SlaveCoreService.getInstance().getFoundation().agentRegistry.refreshKeepalive(a);
							if (a.getType() == 5 || a.getType() == 7) updateShutdownState(dbDevice, first);
							first = false;
						}
					}
				}
			}
		};
		coreTimer.schedule(keepAliveTask, ServiceExecutor.hourInterval, ServiceExecutor.hourInterval);
	}

	public SystemConfigHolder getFoundation() {
		return foundation;
	}

	public void setFoundation(SystemConfigHolder foundation) {
		this.foundation = foundation;
	}

	/** Reset attributes and flags. */
	public void reset() {
		foundDevice = false;
	}

	/**
	 * Walks the scanner's found devices up to the first one whose IP belongs to a configured
	 * device, and sets foundDevice. When that device has a MAC, it stores the MAC with colons
	 * turned into dashes ("aa:bb" becomes "aa-bb") on every available device at that IP. The break
	 * stops the walk at that first match, even when it carries no MAC.
	 */
	public void bindDeviceMacs() {
		Enumeration enm = deviceScanner.getDevices();

		while (enm.hasMoreElements()) {
			DeviceInfo scanned = (DeviceInfo) enm.nextElement();
			if (SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(scanned.getIp()) == null) {
				continue;
			} else {
				foundDevice = true;
				if (scanned.getMac() != null) {
					ArrayList<DbDevice> lstDevices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(scanned
							.getIp());
					if (lstDevices != null) {
						for (DbDevice dbDevice : lstDevices) {
							if (!dbDevice.isAvailable()) continue;
							String correctedMac = scanned.getMac().replace(':', '-');
							DbDeviceProperty dbDeviceProperty = dbDevicePropertyService
									.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
							dbDeviceProperty.setMac(correctedMac);
							dbDevicePropertyService.save(dbDeviceProperty);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Resets each available device's outlet status query to 0, then starts a new PduMonitorTask
	 * every 30 s after a 1 s delay. The task shares the ipRetryCounts map with this service.
	 */
	void startPduMonitor() {
		if (pduMonitorTask != null) pduMonitorTask.cancel();
		List<DbPowerSupply> lstSource = SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy();
		for (DbPowerSupply powerSupply : lstSource) {
			List<DbDevice> lstDevices = dbDeviceService.getByPowerSupplyId(powerSupply.getPowerSupplyId());
			for (DbDevice dbDevice : lstDevices) {
				if (!dbDevice.isAvailable()) continue;
				SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice.getId())
						.setOutletStatusQuery(0);
			}
		}
		// Start outlet monitor
		pduMonitorTask = new PduMonitorTask(SlaveDeviceService.getInstance(), SlaveCoreService.getInstance()
				.getIpRetryCounts());
		coreTimer.schedule(pduMonitorTask, 1000, 30000);
	}

	/**
	 * Every ServiceExecutor.idleTimeout, after a 1 s delay, creates a UpsSdClient for each
	 * available, established type 2 device. It sets the client's master-slave timeout to the mst
	 * value of the schedule from the device's connect-type event set.
	 */
	void startShutdownTimeNotify() {
		if (shutdownTimeTask != null) shutdownTimeTask.cancel();
		// Send max shutdown time to PMU
		shutdownTimeTask = new TimerTask() {
			@Override
			public void run() {
				List<DbPowerSupply> lstSource = SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy();
				for (DbPowerSupply powerSupply : lstSource) {
					List<DbDevice> lstDevices = dbDeviceService.getByPowerSupplyId(powerSupply.getPowerSupplyId());
					for (DbDevice dbDevice : lstDevices) {
						SourceStatus powerSupplyStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(
								dbDevice.getPowerSupplyId(), dbDevice.getId());
						if (dbDevice.isAvailable() && powerSupplyStatus.isEstablished() && dbDevice.getPowerSystemType() == 2) {
							EventActionSetEssential events = EventManager.getInstance().getEventActionSetByCode(dbDevice
									.getConnectType());
							TimeSchedule sd = events.getShutTime();
							UpsSdClient client = new UpsSdClient(dbDevice.getAddress());
							client.setMasterSlaveTimeout(sd.getMst());
							Logger.println(1, "inform the PMU maximum shutdown time of hosted PC");
						}
					}
				}
			}
		};
		coreTimer.schedule(shutdownTimeTask, 1000, ServiceExecutor.idleTimeout);

	}

	/**
	 * Reads the off delay of each qualifying device's own outlet. A device qualifies when it is
	 * available, its PDU type is not the monitored one, its connect outlet is 1 or more and its
	 * source is established. The reply goes through ShutdownCallbackHandler to
	 * OutletShutdownCallback and then to OutletDelayListener. shutdownTest becomes allowShutdown,
	 * which decides whether the delays are written back.
	 */
	void sendOutletDelayQuery(boolean shutdownTest) {
		List<DbPowerSupply> lstSources = SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy();
		for (DbPowerSupply source : lstSources) {
			List<DbDevice> lstDevices = dbDeviceService.getByPowerSupplyId(source.getPowerSupplyId());
			for (DbDevice dbDevice : lstDevices) {
				if (!dbDevice.isAvailable()) continue;
				DbDeviceProperty property = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
						dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
				if (property.getPduType().equals("monitored__power_information")) continue;

				int owerPlug = dbDevice.getConnectOutlet();

				if (owerPlug < 1) continue;

				SourceStatus ps = SlaveDeviceService.getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(),
						dbDevice.getId());
				if (ps.isEstablished()) {
					OutletDelayListener delayListener = new OutletDelayListener();
					delayListener.allowShutdown = shutdownTest;

					// The OID depends on the power system type, and the callback keeps the same
					// OID so that it can find the value in the reply.
					OutletShutdownCallback callback = new OutletShutdownCallback(delayListener, getOutletDelayAttr(dbDevice));

					SnmpSetupDemander snmpSettings = new SnmpSetupDemander();
					ConnectionSettings.SnmpVersion connectType = snmpSettings.getConnectMode(dbDevice.getAddress());
					EnterpriseType vendor = snmpSettings.getVendor(dbDevice.getAddress());

					ShutdownCallbackHandler responseHandler = new ShutdownCallbackHandler(callback);
					SnmpDemand dbPollQuery = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, dbDevice
							.getAddress(), connectType, snmpSession, vendor, responseHandler);
					callback.query = dbPollQuery;
					SnmpVariable delay = new SnmpVariable(Integer.class);
					delay.oid = getOutletDelayAttr(dbDevice);
					// The variable index is the 1-based outlet number the device is plugged into.
					delay.index = dbDevice.getConnectOutlet();

					dbPollQuery.addVariable(delay);
					CoreServices.getInstance().deviceStore.send(dbPollQuery, true);
				}
			}
		}
	}

	/**
	 * Reads each device's outlet off delay again and writes the configured delays back.
	 */
	public void resetOutletDelays() {
		sendOutletDelayQuery(true);
	}

	// Writes the required outlet off delay to every device behind the agent.
	private void sendOutletDelay(String agentAddress, OidKey type) {

		SnmpSetupDemander snmpSettings = new SnmpSetupDemander();
		ConnectionSettings.SnmpVersion connectType = snmpSettings.getConnectMode(agentAddress);
		EnterpriseType vendor = snmpSettings.getVendor(agentAddress);

		ArrayList<DbDevice> devicesWithSameAddress = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(
				agentAddress);
		if (devicesWithSameAddress == null) return;

		// Each device gets its own setup demand carrying the start second of its connect-type
		// event set at its outlet index. For example, a start second of 120 and outlet 3 write 120
		// at index 3.
		for (DbDevice dbDevice : devicesWithSameAddress) {
			int value = -1;
			EventActionSetEssential eventActionSet = null;
			TimeSchedule timeSchedule = null;
			eventActionSet = EventManager.getInstance().getEventActionSetByCode(dbDevice.getConnectType());
			timeSchedule = eventActionSet.getShutTime();
			value = timeSchedule.getStartSecond();
			ShutdownDemand dbPollQuery = new ShutdownDemand(RequestType.SNMP_SETUP_DEMAND, agentAddress,
					connectType, snmpSession, vendor, SlaveDeviceService.getInstance());
			SnmpVariable outletDelay = new SnmpVariable(Integer.class);
			outletDelay.oid = type;
			outletDelay.index = dbDevice.getConnectOutlet();
			outletDelay.setValue(value);
			dbPollQuery.addVariable(outletDelay);
			CoreServices.getInstance().deviceStore.send(dbPollQuery, true);
		}
	}

	/**
	 * Type 7 uses the ATS outlet off-delay OID; every other type uses the general device one.
	 */
	private OidKey getOutletDelayAttr(DbDevice dbDevice) {
		OidKey type = null;
		if (dbDevice.getPowerSystemType() == 7) type = AtsOid.OUTLET_OFF_DELAY;
		else type = DeviceOid.OUTLET_OFF_DELAY;
		return type;
	}

	/**
	 * Sends the "pdu.info.query" command to the agent address through the outlet printer, asking
	 * for the PDU with the given id and address. PduInfoQuery updates the device's property when
	 * the reply arrives. waitHandle may be null; when it is set, it is notified with the outcome.
	 */
	void queryPduInfo(DbDevice device, String agentAddress, int agentId, String pduAddress, StatusFlags waitHandle) {
		PDU deviceProfile = new PDU();
		deviceProfile.setId(agentId);
		deviceProfile.setAddress(pduAddress);
		PduInfoQuery infoQuery = new PduInfoQuery(device, agentAddress, "pdu.info.query", deviceProfile,
				com.alroza.ppbe.core.xml.pdu.info.query.Result.class, waitHandle);

		DbSystemPreference dbSysPref = dbSystemPreferenceService.getDbSystemPreference();
		// The context path, encryption key and UID go with the request, like the scanner's key and
		// UID in initial().
		infoQuery.setContextPath("local");
		infoQuery.setEncryptionKey(EncryptionKeys.buildKey());
		infoQuery.setUid(dbSysPref.getUid());

		CoreServices.getInstance().getOutletPrinter().submit(infoQuery);
	}


	public boolean isDeviceFound() {
		return foundDevice;
	}

	/**
	 * Cleared when the master device is registered again from an agent's register info.
	 */
	public void setSixOutletMode(boolean sixOutletMode) {
		this.sixOutletMode = sixOutletMode;
	}

	public void setDeviceFound(boolean foundDevice) {
		this.foundDevice = foundDevice;
	}

	public DeviceAutoTracker getStatusUpdater() {
		return statusUpdater;
	}

	public void setStatusUpdater(DeviceAutoTracker statusUpdater) {
		this.statusUpdater = statusUpdater;
	}

	/**
	 * Async demand whose done and fail callbacks store the PDU reply and notify an optional
	 * StatusFlags waiter.
	 */
	private class PduInfoQuery extends AbstractDemand<Object, com.alroza.ppbe.core.xml.pdu.info.query.Result> {
		StatusFlags waitHandle;
		DbDevice device;

		public PduInfoQuery(DbDevice device, String clientAddress, String command, Object request,
		                    Class<com.alroza.ppbe.core.xml.pdu.info.query.Result> resultType,
		                    StatusFlags waitHandle) {
			super(clientAddress, command, request, resultType);
			this.waitHandle = waitHandle;
			this.device = device;
		}

		@Override
		public void done() {
			Logger.println(2, "Quering Agent model....");
			if (reply != null) {

				// A reply id of 0 leaves the stored property untouched. Any other id resets the
				// property and deletes its bank entries before the new values are filled in.
				if (reply.getId() != 0) {
					DbDeviceProperty dbDeviceProperty = dbDevicePropertyService
							.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), device.getPowerSupplyId());
					dbDeviceProperty.reset();
					dbDevicePropertyService.save(dbDeviceProperty);
					dbDevicePropertyBankService.deleteByDevicePropertyId(dbDeviceProperty.getId());

					device.setPduId(reply.getId());
					if (reply.getModelName() != null) {
						dbDeviceProperty.setUpsModel(reply.getModelName());

						HashMap layoutInfo = SlaveDeviceService.getInstance().getLayoutInfo().getLayoutsByModel();
						// Ratings come from the layout of the replied model when one is known.
						// Voltage and frequency become ranges when both ends exist, so lower 100
						// and upper 240 give "100~240". Otherwise voltage is the single value and
						// frequency stays as the reset left it.
						if (layoutInfo != null && layoutInfo.get(reply.getModelName()) != null) {
							PduInformations.Layout layout = (PduInformations.Layout) layoutInfo.get(reply.getModelName());
							if (layout.getLowerVoltage() != null && layout.getUpperVoltage() != null) {
								dbDeviceProperty.setRatingVolt(layout.getLowerVoltage() + "~" + layout.getUpperVoltage());
							} else dbDeviceProperty.setRatingVolt(layout.getVoltage() + "");
							if (layout.getLowerFrequency() != null && layout.getUpperFrequency() != null) {
								dbDeviceProperty.setRatingFreq(layout.getLowerFrequency() + "~" + layout.getUpperFrequency());
							}
							dbDeviceProperty.setMaxCurrent(layout.getAmp() + "");
						}

					}
					if (reply.getName() != null) dbDeviceProperty.setName(reply.getName());
					if (reply.getLocation() != null) dbDeviceProperty.setLocation(reply.getLocation());
					if (reply.getContact() != null) dbDeviceProperty.setContact(reply.getContact());
					// A reply outlet size of 0 keeps the outlet count that the reset left.
					if (reply.getOutletSize() != 0) {
						dbDeviceProperty.setOutletAmount(reply.getOutletSize());
						dbDeviceProperty.setAloneOutletNumberAvailable(true);
						dbDeviceProperty.setAloneOutletNumber(reply.getOutletSize());
					}

					dbDevicePropertyService.save(dbDeviceProperty);

					Logger.println(2, "Has got Agent's pdu info. :");
					// The device is saved after updateDeviceInfo, so the new PDU id is stored with
					// it.
					SlaveDeviceService.getInstance().updateDeviceInfo(device);
					dbDeviceService.save(device);
				}
			}
			// success is true for any reply, even one with id 0. Waiters are woken under the
			// handle's own monitor.
			if (waitHandle != null) {
				synchronized (waitHandle) {
					waitHandle.success = reply != null;
					waitHandle.notifyAll();
				}
			}
		}

		@Override
		public void fail() {
			// A failed query reports failure to the waiter, if there is one, and changes nothing
			// stored.
			if (waitHandle != null) {
				synchronized (waitHandle) {
					waitHandle.success = false;
					waitHandle.notifyAll();
				}
			}
		}
	}

	/**
	 * When allowShutdown is set, it recomputes the shutdown times and then writes the delay to
	 * every device at the reply's address. OutletShutdownCallback sets delayType before it calls
	 * handleResponse.
	 */
	class OutletDelayListener implements DemandCallback {
		SnmpDemand lastQuery;
		OidKey delayType;
		boolean allowShutdown;

		@Override
		public void handleResponse(SnmpRequest reply) {
			if (allowShutdown) {
				SlaveCoreService2.getInstance().computeShutdownTimes();
				String address = reply.getAddress();
				sendOutletDelay(address, delayType);
			}
		}
	}

	public NetworkDeviceExplorer getDeviceScanner() {
		return deviceScanner;
	}

	public void setDeviceScanner(NetworkDeviceExplorer deviceScanner) {
		this.deviceScanner = deviceScanner;
	}

	TimerTask shutdownTimeTask;
	TimerTask outletStatusTask;
	TimerTask statusPollTask;
	TimerTask pduMonitorTask;

	public ConnectionSettings getSnmpSession() {
		return snmpSession;
	}

	public void setSnmpSession(ConnectionSettings snmpSession) {
		this.snmpSession = snmpSession;
	}

	public HashMap<String, Integer> getIpRetryCounts() {
		return ipRetryCounts;
	}

	public void setIpRetryCounts(HashMap<String, Integer> ipRetryCounts) {
		this.ipRetryCounts = ipRetryCounts;
	}

	public SystemLookup getEventListener() {
		return eventListener;
	}

	public void setEventListener(SystemLookup eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Judges, from an outlet off-delay reply, whether each device at the query address has enough
	 * delay, and fires 78 or 103 when its insufficient flag changes. It then either hands the
	 * reply to the listener or marks the devices for startup.
	 */
	class OutletShutdownCallback {
		private OutletDelayListener listener;
		SnmpDemand query;
		OidKey delayType;

		public OutletShutdownCallback(OutletDelayListener listener, OidKey delayType) {
			this.listener = listener;
			this.delayType = delayType;
		}

		public void done() {
			boolean gateChanged = false;
			if (query != null) {
				ArrayList<DbDevice> lstDevices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(query
						.getAddress());
				if (lstDevices == null) return;
				// The value is found by the OID chosen for this device's type in
				// sendOutletDelayQuery.
				SnmpVariable outletDelay = query.findVariable(this.delayType);
				// This local allowShutdown is separate from the listener's field. It is true only
				// for the first device in the list, so only that device's event fires with it set.
				boolean allowShutdown = true;
				for (DbDevice dbDevice : lstDevices) {
					DeviceStatus s = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice
							.getPowerSupplyId(), dbDevice.getId());
					s.setOutletSettingStatus(1);
					DbDeviceProperty dbDeviceProperty = dbDevicePropertyService
							.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
					if (outletDelay != null && outletDelay.getValue() != null) {
						EventSourceType es = SlaveDeviceService.getInstance().getConnections().getEventHandler(dbDevice
								.getPowerSupplyId());
						// use connect type to retrieve the EventActionSet
						EventActionSetEssential es1 = EventManager.getInstance().getEventActionSetByCode(dbDevice
								.getConnectType());
						TimeSchedule tt = es1.getShutTime();
						// -1 counts as enough delay. With a start second of 120, a delay of 60 is
						// insufficient, while 180 or -1 sets gateChanged.
						if ((Integer) outletDelay.getValue() != -1 && ((Integer) outletDelay.getValue()) < tt.getStartSecond()) {
							if (!s.isOutletShutdownTimeInsufficient()) {
								es.fire(es1, 78, allowShutdown, dbDeviceProperty.getName(), dbDevice.getAddress());
							}
							s.setOutletShutdownTimeInsufficient(true);
						} else {
							gateChanged = true;
							if (s.isOutletShutdownTimeInsufficient()) {
								es.fire(es1, 103, allowShutdown, dbDeviceProperty.getName(), dbDevice.getAddress());
							}
							s.setOutletShutdownTimeInsufficient(false);
						}
					}
					allowShutdown = false;
				}
			}
			// The reply goes to the listener only when no device showed enough delay, including
			// when no delay value came back; the listener writes delays only in test or reset
			// runs. Otherwise the devices are marked as queried with startup pending.
			if (!gateChanged) {
				listener.lastQuery = query;
				listener.delayType = delayType;
				listener.handleResponse(query);

			} else {
				ArrayList<DbDevice> lstDevices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(query.getAddress());
				if (lstDevices == null) return;
				for (DbDevice dbDevice : lstDevices) {
					DeviceStatus s = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(),
							dbDevice.getId());
					s.setOutletSettingQueried(1);
					s.setOutletStartupPending(true);
				}
			}
		}

		/**
		 * On a failed read, every device at the address gets outlet setting status 1. Only in test
		 * or reset runs are they also marked queried, with startup not pending.
		 */
		public void failed() {
			ArrayList<DbDevice> lstDevices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(query.getAddress());
			if (lstDevices == null) return;
			for (DbDevice dbDevice : lstDevices) {
				DeviceStatus s = SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(),
						dbDevice.getId());
				s.setOutletSettingStatus(1);
				if (listener.allowShutdown) {
					s.setOutletSettingQueried(1);
					s.setOutletStartupPending(false);
				}
			}
		}
	}

	/**
	 * Forwards demand results to the callback: done for a reply, failed for a failure.
	 */
	class ShutdownCallbackHandler extends DemandListener<OutletShutdownCallback> {
		public ShutdownCallbackHandler(OutletShutdownCallback callback) {
			super(callback);
		}

		public void demandDone(SnmpRequest reply) {
			context.done();
		}

		public void demandFailed(SnmpRequest reply) {
			context.failed();
		}
	}

	/**
	 * Clears the queried flag of each device that sendOutletDelayQuery will read, using the same
	 * filter, then reads with allowShutdown true. A read where no device shows enough delay
	 * therefore leads to the delays being written. OutletShutdownCallback sets the flag back to 1
	 * when a read fails or shows enough delay.
	 */
	public void runShutdownTest() {
		OutletDelayListener delayListener = new OutletDelayListener();
		delayListener.allowShutdown = true;
		List<DbPowerSupply> powerSupplies = SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy();
		for (DbPowerSupply powerSupply : powerSupplies) {
			List<DbDevice> lstDevices = dbDeviceService.getByPowerSupplyId(powerSupply.getPowerSupplyId());
			for (DbDevice dbDevice : lstDevices) {
				if (!dbDevice.isAvailable()) continue;
				DbDeviceProperty property = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice
						.getId().intValue(), dbDevice.getPowerSupplyId());
				if (property.getPduType().equals("monitored__power_information")) continue;
				int owerPlug = dbDevice.getConnectOutlet();
				if (owerPlug < 1) continue;

				SourceStatus ps = SlaveDeviceService.getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(),
						dbDevice.getId());
				if (ps.isEstablished()) {
					SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice
							.getId()).setOutletSettingQueried(0);
				}
			}
		}

		sendOutletDelayQuery(true);

	}

	/**
	 * Refreshes the keepalive of every agent connection whose device uses this address; an unknown
	 * address does nothing.
	 */
	public void refreshDeviceStatus(String address) {
		if (SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address) != null) {
			for (DbDevice dbDevice : SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address)) {
				AgentConnection a = SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice
						.getPowerSupplyId(), dbDevice.getId());
				foundation.agentRegistry.refreshKeepalive(a);
			}
		}
	}

	/**
	 * The order matters: finished is set and the reply is written to the property records before
	 * notifyAll, so the waiting probePduSnmp thread finds a complete result.
	 */
	class QueryResponseHandler extends DemandListener<PollWaiter> {
		public QueryResponseHandler(PollWaiter localHandle) {
			super(localHandle);
		}

		public void demandDone(SnmpRequest reply) {
			context.markFinished();
			context.notifyResult(reply);

			synchronized (context) {
				context.notifyAll();
			}
		}

		public void demandFailed(SnmpRequest reply) {
			context.markUnfinished();

			synchronized (context) {
				context.notifyAll();
			}
		}
	}

	/**
	 * Writes the PDU probe's values into the property record of each device at the queried
	 * address, after giving its agent connection the SNMP settings from the reply. Fields that
	 * this query does not read are cleared first, and the PDU type is set to the switched one.
	 */
	class SnmpResultWriter implements DemandCallback {

		SnmpDemand query;

		public void handleResponse(SnmpRequest reply) {
			String clientAddress = query.getAddress();
			ArrayList<DbDevice> lstDevices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(clientAddress);
			if (lstDevices == null) return;
			for (DbDevice dbDevice : lstDevices) {
				AgentConnection a = SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(),
						dbDevice.getId());
				a.getEncryption().setSystemConfig(reply.getDevice());

				DbDeviceProperty dbDeviceProperty = dbDevicePropertyService
						.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
				dbDeviceProperty.setVa(null);
				dbDeviceProperty.setSerialNo(null);
				dbDeviceProperty.setRatingPower(null);
				dbDeviceProperty.setRatingFreq(null);
				dbDeviceProperty.setReplacedDate(null);
				dbDeviceProperty.setUpsType(null);
				dbDeviceProperty.setExternalCabinetCount(null);
				dbDeviceProperty.setAgentAddress(clientAddress);
				dbDeviceProperty.setPduType("switched__power_information");

				SnmpVariable modelAttr = query.findVariable(DeviceOid.MODEL_NAME);
				if (modelAttr != null && modelAttr.getValue() != null) dbDeviceProperty.setUpsModel((String) modelAttr
						.getValue());

				SnmpVariable hwVersionAttr = query.findVariable(DeviceOid.FIRMWARE_VERSION);
				if (hwVersionAttr != null && hwVersionAttr.getValue() != null) dbDeviceProperty.setHardwareVersion(
						(String) hwVersionAttr.getValue());

				SnmpVariable outletAmount = query.findVariable(DeviceOid.OUTLET_AMOUNT);
				if (outletAmount != null && outletAmount.getValue() != null) {
					dbDeviceProperty.setAloneOutletNumberAvailable(true);
					dbDeviceProperty.setAloneOutletNumber((Integer) outletAmount.getValue());
					if (dbDeviceProperty.getOutletAmount() != (Integer) outletAmount.getValue()) {
					}
					dbDeviceProperty.setOutletAmount((Integer) outletAmount.getValue());
				}
				// The MAC is the first indexed value exactly 17 characters long, such as
				// "aa:bb:cc:dd:ee:ff"; values of any other length are skipped.
				IndexedSnmpField macAttr = (IndexedSnmpField) query.findVariable(SystemOid.MAC_ADDRESS);
				if (macAttr != null && macAttr.getValues() != null) {
					for (Object value : macAttr.getValues().values()) {
						String mac = (String) value;
						if (mac != null && mac.length() == 17) {
							dbDeviceProperty.setMac(mac);
							break;
						}
					}
				}

				SnmpVariable nameAttr = query.findVariable(SystemOid.NAME);
				if (nameAttr != null && nameAttr.getValue() != null) dbDeviceProperty.setName((String) nameAttr.getValue());

				SnmpVariable locationAttr = query.findVariable(SystemOid.LOCATION);
				if (locationAttr != null && locationAttr.getValue() != null) dbDeviceProperty.setLocation((String) locationAttr
						.getValue());

				SnmpVariable contactAttr = query.findVariable(SystemOid.CONTACT);
				if (contactAttr != null && contactAttr.getValue() != null) dbDeviceProperty.setContact((String) contactAttr
						.getValue());

				// A missing load rating or voltage clears the stored value, so an old rating does
				// not outlive the probe.
				SnmpVariable loadRatingAttr = query.findVariable(DeviceOid.LOAD_RATING);
				if (loadRatingAttr != null && loadRatingAttr.getValue() != null) dbDeviceProperty.setMaxCurrent(((Integer)
						loadRatingAttr.getValue()).toString());
				else dbDeviceProperty.setMaxCurrent(null);
				SnmpVariable ratingVoltAttr = query.findVariable(DeviceOid.LINE_TO_LINE_VOLTAGE);
				if (ratingVoltAttr != null && ratingVoltAttr.getValue() != null) {
					// For the APC vendor, a voltage of -1 is stored as null.
					if (query.getManufacturer() == EnterpriseType.APC && ((Integer) ratingVoltAttr.getValue()).toString()
							.equals("-1")) dbDeviceProperty.setRatingVolt(null);
					else dbDeviceProperty.setRatingVolt(((Integer) ratingVoltAttr.getValue()).toString());
				}
				else dbDeviceProperty.setRatingVolt(null);

				dbDevicePropertyService.save(dbDeviceProperty);
				// For power system types 3, 5 and 7, the outlet status query resets to 0 and the
				// outlet refresh restarts. The restart cancels the running refresh task and begins
				// a new 10-minute cycle, once for each such device.
				if (dbDevice.getPowerSystemType() == 3 || dbDevice.getPowerSystemType() == 5 || dbDevice
						.getPowerSystemType() == 7) {
					SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice
							.getId()).setOutletStatusQuery(0);
					EventManager.getInstance().updateAvailability();
					SlaveCoreService.getInstance().startOutletRefresh();
				}
				SlaveDeviceService.getInstance().updateDeviceInfo(dbDevice);
			}
		}
	}

	/**
	 * Same ordering as QueryResponseHandler: the result is written before the waiting probeUpsSnmp
	 * thread is woken.
	 */
	class WaitResponseHandler extends DemandListener<ProbeWaiter> {
		public WaitResponseHandler(ProbeWaiter localHandle) {
			super(localHandle);
		}

		public void demandDone(SnmpRequest reply) {
			context.markFinished();
			context.notifyResult(reply);

			synchronized (context) {
				context.notifyAll();
			}
		}

		public void demandFailed(SnmpRequest reply) {
			context.markUnfinished();

			synchronized (context) {
				context.notifyAll();
			}
		}
	}

	/**
	 * Monitor that probeUpsSnmp waits on; finished is read after the wait and is true only once a
	 * reply has arrived.
	 */
	class ProbeWaiter {
		boolean finished = false;
		DemandCallback resultHandler;

		public ProbeWaiter(DemandCallback resultHandler) {
			this.resultHandler = resultHandler;
		}

		public void notifyResult(SnmpRequest reply) {
			resultHandler.handleResponse(reply);
		}

		public void markUnfinished() {
			finished = false;
		}

		public void markFinished() {
			finished = true;
		}
	}

	/**
	 * Writes the UPS probe's values. Every rating, serial and outlet field is cleared first, the
	 * outlet-number flag is turned off and the PDU type is emptied, so only what this reply holds
	 * remains.
	 */
	class PduResultWriter implements DemandCallback {

		SnmpDemand query;

		public void handleResponse(SnmpRequest reply) {
			String clientAddress = query.getAddress();
			ArrayList<DbDevice> lstDevices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(clientAddress);
			if (lstDevices == null) return;
			for (DbDevice dbDevice : lstDevices) {
				AgentConnection a = SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(),
						dbDevice.getId());
				a.getEncryption().setSystemConfig(reply.getDevice());

				DbDeviceProperty dbDeviceProperty = dbDevicePropertyService
						.getDevicePropertyByDeviceIdAndPowerSupplyId(dbDevice.getId().intValue(), dbDevice.getPowerSupplyId());
				dbDeviceProperty.setVa(null);
				dbDeviceProperty.setMaxCurrent(null);
				dbDeviceProperty.setSerialNo(null);
				dbDeviceProperty.setRatingPower(null);
				dbDeviceProperty.setRatingFreq(null);
				dbDeviceProperty.setReplacedDate(null);
				dbDeviceProperty.setUpsType(null);
				dbDeviceProperty.setRatingVolt(null);
				dbDeviceProperty.setExternalCabinetCount(null);
				dbDeviceProperty.setAloneOutletNumberAvailable(false);
				dbDeviceProperty.setAloneOutletNumber(0);
				dbDeviceProperty.setAgentAddress(clientAddress);
				dbDeviceProperty.setPduType("");

				SnmpVariable ratingPowerAttr = query.findVariable(UpsOid.POWER_RATING);
				if (ratingPowerAttr != null && ratingPowerAttr.getValue() != null) dbDeviceProperty.setVa((String)
						ratingPowerAttr.getValue());

				SnmpVariable loadPowerAttr = query.findVariable(UpsOid.LOAD_POWER);
				if (loadPowerAttr != null && loadPowerAttr.getValue() != null) dbDeviceProperty.setRatingPower(
						(String) loadPowerAttr.getValue());

				SnmpVariable maxCurrentRatingAttr = query.findVariable(UpsOid.CURRENT_RATING);
				if (maxCurrentRatingAttr != null && maxCurrentRatingAttr.getValue() != null) {
					// The current rating arrives in tenths, so "125" is stored as "12.5".
					float currentRating = Float.parseFloat((String) maxCurrentRatingAttr.getValue());
					currentRating = currentRating / 10;
					dbDeviceProperty.setMaxCurrent(String.valueOf(currentRating));
				}

				SnmpVariable modelAttr = query.findVariable(UpsOid.MODEL_NAME);
				if (modelAttr != null && modelAttr.getValue() != null) dbDeviceProperty.setUpsModel((String) modelAttr
						.getValue());

				SnmpVariable hwVersionAttr = query.findVariable(UpsOid.FIRMWARE_VERSION);
				if (hwVersionAttr != null && hwVersionAttr.getValue() != null) dbDeviceProperty.setHardwareVersion(
						(String) hwVersionAttr.getValue());

				SnmpVariable serialNoAttr = query.findVariable(UpsOid.SERIAL_NUMBER);
				if (serialNoAttr != null && serialNoAttr.getValue() != null) dbDeviceProperty.setSerialNo((String)
						serialNoAttr.getValue());

				IndexedSnmpField macAttr = (IndexedSnmpField) query.findVariable(SystemOid.MAC_ADDRESS);
				if (macAttr != null && macAttr.getValues() != null) {
					for (Object value : macAttr.getValues().values()) {
						String mac = (String) value;
						if (mac != null && mac.length() == 17) {
							dbDeviceProperty.setMac(mac);
							break;
						}
					}
				}

				SnmpVariable nameAttr = query.findVariable(SystemOid.NAME);
				if (nameAttr != null && nameAttr.getValue() != null) dbDeviceProperty.setName((String) nameAttr.getValue());

				SnmpVariable locationAttr = query.findVariable(SystemOid.LOCATION);
				if (locationAttr != null && locationAttr.getValue() != null) dbDeviceProperty.setLocation((String) locationAttr
						.getValue());

				SnmpVariable contactAttr = query.findVariable(SystemOid.CONTACT);
				if (contactAttr != null && contactAttr.getValue() != null) dbDeviceProperty.setContact((String) contactAttr
						.getValue());

				// The save comes before the type check, so the outlet refresh started below
				// already sees the new values.
				dbDevicePropertyService.save(dbDeviceProperty);
				if (dbDevice.getPowerSystemType() == 3 || dbDevice.getPowerSystemType() == 5 || dbDevice
						.getPowerSystemType() == 7) {
					SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDevice.getPowerSupplyId(), dbDevice
							.getId()).setOutletStatusQuery(0);
					EventManager.getInstance().updateAvailability();
					SlaveCoreService.getInstance().startOutletRefresh();
				}
				SlaveDeviceService.getInstance().updateDeviceInfo(dbDevice);
			}

		}

	}

	/**
	 * Monitor that probePduSnmp waits on; it works like ProbeWaiter, with finished true only after
	 * demandDone.
	 */
	class PollWaiter {
		boolean finished = false;
		DemandCallback resultHandler;

		public PollWaiter(DemandCallback resultHandler) {
			this.resultHandler = resultHandler;
		}

		public void notifyResult(SnmpRequest reply) {
			resultHandler.handleResponse(reply);
		}

		public void markUnfinished() {
			finished = false;
		}

		public void markFinished() {
			finished = true;
		}
	}


}
