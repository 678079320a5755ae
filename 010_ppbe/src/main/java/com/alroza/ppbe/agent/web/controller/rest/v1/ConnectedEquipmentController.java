/*
 * Serves the REST endpoints under rest/v1/connected/equipment, through which other hosts and the
 * web UI manage and inspect the loads powered by this agent's UPS. Equipment edits, searches and
 * load adjustments are passed to a ConnectedEquipmentOperator. Registration, keepalive, load-list
 * and spec requests are built here from system preferences, device properties, the outlet model in
 * SystemState and the client registry. Register and keepalive replies carry an Auth code: the HMAC
 * of the JAXB-serialized Data, keyed by EncryptionKeys' seed. The connection-check endpoints use
 * the same registration path but write debug-log entries and hand clients to AgentManager.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.EncryptionKeys;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.AgentManager;
import com.alroza.ppbe.agent.core.ClientManager;
import com.alroza.ppbe.agent.core.DeviceConfigSync;
import com.alroza.ppbe.agent.core.PowerStatus;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Boundary;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Characteristic;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Figure;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Frequency;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Host;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.IpAddress;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Network;
import com.alroza.ppbe.slave.core.xml.facility.ups.spec.PDU;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.Spec;
import com.alroza.ppbe.agent.core.xml.facility.ups.spec.UpsType;
import com.alroza.ppbe.agent.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.agent.database.model.field.ConnectionCheckSourceType;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbConnectionCheckDebugLogService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbEquipmentService;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.connectedEquipment.ConnectedEquipmentAllData;
import com.alroza.ppbe.agent.web.model.connectedEquipment.ConnectedEquipmentData;
import com.alroza.ppbe.agent.web.model.connectedEquipment.ConnectedEquipmentOperator;
import com.alroza.ppbe.agent.web.model.connectedEquipment.IpRange;
import com.alroza.ppbe.agent.web.model.connectedEquipment.SearchedDevice;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.team.HmacVerifier;
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.ppbe.core.xml.client.keepalive.Auth;
import com.alroza.ppbe.core.xml.client.keepalive.Bind;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.ppbe.core.xml.client.setup.Data;
import com.alroza.ppbe.core.xml.client.setup.Setup;
import com.alroza.ppbe.core.xml.facility.load.adjust.LoadAdjust;
import com.alroza.ppbe.core.xml.facility.load.adjust.Successful;
import com.alroza.ppbe.core.xml.facility.load.list.Load;
import com.alroza.ppbe.core.xml.facility.load.list.LoadList;
import com.alroza.ppbe.core.xml.facility.load.list.LoadType;
import com.alroza.ppbe.core.xml.facility.load.list.Source;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetInterface;
import com.alroza.utility.os.OperationSystem;

import javax.servlet.http.HttpServletRequest;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/connected/equipment", produces = { "application/json" })
public class ConnectedEquipmentController {

	// Id given to the agent's own row in the load list, ahead of every client, equipment and
	// protected-device row.
	public final static int AGENT_EQUIP_ID = 0;
	
	
	// Handles the equipment CRUD, outlet, search, unregister and load-adjust requests; this class
	// only checks inputs and maps the operator's results to HTTP statuses.
	@Autowired
	private ConnectedEquipmentOperator operator;

	@Autowired
	private DbSystemPreferenceService dbSysPreService;
	
	// Holds the same service type as dbDevicePreferenceService; probeSpec and updateSlave read the
	// device preference through either field.
	@Autowired
	private DbDevicePreferenceService dbDevPreService;
	
	@Autowired
	private DbDevicePropertyService dbDevicePropertyService;

	@Autowired
	private DbEquipmentService dbEquipmentService;
	
	@Autowired
	private DbConnectionCheckDebugLogService dbConnectionCheckDebugLogService;
	
	@Autowired
	private DbDevicePreferenceService dbDevicePreferenceService;
	
	
	@GetMapping("/all")
	public ResponseEntity<ConnectedEquipmentAllData> listAllEquipments() {

		ConnectedEquipmentAllData datas = operator.composeConnectedEquipmentData();
		return ResponseEntity.status(HttpStatus.OK).body(datas);
	}

	// The operator returns an empty string on success; any other string is an error message and is
	// sent back as the body of a 400 response.
	@PostMapping("/add")
	public ResponseEntity<?> addEquipment(@RequestBody ConnectedEquipmentData equip) {

		if (equip == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("sender is null");
		}

		String result = operator.addEquipment(equip);

		if (!"".equals(result)) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(result);
		}

		return ResponseEntity.status(HttpStatus.OK).body(result);
	}

	@PostMapping("/edit")
	public ResponseEntity<?> editEquipment(@RequestBody ConnectedEquipmentData equip) {

		if (equip == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("sender is null");
		}

		String result = operator.editEquipment(equip);

		if (!"".equals(result)) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(result);
		}

		return ResponseEntity.status(HttpStatus.OK).body(result);
	}

	// Unlike add and edit, the operator's outcome is not checked, so a request with a body always
	// gets 200 with an empty body.
	@PostMapping("/delete")
	public ResponseEntity<?> deleteEquipment(@RequestBody ConnectedEquipmentData equip) {

		if (equip == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("sender is null");
		}

		operator.deleteEquipment(equip);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@PostMapping("/add_one_customized_outlet")
	public ResponseEntity<?> addOneCustomizedOutlet() {

		operator.addOneCustomizedOutlet();

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@PostMapping("/delete_one_customized_outlet")
	public ResponseEntity<?> deleteOneCustomizedOutlet(@RequestBody ConnectedEquipmentData equip) {

		if (equip == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("sender is null");
		}

		operator.deleteOneCustomizedOutlet(equip);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}


	@PostMapping("/search")
	public ResponseEntity<List<SearchedDevice>> serachDevice(@RequestBody IpRange range) {

		List<SearchedDevice> result = operator.searchDevice(range);
		return ResponseEntity.status(HttpStatus.OK).body(result);
	}

	

	// Builds the load list in a fixed order: the agent itself, then protected-system clients, then
	// stored equipment, then protected devices reported as ATS or PDU. Clients and equipment that
	// name a protected-device address are left out. Each row gets its bank ids from decideBankId,
	// and the list carries the preference's load-list-changed count.
	@GetMapping("/probeLoadList")
	public ResponseEntity<LoadList> probeLoadList() {
		
		// The protected-device service is looked up from the Spring context on each call rather
		// than injected into a field.
		DbProtectedDeviceService dbProtectedDeviceService = SpringUtilAgent.getBean(DbProtectedDeviceService.class);
		
		LoadList resultList = new LoadList();
		
		DbSystemPreference systemPreference = dbSysPreService.getDbSystemPreference();
	 
		Load data = new Load();
		data.setType(LoadType.AGENT);
		// The agent row takes the local host IP and the preference's power-by outlet id, turned
		// into a string so decideBankId can split it.
		data.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent());
		data.setCont(systemPreference.getContact());
		data.setLoc(systemPreference.getLocation());
		data.setName(systemPreference.getName());
		data.setOid(String.valueOf(systemPreference.getPowerByOutletId()));
		data.setId(String.valueOf(AGENT_EQUIP_ID));
		decideBankId(data);
		resultList.getLoad().add(data);
	
		// The registry's clients are copied into a new list, so the indexed loop runs over a fixed
		// snapshot.
		List<DbClient> clients = new ArrayList<DbClient>(AgentController.getInstance().getClientRegistry().getAllClients());
		
		int size = clients.size();
		for (int i = 0; i < size; i++) {

			DbClient client = clients.get(i);
			if (client.isProtectedSystem() && 
					(client.getProtectedDeviceAddress()==null || client.getProtectedDeviceAddress().equals(""))) {
				
				Load clientData = new Load();
				clientData.setType(LoadType.CLIENT);
				clientData.setCont(client.getContact());
				clientData.setIp(client.getAddress());
				clientData.setLoc(client.getLocation());
				clientData.setName(client.getName());
				clientData.setUid(client.getUid());
				clientData.setOid(String.valueOf(client.getOutletId()));
				
				// psnum is set only for a non-empty power-system id string, so a client without
				// one sends no psnum.
				if (!client.getPowerSystemIds().equals("")) {
					clientData.setPsnum(client.getPowerSystemIds());
				}
				
				clientData.setId(String.valueOf(client.getId()));
				decideBankId(clientData);
				resultList.getLoad().add(clientData);
			
			}
		}

		/* add db equipments */
		List<DbEquipment> equipments = dbEquipmentService.geEquipments();

		// A row is added only when the equipment has no protected-device address, whether that
		// value is null or empty.
		for (DbEquipment equipment : equipments) {

			if (equipment.getProtectedDeviceAddress()==null || equipment.getProtectedDeviceAddress().isEmpty()) {
			
				Load equipData = new Load();
				equipData.setType(LoadType.EQUIP);
				equipData.setCont(equipment.getContact());
				equipData.setIp(equipment.getAddress());
				equipData.setLoc(equipment.getLocation());
				equipData.setName(equipment.getName());
				equipData.setOid(String.valueOf(equipment.getOutletId()));
				equipData.setId(String.valueOf(equipment.getId()));
				decideBankId(equipData);
				resultList.getLoad().add(equipData);

			}
		}
		

		/* add db protected devices as ATS or PDU */
		List<DbProtectedDevice> protectedDevices = dbProtectedDeviceService.getProtectedDevices(1);

		for (DbProtectedDevice protectedDevice : protectedDevices) {

			Load protectedDeviceData = new Load();
			
			// Only the type "Network_ATS" becomes an ATS; every other type is reported as a PDU.
			// An ATS row gets SOURCEB only for "Source_B" and SOURCEA otherwise.
			if (protectedDevice.getType().equals("Network_ATS")) {
				protectedDeviceData.setType(LoadType.ATS);
				if (protectedDevice.getConnectedSource().equals("Source_B")) {
					protectedDeviceData.setSource(Source.SOURCEB);
				} else {
					protectedDeviceData.setSource(Source.SOURCEA);
				}
			} else {
				protectedDeviceData.setType(LoadType.PDU);
			}
			
			protectedDeviceData.setCont(protectedDevice.getContact());
			protectedDeviceData.setIp(protectedDevice.getAddress());
			protectedDeviceData.setLoc(protectedDevice.getLocation());
			protectedDeviceData.setName(protectedDevice.getName());
			protectedDeviceData.setOid(String.valueOf(protectedDevice.getOutlet()));
			// Fields past name (couple, uid from the MAC, network support, outlet size) are filled
			// only for protected-device rows.
			protectedDeviceData.setCouple(protectedDevice.isStable());
			protectedDeviceData.setUid(protectedDevice.getMac());
			protectedDeviceData.setId(String.valueOf(protectedDevice.getId()));
			protectedDeviceData.setNetworkSupport(protectedDevice.isNetworkSupport());
			protectedDeviceData.setOSize(protectedDevice.getOutletSize());		
			
			decideBankId(protectedDeviceData);
			resultList.getLoad().add(protectedDeviceData);
		}
		
		resultList.setLlc(systemPreference.getLoadListChangedCount());
		
		return ResponseEntity.status(HttpStatus.OK).body(resultList);
	}
	
	// Fills the row's bid from its whitespace-separated oid. Each layout outlet whose id appears
	// in that list adds its bank, in layout order. Example: oid "3 5" with outlet 3 in bank 1 and
	// outlet 5 in bank 2 gives bid "1 2". If no outlet matches, such as oid "-1", bid is the empty
	// string. Without a layout every row gets bid "1".
	private void decideBankId(Load arg) {
		
		 if (SystemState.getInstance().getOutletModel().getLayout()!= null ) {
			 
			 String bidStr = "";
			 
			 List<Outlet> outlets = (List<Outlet>) (List) SystemState.getInstance().getOutletModel().getLayout().getOutlet();
			 // Trimming first keeps leading spaces from making an empty first token; contains then
			 // compares ids as strings.
			 List<String> outletIds = Arrays.asList(arg.getOid().trim().split("\\s+"));
			 for (Outlet o : outlets) {
				 if ( outletIds.contains(String.valueOf(o.getId())) ) {
					 bidStr += String.valueOf(o.getBank())+" ";
				 }
			 }
			
			 // The trailing space left by the loop is removed here.
			 arg.setBid(bidStr.trim());
				
		 } else {
			 arg.setBid(String.valueOf(1));
		 }	 
	}

	
	// Builds the UPS spec from four parts (figure, characteristic, host and network), plus a PDU
	// list when protected devices exist. Device properties are read from the map for device 1, and
	// each field is copied only when its property is marked available, so unavailable values stay
	// unset.
	@GetMapping("/probeSpec")
	public ResponseEntity<Spec> probeSpec() {
		
		DbProtectedDeviceService dbProtectedDeviceService = SpringUtilAgent.getBean(DbProtectedDeviceService.class);
		
		Spec spec = new Spec();
		
		Figure f = new Figure();
		Characteristic c = new Characteristic();
		Host h = new Host();
		Network n = new Network();
		spec.setFigure(f);
		spec.setCharacteristic(c);
		spec.setHost(h);
		spec.setNetwork(n);
		
		/* set figure */
		Map<Integer, DbDeviceProperty> propertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
		
		if (propertyMap.get(52).isAvailable()) {
			f.setModelName(propertyMap.get(52).getStringValue());
		}
		
		if (propertyMap.get(54).isAvailable()) {
			f.setSerialNumber(propertyMap.get(54).getStringValue());
		}
			
		if (propertyMap.get(53).isAvailable()) {
			f.setHardwareVersion(propertyMap.get(53).getStringValue());
		}
		
		// When buildOutlets with a null map returns null, a default figure is built: bks and ob
		// each hold one token per outlet, 8 fixed plus the extra customized amount. Example: an
		// amount of 2 gives ten "c " tokens and ten "1 " tokens. A negative amount is clamped to
		// 0, giving eight of each.
		if (SystemState.getInstance().buildOutlets((Map) null) == null ) {
			int customizedOutletAmount = dbDevicePreferenceService.getDbDevicePreference().getExtraCustomizedOutletAmount();
			if (customizedOutletAmount < 0) {
				customizedOutletAmount = 0;
			}

			String bkstr = "";
			String obstr = "";
			for (int i = 1; i <= 8 + customizedOutletAmount; i++) {
				bkstr += "c ";
				obstr += "1 ";
			}
			f.setBks(bkstr);
			f.setOb(obstr);
		} else {
			if (propertyMap.get(172).isAvailable()) {
			
				// Each bank entry adds "c " when it is on and "n " otherwise, in array order;
				// unlike bid, the trailing space is kept.
				DeviceConfigSync.OutletEntry[] bankEntries = SystemState.getInstance().getBanks();
				
				String bkstr = "";
				
				int bankSize = bankEntries.length;
				for( int i = 0; i < bankSize; i++){					
					if(bankEntries[i].isOn()){
						bkstr += "c "; 
					}else if(!bankEntries[i].isOn()){ 
						bkstr += "n "; 
					}
				}
				f.setBks(bkstr);
			    
			}
			
			// ob lists property 214's integer values joined by spaces. It is set only when the
			// property is available and its list is non-empty, so otherwise ob stays unset.
			DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 214);
			if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getIntListValue().size()!=0) {
				
				String obstr = "";
				
				int size = dbDeviceProperty.getIntListValue().size();
				for (int i = 0; i < size; i++) {
					obstr +=  String.valueOf(dbDeviceProperty.getIntListValue().get(i)) + " ";
				}
				
				f.setOb(obstr);
			}
			
		}
		
		
		
		/* set characteristic */
		if (propertyMap.get(63).isAvailable()) {
			// A true boolean maps to ONLINE and false to INTERACTIVE; the type is left unset when
			// property 63 is unavailable.
			if (propertyMap.get(63).getBooleanValue()) {
				c.setUpsType(UpsType.ONLINE);
			} else {
				c.setUpsType(UpsType.INTERACTIVE);
			}
		}
		
		if (propertyMap.get(40).isAvailable()) {
			c.setVoltage(propertyMap.get(40).getIntValue());
		}
		
		// The Frequency object is always attached. Each boundary pair (42/45 for limit, 43/44 for
		// middle) is added only when both of its properties are available.
		Frequency f_freq = new Frequency();
		if ((propertyMap.get(42).isAvailable()) && 
				(propertyMap.get(45).isAvailable())) {
			Boundary b = new Boundary();
			b.setHigh(propertyMap.get(42).getIntValue());
			b.setLow(propertyMap.get(45).getIntValue());
			f_freq.setLimit(b);
		}
		
		if ((propertyMap.get(43).isAvailable()) && 
				(propertyMap.get(44).isAvailable())) {
			Boundary b = new Boundary();
			b.setHigh(propertyMap.get(43).getIntValue());
			b.setLow(propertyMap.get(44).getIntValue());
			f_freq.setMiddle(b);
		}
		
		c.setFrequency(f_freq);
		
		if (propertyMap.get(38).isAvailable()) {
			c.setPowerVa(propertyMap.get(38).getIntValue());
		}
		
		if (propertyMap.get(39).isAvailable()) {
			c.setPowerWatt(propertyMap.get(39).getIntValue());
		}
		
		if (propertyMap.get(41).isAvailable()) {
			c.setMaxCurrentAmpere(propertyMap.get(41).getIntValue());
		}
		
		if (propertyMap.get(167).isAvailable()) {
			c.setExternalBatteryCabinetNumber(propertyMap.get(167).getIntValue());	
		}
		
		
		// Both 167 and 337 write the external battery cabinet number; when both are available,
		// 337's value is the one kept.
		if (propertyMap.get(337).isAvailable()) {
			c.setExternalBatteryCabinetNumber(propertyMap.get(337).getIntValue());	
		}
		
		c.setBatteryReplacedDate(dbDevPreService.getDbDevicePreference().getReplacedDate());
		
		
		// Counts outlet cache entries that are enabled or on, and reports a switch outlet number
		// only when at least one is found.
		if ( SystemState.getInstance().getDeviceProperties().getOutletCache().isAvailable() ) {
			int size = 0;
			for (int i = 0; i < SystemState.getInstance().getDeviceProperties().getOutletCache().getOutletArray().length; i++) {
				DeviceConfigSync.OutletEntry outletEntry = SystemState.getInstance().getDeviceProperties().getOutletCache().getOutlet(i);
				if ( outletEntry.isEnabled() ) {
					size ++;
				} else if ( outletEntry.isOn() ) {
					size ++;
				}
			}
			
			if ( size > 0 ) {
				c.setSwitchOutletNumber(size);
			}
				
		}
		
		/* set host */
		h.setPpbeVersion("4.12.2");
		// The OS string comes from OperationSystem through getOperatingSystem.
		h.setOs(getOperatingSystem());
		
		/* set network */
		List<NetInterface> netInterfaces = LocalNetworkInfo.getInstance().getAllNetworkInterfaces();
		// Each interface adds its address and netmask to the address list. The MAC field is
		// overwritten on every pass, so it holds the last interface's MAC.
		for (NetInterface netInterface : netInterfaces) {
			IpAddress ipAddress = new IpAddress();
			ipAddress.setIp(netInterface.getAddress());
			ipAddress.setSubnetMask(netInterface.getNetmask());
			n.getAddr().add(ipAddress);
			n.setMacAddress(netInterface.getMac());
		}
		
		// Every protected device from getProtectedDevices(1) is listed as a PDU here, including
		// ATS-type devices, and pdus is set only when the list is non-empty.
		List<DbProtectedDevice> pdus = dbProtectedDeviceService.getProtectedDevices(1);
		ArrayList<PDU> specPdus = new ArrayList<PDU>();
	
		for (DbProtectedDevice pdu : pdus) {
			PDU p = new PDU();
			p.setId(pdu.getId());
			p.setAddress(pdu.getAddress());
			p.setModelName(pdu.getModelName());
			p.setName(pdu.getName());
			p.setLocation(pdu.getLocation());
			p.setContact(pdu.getContact());
			p.setNetworkSupport(pdu.isNetworkSupport());
			p.setOutletSize(pdu.getOutletSize());
			specPdus.add(p);
		}
		
		if (specPdus.size()!=0) {
			spec.setPdus(specPdus);
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(spec);
	}
	
	// Normal registration path. The response always has status 200; success or failure is carried
	// in the res code inside the signed Setup.
	@PostMapping("/register")
	public ResponseEntity<Setup> clientRegister(@RequestBody Setup sender) {

		
		Setup response = clientRegisterProcess(sender, false);
		
		return ResponseEntity.status(HttpStatus.OK).body(response);
		
	}
	
	// Checks a registration in a fixed order: auth and data present, HMAC verified, boot count
	// equal, boot time close. Only then is the client stored through updateSlave. res starts at
	// SYSTEM_ERROR (15) and becomes 0 only after a successful store. Each outcome is signed by
	// composeAuth before returning. A failed HMAC gives FAIL_AUTH (13), and a boot mismatch gives
	// FAIL_DATA (14). The connection-check flag only changes where updateSlave stores the client.
	private Setup clientRegisterProcess(Setup sender, boolean isConnectionCheck) {
		Setup response = new Setup();

    	DbSystemPreference systemPreference = dbSysPreService.getDbSystemPreference();
    	
		Data data = new Data();
		
		/* res code */
		final int FAIL_AUTH = 13;
		// Codes 13, 14 and 15 are local to this method; 0 means success.
		final int FAIL_DATA = 14;
		final int SYSTEM_ERROR = 15;
		
		data.setRes(SYSTEM_ERROR);
		
		response.setData(data);

		HmacVerifier<Data> verifier = new HmacVerifier<Data>();

		// With no auth or no data, no branch runs and the signed reply keeps res 15.
		if ( sender.getAuth() != null && sender.getData() != null ) {
			
			Data receiverData = sender.getData();
			String key = EncryptionKeys.getEncryptionSeed();
			if ( verifier.verify(sender.getAuth().getCode(), key, receiverData, Data.class, receiverData.getHash()) ) {
				
				int host = systemPreference.getBootCount();
				// The client must report this agent's current boot count, so a registration built
				// before the agent's last restart fails with FAIL_DATA.
				if (receiverData.getBoot() == host) {
			
					long hostUpt = systemPreference.getBootTime();
					long clientUpt = receiverData.getUpt();
					// Both differences must be at most 10000, so the boot times may differ by that
					// much either way. Example: host 50000 and client 45000 differ by 5000 and
					// pass, while client 38000 differs by 12000 and fails with FAIL_DATA.
					if ((hostUpt - clientUpt) <= 10000 && (clientUpt - hostUpt) <= 10000) {

						// update agent LocalHost IP
						try {
							// Any exception from resolving the client-supplied agent address is
							// swallowed, so a bad aip only skips the local IP update and never
							// stops registration.
							if (receiverData.getAip() != null && InetAddress.getByName(receiverData.getAip()) != null) {
								LocalNetworkInfo.getInstance().setLocalHostIp(InetAddress.getByName(receiverData.getAip()));
							}
						} catch (Exception e) {	}
						
						/* update slave (meaning add new client) */
						if (updateSlave(receiverData, "1.2", isConnectionCheck)) {

							// When updateSlave returns false, because the outlet id is out of
							// range, none of these fields are set and res stays 15.
							data.setRes(0);
							data.setAuid(systemPreference.getUid());

							// The returned id is looked up again by IP and client uid after
							// storing, instead of being taken from the request.
							data.setId(AgentController.getInstance().getClientRegistry().findAliveId(receiverData.getIp(), receiverData.getCuid()));
							Map<Integer, DbDeviceProperty> propertyMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);
							// The serial number is copied only when the property exists and is
							// available; otherwise dsn stays unset.
							DbDeviceProperty propertySerialNumber = propertyMap.get(54);
							if(propertySerialNumber!=null && propertySerialNumber.isAvailable()) {
								data.setDsn(propertySerialNumber.getStringValue());
							}
						}
					} else {
	
						data.setRes(FAIL_DATA);
						composeAuth(response, data);
						return response;
					}
	
				} else {
					data.setRes(FAIL_DATA);
					composeAuth(response, data);
					return response;
				}
	
			} else {
				data.setRes(FAIL_AUTH);
				composeAuth(response, data);
				return response;
			}	
		}
		
		composeAuth(response, data);
		return response;
	}

	// Answers a client's heartbeat. Bind is YES with the alive id for a registered client, and
	// that client's alive time is refreshed. It is NO with id -1 for an unknown client, and NA
	// with id -1 when data is missing. With a null sender, neither bind nor id is set. The agent's
	// identity, boot data and power timings are always added, then the data is signed the same way
	// as in composeAuth.
	@PostMapping("/keepalive")
	public ResponseEntity<Keepalive> keepAlive(@RequestBody Keepalive sender) {

		Keepalive response = new Keepalive();
		com.alroza.ppbe.core.xml.client.keepalive.Data data = new com.alroza.ppbe.core.xml.client.keepalive.Data();

		if (sender != null) {

			if (sender.getData() != null) {
				com.alroza.ppbe.core.xml.client.keepalive.Data senderData = sender.getData();
				ClientManager clientRegistry = AgentController.getInstance().getClientRegistry();
				if (clientRegistry.isClientRegistered(senderData.getIp(), senderData.getCuid(), senderData.getId().intValue())) {

					data.setId(clientRegistry.findAliveId(senderData.getIp(), senderData.getCuid()));
					data.setBind(Bind.YES);
					// The client is looked up by uid for the refresh, while the registration check
					// above also uses IP and id.
					clientRegistry.getClientByUid(senderData.getCuid()).updateAliveTime();
				} else {
					data.setId(-1);
					data.setBind(Bind.NO);
				}
			} else {
				data.setBind(Bind.NA);
				data.setId(-1);
			}
		}

		response.setData(data);

		data.setAgen(AgentType.PPBEA);

		DbSystemPreference dbSysPre = dbSysPreService.getDbSystemPreference();

		data.setAuid(dbSysPre.getUid());
		data.setBoot(dbSysPre.getBootCount());
		data.setUpt(dbSysPre.getBootTime());
		data.setVer("1.2");
		// This is a fixed label placed in the data before signing, so it is covered by the code
		// computed below.
		data.setHash("hmac-md5-128");
		
		PowerStatus powerStatus = AgentController.getInstance().getShutdownTimes();
		data.setMdt(powerStatus.getOnMinuteValue());
		data.setMdtc(powerStatus.getBankOnMinuteValue());
		data.setMst(powerStatus.getMstMinute());
		data.setMstc(powerStatus.getOffMinuteValue());
		
		// Signing happens last, after every field is set, so the code covers the final serialized
		// data.
		String auth = new JaxbUtils().toString(com.alroza.ppbe.core.xml.client.keepalive.Data.class, data);
		String code = EncryptHMAC.getInstance().encode(EncryptionKeys.getEncryptionSeed(), auth.getBytes());

		Auth authHeader = new Auth();
		authHeader.setCode(code);
		response.setAuth(authHeader);

		return ResponseEntity.status(HttpStatus.OK).body(response);
	}

	// As with add and edit, a non-empty string from the operator means failure and is returned
	// with status 400.
	@PostMapping("/unregister")
	public ResponseEntity<?> clientUnregister(@RequestBody String clientUid) {

		if (clientUid == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("clientUid is null");
		}

		String result = operator.unregisterClient(clientUid);

		if (!"".equals(result)) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(result);
		}

		return ResponseEntity.status(HttpStatus.OK).body(result);
	}

	
	// Writes one RECEIVE entry to the connection-check debug log, and does nothing when the IP is
	// null or empty. The source type comes from the isps flag: null gives LOCAL, true gives REMOTE
	// and false gives MGT. The port column is always "3052", and a null hidden message is stored
	// as an empty string.
	private void saveDbConnectionCheckDebugLogForReceive(String sourceIP, Boolean data_isps, String message, String hideMessage) {
		if (sourceIP == null || sourceIP.isEmpty()) return;
		
		DbConnectionCheckDebugLog log = new DbConnectionCheckDebugLog();
		log.setCreateDate(new Date());
		log.setRequestAddress(sourceIP);
		ConnectionCheckSourceType checkSourceType;
		if (data_isps == null) {
			checkSourceType = ConnectionCheckSourceType.LOCAL;
		} else if (data_isps) {
			checkSourceType = ConnectionCheckSourceType.REMOTE;
		} else {
			checkSourceType = ConnectionCheckSourceType.MGT;
		}
		log.setSourceType(checkSourceType);
		
		log.setCommunicationType(ConnectionCheckCommunicationType.RECEIVE);
		
		log.setPort(Integer.toString(3052));

		log.setInformation(message);
		log.setHideInformation((hideMessage==null) ? "" : hideMessage);
		
		dbConnectionCheckDebugLogService.save(log);
	}
	
	// Logs the attempt under the client's self-reported IP. A second entry is written when that IP
	// differs from the socket's remote address. Registration then runs in connection-check mode.
	// Any exception, including one from a null sender or bad outlet or psnum text, is logged under
	// the agent's own IP with a LOCAL source and turns into a 400 with no body.
	@PostMapping("/connectionCheckRegister")
	public ResponseEntity<Setup> connectionCheckClientRegister(@RequestBody Setup sender, HttpServletRequest request) {
		
		if (sender != null && sender.getData() != null && sender.getData().getIp() != null && !sender.getData().getIp().isEmpty()) {
			String clientIP = sender.getData().getIp();
			saveDbConnectionCheckDebugLogForReceive(clientIP, sender.getData().isIsps(), "Connection check", "");
			if (request != null) {
				String remoteAddr = request.getRemoteAddr();
				if (remoteAddr != null && !remoteAddr.isEmpty()) {
					if (!clientIP.equals(remoteAddr)) {
						saveDbConnectionCheckDebugLogForReceive(clientIP, sender.getData().isIsps(), "Check IP Configuration (" + remoteAddr + ") of Target(" + clientIP + ")", "");
					}
				}
			}
		}
		
		Setup response = null;
		try {
		
			response = clientRegisterProcess(sender, true);
			
		} catch (Exception e) {
			Logger.println(3, e.getMessage());
			String agentIP = LocalNetworkInfo.getInstance().getLocalhostIpContent();
			saveDbConnectionCheckDebugLogForReceive(agentIP, null, "Connection check register failed", "ConnectedEquipmentController/connectionCheckClientRegister: " + e.getMessage());
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(response);
		
	}
	
	// An empty uid is rejected here, and removal goes straight to AgentManager instead of the
	// operator used by /unregister.
	@PostMapping("/connectionCheckUnregister")
	public ResponseEntity<?> connectionCheckClientUnregister(@RequestBody String clientUid) {

		if (clientUid == null || clientUid.isEmpty()) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		AgentManager.getInstance().removeClient(clientUid);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	// Serializes data with JAXB, computes its HMAC with the encryption seed, and attaches the code
	// as the response's Auth. It must run after the last change to data, or the code would not
	// match what is sent.
	private void composeAuth(Setup response, Data data) {
		
    	String auth = new JaxbUtils().toString(Data.class, data);
    	
		String code = EncryptHMAC.getInstance().encode(EncryptionKeys.getEncryptionSeed(), auth.getBytes());

		com.alroza.ppbe.core.xml.client.setup.Auth authHeader = new com.alroza.ppbe.core.xml.client.setup.Auth();
		authHeader.setCode(code);
		response.setAuth(authHeader);
	}

	// Builds a DbClient from the registration data and stores it. Missing numeric fields become
	// -1, and a missing protected-device id becomes 0 with the protected outlet copied from the
	// client's own outlet. It returns false, storing nothing, when the outlet id is above the
	// configured outlet amount and the outlet model is not panel-only. Connection checks go to
	// AgentManager as not lost; normal registrations go to the client registry.
	private boolean updateSlave(Data register, String clientVersion, boolean isConnectionCheck) {

		DbClient client = new DbClient();

		/* set device id */
		client.setDeviceId(1);

		/* update POJO */
		client.setUid(register.getCuid());
		client.setAddress(register.getIp());

		if (register.getName() != null) {
			client.setName(register.getName());
		} else {
			client.setName(null);
		}

		if (register.getLoc() != null) {
			client.setLocation(register.getLoc());
		} else {
			client.setLocation(null);
		}

		if (register.getCont() != null) {
			client.setContact(register.getCont());
		} else {
			client.setContact(null);
		}

		if (register.getSt() != null) {
			client.setMst(register.getSt());
		} else {
			client.setMst(-1);
		}

		// The version test is a string comparison, so "1.10" sorts before "1.2" and takes the
		// older branch.
		if (register.getVer().compareTo("1.2") >= 0) {

			if (register.getOid() != null) {

				String id = register.getOid();
				try {
					client.setOutletId(Integer.parseInt(id));
				} catch (NumberFormatException e) {
					// A multi-outlet value such as "4 5" fails to parse whole, so only its first
					// token is kept, giving outlet 4.
					id = id.split("\\s+")[0];
					client.setOutletId(Integer.parseInt(id));
				}

			} else {
				client.setOutletId(-1);
			}
		} else {
			// The older branch parses oid directly; a null or multi-token value throws
			// NumberFormatException here.
			String id = register.getOid();
			client.setOutletId(Integer.parseInt(id));
		}
		
		
		if (register.getPsnum() != null) {
			
			// The stored power-system id comes from the last listed number, turned zero-based.
			// Example: psnum "1 3" gives ids "1 3" and power-system id "2". Without psnum the id
			// defaults to "1".
			String[] psNumbers = register.getPsnum().split("\\s+");
			int size = psNumbers.length;
			client.setPowerSystemIds(register.getPsnum());
			client.setPowerSystemId(getPowerSupplyIndex(psNumbers[size - 1]));

		} else {
			client.setPowerSystemId("1");
		}

		// rpol values 0 to 4 map to the policy strings below, and any other value falls back to
		// "1". A missing rpol leaves the policy unset.
		if (register.getRpol() != null) {
			int rpol = register.getRpol();
			if (rpol == 0) {
				client.setRedundantPolicy("1");
			} else if (rpol == 1) {
				client.setRedundantPolicy("1 + 1");
			} else if (rpol == 2) {
				client.setRedundantPolicy("2 + 1");
			} else if (rpol == 3) {
				client.setRedundantPolicy("3 + 1");
			} else if (rpol == 4) {
				client.setRedundantPolicy("2 + 2");
			} else {
				client.setRedundantPolicy("1");
			}
		}

		if (register.getDt() != null) {
			client.setDt(register.getDt());
		} else {
			client.setDt(-1);
		}

		if (register.getBedt() != null) {
			client.setBedt(register.getBedt());
		} else {
			client.setBedt(-1);
		}
		
		/* add protectedDeviceAddress */
		if (register.getPip() != null) {
			// These protected-device fields are set only when sent; the outlet id given here may
			// later be replaced in the pid-missing branch.
			client.setProtectedDeviceAddress(register.getPip());
		}
		
		/* add protectedDeviceOutletId */
		if (register.getPoid() != null) {
			client.setProtectedDeviceOutletId(register.getPoid());
		}
		
		/* add protectedDeviceId */
		if (register.getPid() != null) {
			client.setProtectedDeviceId(register.getPid());
		} else {
			client.setProtectedDeviceId(0);
			// This uses the outlet id already parsed above, so it must stay after the oid
			// handling.
			client.setProtectedDeviceOutletId(client.getOutletId());
		}
		
		// This branch is empty; psrc has no effect on the stored client.
		if (register.getPsrc() != null) {
		}

		client.setVersion(clientVersion);
		

		/* set default system update time as current time */
		client.updateAliveTime();

		/* update NCL client */
		boolean onlyNcl = true;
		// onlyNcl stays true unless the UPS has NCL banks and the outlet cache is available. In
		// that case it is true only when exactly one outlet entry is enabled or on.
		boolean nclMode = SystemState.getInstance().countNclBanks() > 0; // the UPS has non-critical banks
		boolean isAvailable = SystemState.getInstance().getDeviceProperties().getOutletCache().isAvailable();
		if (nclMode && isAvailable && getNclBankNumber() != null) {
			onlyNcl = Integer.parseInt(getNclBankNumber()) == 1;
		}
		client.setOnlyNcl(onlyNcl);
		
		/* check if protected system (other agent) */
		if (register.isIsps() != null) {
			// A client that does not send isps is treated as a protected system, which
			// probeLoadList requires before listing it.
			client.setProtectedSystem(register.isIsps());
		} else {
			client.setProtectedSystem(true);
		}

		// The check is skipped in panel-only mode, so there an id above the configured amount is
		// still accepted.
		if (client.getOutletId() > dbDevPreService.getDbDevicePreference().getOutletsAmount()) {
			if ( !SystemState.getInstance().getOutletModel().isPanelOnly() ) {
				return false;
			}
		}
		
		// Connection check
		if ( isConnectionCheck ) {
			// Connection-check clients are marked not lost and kept in AgentManager, apart from
			// the main registry.
			client.setLost(false);
			AgentManager.getInstance().addClient(client);
		} else {
			AgentController.getInstance().getClientRegistry().registerClient(client);
		}
		
		return true;
	}

	/* THIS METHOD IS ONLY USED TO CALCULATE NCL BANK NUMBER WHEN NCL FEATURE IS ENABLED */
	private String getNclBankNumber() {
		
		// Counts outlet cache entries that are enabled, or not enabled but on, and returns the
		// count as a string. It returns null when the cache is unavailable, which updateSlave
		// already rules out before calling.
		if (SystemState.getInstance().getDeviceProperties().getOutletCache().isAvailable()) {
			
		    int size = 0;
		    for (int i = 0; i < SystemState.getInstance().getDeviceProperties().getOutletCache().getOutletArray().length; i++) {
				DeviceConfigSync.OutletEntry outletEntry = SystemState.getInstance().getDeviceProperties().getOutletCache().getOutlet(i);
				if ( outletEntry.isEnabled() ) {
					size ++;
				} else if ( outletEntry.isOn() ) {
					size ++;
				}
			}
			
		    return String.valueOf(size);
		}

		return null;
	}

	// Turns a one-based number into a zero-based string, for example "3" gives "2". Non-numeric
	// input throws NumberFormatException.
	private String getPowerSupplyIndex(String powerSupplyNumber) {
		int index = Integer.parseInt(powerSupplyNumber) - 1;
		return Integer.toString(index);
	}

	private String getOperatingSystem() {
		return OperationSystem.getOperatingSystem();
	}


	// Only EQUIP loads are handled; each action passes the request to the matching operator
	// method, which returns the load id. Any other type, or an action not listed, keeps id -1. A
	// negative id is returned with status 400 and any id of zero or more with 200, both inside a
	// Successful body.
	@PostMapping("/load_adjust")
	public ResponseEntity<Successful> equipmentLoadAdjust(@RequestBody LoadAdjust loadAdjust) {

		Integer id = -1;

		if (loadAdjust.getLoad().getType() == com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.EQUIP) {
			switch (loadAdjust.getLoad().getAction()) {
			case ADD:
				id = operator.equipmentLoadAdd(loadAdjust);
				break;
			case MODIFY:
				id = operator.equipmentLoadModify(loadAdjust);
				break;
			case REMOVE:
				id = operator.equipmentLoadRemove(loadAdjust);
				break;
			}
		}

		Successful success = new Successful();
		success.setLoadId(id);

		if (id >= 0) {
			return ResponseEntity.status(HttpStatus.OK).body(success);
		}

		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(success);

	}
}
