/*
 * Keeps per-device runtime objects for the slave side in hash maps: agent connections, outlet
 * models, outlet states, status trackers, counters, timers, flag lists and load lists. Each map is
 * keyed by the power supply id's digits followed by the device id's digits, and it also answers
 * device and power supply questions by reading the database services. The constructor looks the
 * services up through SpringUtilClient and seeds every map except the connection, event handler
 * and load maps with one entry per stored device. Most query methods call loadServices again and
 * then walk the power supplies. They skip the unavailable supplies and inspect each remaining
 * supply's devices and their property records. applyPowerSupplyPolicy and reset write back to the
 * database: the first switches which of supplies 1 to 4 are available and stores the policy. The
 * second returns one device, its property and status records, and its in-memory state to defaults.
 */
package com.alroza.ppbe.slave.core.device;

import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.team.AgentConnection;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.event.EventSourceType;
import com.alroza.ppbe.slave.database.model.field.PowerSupplyPolicy;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbDeviceStatusService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the runtime state of each device, keyed by its power supply id and device id,
 * and answers queries about devices and power supplies from the database.
 */
public class DeviceRegistry {
	/**
	 * Service references that loadServices fills from the Spring context, once in the constructor
	 * and again at the start of most methods before they read.
	 */
	private DbDevicePropertyService dbDevicePropertyService;
	private DbDeviceStatusService dbDeviceStatusService;
	private DbSystemPreferenceService dbSystemPreferenceService;
	private DbPowerSupplyService dbPowerSupplyService;
	private DbDeviceService dbDeviceService;
	
	/**
	 * Only applyPowerSupplyPolicy sets this field; getPowerSuppliesByPolicy and
	 * getPowerSupplyPolicy2 read the policy from the stored system preference instead.
	 */
	private PowerSupplyPolicy powerSupplyPolicy = PowerSupplyPolicy.NONE;
	
	/**
	 * Supply ids 1 to 4 are the only ids that getAllPowerSupplies, getPowerSuppliesByPolicy,
	 * applyPowerSupplyPolicy and getPowerSupplyImageDir handle.
	 */
	public static final int NO_POWER_SUPPLY_ID = -1;
	public static final int POWER_SUPPLY_ID_1 = 1;
	public static final int POWER_SUPPLY_ID_2 = 2;
	public static final int POWER_SUPPLY_ID_3 = 3;
	public static final int POWER_SUPPLY_ID_4 = 4;

	public static int REGISTER_TYPE_UPS = 1;	
	public static int REGISTER_TYPE_PDU = 2;
	public static int REGISTER_TYPE_EPDU_UPS = 3;
	public static int REGISTER_TYPE_PDU_UPS = 4;
	public static int REGISTER_TYPE_ATS = 5;
	
	/**
	 * reset sets a master device to CONNECT_TYPE_UPS and a device of any other role to
	 * CONNECT_TYPE_UTILITY; hasConnectType compares stored devices against these codes.
	 */
	public static final int CONNECT_TYPE_UTILITY = 0;
	public static final int CONNECT_TYPE_UPS = 1;
	public static final int CONNECT_TYPE_EPDU = 2;
	public static final int CONNECT_TYPE_PDU_WITHOUT_NETWORK = 3;
	public static final int CONNECT_TYPE_ATS = 4;
	
	/**
	 * Device roles as stored on DbDevice. getPowerSupplyImageDir chooses a master directory only
	 * for role 1, and reset treats roles 2 and 3 alike as non-master.
	 */
	public static final int POWER_SUPPLY_MASTER_DEVICE = 1;
	public static final int POWER_SUPPLY_SLAVE_DEVICE = 2;
	public static final int POWER_SUPPLY_SLAVE_PARALLEL_DEVICE = 3;
	
	public static final String MONITORED_POWER_INFORMATION = "monitored__power_information";
	public static final String SWITCHED_POWER_INFORMATION = "switched__power_information";
	
	/**
	 * reset writes this as a device's address, and getPowerSupplyImageDir starts from it before
	 * one of its switch branches overwrites it.
	 */
	public static final String EMPTY_PATH = "";
	
	/**
	 * Generated directories, one per supply and role; the constructor hands one of them to each
	 * device's monitored outlet model.
	 */
	public static String generatedImageDirMaster1 = "img/outlets/generate/ps1Master/";
	public static String generatedImageDirMaster2 = "img/outlets/generate/ps2Master/";
	public static String generatedImageDirMaster3 = "img/outlets/generate/ps3Master/";
	public static String generatedImageDirMaster4 = "img/outlets/generate/ps4Master/";
	public static String generatedImageDirSlave1 = "img/outlets/generate/ps1Slave/";
	public static String generatedImageDirSlave2 = "img/outlets/generate/ps2Slave/";
	public static String generatedImageDirSlave3 = "img/outlets/generate/ps3Slave/";
	public static String generatedImageDirSlave4 = "img/outlets/generate/ps4Slave/";
	
	/**
	 * Temp directories, one per supply and role; the constructor hands one of them to each
	 * device's switched outlet model.
	 */
	public static String tempImageDirMaster1 = "img/outlets/temp/ps1Master/";
	public static String tempImageDirMaster2 = "img/outlets/temp/ps2Master/";
	public static String tempImageDirMaster3 = "img/outlets/temp/ps3Master/";
	public static String tempImageDirMaster4 = "img/outlets/temp/ps4Master/";
	public static String tempImageDirSlave1 = "img/outlets/temp/ps1Slave/";
	public static String tempImageDirSlave2 = "img/outlets/temp/ps2Slave/";
	public static String tempImageDirSlave3 = "img/outlets/temp/ps3Slave/";
	public static String tempImageDirSlave4 = "img/outlets/temp/ps4Slave/";

	/**
	 * Filled only through setAgentConnection, so getAgentConnection returns null for a device
	 * until a connection has been stored under its key.
	 */
	private HashMap<String, AgentConnection> agentConnections;
	private HashMap<String, OutletModel> monitoredOutlets;
	private HashMap<String, OutletModel> switchedOutlets;
	/**
	 * Keyed by the power supply id alone, so there is one entry per supply instead of one per
	 * device.
	 */
	private HashMap<String, EventSourceType> eventHandlers;
	/**
	 * Each device loaded by the constructor starts at 0, and reset puts its counter back to 0.
	 */
	private HashMap<String, Integer> counters;
	/**
	 * This map and the three below hold one entry per device present when the constructor ran; a
	 * device stored later has no entry until a setter adds one.
	 */
	private HashMap<String, TimerTask> timers = null;
	private HashMap<String, SourceStatus> outletStates = null;
	private HashMap<String, DeviceStatus> statusTrackers = null;
	/**
	 * Each device starts with an empty list, and getFlags hands out that same list object, so
	 * adding to it changes what the map holds.
	 */
	private HashMap<String, ArrayList<SynchronizedBoolean>> flags = null;
	
	static final String DEVICE_PROPERTIES_FILE = "etc/client/device_properties.xml";

	/**
	 * Looks up the database services from the Spring context.
	 */
	private void loadServices() {
		this.dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
		this.dbDeviceStatusService = SpringUtilClient.getBean(DbDeviceStatusService.class);
		this.dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
		this.dbPowerSupplyService = SpringUtilClient.getBean(DbPowerSupplyService.class);
		this.dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
	}
	
	public DbPowerSupply getPowerSupply(int i){
		// This method does not call loadServices and relies on the field the constructor set. For
		// an id with no record it returns whatever the service returns.
		DbPowerSupply dbPowerSupply = this.dbPowerSupplyService.getDbPowerSupplyById(i);
		return dbPowerSupply;
	}
	
	/**
	 * The supply with the given order number, or null when none has it.
	 */
	public DbPowerSupply getPowerSupplyByOrder(int order) {
		// The supplies are scanned in the order the service returns them, so if two share an order
		// number the first one wins.
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (dbPowerSupply.getPowerSupplyOrder() == order) {
				return dbPowerSupply;
			}
		}
		return null;
	}

	public DeviceRegistry() {
				
		// The maps are created before loadServices and the device loop, because the loop puts into
		// all of them except agentConnections and eventHandlers.
		agentConnections = new HashMap<String, AgentConnection>();
		monitoredOutlets = new HashMap<String, OutletModel>();
		switchedOutlets = new HashMap<String, OutletModel>();
		eventHandlers = new HashMap<String, EventSourceType>();
		counters = new HashMap<String, Integer>();
		timers = new HashMap<String, TimerTask>();
		outletStates = new HashMap<String, SourceStatus>();
		statusTrackers = new HashMap<String, DeviceStatus>();
		flags = new HashMap<String, ArrayList<SynchronizedBoolean>>();
		
		// This must run before the loop, which reads devices through dbDeviceService.
		loadServices();
		
		// For each device, we maintain the info, like timers. It's stored by its power supply Id and its device database Id
		for (DbDevice dbDevice : dbDeviceService.getDbDevices()) {
			// The monitored model passes isTemp false and gets a generated directory, while the
			// switched model below passes true and gets a temp one. For example, a slave device on
			// supply 2 gets img/outlets/generate/ps2Slave/ and img/outlets/temp/ps2Slave/.
			OutletModel m = new OutletModel("remote", false, getPowerSupplyImageDir(false, dbDevice.getPowerSupplyId(), dbDevice.getDeviceRole()));
			OutletModel s = new OutletModel("remote", true, getPowerSupplyImageDir(true, dbDevice.getPowerSupplyId(), dbDevice.getDeviceRole()));
			// The key joins the decimal digits of both ids, so supply 2 with device id 15 gives
			// "215". Every getter and setter builds the same string, and String.valueOf of the int
			// 15 and of the long 15 both give "15".
			String id = String.valueOf(dbDevice.getPowerSupplyId()) + String.valueOf(dbDevice.getId().intValue());

			monitoredOutlets.put(id, m);
			switchedOutlets.put(id, s);
			
			SourceStatus _outletState = new SourceStatus();
			outletStates.put(id, _outletState);

			// Counters start at zero so getCounter returns a value for each device loaded here.
			counters.put(id, 0);
			DeviceStatus statusTracker = new DeviceStatus();
			statusTrackers.put(id, statusTracker);
			
			ArrayList<SynchronizedBoolean> list = new ArrayList<>();
			flags.put(id, list);
			
			// The run body is empty, so getTimer returns a non-null task for each device loaded
			// here until setTimer replaces it.
			TimerTask timer = new TimerTask() {				
				@Override
				public void run() {
				}
			};
			
			timers.put(id, timer);
		}

		// The registry starts disabled; after construction only setEnabled changes this flag.
		enabled = false;
	}
	
	/**
	 * Returns null when no connection has been stored for this supply and device, because the
	 * constructor puts nothing into this map.
	 */
	public AgentConnection getAgentConnection(int powerSupplyId, long deviceId) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		return agentConnections.get(key);
	}
	
	/**
	 * Used to store the connection into the map.
	 */
	public void setAgentConnection(int powerSupplyId, long deviceId, AgentConnection connection) {
		// Putting again under the same key replaces the earlier connection, so there is at most
		// one per supply and device pair.
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		agentConnections.put(key, connection);
	}

	/**
	 * Every stored connection, one per power supply and device.
	 */
	public ArrayList<AgentConnection> getConnectionList() {
		// A new list copied from the map's values, so callers can change it without touching the
		// map; its order follows the HashMap and is not defined.
		return new ArrayList<AgentConnection>(agentConnections.values());
	}

	/**
	 * Sets the given encryption key on the authenticator of every stored connection.
	 */
	public void setEncryptionKeyForAll(String password) {
		if (!agentConnections.isEmpty()) {
			for (String key : agentConnections.keySet()) {
				AgentConnection conn = agentConnections.get(key);
				// Each stored connection is dereferenced without a null check, so every value in
				// the map must have an encryption object.
				conn.getEncryption().setEncryptionKey(password);
				// Replacing the value of a key that is already present is not a structural change
				// to a HashMap, so this put inside the keySet loop doesn't disturb the iteration.
				agentConnections.put(key, conn);
			}
		}
	}
	
	/**
	 * Returns the SourceStatus created by the constructor unless setOutletState replaced it, or
	 * null for a key with no entry.
	 */
	public SourceStatus getOutletState(int powerSupplyId, long deviceId) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		return outletStates.get(key);
	}
	
	public void setOutletState(int powerSupplyId, long deviceId, SourceStatus outletState) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		outletStates.put(key, outletState);
	}
	
	/**
	 * The runtime entry of a device: its status tracker.
	 */
	public DeviceStatus getDeviceEntry(int powerSupplyId, long deviceId) {
		return getStatusTracker(powerSupplyId, deviceId);
	}
	
	/**
	 * getDeviceEntry delegates here, so both return the same tracker for a given key.
	 */
	public DeviceStatus getStatusTracker(int powerSupplyId, long deviceId) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		return statusTrackers.get(key);
	}
	
	public void setStatusTracker(int powerSupplyId, long deviceId, DeviceStatus deviceStatus) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		statusTrackers.put(key, deviceStatus);
	}
	
	/**
	 * The value is an Integer, so it is null for an unknown key, and unboxing it straight into an
	 * int would throw.
	 */
	public Integer getCounter(int powerSupplyId, long deviceId) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		return counters.get(key);
	}
	
	public void setCounter(int powerSupplyId, long deviceId, Integer counter) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		counters.put(key, counter);
	}
	
	public TimerTask getTimer(int powerSupplyId, long deviceId) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		return timers.get(key);
	}
	
	public void setTimer(int powerSupplyId, long deviceId, TimerTask timer) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		timers.put(key, timer);
	}
	
	public OutletModel getMonitoredOutlet(int powerSupplyId, long deviceId) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		return monitoredOutlets.get(key);
	}
	
	public void setMonitoredOutlet(int powerSupplyId, long deviceId, OutletModel monitoredOutlet) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		monitoredOutlets.put(key, monitoredOutlet);
	}
	
	public OutletModel getSwitchedOutlet(int powerSupplyId, long deviceId) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		return switchedOutlets.get(key);
	}
	
	public void setSwitchedOutlet(int powerSupplyId, long deviceId, OutletModel switchedOutlet) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		switchedOutlets.put(key, switchedOutlet);
	}
	
	/**
	 * Uses only the supply id as key, so supply 3 is stored under "3".
	 */
	public EventSourceType getEventHandler(int powerSupplyId) {
		String key = String.valueOf(powerSupplyId);
		return eventHandlers.get(key);
	}
	
	public void setEventHandler(int powerSupplyId, EventSourceType clientEventSourceType) {
		String key = String.valueOf(powerSupplyId);
		eventHandlers.put(key, clientEventSourceType);
	}
	
	public ArrayList<SynchronizedBoolean> getFlags(int powerSupplyId, long deviceId) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		return flags.get(key);
	}
	
	public void setFlags(int powerSupplyId, long deviceId, ArrayList<SynchronizedBoolean> flag) {
		String key = String.valueOf(powerSupplyId) + String.valueOf(deviceId);
		flags.put(key, flag);
	}
	
	public boolean hasDeviceAddress(String address) {
		// A null or empty address matches nothing and returns before any database read.
		if (address == null || address.isEmpty()) {
			return false;
		}
		
		loadServices();	
		// This scans every device whatever its availability or its supply's availability, and the
		// comparison ignores case.
		for (DbDevice device : dbDeviceService.getDbDevices()) {
			if (address.equalsIgnoreCase(device.getAddress())) {
				return true;
			}
		}
			
		return false;
	}
	
	/**
	 * The short argument is widened to compare with each device's type, and only devices on
	 * available supplies are examined.
	 */
	public boolean hasPowerSystemType(short powerSystemType) {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			// Devices of supplies skipped by the continue above never reach this loop.
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				if (powerSystemType == device.getPowerSystemType()) {
					return true;
				}
			}
		}
	
		return false;
	}

	/**
	 * This follows the same walk as hasPowerSystemType but compares connect type codes such as
	 * CONNECT_TYPE_EPDU.
	 */
	public boolean hasConnectType(int connectType) {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				if (connectType == device.getConnectType()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	public ArrayList<DbDevice> getDevicesByAddress(String address) {
		// Returns null rather than an empty list, both here and when nothing matches below, so
		// callers have to test for null.
		if (address == null || address.isEmpty()) {
			return null;
		}
		
		ArrayList<DbDevice> deviceListByAddress = new ArrayList<>();
		
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			// Matches are collected in the order the services return supplies and then devices,
			// ignoring case, and only from available supplies.
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				if (address.equalsIgnoreCase(device.getAddress())) {
					deviceListByAddress.add(device);
				}
			}
		}
		
		if (deviceListByAddress.isEmpty()) {
			return null;
		}
		return deviceListByAddress;
	}
	
	/**
	 * The device with the given role (1 master, 2 slave, 3 slave parallel) on one power supply, or
	 * null.
	 */
	public DbDevice getDevice(int powerSupplyId, int deviceRole) {
		// Unlike findAvailableDevice, this does not check whether the supply is available.
		loadServices();
		return dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, deviceRole);
	}

	/**
	 * Returns the device with the given role on the given supply, when that supply is available.
	 * Returns null otherwise.
	 */
	public DbDevice findAvailableDevice(int powerSupplyId, int deviceRole) {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			// Only a supply with the requested id that is marked available gets past this test, so
			// a missing or unavailable supply makes the method return null.
			if (!dbPowerSupply.isAvailable() || dbPowerSupply.getPowerSupplyId() != powerSupplyId) {
				continue;
			}
			
			DbDevice device = dbDeviceService
					.getByPowerSupplyIdAndDeviceRole(dbPowerSupply.getPowerSupplyId(), deviceRole);
			if (device != null) {
				return device;
			}
		}

		return null;
	}

	public List<DbDevice> getDevices() {
		loadServices();
		// Returns the service's list as it comes, without filtering by availability.
		return dbDeviceService.getDbDevices();
	}
	
	public DbDevice getDeviceByAgentUid(String agentUid) {
		if (agentUid == null || agentUid.isEmpty()) {
			return null;
		}
		
		loadServices();
		
		// Unlike getDeviceByConnection, this checks devices of every supply, available or not.
		for (DbDevice device : dbDeviceService.getDbDevices()) {
			// Devices with no stored connection yet are skipped.
			AgentConnection connection = this.getAgentConnection(device.getPowerSupplyId(),
					device.getId().intValue());
			// A connection whose agent uid is null never matches, so the first device whose stored
			// connection has an equal uid is returned.
			if (connection != null && connection.getAgentUid() != null && connection.getAgentUid().equals(agentUid)) {
				return device;
			}
		}
		
		return null;
	}

	public DbDevice getDeviceByConnection(AgentConnection connection) {
		if (connection == null) {
			return null;
		}
		
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				// String.valueOf on the id object gives the same digits as the intValue form used
				// elsewhere, as long as the id fits in an int. The key therefore matches the one
				// setAgentConnection built. Devices with no stored connection yet are skipped.
				String key = String.valueOf(device.getPowerSupplyId()) + String.valueOf(device.getId());
				AgentConnection stored = agentConnections.get(key);
				// Matching goes by getId on the two connections, not by the connection objects
				// themselves.
				if (stored != null && stored.getId() == connection.getId()) {
					return device;
				}
			}
		}
		
		return null;
	}
	
	public ArrayList<DbDevice> getDevicesByMac(String mac) {
		if (mac == null || mac.isEmpty()) {
			return null;
		}
		
		ArrayList<DbDevice> deviceListByMac = new ArrayList<>();
		
		if (mac == null || mac.isEmpty()) {
			return null;
		}
		
		loadServices();
		// Any exception ends the scan quietly. The method then returns the devices matched so far,
		// or null if there were none. Devices with no property record are skipped.
		try {
			for (DbDevice device : dbDeviceService.getDbDevices()) {
				DbDeviceProperty _deviceProperty = dbDevicePropertyService
						.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), device.getPowerSupplyId());
				
				// Both sides are upper-cased, so "aa:bb" matches "AA:BB"; a property with a null
				// mac is skipped before toUpperCase is called.
				if (_deviceProperty != null && _deviceProperty.getMac() != null && _deviceProperty.getMac().toUpperCase().equals(mac.toUpperCase())) {
					deviceListByMac.add(device);
				}
			}
		} catch (Exception e) {
		}
		
		if (deviceListByMac.isEmpty()) {
			return null;
		} else {
			return deviceListByMac;
		}
	}
	
	/**
	 * The device, its property record, its stored outlet state and its stored agent connection
	 * must all exist, because each is used without a null check. Only the status record may be
	 * missing.
	 */
	public void reset(int powerSupplyId, long deviceId) {
		loadServices();
		DbDevice device = dbDeviceService.getById(deviceId);
		// Only role 1 stays available with a UPS connection; slave and slave parallel devices
		// become unavailable and connect to utility.
		if (device.getDeviceRole() == POWER_SUPPLY_MASTER_DEVICE) {
			device.setAvailable(true);
			device.setConnectType(DeviceRegistry.CONNECT_TYPE_UPS);
		} else {
			device.setAvailable(false);
			device.setConnectType(DeviceRegistry.CONNECT_TYPE_UTILITY);
		}
		device.setAddress(DeviceRegistry.EMPTY_PATH);
		// The counter key uses the device's own supply id, while the property and status lookups
		// below use the powerSupplyId argument.
		this.setCounter(device.getPowerSupplyId(), device.getId().intValue(), 0);
		device.setPowerSystemType(0);
		
		DbDeviceProperty deviceProperty = dbDevicePropertyService
				.getDevicePropertyByDeviceIdAndPowerSupplyId((int) deviceId, powerSupplyId);	
		deviceProperty.reset();
		
		dbDevicePropertyService.save(deviceProperty);
		
		DbDeviceStatus deviceStatus = dbDeviceStatusService
				.getDeviceStatusByDeviceIdAndPowerSupplyId((int) deviceId, powerSupplyId);	
		if (deviceStatus != null) {
			deviceStatus.reset();
			dbDeviceStatusService.save(deviceStatus);
		}
		
		device.setConnectOutlet(1);
		
		// These two resets change in-memory objects only; nothing in this method saves them.
		this.getOutletState(device.getPowerSupplyId(), device.getId().intValue()).reset();		
		this.getAgentConnection(device.getPowerSupplyId(), device.getId().intValue()).reset();
		device.setPduId(0);

		// The device is saved last, so every field changed above, including connect outlet 1 and
		// PDU id 0, goes out in this single save.
		dbDeviceService.save(device);	
	}
	
	// Get all the power suppliers based on the power supply policy.
	public ArrayList<DbPowerSupply> getPowerSuppliesByPolicy() {
		loadServices();
		ArrayList<DbPowerSupply> arrayList = new ArrayList<>();
		// The policy comes from the stored system preference, not from the powerSupplyPolicy
		// field.
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		// ONE_ONE gives supplies 1 and 2, and TWO_ONE gives 1 to 3. THREE_ONE and TWO_TWO give all
		// four, and any other value leaves the list empty. Entries are added by id without
		// checking their availability flag.
		switch (dbSystemPreference.getPowerSupplyPolicy()) {
		case NONE:
			arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_1));
			break;
		case TWO_ONE:
			arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_1));
			arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_2));
			arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_3));
			break;
		case ONE_ONE:
			arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_1));
			arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_2));
			break;
		case THREE_ONE:
		case TWO_TWO:
			arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_1));
			arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_2));
			arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_3));
			arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_4));
			break;
		default:
			break;
		}
		return arrayList;
	}
	
	public ArrayList<DbPowerSupply> getAllPowerSupplies() {
		loadServices();
		ArrayList<DbPowerSupply> arrayList = new ArrayList<>();
		// The result always has four entries, ids 1 to 4 in that order, whatever the policy or
		// availability.
		arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_1));
		arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_2));
		arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_3));
		arrayList.add(dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_4));
		return arrayList;
	}
	
	public ArrayList<DbPowerSupply> getAvailablePowerSupplies() {
		ArrayList<DbPowerSupply> arrayList = new ArrayList<>();
		loadServices();
		// Filtering on the stored availability flag, which applyPowerSupplyPolicy sets, gives the
		// same set of supplies that the active policy switched on.
		for (DbPowerSupply dbPowerSupply : this.dbPowerSupplyService.getDbPowerSupplies()) {
			if (dbPowerSupply.isAvailable()) {
				arrayList.add(dbPowerSupply);
			}
		}
		return arrayList;
	}
	
	/**
	 * pduType is compared with equals, so the match is case-sensitive.
	 */
	public boolean hasPduType(String pduType) {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				// The property is fetched for every device, but && stops at an unavailable device,
				// so its property is never dereferenced.
				if (device.isAvailable() && deviceProperty.getPduType().equals(pduType)) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * This returns true as soon as one available device on an available supply has the flag set in
	 * its property record, and false when none does.
	 */
	public boolean hasBypassOverloadSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isBypassOverloadSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is identical to hasBypassOverloadSupport; the only difference is the property flag
	 * tested, here isBypassActiveSupport.
	 */
	public boolean hasBypassActiveSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isBypassActiveSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * An empty device list or all supplies unavailable yields false here, as in the other support
	 * checks.
	 */
	public boolean hasBatteryExhaustedSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isBatteryExhaustedSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * An available device must have a property record, because its flag is read without a null
	 * check.
	 */
	public boolean hasEmergencyPowerOffSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isEmergencyPowerOffSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * Devices are visited per supply in the order dbDeviceService returns them, and the first hit
	 * ends the search.
	 */
	public boolean hasBypassPowerFailureSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isBypassPowerFailureSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The supply test comes first, so no property record is read for devices on unavailable
	 * supplies.
	 */
	public boolean hasInverterCapacityInsufficientSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isInverterCapacityInsufficientSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * This uses the same two-level walk, supplies then devices, as the other has...Support
	 * methods.
	 */
	public boolean hasLossRedundantSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isLossRedundantSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The device's own available flag and its supply's flag must both be true for the device to
	 * count.
	 */
	public boolean hasInputNoNeutralSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isInputNoNeutralSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The property lookup passes the device id as an int and the supply id, the same order used by
	 * the other lookups.
	 */
	public boolean hasWiringFaultSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isWiringFaultSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * A true result means at least one active device reports the flag; it does not tell which one.
	 */
	public boolean hasModuleOverloadSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isModuleOverloadSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isOutputShortedSupport.
	 */
	public boolean hasOutputShortedSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isOutputShortedSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * Each call reloads the services and re-reads the supply, device and property records from the
	 * database.
	 */
	public boolean hasModuleRectifierOverheatSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isModuleRectifierOverheatSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isModuleInverterOverheatSupport.
	 */
	public boolean hasModuleInverterOverheatSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isModuleInverterOverheatSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isModuleInverterProtectedSupport.
	 */
	public boolean hasModuleInverterProtectedSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isModuleInverterProtectedSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isReversedBatteryConnectionSupport.
	 */
	public boolean hasReversedBatteryConnectionSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isReversedBatteryConnectionSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isBypassPhaseSequenceErrorSupport.
	 */
	public boolean hasBypassPhaseSequenceErrorSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isBypassPhaseSequenceErrorSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isBypassFanFaultSupport.
	 */
	public boolean hasBypassFanFaultSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isBypassFanFaultSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isBypassFaultSupport.
	 */
	public boolean hasBypassFaultSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isBypassFaultSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isModuleRectifierFaultSupport.
	 */
	public boolean hasModuleRectifierFaultSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isModuleRectifierFaultSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isModuleInverterFaultSupport.
	 */
	public boolean hasModuleInverterFaultSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isModuleInverterFaultSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isModuleFanFaultSupport.
	 */
	public boolean hasModuleFanFaultSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isModuleFanFaultSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	/**
	 * The walk is unchanged; the flag tested is isRemainingRuntimeSupport.
	 */
	public boolean hasRemainingRuntimeSupport() {
		loadServices();
		for (DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()) {
			if (!dbPowerSupply.isAvailable()) {
				continue;
			}
			
			for (DbDevice device : dbDeviceService.getByPowerSupplyId(dbPowerSupply.getPowerSupplyId())) {
				DbDeviceProperty deviceProperty = this.dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId
						(device.getId().intValue(), device.getPowerSupplyId());
				if (device.isAvailable() && deviceProperty.isRemainingRuntimeSupport()) {
					return true;
				}
			}
		}
	
		return false;
	}
	
	public void applyPowerSupplyPolicy(PowerSupplyPolicy newPowerSupplyPolicy) {
		loadServices();
		// The preference is changed here but saved only after the supplies, and the connections
		// are updated last.
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		dbSystemPreference.setPowerSupplyPolicy(newPowerSupplyPolicy);
		this.powerSupplyPolicy = newPowerSupplyPolicy;
		// All four supply records must exist, because every switch branch calls setAvailable on
		// them without a null check.
		DbPowerSupply dbPowerSupply1 = dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_1);
		DbPowerSupply dbPowerSupply2 = dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_2);
		DbPowerSupply dbPowerSupply3 = dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_3);
		DbPowerSupply dbPowerSupply4 = dbPowerSupplyService.getDbPowerSupplyById(DeviceRegistry.POWER_SUPPLY_ID_4);
		
		// TWO_ONE leaves supplies 1, 2 and 3 available and 4 unavailable, and NONE keeps only
		// supply 1. Each case switches on the same ids that getPowerSuppliesByPolicy lists for
		// that policy.
		switch (newPowerSupplyPolicy) {
		case TWO_ONE:
			dbPowerSupply1.setAvailable(true);
			dbPowerSupply2.setAvailable(true);
			dbPowerSupply3.setAvailable(true);
			dbPowerSupply4.setAvailable(false);
			break;
		case ONE_ONE:
			dbPowerSupply1.setAvailable(true);
			dbPowerSupply2.setAvailable(true);
			dbPowerSupply3.setAvailable(false);
			dbPowerSupply4.setAvailable(false);
			break;
		case TWO_TWO:
		case THREE_ONE:
			dbPowerSupply1.setAvailable(true);
			dbPowerSupply2.setAvailable(true);
			dbPowerSupply3.setAvailable(true);
			dbPowerSupply4.setAvailable(true);
			break;
		case NONE:
			dbPowerSupply1.setAvailable(true);
			dbPowerSupply2.setAvailable(false);
			dbPowerSupply3.setAvailable(false);
			dbPowerSupply4.setAvailable(false);
		default:
			break;
		}

		// All four records are saved whatever the policy, so a supply switched off is written as
		// unavailable too.
		List<DbPowerSupply> list = new ArrayList<>();
		list.add(dbPowerSupply1);
		list.add(dbPowerSupply2);
		list.add(dbPowerSupply3);
		list.add(dbPowerSupply4);
		
		dbPowerSupplyService.saveAll(list);
		
		dbSystemPreferenceService.save(dbSystemPreference);
		
		// Connections come from the registry that the SlaveDeviceService instance returns, not
		// from this instance's map, and a device without a stored connection is skipped.
		for (DbDevice device : dbDeviceService.getDbDevices()) {
			AgentConnection connection = SlaveDeviceService.getInstance().getConnections()
					.getAgentConnection(device.getPowerSupplyId(), device.getId().intValue());
			if (connection != null) {
				// The count is taken after saveAll, so after ONE_ONE each found connection gets 2
				// when that registry reads the flags just saved.
				connection.setPowerSupplyCount(SlaveDeviceService.getInstance().getConnections().getAvailablePowerSupplies().size());
			}
		}
	}
	
	public PowerSupplyPolicy getPowerSupplyPolicy2() {
		loadServices();
		// The policy is read from the stored preference on every call rather than from the
		// powerSupplyPolicy field.
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		return dbSystemPreference.getPowerSupplyPolicy();
	}

	/**
	 * Package-private and false after construction; setEnabled is the only shown writer.
	 */
	boolean enabled;

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * isTemp picks the temp set over the generated one, and role 1 picks a master directory while
	 * any other role picks a slave one. For example, isTemp true with supply 3 and role 2 gives
	 * img/outlets/temp/ps3Slave/.
	 */
	private String getPowerSupplyImageDir(boolean isTemp, int powerSupplyId, int powerSupplyRole) {
		String imageDir = EMPTY_PATH;
		// Check whether it is temporary
		if (isTemp) {
			switch (powerSupplyId) {
			case POWER_SUPPLY_ID_1:
				if (powerSupplyRole == POWER_SUPPLY_MASTER_DEVICE) {
					imageDir = tempImageDirMaster1;
				} else {
					imageDir = tempImageDirSlave1;
				}
				break;
				
			case POWER_SUPPLY_ID_2:
				if (powerSupplyRole == POWER_SUPPLY_MASTER_DEVICE) {
					imageDir = tempImageDirMaster2;
				} else {
					imageDir = tempImageDirSlave2;
				}
				break;
			case POWER_SUPPLY_ID_3:
				if (powerSupplyRole == POWER_SUPPLY_MASTER_DEVICE) {
					imageDir = tempImageDirMaster3;
				} else {
					imageDir = tempImageDirSlave3;
				}
				break;
			case POWER_SUPPLY_ID_4:
				if (powerSupplyRole == POWER_SUPPLY_MASTER_DEVICE) {
					imageDir = tempImageDirMaster4;
				} else {
					imageDir = tempImageDirSlave4;
				}
				break;
			// An id outside 1 to 4 falls back to the supply 1 master directory whatever the role;
			// as the last case it needs no break.
			default: 
				imageDir = tempImageDirMaster1;
			}
		} else {
			switch (powerSupplyId) {
			case POWER_SUPPLY_ID_1:
				if (powerSupplyRole == POWER_SUPPLY_MASTER_DEVICE) {
					imageDir = generatedImageDirMaster1;
				} else {
					imageDir = generatedImageDirSlave1;	
				}		
				break;
			case POWER_SUPPLY_ID_2:
				if (powerSupplyRole == POWER_SUPPLY_MASTER_DEVICE) {
					imageDir = generatedImageDirMaster2;
				} else {
					imageDir = generatedImageDirSlave2;	
				}
				break;
			case POWER_SUPPLY_ID_3:
				if (powerSupplyRole == POWER_SUPPLY_MASTER_DEVICE) {
					imageDir = generatedImageDirMaster3;
				} else {
					imageDir = generatedImageDirSlave3;	
				}
				break;
			case POWER_SUPPLY_ID_4:
				if (powerSupplyRole == POWER_SUPPLY_MASTER_DEVICE) {
					imageDir = generatedImageDirMaster4;
				} else {
					imageDir = generatedImageDirSlave4;	
				}
				break;
			// Same fallback as the temp branch: an unknown supply id gets the supply 1 master
			// generated directory.
			default: 
				imageDir = generatedImageDirMaster1;
			}
		}
		
		return imageDir;
	}

	/** The loads of each device, as its agent's last load list named them (one per outlet of a client load). */
	private final HashMap<String, List<com.alroza.ppbe.core.xml.facility.load.list.ParsedLoad>> loadLists = new HashMap<String, List<com.alroza.ppbe.core.xml.facility.load.list.ParsedLoad>>();

	/**
	 * The key matches the other maps' format, and the list is stored as given, so later changes
	 * the caller makes to it show up through getLoads.
	 */
	public void setLoads(int powerSupplyId, long deviceId, List<com.alroza.ppbe.core.xml.facility.load.list.ParsedLoad> loads) {
		// setLoads and getLoads both lock loadLists, so a put and a get on this map never run at
		// the same time.
		synchronized (loadLists) {
			loadLists.put(String.valueOf(powerSupplyId) + String.valueOf(deviceId), loads);
		}
	}

	/** null until the device's agent has answered a load list. */
	public List<com.alroza.ppbe.core.xml.facility.load.list.ParsedLoad> getLoads(int powerSupplyId, long deviceId) {
		synchronized (loadLists) {
			return loadLists.get(String.valueOf(powerSupplyId) + String.valueOf(deviceId));
		}
	}
}
