/*
 * Keeps the agent's protected PDUs and ATSs: it stores device records through the database
 * services, registers network devices with the core team manager, and rebuilds each device's
 * client records from the load list it serves over HTTP. Adding a network device runs
 * registerDevice, which builds a PowerSystem and an AddingDeviceState keyed by IP;
 * addNetworkDevice then waits up to 15 s on that state until NetworkServiceListener marks it
 * SUCCEED or FAILED and notifies it. A successful register saves or updates the device record and
 * calls fetchLoadList, whose handler applies the list and then schedules the delayed sweep in
 * schedulePollCheck. The addingDevices map, the address-to-system maps and the OutletListener list
 * are shared across these paths, and listeners hear each saved or removed device id.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbClientService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.net.ResponseHandler;
import com.alroza.ppbe.agent.core.AddingDeviceState.AddingState;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.core.team.DeviceListener;
import com.alroza.ppbe.core.xml.client.polling.Polling;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.core.xml.facility.load.list.Load;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProtectedDeviceManager {
	/**
	 * The services are looked up from the Spring context once, when the manager is constructed, so
	 * that context must already be available at that point.
	 */
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
	private DbDevicePreferenceService dbDevicePreferenceService = SpringUtilAgent.getBean(DbDevicePreferenceService.class);
	private DbProtectedDeviceService dbProtectedDeviceService = SpringUtilAgent.getBean(DbProtectedDeviceService.class);
	private DbClientService dbClientService = SpringUtilAgent.getBean(DbClientService.class);
	/**
	 * The powerByDeviceId value that saveNewDevice reads as "no device selected yet".
	 */
	private static int noDeviceId = 0;

	/**
	 * One pending registration per IP address; addNetworkDevice drops an entry only after its
	 * wait, and only when the state is stable.
	 */
	private ConcurrentHashMap<String, AddingDeviceState> addingDevices;
	DeviceListener serviceListener;
	private CopyOnWriteArrayList<OutletListener> deviceIdListeners;
	/**
	 * Keyed by device address; after a load list has been applied, fetchLoadList's handler
	 * notifies the entry stored for that device, if one exists.
	 */
	ConcurrentHashMap<String, Object> gatherLocks;
	private TimerTask pollTask = null;
	/**
	 * Stays null until setDeviceWatcher is called, while onRegisterChanged calls it on every
	 * successful register, so it must be set before any device connects.
	 */
	PublishHandler deviceWatcher = null;

	/**
	 * Outlet count given to the default PDU built in addDefaultPdu.
	 */
	public static int DEFAULT_SIZE = 8;

	private HashMap<String, PowerSystem> systemsByAddress = new HashMap<String, PowerSystem>();
	/**
	 * Holds the encryption profile of each system stored by putSystem, under the same address key.
	 */
	private HashMap<String, PowerSystem.ConnectionProfile> configByAddress = new HashMap<String, PowerSystem.ConnectionProfile>();

	/**
	 * Creates the empty maps and subscribes serviceListener to the team manager; deviceWatcher is
	 * not set here.
	 */
	public ProtectedDeviceManager() {
		addingDevices = new ConcurrentHashMap<String, AddingDeviceState>();

		serviceListener = new NetworkServiceListener();

		// The listener is registered with the team manager here, so connect results for added
		// systems reach this manager.
		CoreContext.getInstance().teamManager.stateNotifier.addListener(serviceListener);

		deviceIdListeners = new CopyOnWriteArrayList<>();
		gatherLocks = new ConcurrentHashMap<>();
	}

	/**
	 * Returns the network system associated with the given device's IP address, or
	 * null if none has been stored.<br/>
	 * This will be null for non-networking devices.
	 */
	public PowerSystem getSystemByAddress(String address) {
		return systemsByAddress.get(address);
	}

	/**
	 * Associate the given device address (IP) with the given system.
	 */
	public void putSystem(String address, PowerSystem system) {
		systemsByAddress.put(address, system);
		// A later call for the same address replaces both the system and its profile.
		configByAddress.put(address, system.getEncryption());
	}

	/**
	 * Writes the new key into every stored system and profile; putting a value back under a key
	 * that already exists is not a structural change to a HashMap, so the loops can keep iterating
	 * keySet while they do it.
	 */
	public void updateEncryptionKeys(String uid) {
		// update the keys
		for (String deviceAddress : this.systemsByAddress.keySet()) {
			PowerSystem system = this.systemsByAddress.get(deviceAddress);
			system.getEncryption().setEncryptionKey(uid);
			this.systemsByAddress.put(deviceAddress, system);
		}
		for (String deviceAddress : this.configByAddress.keySet()) {
			PowerSystem.ConnectionProfile config = this.configByAddress.get(deviceAddress);
			config.setEncryptionKey(uid);
			this.configByAddress.put(deviceAddress, config);
		}
	}

	public ConcurrentHashMap<String, AddingDeviceState> getAddingDevices() {
		return addingDevices;
	}

	public void setAddingDevices(ConcurrentHashMap<String, AddingDeviceState> addingDevices) {
		this.addingDevices = addingDevices;
	}

	/**
	 * Re-registers each stored device listed under parent id 1: Network_ATS uses register type 4
	 * and keeps its source, Network uses type 3 with "None", and other types such as Basic are
	 * skipped. Each addNetworkDevice call can block for up to 15 s, so three network devices can
	 * take up to 45 s.
	 */
	public void loadNetworkDevices() {
		List<DbProtectedDevice> networkDevices = dbProtectedDeviceService
				.getProtectedDevices(1);
		for (DbProtectedDevice device : networkDevices) {
			if ("Network_ATS".equals(device.getType())) {
				String connectedSource = device.getConnectedSource();

				addNetworkDevice(device.getAddress(), device.getOutlet(), (short) 4, connectedSource);
			} else if ("Network".equals(device.getType())) {
				addNetworkDevice(device.getAddress(), device.getOutlet(), (short) 3, "None");
			}
		}
	}

	/**
	 * A network device with an address is only registered (init true, so the duplicate check is
	 * skipped) and is saved later by the listener once it connects. With force it is also saved at
	 * once. A non-network device is saved exactly once: by the first branch when force is false,
	 * or by the final block when force is true.
	 */
	public void addDevice(DbProtectedDevice device, boolean force) {

		if (device.isNetworkSupport()) {
			if (device.getAddress() == null || device.getAddress().equals("")) {
				return;
			}

			String connectedSource = device.getConnectedSource();

			this.registerDevice(device.getAddress(), true, device.getOutlet(), false, device.getRegisterType(),
					connectedSource);
		} else {
			if (!force) {
				saveNewDevice(device);
			}
		}

		if (force) {
			saveNewDevice(device);
		}
	}

	/**
	 * Skips a network device whose address is already stored; otherwise it saves the device,
	 * announces its id to the listeners and bumps the load-list change count. In panel-only mode,
	 * it also registers the device with every client, but only while no power-by device is set.
	 */
	private void saveNewDevice(DbProtectedDevice dbDevice) {
		boolean needRegiste = true;
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();

		if (dbDevice.isNetworkSupport()) {

			// A network device must carry a non-null address here, because equals is called on it.
			for (DbProtectedDevice device : dbProtectedDeviceService.getProtectedDevices(1)) {
				if (dbDevice.getAddress().equals(device.getAddress())) {
					needRegiste = false;
					break;
				}
			}

			if (!needRegiste) {
				return;
			}
		}

		// The device id comes from the device preference record, not from the caller.
		dbDevice.setDeviceId(dbDevicePreferenceService.getDbDevicePreference().getDeviceId());
		dbProtectedDeviceService.save(dbDevice);

		dbDevice.initImage();

		for (OutletListener listener : deviceIdListeners) {
			listener.add(dbDevice.getId());
		}

		dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);

		dbSystemPreferenceService.save(dbSystemPreference);

		if (SystemState.getInstance().getOutletModel().isPanelOnly()) {
			// Only when no device is selected yet
			if (dbSystemPreference.getPowerByDeviceId() != noDeviceId) {
				return;
			}

			int outlet = dbSystemPreference.getPowerByOutletId();

			AgentController.getInstance().getClientRegistry().registerDeviceForAllClients(dbDevice);
		}
	}

	/**
	 * Returns FAIL only for a null device. Steps run in this order: reselect the power source if
	 * this device was it, drop its system from the team manager, notify the listeners, delete the
	 * record, bump the change count, detach its clients, and drop its equipment entries.
	 */
	public ResultCode removeDevice(DbProtectedDevice device, boolean needRegist) {

		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();

		if (device == null) {
			return ResultCode.FAIL;
		}

		// This applies only when the removed device is the one currently powering the agent.
		if (dbSystemPreference.getPowerByDeviceId() == device.getId()) {
			if (!SystemState.getInstance().getOutletModel().isPanelOnly()) {
				selectFirstOutlet();
			}
			else {
				if (0 == dbProtectedDeviceService.getProtectedDevices(1).size()) {
					// No network device is left, so select the first outlet
					selectFirstOutlet();
				}
			}
		}

		if (device.isNetworkSupport()&&device.getAddress()!=null&&!device.getAddress().isEmpty()) {
			PowerSystem system = this.getSystemByAddress(device.getAddress());
			if (system != null) {
				CoreContext.getInstance().teamManager.removeSystem(system);
			}
		}

		for (OutletListener listener : deviceIdListeners) {
			listener.remove(device.getId());
		}

		dbProtectedDeviceService.delete(device.getId());

		dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);

		dbSystemPreferenceService.save(dbSystemPreference);

		// Clients are looked up by protected-device id through the client service, so they are
		// still found after the device record has been deleted.
		List<DbClient> clients = getClientsByDeviceId(device.getId());

		for (DbClient client : clients) {
			// needRegist controls whether each client is told that its device connection is gone
			// before it leaves the registry; the poll sweep passes false.
			if (needRegist) {
				AgentController.getInstance().getClientRegistry().registerDeviceConnection(device, client, false);
			}

			AgentController.getInstance().getClientRegistry().remove(client.getId());
		}

		List<?> equipments = SystemState.getInstance().getUpsDataService().getEquipments();
		// Walks backward, so if removing an entry shrinks this list, the indexes still to be
		// visited stay valid. An entry matches on a non-empty equal address or on an equal device
		// id.
		for (int i = equipments.size() - 1; i >= 0; i--) {
			DbEquipment e = (DbEquipment) equipments.get(i);
			if ((e.getProtectedDeviceAddress() != null && !e.getProtectedDeviceAddress().equals("")
					&& e.getProtectedDeviceAddress().equals(device.getAddress()))
					|| e.getProtectedDeviceId() == device.getId()) {
				SystemState.getInstance().getUpsDataService().removeEquipment(e.getId());
			}
		}

		return ResultCode.OK;
	}

	/**
	 * Search order is Basic, then Network, then Network_ATS; the first device found in that order
	 * is returned.
	 */
	private DbProtectedDevice findProtectedDevice(Integer id) {
		DbProtectedDevice device = null;
		// search basic type first
		if (null != (device = findDeviceByType(id, "Basic"))) {
			return device;
		}
		// network type follow
		if (null != (device = findDeviceByType(id, "Network"))) {
			return device;
		}
		// ATS type
		if (null != (device = findDeviceByType(id, "Network_ATS"))) {
			return device;
		}
		return null;
	}

	/**
	 * With an id, returns the first device of the type whose id is not that id, which means some
	 * other device; with a null id, returns the first device of the type.
	 */
	private DbProtectedDevice findDeviceByType(Integer id, String type) {
		List<DbProtectedDevice> devices = dbProtectedDeviceService.getProtectedDevices(1);
		for (DbProtectedDevice device : devices) {
			if (id != null) {
				if (device.getType().equals(type) && device.getId() != id) {
					return device;
				}
			} else {
				if (device.getType().equals(type)) {
					return device;
				}
			}
		}
		return null;
	}

	/**
	 * Registers with init false and stable true, then blocks until the listener notifies the state
	 * or 15000 ms pass; an interrupt only prints its trace. Returns OK for success, failure and
	 * timeout alike, so callers read the database afterwards to learn the outcome.
	 */
	public ResultCode addNetworkDevice(String ipAddress, int outletId, short registerType,
			String connectedSource) {

		if (ipAddress == null || ipAddress.isEmpty()) {
			return ResultCode.FAIL;
		}

		registerDevice(ipAddress, false, outletId, true, registerType, connectedSource);
		// If registerDevice reported DUPLICATED, this is the state already pending for the
		// address, and this call waits on that one.
		AddingDeviceState state = addingDevices.get(ipAddress);
		if (state != null) {
			synchronized (state) {
				try {
					state.wait(15000l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			// The entry is kept when the state is not stable, so a later registerDevice with init
			// false still finds it.
			if (state.isStable()) {
				addingDevices.remove(ipAddress);
			}
		}

		return ResultCode.OK;
	}

	// ipAddress: device IP, init:if or not init, outletId: selected,
	// stable:which pdu is stable, registerType: ats or pdu,
	// connectedSource:ats only
	public ResultCode registerDevice(String ipAddress, boolean init, int outletId, boolean stable,
			short registerType, String connectedSource) {

		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		if (ipAddress != null && !ipAddress.isEmpty()) {
			// An entry still in NONE is a registration in progress, so the call returns
			// DUPLICATED. A SUCCEED or FAILED entry is reset, and registration runs again.
			if (!init && addingDevices.containsKey(ipAddress)) {
				AddingDeviceState adding = addingDevices.get(ipAddress);
				if (adding.getState() == AddingState.NONE) {
					return ResultCode.DUPLICATED;
				} else {
					adding.setState(AddingState.NONE);
				}
			}

			DefaultSnmpSettings snmpSettings = new DefaultSnmpSettings();
			// Every register builds a fresh system that uses the stored UID and key, CPS over SNMP
			// v1, and the given register type (3 for a PDU and 4 for an ATS, as in
			// loadNetworkDevices).
			PowerSystem system = new PowerSystem(dbSystemPreference.getUid(), ipAddress, snmpSettings, "local");
			system.getEncryption().setEncryptionKey(dbSystemPreference.getEncryptionKey());
			system.getEncryption().setProtocol(EnterpriseType.CPS);
			system.getEncryption().setMode(SnmpVersion.V1);
			system.setProtectedSystem(false);
			system.setType(registerType);

			// A system already stored for the address is kept here; the listener replaces it after
			// a successful register.
			if (AgentController.getInstance().getShutdownCoordinator().getSystemByAddress(ipAddress) == null) {
				AgentController.getInstance().getShutdownCoordinator().putSystem(ipAddress, system);
			}

			AddingDeviceState device = new AddingDeviceState();

			device.setDeviceAddress(ipAddress);
			device.setOutletId(outletId);
			device.setState(AddingState.NONE);
			device.setInit(init);
			device.setStable(stable);
			device.setConnectedSource(connectedSource);
			// This replaces any earlier state under the address, so the listener notifies the new
			// object, and a thread still waiting on the old one only wakes at its timeout.
			addingDevices.put(ipAddress, device);

			// The outcome arrives later, through serviceListener's onRegisterChanged or
			// onDeviceUpdated.
			CoreContext.getInstance().teamManager.addIfValid(system);

			return ResultCode.OK;
		}
		return ResultCode.FAIL;
	}

	/**
	 * Cancels the previous sweep and schedules a new one 2000 ms later, so calls made within 2 s
	 * of each other collapse into a single sweep.
	 */
	public void schedulePollCheck() {

		if (pollTask != null) {
			pollTask.cancel();
		}

		pollTask = new TimerTask() {
			@Override
			public void run() {

				if (cancel()) {
					return;
				}

				List<DbProtectedDevice> devices = dbProtectedDeviceService
						.getProtectedDevices(1);

				for (DbProtectedDevice device : devices) {
					// Only unstable devices are candidates. One is removed when it has no clients,
					// or when every client is lost: with clients lost, lost and not lost, the
					// device is kept.
					if (!device.isStable()) {
						if (getClientsByDeviceId(device.getId()).size() == 0) {
							removeDevice(device, false);
						} else {
							boolean delete = true;
							for (DbClient client : getClientsByDeviceId(device.getId())) {
								if (!client.isLost()) {
									delete = false;
								}
							}

							if (delete) {
								removeDevice(device, false);
							}
						}
					}
				}
			}
		};

		AgentController.getInstance().scheduleRunnable(pollTask, 2000L);
	}

	/**
	 * Finishes the pending registrations in addingDevices: a register result completes and saves
	 * the device, and an update for a pending address marks it failed.
	 */
	private class NetworkServiceListener implements DeviceListener {

		@Override
		public void onRegisterChanged(PowerSystem system, String ip, int coreError) {
			String address = system.getAddress();
			DbProtectedDevice info = null;

			try {
				if (ip != null && !ip.startsWith("127.")) {
					InetAddress address2 = InetAddress.getByName(ip);
					if (address2 != null) {
						LocalNetworkInfo.getInstance().setLocalHostIp(InetAddress.getByName(ip));
					}
				}
			} catch (Exception e) {
			}

			AddingDeviceState device = AgentController.getInstance().getShutdownCoordinator().getAddingDevices().get(address);

			if (device == null) {
				return;
			}

			// 5 registers a PDU, 7 an ATS
			if (coreError == 5 || coreError == 7) {

				deviceWatcher.rescheduleLostCheck(address);
				// if not find device, means not init
				List<DbProtectedDevice> devices = dbProtectedDeviceService
						.getProtectedDevices(1);

				// If several records share the address, the last one in the list wins.
				for (DbProtectedDevice device2 : devices) {
					if (address.equals(device2.getAddress())) {
						info = device2;
					}
				}

				// No stored record means this device was never saved, so an unstable network
				// record is built from the adding state.
				if (info == null) {
					if (coreError == 5) {
						info = new DbProtectedDevice();
						info.setStable(false);
						info.setNetworkSupport(true);
						info.setType("Network");
					} else {
						info = new DbProtectedDevice();
						info.setStable(false);
						info.setNetworkSupport(true);
						info.setType("Network_ATS");
					}

					info.setLost(false);

					if (device.getOutletId() != 0) {
						info.setOutlet(device.getOutletId());
					}

					if (device.isStable()) {
						info.setStable(true);
					}

					// Only Source_A and Source_B are kept, so the "None" passed for a PDU leaves
					// the source unset.
					if (device.getConnectedSource() != null) {
						if (device.getConnectedSource().equals("Source_A")
								|| device.getConnectedSource().equals("Source_B")) {
							info.setConnectedSource(device.getConnectedSource());
						}
					}

					info.setAddress(address);

					// saveNewDevice checks stored addresses once more and returns without saving
					// if one matches.
					saveNewDevice(info);
				}

				AgentController.getInstance().getShutdownCoordinator().putSystem(info.getAddress(), system);

				info.setLost(false);
				device.setInit(false);
				if (device.getOutletId() != 0) {
					info.setOutlet(device.getOutletId());
				}

				if (device.isStable()) {
					info.setStable(true);
				}

				// Saved again, because the lost, outlet and stable values set above must also
				// reach records that already existed.
				dbProtectedDeviceService.save(info);

				// A stable device fetches with force, which creates clients for unknown load IPs;
				// an unstable one only updates clients that are already known.
				fetchLoadList(info, info.isStable());

				Logger.println(2, "add sevice succeed");

				device.setState(AddingState.SUCCEED);

				// notifyAll needs the state's monitor; this wakes addNetworkDevice, which is
				// waiting on the same object.
				synchronized (device) {
					device.notifyAll();
				}
			}
		}

		@Override
		public void onDeviceUpdated(PowerSystem system) {

			String address = system.getAddress();

			if (addingDevices.containsKey(address)) {

				DbProtectedDevice device = dbProtectedDeviceService.getProtectedDeviceByAddress(address);
				if (device != null) {
					device.setLost(true);
					AgentController.getInstance().getShutdownCoordinator().putSystem(device.getAddress(), system);
					dbProtectedDeviceService.save(device);
				}

				AddingDeviceState state = addingDevices.get(address);

				state.setState(AddingState.FAILED);

				Logger.println("TEST: add device NOK with IP: " + address);

				synchronized (state) {
					state.notifyAll();
				}
			}
		}

		@Override
		public boolean accepts(PowerSystem system) {
			return true;
		}

	}

	public void fetchLoadList(final DbProtectedDevice device, final boolean force) {
		final String ip = device.getAddress();
		final String url = new StringBuilder().append("http://").append(ip).append(":").append(3052)
				.append("/loadlist.xml").toString();

		ResponseHandler handler = new ResponseHandler() {

			@Override
			public void onResponse(String data, String url) {

				// A new lock for each response; applyLoadList notifies it once every load has been
				// counted down, and the wait is capped at 10 s.
				final Object lock = new Object();

				applyLoadList(device, data, lock, force);

				synchronized (lock) {
					try {
						lock.wait(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				if (gatherLocks.get(device.getAddress()) != null) {
					gatherLocks.get(device.getAddress()).notifyAll();
				}

				// Each applied load list reschedules the unstable-device sweep.
				schedulePollCheck();
			}

			@Override
			public void onError(Exception exception) {
				// On error it only logs, so no sweep is scheduled and no waiter is notified.
				Logger.println(
						"ProtectedDeviceHandler gatherPduLoad failure: execute HTTP exception with IP: "
								+ device.getAddress());
				Logger.println(exception);
			}
		};

		CoreContext.getInstance().requestProcessor.executeGetRequest(ip, url, handler);
	}

	/**
	 * Null or unparseable data does nothing, not even a count-down. Otherwise the count starts at
	 * the number of loads, the device's stored clients are deleted, and each load counts down once
	 * on every branch: three loads bring the count from 3 to 0, and the third one notifies the
	 * lock. An empty list never notifies.
	 */
	private void applyLoadList(DbProtectedDevice device, String s, Object lock, boolean force) {

		if (s != null) {
			LoadList list = (LoadList) new JaxbUtils().extract(LoadList.class, s);
			if (list != null) {
				final IntValue ntNo = new IntValue();
				ntNo.setValue(list.getLoad().size());
				List<DbClient> clients = getClientsByDeviceId(device.getId());
				for (DbClient client : clients) {
					dbClientService.delete(client.getId());
				}

				for (Load load : (List<Load>) (List) list.getLoad()) {
					if (load.getIp() != null && !load.getIp().equals("")) {
						DbClient dbClient = AgentController.getInstance().getClientRegistry()
								.findProtectedSystemClient(load.getIp());
						// Without force, a load whose IP matches no registry client is skipped, so
						// only clients already known are re-saved.
						if (!force && dbClient == null) {
							countDown(lock, ntNo);
							continue;
						}
						if (dbClient == null) {
							dbClient = new DbClient();
						}

						try {
							dbClient.setName(load.getName());
							dbClient.setUid(load.getUid());
							dbClient.setContact(load.getCont());
							dbClient.setLocation(load.getLoc());

							// The load IP is resolved to a literal host address; an
							// UnknownHostException is logged, and that load is not saved.
							dbClient.setAddress(InetAddress.getByName(load.getIp()).getHostAddress());
							dbClient.setProtectedDeviceId(device.getId());
							dbClient.setProtectedDeviceAddress(device.getAddress());
							// A non-numeric outlet id throws NumberFormatException, which this
							// catch does not handle.
							dbClient.setProtectedDeviceOutletId(Integer.valueOf(load.getOid()));
							dbClient.setOutletId(Integer.valueOf(load.getOid()));

							dbClientService.save(dbClient);
						} catch (UnknownHostException e) {
							Logger.println(e);
						}
						countDown(lock, ntNo);
					} else {
						countDown(lock, ntNo);
					}
				}
			}
		}
	}

	public void moveClient(int newDeviceId, DbClient dbClient) {
		dbClient.setProtectedDeviceId(newDeviceId);
		dbClientService.save(dbClient);
	}

	public List<DbClient> getClientsByDeviceId(int deviceId) {
		return dbClientService.getClientsByProtectedDeviceId(deviceId);
	}

	/**
	 * Linear scan over the device's clients; returns null when no client has that id.
	 */
	public DbClient findClient(int deviceId, int clientId) {
		List<DbClient> clients = dbClientService.getClientsByProtectedDeviceId(deviceId);
		for (DbClient client : clients) {
			if (client.getId() == clientId) {
				return client;
			}
		}
		return null;
	}

	/**
	 * Decrements under the counter's monitor, and notifies the lock whenever the value is at or
	 * below zero, so calls after it reaches zero (for example 0 to -1) notify it again.
	 */
	private void countDown(final Object lock, IntValue ttNo) {
		synchronized (ttNo) {
			ttNo.setValue(ttNo.value() - 1);
			if (ttNo.value() <= 0) {
				if (lock != null) {
					synchronized (lock) {
						lock.notifyAll();
					}
				}
			}
		}
	}

	/**
	 * Handles a client reply for a device: it refreshes or creates the client's link to that
	 * device, and every outcome counts down the shared counter.
	 */
	class ClientLoadCallback extends BaseDemand<Object, Client> {

		DbProtectedDevice device;
		Object lock;
		IntValue ttNo;
		boolean force;

		public ClientLoadCallback(DbProtectedDevice device, String ipName, String uid, Object userData,
				Class<Client> replyDataCls, Object lock, IntValue ttNo, boolean force) {
			super(ipName, uid, userData, replyDataCls);
			this.device = device;
			this.lock = lock;
			this.ttNo = ttNo;
			this.force = force;
		}

		/**
		 * When the device record is gone from the database, it counts down here and again at the
		 * end, which is two steps for one reply. With force, a reply naming this device's IP
		 * creates and registers an unknown client, or re-registers a known one whose outlet or
		 * device address differ. Without force, only known clients are refreshed.
		 */
		@Override
		public void done() {

			if (reply != null) {

				DbClient client = AgentController.getInstance().getClientRegistry()
						.getClientByUid(reply.getUid());

				if (dbProtectedDeviceService.getProtectedDeviceById(device.getId()) == null) {
					countDown(lock, ttNo);
				}

				if (device != null && force) {
					if (reply.getDeviceIp() != null
							&& reply.getDeviceIp().equals(device.getAddress())) {
						if (client == null) {
							try {
								InetAddress address = InetAddress.getByName(reply.getIp());

								DbClient newClient = new DbClient();
								newClient.setAddress(address.getHostAddress());
								newClient.setProtectedDeviceId(device.getId());
								newClient.setProtectedDeviceAddress(device.getAddress());
								newClient.setProtectedDeviceOutletId(reply.getOutletId());
								// outletId takes the device's outlet, while
								// protectedDeviceOutletId takes the outlet reported in the reply.
								newClient.setOutletId(device.getOutlet());
								newClient.setPowerSystemId(String.valueOf(reply.getPowerSupplyId()));

								AgentController.getInstance().getClientRegistry().registerSlaveDevice(device, newClient);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							if (device.getOutlet() != client.getOutletId() || client.getProtectedDeviceAddress() == null
									|| (client.getProtectedDeviceAddress() != null
											&& !device.getAddress().equals(client.getProtectedDeviceAddress()))) {
								client.setOutletId(device.getOutlet());
								AgentController.getInstance().getClientRegistry().registerSlaveDevice(device, client);
							}
							client.setLost(false);
							// update outlet id
							if (client.getProtectedDeviceAddress() != null
									&& device.getAddress().equals(client.getProtectedDeviceAddress())
									&& client.getProtectedDeviceOutletId() != reply.getOutletId()) {
								AgentController.getInstance().getClientRegistry().updateClientOutlet(client,
										reply.getOutletId());
							}
							moveClient(device.getId(), client);
						}
					}
				}
				else if(device != null && !force && reply.getDeviceIp() != null
						&& reply.getDeviceIp().equals(device.getAddress()) && client != null) {
					client.setLost(false);
					if (client.getProtectedDeviceOutletId() != reply.getOutletId()) {
						AgentController.getInstance().getClientRegistry().updateClientOutlet(client,
								reply.getOutletId());
					}
					moveClient(device.getId(), client);
				}
			}
			countDown(lock, ttNo);
		}

		@Override
		public void fail() {
			DbClient client = AgentController.getInstance().getClientRegistry().findProtectedSystemClient(address);
			if (client != null) {
				client.setLost(true);
				DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
				dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
				dbSystemPreferenceService.save(dbSystemPreference);
			}

			countDown(lock, ttNo);

		}

	}

	public void setDeviceWatcher(PublishHandler deviceWatcher) {
		this.deviceWatcher = deviceWatcher;
	}

	/**
	 * Builds a non-network Basic PDU on outlet 1 with DEFAULT_SIZE outlets; addDevice with force
	 * false saves it once through saveNewDevice.
	 */
	public void addDefaultPdu() {
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		DbProtectedDevice device = new DbProtectedDevice();
		device.setNetworkSupport(false);
		device.setStable(true);
		device.setType("Basic");
		device.setLost(false);
		device.setName("PDU");
		device.setOutlet(1);
		device.setOutletSize(DEFAULT_SIZE);
		device.setStable(true);

		fetchLoadList(device, true);
		this.addDevice(device, false);

		dbSystemPreference.getPowerByOutletId();
	}

	/**
	 * Every device not on outlet 1 is moved to it; each moved device bumps the change count once
	 * and re-registers each of its clients.
	 */
	public void resetOutlets() {
		ClientManager clientManager = AgentController.getInstance().getClientRegistry();
		List<DbProtectedDevice> devices = dbProtectedDeviceService.getProtectedDevices(1);
		for (DbProtectedDevice device : devices) {
			if (device.getOutlet() != 1) {
				device.setOutlet(1);
				DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
				dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
				dbSystemPreferenceService.save(dbSystemPreference);

				for (DbClient client : clientManager.getAllClients()) {
					if (client.getProtectedDeviceId() == device.getId()) {
						clientManager.registerSlaveDevice(device, client);
					}
				}

			}
		}
	}

	/**
	 * Any size or id outside the range 1..size gives 1: (8, 3) gives 3, (8, 9) gives 1, and (0, 1)
	 * gives 1.
	 */
	public int clampOutlet(int outletSize, int outletId) {

		if (outletSize <= 0 || outletId <= 0 || outletId > outletSize) {
			return 1;
		}

		return outletId;
	}

	/**
	 * Scans the layout for the first outlet that is neither NCL nor surge-only; a null layout
	 * finds nothing.
	 */
	private void selectFirstOutlet() {
		Outlet ocn = null;
		int deviceId = 0;

		Layout layout = SystemState.getInstance().getOutletModel().getLayout();
		if (layout != null) {
			for (Outlet outlet : layout.getOutlet()) {
				if (outlet.isNcl()) {
					continue;
				}
				if (outlet.isSurgeOnly()) {
					continue;
				}

				ocn = outlet;
				deviceId = ocn.getId();
				break;
			}
		}
	}

	/**
	 * Fixed SNMP settings for newly registered systems: empty community and credential strings
	 * with no auth and no privacy. Only the SNMP id can be changed.
	 */
	class DefaultSnmpSettings implements ConnectionSettings {

		private Long snmpId;

		@Override
		public void setSnmpId(Long snmpId) {
			this.snmpId = snmpId;
		}

		@Override
		public Long getSnmpId() {
			return snmpId;
		}

		// No stored SNMP setting stands behind these defaults, so the MIB type is 0.
		@Override
		public int getMibType() {
			return 0;
		}

		@Override
		public ProtocolPreference getSnmpUseProtocol() {
			return ProtocolPreference.AUTO;
		}

		@Override
		public String getCommunity() {
			return "";
		}

		@Override
		public String getTrapCommunity() {
			return "";
		}

		@Override
		public String getUserName() {
			return "";
		}

		@Override
		public SecurityLevel getSecurityLevel() {
			return SecurityLevel.NOAUTH_NOPRIV;
		}

		@Override
		public String getContextName() {
			return "";
		}

		@Override
		public String getAuthKey() {
			return "";
		}

		@Override
		public String getPrivacyKey() {
			return "";
		}

		@Override
		public AuthProtocol getAuthProtocol() {
			return AuthProtocol.MD5;
		}

		@Override
		public PrivacyProtocol getPrivacyProtocol() {
			return PrivacyProtocol.DES;
		}
	}

	private void pollLoad(DbProtectedDevice device, String uid, Object lock, IntValue ttNo, boolean force) {
		DbSystemPreference sysPref = dbSystemPreferenceService.getDbSystemPreference();
		Polling requestData = new Polling();
		requestData.setAddress(device.getAddress());
		requestData.setOutletId(device.getOutlet());
	}

	/**
	 * Returns an empty string on success and a message otherwise. An address already stored is
	 * rejected first. addNetworkDevice then blocks up to 15 s, and the record exists afterwards
	 * only if the listener saved it within that time.
	 */
	public String modifyPdu(DbProtectedDevice protectedDevice) {

		String returnError = "";
		DbProtectedDevice dbDevice = null;

		if (protectedDevice.getAddress() != null && !protectedDevice.getAddress().equals("")) {

			DbProtectedDevice newDbDevice = dbProtectedDeviceService
					.getProtectedDeviceByAddress(protectedDevice.getAddress());

			if (newDbDevice != null) {
				returnError = "The PDU IP address is duplicated.";
				return returnError;
			}

			addNetworkDevice(protectedDevice.getAddress(), protectedDevice.getOutlet(), (short) 3, "None");

			dbDevice = dbProtectedDeviceService.getProtectedDeviceByAddress(protectedDevice.getAddress());
		} else {
			AgentController.getInstance().getShutdownCoordinator().addDevice(protectedDevice, false);
		}

		if (dbDevice != null) {
			dbDevice.setStable(true);
			dbDevice.setName(protectedDevice.getName());
			dbDevice.setLocation(protectedDevice.getLocation());
			dbDevice.setContact(protectedDevice.getContact());

			dbProtectedDeviceService.save(dbDevice);
			clearOutletUpgradeFlag();
		} else {
			returnError = "The PDU modification failed.";
		}

		return returnError;
	}

	/**
	 * Same flow as modifyPdu with register type 4 and the caller's connected source; a missing
	 * address returns the failure message.
	 */
	public String modifyAts(DbProtectedDevice protectedDevice) {

		String returnError = "";
		DbProtectedDevice newDbDevice = null;

		if (protectedDevice.getAddress() != null && !protectedDevice.getAddress().equals("")) {

			newDbDevice = dbProtectedDeviceService.getProtectedDeviceByAddress(protectedDevice.getAddress());

			if (newDbDevice != null) {
				returnError = "The ATS IP address is duplicated.";
				return returnError;
			}

			String connectedSource = protectedDevice.getConnectedSource();

			addNetworkDevice(protectedDevice.getAddress(), protectedDevice.getOutlet(), (short) 4,
					connectedSource);
			DbProtectedDevice dbDevice = dbProtectedDeviceService
					.getProtectedDeviceByAddress(protectedDevice.getAddress());

			if (dbDevice != null) {
				dbDevice.setStable(true);

				dbProtectedDeviceService.save(dbDevice);
				clearOutletUpgradeFlag();
			} else {
				returnError = "The ATS modification failed.";
			}
		} else {
			returnError = "The ATS modification failed.";
		}

		return returnError;
	}

	/**
	 * Clears the reset flag and removes the marker file, whose path is relative to the process's
	 * working directory.
	 */
	public void clearOutletUpgradeFlag() {
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		dbSystemPreference.setNeedResetLoad(false);
		dbSystemPreferenceService.save(dbSystemPreference);

		File file = new File("etc/agent/outletUpgrade");
		if (file.exists()) {
			file.delete();
		}
	}


	/** The protected PDUs and ATSs of the agent's UPS. */
	public List<DbProtectedDevice> getDevices() {
		return dbProtectedDeviceService.getProtectedDevices(1);
	}

	public DbProtectedDevice findDeviceById(int id) {
		return dbProtectedDeviceService.getProtectedDeviceById(id);
	}

	public DbProtectedDevice findDeviceByIp(String address) {
		return dbProtectedDeviceService.getProtectedDeviceByAddress(address);
	}

	/** The protected PDU or ATS on an outlet of the agent's UPS, or null. */
	public DbProtectedDevice findDeviceByOutlet(int outletId) {
		return dbProtectedDeviceService.getProtectedDeviceByDeviceIdAndOutlet(1, outletId);
	}

	/**
	 * Static, so every manager instance draws from the same sequence.
	 */
	static int idSeed;

	/**
	 * An id for a new device: the seed only grows, so ids are not reused, and an id that a
	 * protected device already holds is skipped.
	 */
	public synchronized int nextId() {
		// With the seed at 4 and a device already holding 5, the first pass reaches 5, finds it
		// taken and recurses, and returns 6. Each taken id in a row adds one level of recursion.
		idSeed++;
		for (DbProtectedDevice dev : getDevices()) {
			if (idSeed == dev.getId()) {
				return nextId();
			}
		}
		return idSeed;
	}

	/**
	 * Listeners receive the id of each device saved or removed; the copy-on-write list lets those
	 * loops run while listeners are being added.
	 */
	public void addListener(OutletListener listener) {
		deviceIdListeners.add(listener);
	}
}
