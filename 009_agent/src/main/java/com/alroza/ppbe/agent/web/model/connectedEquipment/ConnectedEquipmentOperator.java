/*
 * Backs the web view and editing of what is plugged into the agent's outlets and into the outlets
 * of its PDUs and ATSs. composeConnectedEquipmentData builds a two-level tree from the
 * file-database services: the agent with one entry per outlet, then each protected device with one
 * entry per outlet. addEquipment, editEquipment and deleteEquipment change those records, and both
 * add and edit reject an outlet that checkExist finds occupied. searchDevice runs a network scan
 * through the discovery explorer and lists the devices it found. The equipmentLoad methods create,
 * update and remove equipment records from load-adjust requests.
 */
package com.alroza.ppbe.agent.web.model.connectedEquipment;

import com.alroza.ppbe.agent.core.AgentManager;
import com.alroza.ppbe.agent.core.ProtectedDeviceManager;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.discovery.DeviceExplorer;
import com.alroza.ppbe.agent.core.ClientManager;
import com.alroza.ppbe.agent.core.DeviceService;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbClientService;
import com.alroza.ppbe.agent.database.service.DbEquipmentService;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.explore.ExploreState;
import com.alroza.ppbe.core.explore.DeviceInfo;
import com.alroza.ppbe.core.explore.ExploreRequest;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.xml.facility.load.adjust.Load;
import com.alroza.ppbe.core.xml.facility.load.adjust.LoadAdjust;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose four database services are field-injected; it keeps no other state, so
 * every public method reads current records from those services and from the agent singletons on
 * each call.
 */
@Component
public class ConnectedEquipmentOperator extends OperatorBase {
	
	/**
	 * Holds the agent's own name, location, contact, the device and outlet the agent is powered
	 * from, and the load-list change counter.
	 */
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	/**
	 * Equipment records: plain loads tied either to an agent outlet (protected device id 0) or to
	 * an outlet of a PDU/ATS.
	 */
	@Autowired
	private DbEquipmentService dbEquipmentService;
	/**
	 * Client records, placed on outlets the same way equipment is.
	 */
	@Autowired
	private DbClientService dbClientService;
	/**
	 * PDU and ATS records; each sits on an agent outlet and has its own outlet count.
	 */
	@Autowired
	private DbProtectedDeviceService dbProtectedDeviceService;
	
	/**
	 * The agent tree and the protected-device list are built by two independent reads, so a PDU or
	 * ATS appears both as a child of an agent outlet and as a root entry of its own.
	 */
	public ConnectedEquipmentAllData composeConnectedEquipmentData() {
		ConnectedEquipmentAllData connectedEquipmentAllData = new ConnectedEquipmentAllData();
		ConnectedEquipmentData agent = composeUpsData();
		List<ConnectedEquipmentData> protectedDevices = composeProtectedDeviceDatas();
		connectedEquipmentAllData.setAgent(agent);
		connectedEquipmentAllData.setProtectedDevices(protectedDevices);

		return connectedEquipmentAllData;
	}
	
	/**
	 * Returns an empty string on success for equipment and clients, and the message from modifyPdu
	 * or modifyAts for those two types; AGENT and EMPTY types fall through every branch and return
	 * "" without changing anything.
	 */
	public String addEquipment(ConnectedEquipmentData addEquipmentData) {
		ProtectedDeviceManager protectedDeviceManager = AgentController.getInstance().getAgentState();
		ClientManager clientManager = AgentController.getInstance().getClientRegistry();
		String modifyResultMsg = "";
		// Outlet id 0 means no outlet was chosen, and this check runs before any database access.
		if (addEquipmentData.getOutletId() == 0) {
			modifyResultMsg = "Please choose a outlet.";
			return modifyResultMsg;
		}
		
		// reject an outlet that is already taken
		if (checkExist(addEquipmentData)) {
			modifyResultMsg = "There is another device on the outlet.";
		} else {
			if (addEquipmentData.getType() == Type.PDU) {
				DbProtectedDevice protectedDevice = new DbProtectedDevice();
				// Only an exact empty string selects "Basic"; a null address is not equal to ""
				// and so yields "Network".
				if ("".equals(addEquipmentData.getAddress())) {
					protectedDevice.setType("Basic");
				} else {
					protectedDevice.setType("Network");
				}
				protectedDevice.setAddress(addEquipmentData.getAddress());
				protectedDevice.setLost(false);
				protectedDevice.setName("PDU");
				// The parent device id from the form becomes the new device's own deviceId, and
				// the outlet it plugs into becomes its outlet.
				protectedDevice.setDeviceId(addEquipmentData.getParentDeviceId());
				protectedDevice.setOutlet(addEquipmentData.getOutletId());
				protectedDevice.setStable(true);
				protectedDevice.setOutletSize(addEquipmentData.getOutletSize());
				if (addEquipmentData.getModelName() != null) {
					protectedDevice.setModelNameUpdateImage(addEquipmentData.getModelName());
				}
				modifyResultMsg = protectedDeviceManager.modifyPdu(protectedDevice);
			} else if (addEquipmentData.getType() == Type.ATS) {
				DbProtectedDevice protectedDevice = new DbProtectedDevice();
				protectedDevice.setAddress(addEquipmentData.getAddress());
				protectedDevice.setType("Network_ATS");
				protectedDevice.setLost(false);
				protectedDevice.setName("ATS");
				protectedDevice.setDeviceId(addEquipmentData.getParentDeviceId());
				protectedDevice.setOutlet(addEquipmentData.getOutletId());
				protectedDevice.setStable(true);
				protectedDevice.setOutletSize(addEquipmentData.getOutletSize());
				// Stored as the enum's string form; both compose methods read it back with
				// Source.fromValue and treat a stored "None" as no source.
				protectedDevice.setConnectedSource(addEquipmentData.getConnectSource().toString());
				if (addEquipmentData.getModelName() != null) {
					protectedDevice.setModelNameUpdateImage(addEquipmentData.getModelName());
				}
				modifyResultMsg = protectedDeviceManager.modifyAts(protectedDevice);
			} else if (addEquipmentData.getType() == Type.EQUIPMENT) {
				DbEquipment dbEquipment = new DbEquipment();
				dbEquipment.setName(addEquipmentData.getName());
				dbEquipment.setLocation(addEquipmentData.getLocation());
				dbEquipment.setContact(addEquipmentData.getContact());
				dbEquipment.setOutletId(addEquipmentData.getOutletId());
				dbEquipment.setProtectedDeviceId(addEquipmentData.getParentDeviceId());
				dbEquipment.setProtectedDeviceAddress(addEquipmentData.getParentDeviceAddress());
				dbEquipment.setOnlyNcl(false);
				dbEquipment.setAddress(addEquipmentData.getAddress());
				// Device id 1 is the id the compose methods query with, so the new record shows up
				// in the agent's tree.
				dbEquipment.setDeviceId(1);
				dbEquipmentService.save(dbEquipment);
				
				DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
				// Every equipment add, edit and delete in this class increments this counter by
				// one; the equipmentLoad methods do not touch it.
				dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
				dbSystemPreferenceService.save(dbSystemPreference);
				// Equipment and client changes call this here, while the PDU and ATS branches make
				// no such call in this method.
				protectedDeviceManager.clearOutletUpgradeFlag();
			} else if (addEquipmentData.getType() == Type.CLIENT) {
				DbClient dbClient = new DbClient();
				dbClient.setName(addEquipmentData.getName());
				dbClient.setLocation(addEquipmentData.getLocation());
				dbClient.setContact(addEquipmentData.getContact());
				dbClient.setOutletId(addEquipmentData.getOutletId());
				// The same outlet id is stored in two fields: checkExist finds clients on a parent
				// by the protected-device outlet id, and composeProtectedDeviceDatas matches them
				// by outletId, so the two must stay equal.
				dbClient.setProtectedDeviceOutletId(addEquipmentData.getOutletId());
				dbClient.setProtectedDeviceId(addEquipmentData.getParentDeviceId());
				dbClient.setProtectedDeviceAddress(addEquipmentData.getParentDeviceAddress());
				dbClient.setOnlyNcl(false);
				dbClient.setAddress(addEquipmentData.getAddress());
				dbClient.setDeviceId(1);
				dbClientService.save(dbClient);
				// The client is saved first and only then handed to the client registry.
				clientManager.registerClientWithDevice(dbClient, true);
				protectedDeviceManager.clearOutletUpgradeFlag();
			}
		}
		
		return modifyResultMsg;
	}

	/**
	 * Loads the stored record by id and overwrites its editable fields; the occupancy check runs
	 * only when checkIsMoveOutlet reports a change, because checkExist at the agent level would
	 * otherwise count the record's own outlet as taken.
	 */
	public String editEquipment(ConnectedEquipmentData editEquipmentData) {
		ProtectedDeviceManager protectedDeviceManager = AgentController.getInstance().getAgentState();
		AgentController.getInstance().getClientRegistry();
		String modifyResultMsg = "";
		if (editEquipmentData.getOutletId() == 0) {
			modifyResultMsg = "Please choose a outlet.";
			return modifyResultMsg;
		}
		
		// check move outlet
		if (checkIsMoveOutlet(editEquipmentData)) {
			// reject moving onto an outlet that is already taken
			if (checkExist(editEquipmentData)) {
				modifyResultMsg = "There is another device on the outlet.";
				return modifyResultMsg;
			}
		}
		
		if (editEquipmentData.getType() == Type.PDU) {
			DbProtectedDevice protectedDevice = dbProtectedDeviceService.getProtectedDeviceById(editEquipmentData.getId());
			// Unlike addEquipment, this writes through the service directly: only name, address,
			// contact, location and outlet change, and type, outlet size, model and the lost and
			// stable flags stay as stored.
			protectedDevice.setName(editEquipmentData.getName());
			protectedDevice.setAddress(editEquipmentData.getAddress());
			protectedDevice.setContact(editEquipmentData.getContact());
			protectedDevice.setLocation(editEquipmentData.getLocation());
			protectedDevice.setOutlet(editEquipmentData.getOutletId());
			dbProtectedDeviceService.save(protectedDevice);
		} else if (editEquipmentData.getType() == Type.ATS) {
			DbProtectedDevice protectedDevice = dbProtectedDeviceService.getProtectedDeviceById(editEquipmentData.getId());
			protectedDevice.setName(editEquipmentData.getName());
			protectedDevice.setAddress(editEquipmentData.getAddress());
			protectedDevice.setContact(editEquipmentData.getContact());
			protectedDevice.setLocation(editEquipmentData.getLocation());
			protectedDevice.setOutlet(editEquipmentData.getOutletId());
			// Written with name(), the same enum string that Source.fromValue reads back in the
			// compose methods.
			protectedDevice.setConnectedSource(editEquipmentData.getConnectSource().name());
			dbProtectedDeviceService.save(protectedDevice);
		} else if (editEquipmentData.getType() == Type.EQUIPMENT) {
			DbEquipment dbEquipment = dbEquipmentService.geEquipmentById(editEquipmentData.getId());
			// With no equipment for this id nothing is written and "" is still returned.
			if (dbEquipment != null) {
				dbEquipment.setName(editEquipmentData.getName());
				dbEquipment.setLocation(editEquipmentData.getLocation());
				dbEquipment.setContact(editEquipmentData.getContact());
				dbEquipment.setOutletId(editEquipmentData.getOutletId());
				dbEquipment.setProtectedDeviceId(editEquipmentData.getParentDeviceId());
				dbEquipment.setProtectedDeviceAddress(editEquipmentData.getParentDeviceAddress());
				dbEquipment.setAddress(editEquipmentData.getAddress());
				dbEquipmentService.save(dbEquipment);
				
				DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
				dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
				dbSystemPreferenceService.save(dbSystemPreference);
				protectedDeviceManager.clearOutletUpgradeFlag();
			}
		} else if (editEquipmentData.getType() == Type.CLIENT) {
			DbClient dbClient = dbClientService.getClientById(editEquipmentData.getId());
			if (dbClient != null) {
				dbClient.setName(editEquipmentData.getName());
				dbClient.setLocation(editEquipmentData.getLocation());
				dbClient.setContact(editEquipmentData.getContact());
				dbClient.setOutletId(editEquipmentData.getOutletId());
				dbClient.setProtectedDeviceOutletId(editEquipmentData.getOutletId());
				dbClient.setProtectedDeviceId(editEquipmentData.getParentDeviceId());
				dbClient.setProtectedDeviceAddress(editEquipmentData.getParentDeviceAddress());
				dbClient.setAddress(editEquipmentData.getAddress());
				dbClientService.save(dbClient);
				protectedDeviceManager.clearOutletUpgradeFlag();
			}
		} else if (editEquipmentData.getType() == Type.AGENT) {
			// An AGENT edit changes only system preferences, which is where composeUpsData gets
			// the agent's name, contact and power-by outlet.
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			// A null or empty name falls back to the local host name, and to "" if that lookup
			// throws.
			if (editEquipmentData.getName() == null || editEquipmentData.getName().isEmpty()) {
				try {
					dbSystemPreference.setName(InetAddress.getLocalHost().getHostName());
				} catch (UnknownHostException e) {
					dbSystemPreference.setName("");
					e.printStackTrace();
				}
			} else {
				dbSystemPreference.setName(editEquipmentData.getName());
			}
			dbSystemPreference.setLocation(editEquipmentData.getLocation());
			dbSystemPreference.setContact(editEquipmentData.getContact());
			dbSystemPreference.setPowerByDeviceId(editEquipmentData.getParentDeviceId());
			// The power-by outlet is the agent's own plug; composeUpsData and checkExist both
			// treat that outlet as taken by the agent.
			dbSystemPreference.setPowerByOutletId(editEquipmentData.getOutletId());
			dbSystemPreferenceService.save(dbSystemPreference);
			protectedDeviceManager.clearOutletUpgradeFlag();
		}
		
		return modifyResultMsg;
	}
	
	/**
	 * Returns nothing: PDUs and ATSs are removed through the device manager, equipment is deleted
	 * from the database and bumps the change counter, and clients are unregistered through the
	 * registry with a true flag; any other type is ignored.
	 */
	public void deleteEquipment(ConnectedEquipmentData deleteEquipmentData) {
		ProtectedDeviceManager protectedDeviceManager = AgentController.getInstance().getAgentState();
		ClientManager clientManager = AgentController.getInstance().getClientRegistry();
		if (deleteEquipmentData.getType() == Type.PDU) {
			DbProtectedDevice dbProtectedDevice = dbProtectedDeviceService.getProtectedDeviceById(deleteEquipmentData.getId());
			protectedDeviceManager.removeDevice(dbProtectedDevice, true);
		} else if (deleteEquipmentData.getType() == Type.ATS) {
			DbProtectedDevice dbProtectedDevice = dbProtectedDeviceService.getProtectedDeviceById(deleteEquipmentData.getId());
			protectedDeviceManager.removeDevice(dbProtectedDevice, true);
		} else if (deleteEquipmentData.getType() == Type.EQUIPMENT) {
			// The boxed id is unboxed here, so the request must carry an id.
			dbEquipmentService.delete(deleteEquipmentData.getId().intValue());
			
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
			dbSystemPreferenceService.save(dbSystemPreference);
		} else if (deleteEquipmentData.getType() == Type.CLIENT) {
			DbClient dbClient = dbClientService.getClientById(deleteEquipmentData.getId().intValue());
			clientManager.unregisterClient(dbClient, true);
		}
	}
	
	/**
	 * Blocks the caller while the scan runs and returns whatever the explorer holds once the scan
	 * finishes or the wait ends, which may be a partial list if the scan is still running.
	 */
	public List<SearchedDevice> searchDevice(IpRange ipRange) {
		List<SearchedDevice> searchedDevices;
		
		DeviceExplorer outletWatcher = AgentManager.getInstance().getOutletWatcher();
		ExploreRequest request = new ExploreRequest();
		request.setCustomScan(ipRange.isCustomScan());
		
		// The explorer takes a list of ranges, and this request always carries exactly one pair of
		// start and end addresses.
		List<String[]> ipRangeList = new ArrayList<String[]>();
		String[] strings;
		strings = new String[2];
		strings[0] = ipRange.getStartIp();
		strings[1] = ipRange.getEndIp();
		ipRangeList.add(strings);
		request.setIpRangeList(ipRangeList);
		
		// A new scan starts only when the explorer is idle; a scan already running is not
		// restarted, and its results are read with this request anyway.
		if (outletWatcher.getState() == ExploreState.FINISH || outletWatcher.getState() == ExploreState.NONE) {
			outletWatcher.explore(true, request);
		}
		
		// wait about one minute for the scan to finish
		int count = 0;
		// count runs from 0 and the loop exits when it exceeds 60, so there are at most 61
		// one-second sleeps before results are read.
		int maxWaitLoop = 60*1;
		while (true) {
			if (outletWatcher.getState() == ExploreState.FINISH) {
				break;
			}
			if (count > maxWaitLoop) {
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			count++;
		}
		
		// A start of 0 is passed for the minutesSince1970 parameter, the smallest value it can
		// take.
		searchedDevices = composeSearchedDevices(outletWatcher, 0, request);
		
		return searchedDevices;
	}

	/**
	 * Looks the client up by uid and unregisters it with a false flag, where deleteEquipment
	 * passes true; any exception is logged and turned into the returned message, and success
	 * returns "".
	 */
	public String unregisterClient(String uid) {
		String modifyResultMsg = "";
		try {
			DbClient client = dbClientService.getClientByUid(uid);
			AgentController.getInstance().getClientRegistry().unregisterClient(client, false);			
		} catch (Exception e) {
			Logger.println(e);
			modifyResultMsg = "Unregister client fail:" + e.getLocalizedMessage();
		}
		return modifyResultMsg;
	}
	
	/**
	 * Converts the explorer's enumeration into view rows, dropping any device whose uid already
	 * matches a stored client.
	 */
	private List<SearchedDevice> composeSearchedDevices(
			DeviceExplorer outletWatcher, int minutesSince1970, ExploreRequest request) {
		List<SearchedDevice> searchedDevices = new ArrayList<SearchedDevice>();
		SearchedDevice searchedDevice;
		Enumeration<DeviceInfo> enumeration = outletWatcher.devicesFrom(minutesSince1970, true, request);
		DeviceInfo deviceInfo;
		String mac;
		while (enumeration.hasMoreElements()) {
			searchedDevice = new SearchedDevice();
			deviceInfo = enumeration.nextElement();
			
			//已經註冊的Client裝置不顯示
			if (deviceInfo.getUid() != null) {
				if (dbClientService.getClientByUid(deviceInfo.getUid()) != null) {
					continue;
				}
			}
			
			searchedDevice.setContact(deviceInfo.getContact());
			searchedDevice.setIp(deviceInfo.getIp());
			searchedDevice.setLocation(deviceInfo.getLocation());
			// A MAC such as "aa:bb:cc:01:02:03" becomes "AA-BB-CC-01-02-03", and a missing MAC
			// shows as "---".
			if (deviceInfo.getMac() == null) {
				mac = "---";
			} else {
				mac = deviceInfo.getMac().toUpperCase().replace(":", "-");
			}
			searchedDevice.setMac(mac);
			searchedDevice.setName(deviceInfo.getName());
			// The explorer's device-type enum is mapped to this view's Type by its constant name.
			searchedDevice.setType(Type.fromValue(deviceInfo.getDeviceType().name()));
			searchedDevice.setUptime(deviceInfo.getUptime());
			searchedDevice.setBest(deviceInfo.isBest());

			// A missing policy becomes 0; a non-numeric string makes Integer.parseInt throw
			// NumberFormatException, which ends the whole search call.
			int rp = 0;
			if (deviceInfo.getRedundantPolicy() != null) {
				rp = Integer.parseInt(deviceInfo.getRedundantPolicy());
			}
			searchedDevice.setRedundantPolicy(rp);
			searchedDevices.add(searchedDevice);
		}
		
		return searchedDevices;
	}
	
	/**
	 * Fallback used when the device service reports no outlets: eight outlets numbered 1 to 8,
	 * each in the CL bank.
	 */
	private List<Outlet> getDefaultOutlet() {
		List<Outlet> outlets = new ArrayList<Outlet>();
		for (int i = 1; i <= 8; i++) {
			Outlet outlet = new Outlet();
			outlet.setId(i);
			outlet.setBank(BankType.CL.ordinal());
			outlets.add(outlet);
		}
		
		return outlets;
	}
	
	/**
	 * Builds the agent root (id 1, type AGENT) with one child per outlet. For each outlet the
	 * first match wins: the agent's own power-by outlet, then a PDU or ATS on that outlet, then a
	 * client with no parent that is marked as a protected system, then equipment with no parent,
	 * and otherwise an EMPTY entry with id -1.
	 */
	private ConnectedEquipmentData composeUpsData() {
		OutletModel model = DeviceService.getInstance().getModel();
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		Layout layout = model.getLayout();
		Logger.println(2, "layout:"
				+ layout);
		// The layout is loaded on demand when none is cached; it can still be null afterwards, and
		// that case falls back to the unknown_empty.png image.
		if (layout == null) {
			model.loadLayout();
			layout = model.getLayout();
		}
		List<Outlet> outlets = DeviceService.getInstance().getOutlets();
		if (outlets == null) {
			outlets = getDefaultOutlet();
		}
		ConnectedEquipmentData agent = new ConnectedEquipmentData();
		List<ConnectedEquipmentData> childEquipments = new ArrayList<ConnectedEquipmentData>();
		agent.setId(1);
		agent.setType(Type.AGENT);
		agent.setName(dbSystemPreference.getName());
		if (layout != null) {
			agent.setOutletImage(layout.getOutletImage());
		} else {
			agent.setOutletImage("unknown_empty.png");
		}
		agent.setOutletId(dbSystemPreference.getPowerByOutletId());
		agent.setLocation(dbSystemPreference.getLocation());
		agent.setContact(dbSystemPreference.getContact());
		agent.setAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());
		
		if (outlets != null) { 
			// All three lists are read for device id 1, the same id the add paths store.
			List<DbProtectedDevice> dbProtectedDevices = dbProtectedDeviceService.getProtectedDevices(1);
			List<DbEquipment> dbEquipments = dbEquipmentService.geEquipmentsByDeviceId(1);
			List<DbClient> dbClients = dbClientService.getClientsByDeviceId(1);
			agent.setOutletSize(outlets.size());
			for (Outlet outlet : outlets) {
				// The agent's own outlet takes precedence, so a record stored on that outlet is
				// never shown in the agent tree.
				if (outlet.getId() == dbSystemPreference.getPowerByOutletId()) { //only Agent
					ConnectedEquipmentData childEquipment = new ConnectedEquipmentData();
					childEquipment.setId(1);
					childEquipment.setType(Type.AGENT);
					childEquipment.setName(dbSystemPreference.getName());
					childEquipment.setOutletId(outlet.getId());
					childEquipment.setLocation(dbSystemPreference.getLocation());
					childEquipment.setContact(dbSystemPreference.getContact());
					childEquipment.setAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());
					// Bank type depends on the outlet's flags and on whether any outlet of this
					// unit is surge-only.
					childEquipment.setBankType(getBankType(outlet, isSurgeSupport(outlets)));
					childEquipment.setProtectedSystem(true);
					childEquipment.setParentDeviceId(0);
					childEquipments.add(childEquipment);
					continue;
				}
				
				ConnectedEquipmentData childEquipment = new ConnectedEquipmentData();
				boolean hit = false;
				if (dbProtectedDevices.size() > 0) { //PDU or ATS
					for (DbProtectedDevice dbProtectedDevice : dbProtectedDevices) {
						if (outlet.getId() == dbProtectedDevice.getOutlet()) {
							childEquipment.setId(dbProtectedDevice.getId());
							if ("Network_ATS".equals(dbProtectedDevice.getType())) {
								childEquipment.setType(Type.ATS);
							} else {
								childEquipment.setType(Type.PDU);
							}
							childEquipment.setName(dbProtectedDevice.getName());
							childEquipment.setOutletId(outlet.getId());
							childEquipment.setLocation(dbProtectedDevice.getLocation());
							childEquipment.setContact(dbProtectedDevice.getContact());
							childEquipment.setAddress(dbProtectedDevice.getAddress());
							childEquipment.setProtectedSystem(false);
							childEquipment.setModelName(dbProtectedDevice.getModelName());
							childEquipment.setOutletSize(dbProtectedDevice.getOutletSize());
							// A null source or the literal "None" leaves the connect source unset.
							if (dbProtectedDevice.getConnectedSource() != null && !"None".equals(dbProtectedDevice.getConnectedSource())) {
								childEquipment.setConnectSource(Source.fromValue(dbProtectedDevice.getConnectedSource()));
							}
							childEquipment.setParentDeviceId(0);
							
							hit = true;
							break;
						}
					}
				}
				
				if (!hit) {
					if (dbClients.size() > 0) { //Client
						for (DbClient dbClient : dbClients) {
							// A client appears on an agent outlet only when it has no parent
							// device and is flagged as a protected system; others on the same
							// outlet fall through to the equipment and empty checks.
							if (outlet.getId() == dbClient.getOutletId() && dbClient.getProtectedDeviceId() == 0 && dbClient.isProtectedSystem()) {
								childEquipment.setId(dbClient.getId());
								childEquipment.setType(Type.CLIENT);
								childEquipment.setName(dbClient.getName());
								childEquipment.setOutletId(outlet.getId());
								childEquipment.setLocation(dbClient.getLocation());
								childEquipment.setContact(dbClient.getContact());
								childEquipment.setAddress(dbClient.getAddress());
								childEquipment.setProtectedSystem(true);
								childEquipment.setPowerSupplyId(dbClient.getPowerSystemId());
								childEquipment.setParentDeviceId(0);
								
								hit = true;
								break;
							}
						}
					}
				}
				
				if (!hit) {
					if (dbEquipments.size() > 0) { //Equipment
						for (DbEquipment dbEquipment : dbEquipments) {
							// Only equipment with no parent device (id 0) belongs on an agent
							// outlet.
							if (outlet.getId() == dbEquipment.getOutletId() && dbEquipment.getProtectedDeviceId() == 0) {
								childEquipment.setId(dbEquipment.getId());
								childEquipment.setType(Type.EQUIPMENT);
								childEquipment.setName(dbEquipment.getName());
								childEquipment.setOutletId(outlet.getId());
								childEquipment.setLocation(dbEquipment.getLocation());
								childEquipment.setContact(dbEquipment.getContact());
								childEquipment.setAddress(dbEquipment.getAddress());
								childEquipment.setProtectedSystem(false);
								childEquipment.setParentDeviceId(0);
								
								hit = true;
								break;
							}
						}
					}
				}
				
				if (!hit) { // Empty
					// Id -1 marks an empty outlet, and the entry still carries its outlet id so
					// the view can offer it.
					childEquipment.setId(-1);
					childEquipment.setType(Type.EMPTY);
					childEquipment.setName("");
					childEquipment.setOutletId(outlet.getId());
					childEquipment.setLocation("");
					childEquipment.setContact("");
					childEquipment.setAddress("");
					childEquipment.setProtectedSystem(false);
					childEquipment.setParentDeviceId(0);
				}
				childEquipment.setBankType(getBankType(outlet, isSurgeSupport(outlets)));
				childEquipments.add(childEquipment);
			}
		}
		agent.setChildEquipmentDatas(childEquipments);
		
		return agent;
	}
	
	/**
	 * Builds one entry per PDU or ATS of device 1, each with children for outlets 1 to its outlet
	 * size; a client on an outlet wins over equipment, and every child gets the device's id as its
	 * parent.
	 */
	private List<ConnectedEquipmentData> composeProtectedDeviceDatas() {
		List<ConnectedEquipmentData> protectedDeviceDatas = new ArrayList<ConnectedEquipmentData>();
		List<DbProtectedDevice> dbProtectedDevices = dbProtectedDeviceService.getProtectedDevices(1);

		for (DbProtectedDevice dbProtectedDevice : dbProtectedDevices) {
			ConnectedEquipmentData protectedDevice = new ConnectedEquipmentData();
			List<ConnectedEquipmentData> childEquipments = new ArrayList<ConnectedEquipmentData>();
			protectedDevice.setId(dbProtectedDevice.getId());
			if ("Network_ATS".equals(dbProtectedDevice.getType())) {
				protectedDevice.setType(Type.ATS);
			} else {
				protectedDevice.setType(Type.PDU);
			}
			protectedDevice.setName(dbProtectedDevice.getName());
			protectedDevice.setOutletId(dbProtectedDevice.getOutlet());
			protectedDevice.setLocation(dbProtectedDevice.getLocation());
			protectedDevice.setContact(dbProtectedDevice.getContact());
			protectedDevice.setAddress(dbProtectedDevice.getAddress());
			protectedDevice.setOutletSize(dbProtectedDevice.getOutletSize());
			if (dbProtectedDevice.getConnectedSource() != null && !"None".equals(dbProtectedDevice.getConnectedSource())) {
				protectedDevice.setConnectSource(Source.fromValue(dbProtectedDevice.getConnectedSource()));
			}
			protectedDevice.setParentDeviceId(0);
			
			List<DbEquipment> dbEquipments = dbEquipmentService.geEquipmentsByProtectedDeviceId(dbProtectedDevice.getId());
			List<DbClient> dbClients = dbClientService.getClientsByProtectedDeviceId(dbProtectedDevice.getId());
			
			// Outlets are numbered from 1, so an outlet size of 4 gives children 1, 2, 3 and 4,
			// and a size of 0 gives none.
			for (int i=1; i<=dbProtectedDevice.getOutletSize(); i++) { 
				boolean hit;
				ConnectedEquipmentData childEquipment = new ConnectedEquipmentData();
				hit = false;
				childEquipment.setParentDeviceId(dbProtectedDevice.getId());
				if (!hit) {
					if (dbClients.size() > 0) { //Client
						for (DbClient dbClient : dbClients) {
							// Clients are matched by outletId, which the add and edit paths keep
							// equal to the protected-device outlet id.
							if (i == dbClient.getOutletId()) {
								childEquipment.setId(dbClient.getId());
								childEquipment.setType(Type.CLIENT);
								childEquipment.setName(dbClient.getName());
								childEquipment.setOutletId(i);
								childEquipment.setLocation(dbClient.getLocation());
								childEquipment.setContact(dbClient.getContact());
								childEquipment.setAddress(dbClient.getAddress());
								
								hit = true;
								break;
							}
						}
					}
				}
				
				if (!hit) {
					if (dbEquipments.size() > 0) { //Equipment
						for (DbEquipment dbEquipment : dbEquipments) {
							if (i == dbEquipment.getOutletId()) {
								childEquipment.setId(dbEquipment.getId());
								childEquipment.setType(Type.EQUIPMENT);
								childEquipment.setName(dbEquipment.getName());
								childEquipment.setOutletId(i);
								childEquipment.setLocation(dbEquipment.getLocation());
								childEquipment.setContact(dbEquipment.getContact());
								childEquipment.setAddress(dbEquipment.getAddress());
								
								hit = true;
								break;
							}
						}
					}
				}
				
				if (!hit) { // Empty
					childEquipment.setId(-1);
					childEquipment.setType(Type.EMPTY);
					childEquipment.setName("");
					childEquipment.setOutletId(i);
					childEquipment.setLocation("");
					childEquipment.setContact("");
					childEquipment.setAddress("");
				}
				childEquipments.add(childEquipment);
			}
			protectedDevice.setChildEquipmentDatas(childEquipments);
			protectedDeviceDatas.add(protectedDevice);
		}
		
		return protectedDeviceDatas;
	}
	
	/**
	 * Checks in order: surge-only gives SURGE, then NCL, then BATTERY if any outlet on the unit is
	 * surge-only, and otherwise CL. For example, a plain outlet on a unit that has one surge-only
	 * outlet is BATTERY, and on a unit with none it is CL.
	 */
	private BankType getBankType(Outlet outlet, boolean isSurgeSupported) {
		BankType bankType = BankType.BATTERY;
		if (outlet.isSurgeOnly()) {
			bankType = BankType.SURGE;
		} else if (outlet.isNcl()) {
			bankType = BankType.NCL;
		} else if (isSurgeSupported) {
			bankType = BankType.BATTERY;
		} else {
			bankType = BankType.CL;
		}
		return bankType;
	}
	
	/**
	 * True as soon as one outlet is surge-only; an empty list gives false.
	 */
	private boolean isSurgeSupport(List<Outlet> outlets) {
		boolean isSurgeSupport = false;
		for (Outlet outlet : outlets) {
			if (outlet.isSurgeOnly()) {
				isSurgeSupport = true;
				break;
			}
		}
		return isSurgeSupport;
	}
	
	/**
	 * At agent level (parent 0) it collects every taken outlet id (the agent's power-by outlet,
	 * each protected device of device 1, and each client and equipment with parent 0) and reports
	 * a hit if the requested outlet is among them. With the agent on 3 and a PDU on 5, outlet 5 is
	 * taken and outlet 6 is free. This branch does not exclude the record being edited.
	 */
	private boolean checkExist(ConnectedEquipmentData editEquipmentData) {
		boolean isExist = false;
		if (editEquipmentData.getParentDeviceId() == 0) {
			List<Integer> outletIds = new ArrayList<Integer>();
			List<DbProtectedDevice> dbProtectedDevices = dbProtectedDeviceService.getProtectedDevices(1);
			// The parent id is 0 in this branch, so these are the clients and equipment placed
			// directly on agent outlets.
			List<DbClient> dbClients = dbClientService.getClientsByProtectedDeviceId(editEquipmentData.getParentDeviceId());
			List<DbEquipment> dbEquipments = dbEquipmentService.geEquipmentsByProtectedDeviceId(editEquipmentData.getParentDeviceId());
			
			DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			outletIds.add(dbSystemPreference.getPowerByOutletId());
			if (dbProtectedDevices != null) {
				for (DbProtectedDevice dbProtectedDeviceTemp : dbProtectedDevices) {
					outletIds.add(dbProtectedDeviceTemp.getOutlet());
				}
			}
			if (dbClients != null) {
				for (DbClient dbClienTemp : dbClients) {
					outletIds.add(dbClienTemp.getOutletId());
				}
			}
			if (dbEquipments != null) {
				for (DbEquipment dbEquipmentTemp : dbEquipments) {
					outletIds.add(dbEquipmentTemp.getOutletId());
				}
			}
			
			if (outletIds.contains(editEquipmentData.getOutletId())) {
				isExist = true;
			}
			
		} else {
			// Looks for a client and an equipment record already on this parent's outlet.
			DbClient dbClient = dbClientService.getClientsByProtectedDeviceIdAndProtectedDeviceOutletId(
					editEquipmentData.getParentDeviceId(), editEquipmentData.getOutletId());
			DbEquipment dbEquipment = dbEquipmentService.geEquipmentsByProtectedDeviceIdAndOutletId(
					editEquipmentData.getParentDeviceId(), editEquipmentData.getOutletId());
			if (editEquipmentData.getType() == Type.CLIENT) {
				// A client at the same spot with the same id is the record being edited and is not
				// a conflict, but any equipment there is. The equipment branch mirrors this, and
				// PDU or ATS types with a non-zero parent never report a conflict here.
				if (dbClient != null && dbClient.getId() != editEquipmentData.getId().intValue()) {
					isExist = true;
				} else if (dbEquipment != null) {
					isExist = true;
				}
			} else if (editEquipmentData.getType() == Type.EQUIPMENT) {
				if (dbEquipment != null && dbEquipment.getId() != editEquipmentData.getId().intValue()) {
					isExist = true;
				} else if (dbClient != null) {
					isExist = true;
				}
			}
		}
		
		return isExist;
	}
	
	/**
	 * True only when the requested outlet id differs from the stored one, or, for clients and
	 * equipment, when the parent device differs. Keeping the same outlet on the same parent
	 * therefore skips the occupancy check that would otherwise find the record itself.
	 */
	private boolean checkIsMoveOutlet(ConnectedEquipmentData editEquipmentData) {
		boolean isMoveOutlet = false;
		if (editEquipmentData.getType() == Type.AGENT) {
			DbSystemPreference dbSysDbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
			if (editEquipmentData.getOutletId() != dbSysDbSystemPreference.getPowerByOutletId()) {
				isMoveOutlet = true;
			}
		} else if (editEquipmentData.getType() == Type.PDU || editEquipmentData.getType() == Type.ATS) {
			DbProtectedDevice dbProtectedDevice = dbProtectedDeviceService.getProtectedDeviceById(editEquipmentData.getId());
			if (editEquipmentData.getOutletId() != dbProtectedDevice.getOutlet()) {
				isMoveOutlet = true;
			}
		} else if (editEquipmentData.getType() == Type.CLIENT) {
			DbClient dbClient = dbClientService.getClientById(editEquipmentData.getId());
			if (editEquipmentData.getOutletId() != dbClient.getOutletId()
					|| editEquipmentData.getParentDeviceId() != dbClient.getProtectedDeviceId()) {
				isMoveOutlet = true;
			}
		} else if (editEquipmentData.getType() == Type.EQUIPMENT) {
			DbEquipment dbEquipment = dbEquipmentService.geEquipmentById(editEquipmentData.getId());
			if (editEquipmentData.getOutletId() != dbEquipment.getOutletId()
					|| editEquipmentData.getParentDeviceId() != dbEquipment.getProtectedDeviceId()) {
				isMoveOutlet = true;
			}
		}
		return isMoveOutlet;
	}
	
	
	
	/**
	 * Returns the saved record's id, or -1 when the request has no load.
	 */
	public Integer equipmentLoadAdd(LoadAdjust loadAdjust) {
		Integer ret = -1;
		Load load = loadAdjust.getLoad();
		if (load != null) {
			DbEquipment equip = new DbEquipment();
			ret = equipmentLoadUpdate(equip, load);
		}
		return ret;
	}
	
	/**
	 * Returns -1 when there is no load, no load id, or no stored equipment with that id.
	 */
	public Integer equipmentLoadModify(LoadAdjust loadAdjust) {
		Integer ret = -1;
		Load load = loadAdjust.getLoad();
		if (load != null && load.getId() != null) {
			DbEquipment equip = dbEquipmentService.geEquipmentById(loadAdjust.getLoad().getId());
			if (equip != null) {
				ret = equipmentLoadUpdate(equip, loadAdjust.getLoad());
			}
		}
		return ret;
	}
	
	/**
	 * Ties the record to device id 1 and overwrites address, contact, location and name. The
	 * outlet is changed only when the load gives one, and neither the protected device id nor the
	 * change counter is touched. The id is taken from the object that save returns.
	 */
	private Integer equipmentLoadUpdate(DbEquipment equip, Load load) {
		equip.setDeviceId(1);
		equip.setAddress(load.getIp());
		equip.setContact(load.getCont());
		equip.setLocation(load.getLoc());
		equip.setName(load.getName());
		if (load.getOid() != null) {
			equip.setOutletId(load.getOid());
		}
		
		equip = dbEquipmentService.save(equip);
		return equip.getId();
	}
	
	/**
	 * Deletes only if the record exists, but returns the requested id either way, so the caller
	 * cannot tell a removal from a missing record.
	 */
	public Integer equipmentLoadRemove(LoadAdjust loadAdjust) {
		DbEquipment equip = dbEquipmentService.geEquipmentById(loadAdjust.getLoad().getId());
		if (equip != null) {
			dbEquipmentService.delete(loadAdjust.getLoad().getId().intValue());
		}
		return loadAdjust.getLoad().getId();
	}
	
}
