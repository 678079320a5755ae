/*
 * Exposes REST endpoints under rest/v1/connected/equipment for managing equipment powered by this
 * agent and for exchanging client registration and keepalive messages. Add, edit, delete, search,
 * unregister and load-adjust requests are passed to ConnectedEquipmentOperator, and its error text
 * or failed id is turned into a BAD_REQUEST reply. probeLoadList and probeSpec build XML-bound
 * reports from the system preference, device properties, the client registry and protected-device
 * records, and decideBankId maps each load's outlet ids to bank numbers. register and keepalive
 * check or produce HMAC codes over the JAXB XML of their data part, keyed by the encryption seed.
 * register stores the client through updateSlave into the registry that keepalive later consults.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.EncryptionKeys;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.ClientManager;
import com.alroza.ppbe.agent.core.DeviceProperties;
import com.alroza.ppbe.agent.core.DeviceProperties.BankProperties;
import com.alroza.ppbe.agent.core.DeviceService;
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
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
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
import com.alroza.ppbe.core.BuildInfo;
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
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.os.OperationSystem;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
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
@RequestMapping(value = "rest/v1/connected/equipment", produces = "application/json")
public class ConnectedEquipmentController {

	/**
	 * Does the real work for add, edit, delete, search, unregister and the load-adjust actions;
	 * this controller only checks the body and maps the operator's result to an HTTP status.
	 */
	@Autowired private ConnectedEquipmentOperator operator;
	/**
	 * Supplies the one system preference record read for the agent's own identity, boot count,
	 * boot time and load list change counter.
	 */
	@Autowired private DbSystemPreferenceService dbSysPreService;
	@Autowired private DbDevicePreferenceService dbDevPreService;
	@Autowired private DbDevicePropertyService dbDevicePropertyService;
	@Autowired private DbEquipmentService dbEquipmentService;
    
	/**
	 * Same value as the id given to the agent's own entry in probeLoadList.
	 */
	public static final int AGENT_EQUIP_ID = 0; 
	
	/**
	 * List all equipments
	 *
	 * API Endpoint: GET /rest/v1/connected/equipment/all
	 *
	 * @param None
	 * @return
	 * - ResponseEntity with HttpStatus OK and body containing ConnectedEquipmentAllData
	 *
	 */
	@GetMapping("/all")
	public ResponseEntity<ConnectedEquipmentAllData> listAllEquipments() {
	    ConnectedEquipmentAllData data = operator.composeConnectedEquipmentData();
		return ResponseEntity.status(HttpStatus.OK).body(data);		
	}
	
    /**
     * Add connected equipment
     *
     * API Endpoint: POST /rest/v1/connected/equipment/add
     *
     * @param sender
     * - A ConnectedEquipmentData object containing the details of the equipment to be added.
     * @return
     * - ResponseEntity with HttpStatus OK on success, otherwise BAD_REQUEST with the error message
     *
     */
	@PostMapping("/add")
	public ResponseEntity<?> addEquipment(@RequestBody ConnectedEquipmentData sender) {
	
	    // A null body is answered with 400 before the operator is called.
	    if (sender == null) 
	        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("sender is null");
		String s = operator.addEquipment(sender);
		// The operator reports success as an empty string and failure as a message, so any
		// non-empty text becomes a 400 body and "" is the body of the OK reply.
		if (!"".equals(s)) 
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(s);
		else 
			return ResponseEntity.status(HttpStatus.OK).body(s);
	}
	
    /**
     * Edit connected equipment
     *
     * API Endpoint: POST /rest/v1/connected/equipment/edit
     *
     * @param sender
     * - A ConnectedEquipmentData object containing the details of the equipment to be edited.
     * @return
     * - ResponseEntity with HttpStatus OK on success, otherwise BAD_REQUEST with the error message
     *
     */	
	@PostMapping("/edit")
	public ResponseEntity<?> editEquipment(@RequestBody ConnectedEquipmentData sender) {
	    if (sender == null) 
	        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("sender is null");
		// Uses the same empty-string-means-success contract as addEquipment.
		String s = operator.editEquipment(sender);
		if (!"".equals(s)) 
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(s);
		else 
			return ResponseEntity.status(HttpStatus.OK).body(s);
	}
	
    /**
     * Delete connected equipment
     *
     * API Endpoint: POST /rest/v1/connected/equipment/delete
     *
     * @param sender
     * - A ConnectedEquipmentData object containing the details of the equipment to be deleted.
     *
     * @return
     * - ResponseEntity with HttpStatus OK and body mapping as null
     *
     */		
	@PostMapping("/delete")
	public ResponseEntity<?> deleteEquipment(@RequestBody ConnectedEquipmentData sender) {
        if (sender == null) 
            return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("sender is null");
	    
		// The operator's outcome is not inspected, so any non-null body gets OK with an empty
		// body.
		operator.deleteEquipment(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

    /**
     * Search devices in an IP range
     *
     * API Endpoint: POST /rest/v1/connected/equipment/search
     *
     * @param sender
     * - A IpRange object containing the IP addresses to search.
     *
     * @return
     * - ResponseEntity with HttpStatus OK and a list containing objects for the found devices.
     *
     */		
	@PostMapping("/search")
	public ResponseEntity<List<SearchedDevice>> serachDevice(@RequestBody IpRange sender) {
        // The range is handed to the operator without a null check, and the found devices are
        // returned as they come.
        return ResponseEntity.status(HttpStatus.OK).body(operator.searchDevice(sender));
	}
	
	
	
	  /**
     * Probe the load list, including agent, client, PDU, ATS and equipment info
     *
     * API Endpoint: GET /rest/v1/connected/equipment/probeLoadList
     *
     * @param None.
     *
     * @return
     * - ResponseEntity with HttpStatus OK and body with loadlist objects.
     *
     */
	@GetMapping("/probeLoadList")
	public ResponseEntity<LoadList> probeLoadList(){

		// Looked up from the Spring context at call time instead of being injected like the other
		// services.
		DbProtectedDeviceService protectedDeviceservice = SpringUtilAgent.getBean(DbProtectedDeviceService.class);
		LoadList loadLst = new LoadList();
		DbSystemPreference dbSysPre = dbSysPreService.getDbSystemPreference();
		
		//Agent itself
		Load load = new Load();
		// The agent is always the first entry, with id 0 and its outlet id taken from the
		// power-by-outlet setting of the system preference.
		load.setType(LoadType.AGENT); 
		load.setIp(LocalNetworkInfo.getInstance().getLocalhostIpContent()); 
		load.setCont(dbSysPre.getContact());
		load.setLoc(dbSysPre.getLocation());
		load.setName(dbSysPre.getName());
		load.setOid(String.valueOf(dbSysPre.getPowerByOutletId()));
		load.setId(String.valueOf(0));

		// Must run after setOid, because decideBankId parses the oid already stored on the load.
		decideBankId(load);

		loadLst.getLoad().add(load);
		//Client part
		List<DbClient> cli_List = new ArrayList<DbClient>(AgentController.getInstance().getClientRegistry().getAllClients());

		for (int i =0; i < cli_List.size(); i++) {
			DbClient client = cli_List.get(i);
			// Only clients marked as protected systems that have no protected device address are
			// listed; a client with a protected device address is left out.
			if (client.isProtectedSystem() && (client.getProtectedDeviceAddress() == null || client.getProtectedDeviceAddress().equals("")) ) {
  
				load = new Load();
				load.setType(LoadType.CLIENT);
				load.setCont(client.getContact());
				load.setIp(client.getAddress());
				load.setLoc(client.getLocation());
				load.setName(client.getName());
				load.setUid(client.getUid());
				load.setOid(String.valueOf(client.getOutletId()));
				// psnum is set only when the client has power system ids; an empty string leaves
				// it unset.
				if (!client.getPowerSystemIds().equals("")) {
					load.setPsnum(client.getPowerSystemIds());
				}
				load.setId(String.valueOf(client.getId()));

				decideBankId(load);
				
				loadLst.getLoad().add(load);
			}
		}
		
		//Equipment part
		List <DbEquipment> dbEquip_List = dbEquipmentService.geEquipments();
    	for (DbEquipment dbEquip : dbEquip_List) {
    		// Equipment follows the same rule: entries with a protected device address are left
    		// out.
    		if (dbEquip.getProtectedDeviceAddress() == null || dbEquip.getProtectedDeviceAddress().isEmpty()) {
				load = new Load();
				load.setType(LoadType.EQUIP);
				load.setCont(dbEquip.getContact()); 
				load.setIp(dbEquip.getAddress()); 
				load.setLoc(dbEquip.getLocation()); 
				load.setName(dbEquip.getName());
				load.setOid(String.valueOf(dbEquip.getOutletId()));
				load.setId(String.valueOf(dbEquip.getId()));
				
				decideBankId(load);
				loadLst.getLoad().add(load);
    		}
    	}

		//Get All subDevice
		List<DbProtectedDevice> subDevices = protectedDeviceservice.getProtectedDevices(1);
		for (DbProtectedDevice subDevice : subDevices) {
			load = new Load();
			// The type string "Network_ATS" gives an ATS entry and every other type a PDU entry;
			// for an ATS, "Source_B" selects SOURCEB and any other value selects SOURCEA.
			if (subDevice.getType().equals("Network_ATS")) {
				load.setType(LoadType.ATS);
				if (subDevice.getConnectedSource().equals("Source_B"))
					load.setSource(Source.SOURCEB);
				else 
					load.setSource(Source.SOURCEA);
			}
			else {
				load.setType(LoadType.PDU);
			}
			load.setCont(subDevice.getContact());
			load.setIp(subDevice.getAddress());
			load.setLoc(subDevice.getLocation());
			load.setName(subDevice.getName());
			load.setOid(String.valueOf(subDevice.getOutlet()));
			load.setCouple(subDevice.isStable());
			load.setUid(subDevice.getMac());
			load.setId(String.valueOf(subDevice.getId()));
			load.setNetworkSupport(subDevice.isNetworkSupport());
			load.setOSize(subDevice.getOutletSize());
			
			decideBankId(load);
			loadLst.getLoad().add(load);

		}
		// llc carries the load list changed counter, which lets a caller compare it with an
		// earlier probe.
		loadLst.setLlc(dbSysPre.getLoadListChangedCount());

		return ResponseEntity.status(HttpStatus.OK).body(loadLst);
	}

	/**
	 * Decide the outlet's banknumber based on the incoming Load's outletId
	 * @param load the load whose outlet ids are looked up
	 */
	
	private void decideBankId(Load load) {
		
		// Builds a space-separated list of bank numbers for the outlet ids in the load's oid. With
		// oid "2 5", outlet 2 in bank 1 and outlet 5 in bank 2, bid becomes "1 2"; if both are in
		// bank 1 it becomes "1 1".
		String bankNumberSeq = "";
		// Without a layout, every load gets bank "1" whatever its outlet ids.
		if (DeviceService.getInstance().getModel().getLayout() != null) {
			// oid may hold several ids separated by whitespace, and they are compared as strings
			// against each outlet's id.
			List<String> outletIds = Arrays.asList(load.getOid().trim().split("\\s+"));
			// The raw-type cast lets the layout's list be read as Outlet. Banks are appended in
			// layout order, not in oid order.
			for (Outlet outlet : (List<Outlet>) (List) DeviceService.getInstance().getModel().getLayout().getOutlet()) {
				if (outletIds.contains(String.valueOf(outlet.getId()))) {
					bankNumberSeq = bankNumberSeq + String.valueOf(outlet.getBank()) + " ";
				}
			}
			//Remove the last space 
			if (!bankNumberSeq.isEmpty()) {
				// Drops the trailing space; when no outlet matches, bid is set to an empty string.
				bankNumberSeq = bankNumberSeq.substring(0, bankNumberSeq.length() - 1);
			}
			load.setBid(bankNumberSeq);
		}else {
			load.setBid(String.valueOf(1));
		}
		
		
	}

	/**
	 * Retrieve the spec data 
	 *		
	 * API Endpoint: GET /rest/v1/connected/equipment/probeSpec
	 *		
	 * @param None.		
	 *		
	 * @return      	
	 * - ResponseEntity with HttpStatus OK and body with spec objects.		
	 *
	 */	
	@GetMapping("/probeSpec")
	public ResponseEntity<Spec> probeSpec(){

		DbProtectedDeviceService protectedDeviceservice = SpringUtilAgent.getBean(DbProtectedDeviceService.class);
		
		Spec spec = new Spec();
		
		Figure figure = new Figure();
		Characteristic characteristic = new Characteristic();
		
		Host host_os = new Host();
		Network nw = new Network();
		
		// The four sections are attached first and filled below, so each is present even when none
		// of its properties is available.
		spec.setFigure(figure);
		spec.setCharacteristic(characteristic);
		spec.setHost(host_os);
		spec.setNetwork(nw);
		
		// Properties of device 1L keyed by property number; each one is copied only when
		// isAvailable is true, otherwise the field stays unset.
		Map<Integer, DbDeviceProperty> devPropMap = dbDevicePropertyService.getDbDevicePropertyMap(1L);

		// Set Figure
		if(devPropMap.get(52).isAvailable()) {
			figure.setModelName(devPropMap.get(52).getStringValue());
		}
		if(devPropMap.get(54).isAvailable()) {
			figure.setSerialNumber(devPropMap.get(54).getStringValue());
		}
		if(devPropMap.get(53).isAvailable()) {
			figure.setHardwareVersion(devPropMap.get(53).getStringValue());
		}
	
		if(devPropMap.get(172).isAvailable()) {
			// bks holds one letter per bank descriptor, "c" for critical and "n" otherwise, each
			// followed by a space; critical, normal, critical gives "c n c ".
			BankProperties[] boundarys = DeviceService.getInstance().getBankDescriptors();
			String bkString = "";
			for (int i = 0; i < boundarys.length; i++) {
				if (boundarys[i].isCritical())
					bkString = bkString + "c ";
				else if (!boundarys[i].isCritical()) {
					bkString = bkString + "n ";
				}
			}
			figure.setBks(bkString);
		}
		// The integer list of property 214 is joined with spaces, trailing space kept; when it is
		// unavailable or empty, ob is "".
		DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDbDeviceProperty(1L, 214) ;
		
		String outletStateRe = "";
		if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getIntListValue().size() != 0) {
			for (int i = 0; i < dbDeviceProperty.getIntListValue().size(); i++)
				outletStateRe = outletStateRe + dbDeviceProperty.getIntListValue().get(i) + " ";
		}

		figure.setOb(outletStateRe);
		
		// Set Characteristics
		if(devPropMap.get(63).isAvailable()) {
			// true gives ONLINE and false gives INTERACTIVE; when the property is unavailable the
			// type stays unset.
			if(devPropMap.get(63).getBooleanValue()) {
				characteristic.setUpsType(UpsType.ONLINE);
			}
			else {
				characteristic.setUpsType(UpsType.INTERACTIVE);
			}
		}
		if(devPropMap.get(40).isAvailable()) {
			characteristic.setVoltage(devPropMap.get(40).getIntValue());
		}
		// The Frequency is always attached; limit is set only when 42 and 45 are both available,
		// and middle only when 43 and 44 are both available.
		Frequency frequency = new Frequency() ;
		if(devPropMap.get(42).isAvailable() && devPropMap.get(45).isAvailable()) {
			Boundary limit = new Boundary();
			limit.setHigh(devPropMap.get(42).getIntValue());
			limit.setLow(devPropMap.get(45).getIntValue());
			frequency.setLimit(limit);
		}
		if(devPropMap.get(43).isAvailable() && devPropMap.get(44).isAvailable()) {
			Boundary middle = new Boundary();
			middle.setHigh(devPropMap.get(43).getIntValue());
			middle.setLow(devPropMap.get(44).getIntValue());
			frequency.setMiddle(middle);
		}	
		characteristic.setFrequency(frequency);
		if(devPropMap.get(38).isAvailable()) {
			characteristic.setPowerVa(devPropMap.get(38).getIntValue());
		}
		if(devPropMap.get(39).isAvailable()) {
			characteristic.setPowerWatt(devPropMap.get(39).getIntValue());
		}
		if(devPropMap.get(41).isAvailable()) {
			characteristic.setMaxCurrentAmpere(devPropMap.get(41).getIntValue());
		}
		if(devPropMap.get(167).isAvailable()) {
			characteristic.setExternalBatteryCabinetNumber(devPropMap.get(167).getIntValue());
		}
		// 167 and 337 write the same cabinet-number field, so when both are available the value of
		// 337, set last, is the one reported.
		if(devPropMap.get(337).isAvailable()) {
			characteristic.setExternalBatteryCabinetNumber(devPropMap.get(337).getIntValue());
		}


		// Comes from the device preference record, not from the property map.
		characteristic.setBatteryReplacedDate(dbDevPreService.getDbDevicePreference().getReplacedDate());
		
				
		if(DeviceService.getInstance().getDeviceProperties().getBanks().isAvailable()) {
			// Counts banks that are switchable or critical, each bank once; banks switchable,
			// critical and neither give 2. The field is set only when the count is above zero.
			int cac = 0;
			for(int i = 0; i < DeviceService.getInstance().getDeviceProperties().getBanks().getDescriptors().length; i++) {
				DeviceProperties.BankProperties bp = DeviceService.getInstance()
						.getDeviceProperties().getBanks().getBank(i);
				if (bp.isSwitchable())
					cac = cac + 1;
				else if (bp.isCritical())
					cac = cac + 1;
			}
			if (cac > 0)
				characteristic.setSwitchOutletNumber(cac);
		}
		
		//Set host
		String ppbeaVer = "1.0.5";
		// Customized builds get "m" appended to the reported version.
		if (BuildInfo.getInstance().isCustomized()) {
			ppbeaVer = ppbeaVer + "m";
		}
		host_os.setPpbeVersion(ppbeaVer);
		host_os.setOs(getOperatingSystem());
		
		//Set network
		List <com.alroza.utility.net.NetInterface> interfaceList = LocalNetworkInfo.getInstance().getAllNetworkInterfaces();
		// Each interface adds an address entry, while the MAC is overwritten each time, so the
		// last interface's MAC is the one reported.
		for (com.alroza.utility.net.NetInterface net : interfaceList) {
			IpAddress ip = new IpAddress();
			ip.setIp(net.getAddress());
			ip.setSubnetMask(net.getNetmask());
			nw.getAddr().add(ip);
			nw.setMacAddress(net.getMac());
		}
		
		//Set PDUs
		List<DbProtectedDevice> subDevices = protectedDeviceservice.getProtectedDevices(1);
		ArrayList <PDU> pduList = new ArrayList <PDU>(); 
		for (DbProtectedDevice p: subDevices) {
			PDU pdu = new PDU();
			pdu.setId(p.getId());
			pdu.setAddress(p.getAddress());
			pdu.setModelName(p.getModelName());
			pdu.setName(p.getName());
			pdu.setLocation(p.getLocation());
			pdu.setContact(p.getContact());
			pdu.setNetworkSupport(p.isNetworkSupport());
			pdu.setOutletSize(p.getOutletSize());
			pduList.add(pdu);		
		}

		// pdus stays unset when there are no protected devices.
		if (pduList.size() != 0)
			spec.setPdus(pduList);

		return ResponseEntity.status(HttpStatus.OK).body(spec);
	}
	
	/**
	 * Registers a client from a signed setup request. res starts at 15; a failed HMAC check gives
	 * 13, a boot count mismatch or boot times more than 10000 apart give 14, and success in
	 * updateSlave gives 0 with the agent uid and the client's alive id. Missing auth or data, or a
	 * rejected client, leaves 15. The reply is always 200 and is signed.
	 */
	@PostMapping("/register")
	public ResponseEntity<Setup> clientRegister(@RequestBody Setup setup){
		Setup response = new Setup();
		DbSystemPreference dbSys = dbSysPreService.getDbSystemPreference();
		boolean result = false;
		
  		Data respData = new Data();
  		respData.setRes(15);
  		response.setData(respData);
  		
  		HmacVerifier<Data> ppbeUtils = new HmacVerifier<Data>();
		
		if(setup.getAuth() != null && setup.getData() != null) {
		  	
			Data registerRequestData = setup.getData();
			
	  		String key = EncryptionKeys.getEncryptionSeed();
	  		
	  		String verifyCode = setup.getAuth().getCode();
	  			
			// Recomputes the code from the seed and the Data object and compares it with the
			// client's code and the data's hash field.
			if(ppbeUtils.verify(verifyCode, key, registerRequestData, Data.class, registerRequestData.getHash())) {
				
				
				int boot = dbSys.getBootCount();
				
				if (registerRequestData.getBoot() == boot) {
				
					long upt = dbSys.getBootTime();
				
					// Both directions are checked, so a difference of at most 10000 either way
					// passes: with boot time 50000, upt 58000 passes and 61000 fails.
					if (!((upt - registerRequestData.getUpt() > 10000L)
							|| (registerRequestData.getUpt() - upt > 10000L))) {
				
						
						// When aip resolves, it replaces the agent's local host IP; any exception
						// is ignored, so registration goes on with the old address.
						try {
							if (registerRequestData.getAip() != null) {
								if (InetAddress.getByName(registerRequestData.getAip()) != null) {
									LocalNetworkInfo.getInstance().setLocalHostIp(InetAddress.getByName(registerRequestData.getAip()));
								}
							}
              		} catch (Exception e) {}
						
				
						// The stored client version is always "1.2", whatever version the request
						// sent.
						result = updateSlave(registerRequestData, "1.2");
						if (result) {
							respData.setRes(0);
							respData.setAuid(dbSys.getUid());
							// The id is looked up after registration, so it belongs to the client
							// just registered.
							respData.setId(AgentController.getInstance().getClientRegistry().findAliveId(registerRequestData.getIp(), registerRequestData.getCuid()));
						}
					}else {
						respData.setRes(14);
					}
				}else {
					respData.setRes(14);
				}
			}else {
				respData.setRes(13);
			}
		}
		
		// Signing runs on every path, so failure replies also carry a code the client can check.
		composeAuth(response, respData);
		return ResponseEntity.status(HttpStatus.OK).body(response);
		
	}
	
	/**
	 * Answers a client keepalive with bind YES and the alive id when the client is registered, NO
	 * and -1 when it is not, and NA and -1 when data is missing. A null body leaves bind and id
	 * unset. The agent identity, boot data and shutdown times are always filled and signed.
	 */
	@PostMapping("/keepalive")
	public ResponseEntity<Keepalive> keepAlive(@RequestBody Keepalive kd){
		
		Keepalive resp = new Keepalive();
		com.alroza.ppbe.core.xml.client.keepalive.Data data = new com.alroza.ppbe.core.xml.client.keepalive.Data();


		ClientManager clientManager;

		
		if (kd != null) {
			
			if (kd.getData() != null) {
			
				com.alroza.ppbe.core.xml.client.keepalive.Data kAlive = kd.getData();
			
				clientManager = AgentController.getInstance().getClientRegistry();

				// A client counts as registered only when ip, cuid and id match together; a match
				// also refreshes its alive time.
				if (clientManager.isClientRegistered(kAlive.getIp(), kAlive.getCuid(), kAlive.getId())) {
					data.setId(clientManager.findAliveId(kAlive.getIp(), kAlive.getCuid()));
					data.setBind(Bind.YES);
					DbClient c =  clientManager.getClientByUid(kAlive.getCuid());
					c.updateAliveTime();
				}else {

					data.setId(-1);
					data.setBind(Bind.NO);
				}

			}else {

				data.setBind(Bind.NA);
				data.setId(-1);
			}
		}
		
		// The same data object is filled below, so the fields set after this call still appear in
		// the reply.
		resp.setData(data);
		data.setAgen(AgentType.PPBEA);

		DbSystemPreference dbSys = dbSysPreService.getDbSystemPreference();
		data.setAuid(dbSys.getUid());
		data.setBoot(dbSys.getBootCount());
		data.setUpt(dbSys.getBootTime());
		data.setVer("1.2");
		data.setHash("hmac-sha-1");

		com.alroza.ppbe.agent.core.AgentState shutdownTimes = AgentController.getInstance()
				.getShutdownTimes();

		// The shutdown timing minutes are read from the AgentController state on each keepalive.
		data.setMdt(shutdownTimes.getStartMinutes());
		data.setMdtc(shutdownTimes.getEndMinutes());
		data.setMst(shutdownTimes.getMstMinutes());
		data.setMstc(shutdownTimes.getDurationMinutes());

		// The HMAC covers the JAXB XML of the data after every field is set; getBytes uses the
		// platform default charset.
		String dataXml = new JaxbUtils().toString(com.alroza.ppbe.core.xml.client.keepalive.Data.class,
				data);
		byte[] dataBytes = dataXml.getBytes();

		String encoded_key = EncryptHMAC.getInstance()
				.encode(EncryptionKeys.getEncryptionSeed(), dataBytes);

		Auth auth = new Auth();
		auth.setCode(encoded_key);
		resp.setAuth(auth);
	
		return ResponseEntity.status(HttpStatus.OK).body(resp);
	}
	
	/**
	 * Unregister client 
	 * @param clientUid
	 * @return
	 */
	@PostMapping("/unregister")
	public ResponseEntity<?> clientUnregister(@RequestBody String clientUid) {
	    // The body is the raw client uid string; the operator's result follows the
	    // empty-string-means-success contract.
	    if (clientUid == null) 
	        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body("clientUid is null");
		String s = operator.unregisterClient(clientUid);
		if (!"".equals(s)) 
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(s);
		else 
			return ResponseEntity.status(HttpStatus.OK).body(s);
	}

	/**
	 * Signs the response data by HMAC over its JAXB XML, so it must run after respData holds its
	 * final values.
	 */
	private void composeAuth(Setup response, Data respData) {
		String dataXml = new JaxbUtils().toString (Data.class, respData);		
		byte [] dataBytes = dataXml.getBytes(); 		
		String encoded = EncryptHMAC.getInstance().encode(EncryptionKeys.getEncryptionSeed(), dataBytes);	
		com.alroza.ppbe.core.xml.client.setup.Auth auth = new com.alroza.ppbe.core.xml.client.setup.Auth();
		auth.setCode(encoded);
		response.setAuth(auth);
	}
	
	/**
	 * Builds a DbClient for device 1 from the registration data and registers it unless its outlet
	 * id exceeds the agent's outlet count on a model that is not panel-only; returns whether it
	 * was registered.
	 */
	private boolean updateSlave(Data kAlive, String slaveVer) {
		boolean result = false;
		DbClient client = new DbClient();
		client.setDeviceId(1);
		client.setUid(kAlive.getCuid());
		client.setAddress(kAlive.getIp());
		if (kAlive.getName() != null)
			client.setName(kAlive.getName());
		else
			client.setName(null);
		if (kAlive.getLoc() != null)
			client.setLocation(kAlive.getLoc());
		else
			client.setLocation(null);
		if (kAlive.getCont() != null)
			client.setContact(kAlive.getCont());
		else
			client.setContact(null);
		// A missing st gives mst -1; dt and bedt below use the same -1 default.
		if (kAlive.getSt() != null)
			client.setMst(kAlive.getSt());
		else
			client.setMst(-1);
		// A lexicographic string comparison with "1.2". In that branch a missing oid gives -1, and
		// an oid like "3 4" fails parseInt, so its first token 3 is used; for other versions oid
		// is parsed directly.
		if (kAlive.getVer().compareTo("1.2") >= 0) {
			if (kAlive.getOid() != null) {
				String oi = kAlive.getOid();
				try {
					client.setOutletId(Integer.parseInt(oi));
				} catch (NumberFormatException nfi) {
					client.setOutletId(Integer.parseInt(oi.split("\\s+")[0]));
                    		}
			} else
				client.setOutletId(-1);
		} else
			client.setOutletId(Integer.parseInt(kAlive.getOid()));
		if (kAlive.getPsnum() != null) {
			// The full psnum list is stored, and the power system id is its last token minus one:
			// "1 2" stores ids "1 2" and id "1". Without psnum the id is "1".
			String[] ps = kAlive.getPsnum().split("\\s+");
			int psLen = ps.length;

			client.setPowerSystemIds(kAlive.getPsnum());
			client.setPowerSystemId(getPowerSupplyIndex(ps[psLen - 1]));
		} else
			client.setPowerSystemId("1");

		if (kAlive.getRpol() != null) {
			int rpol = kAlive.getRpol();
			// rpol values 0 to 4 map to the policy strings below, any other value gives "1", and a
			// null rpol leaves the policy unset.
			if (rpol == 0)
				client.setRedundantPolicy("1");
			else if (rpol == 1)
				client.setRedundantPolicy("1 + 1");
			else if (rpol == 2)
				client.setRedundantPolicy("2 + 1");
			else if (rpol == 3)
				client.setRedundantPolicy("3 + 1");
			else if (rpol == 4)
				client.setRedundantPolicy("2 + 2");
			else
				client.setRedundantPolicy("1");

		}

		if (kAlive.getDt() != null)
			client.setDt(kAlive.getDt());
		else
			client.setDt(-1);

		if (kAlive.getBedt() != null)
			client.setBedt(kAlive.getBedt());
		else
			client.setBedt(-1);

		if (kAlive.getPip() != null)
			client.setProtectedDeviceAddress(kAlive.getPip());

		if (kAlive.getPoid() != null)
			client.setProtectedDeviceOutletId(kAlive.getPoid());

		// Without pid, the protected device id becomes 0 and the protected device outlet id
		// becomes the client's own outlet id, replacing any poid set above.
		if (kAlive.getPid() != null)
			client.setProtectedDeviceId(kAlive.getPid());
		else {
			client.setProtectedDeviceId(0);
			client.setProtectedDeviceOutletId(client.getOutletId());
		}

		if (kAlive.getPsrc() != null) {
		}
		client.setVersion(slaveVer);
		client.updateAliveTime();

		// Only-NCL stays true unless NCL is enabled, banks are available and the count of
		// switchable or critical banks is not 1.
		boolean is_slave_only_ncl = true;
		boolean isNcl = AgentController.getInstance().getConfigStore().getOutletSettings().getNclSettings().getEnabled().value();
		boolean isMultiBankSupported = DeviceService.getInstance().getDeviceProperties().getBanks().isAvailable();

		if (isNcl && isMultiBankSupported) {
			if (getNclBankNumber() != null) {
				is_slave_only_ncl = Integer.parseInt(getNclBankNumber()) == 1;
			}
		}
		
		client.setOnlyNcl(is_slave_only_ncl);
		
		// A missing isps marks the client as a protected system, which makes it eligible for
		// probeLoadList when it has no protected device address.
		if (kAlive.isIsps() != null) {
			client.setProtectedSystem(kAlive.isIsps());			
		}else {
			client.setProtectedSystem(true);
		}
		// Check outlet bellow agent's outlets amount when the agent is not panelOnly
		if (client.getOutletId() > dbDevPreService.getDbDevicePreference().getOutletsAmount()
				&& !DeviceService.getInstance().getModel().isPanelOnly()) {
			result = false;
		} else {
			AgentController.getInstance().getClientRegistry().registerClient(client);
			result = true;
		}
		return result;
	}
	
	/**
	 * Counts banks that are switchable or critical and returns the count as a string, or null when
	 * banks are not available.
	 */
	private String getNclBankNumber() {
		if (DeviceService.getInstance().getDeviceProperties().getBanks().isAvailable()) {
			int cAc = 0;
			for (int i = 0; i < DeviceService.getInstance().getDeviceProperties().getBanks()
					.getDescriptors().length; i++) {
				DeviceProperties.BankProperties bp = DeviceService.getInstance()
						.getDeviceProperties().getBanks().getBank(i);
				if (bp.isSwitchable())
					cAc++;
				else if (bp.isCritical())
					cAc++;
			}

			return String.valueOf(cAc);
		} else
			return null;
	}
	
	/**
	 * Turns a 1-based number into a 0-based string, so "3" gives "2"; a non-numeric value makes
	 * parseInt throw NumberFormatException.
	 */
	private String getPowerSupplyIndex(String number) {
		int numInt = Integer.parseInt(number);
		return Integer.toString(numInt - 1);
	}

	private String getOperatingSystem() {
		return OperationSystem.getOperatingSystem();
	}
	

	/**
	 * Only EQUIP loads are dispatched by their action; any other type or action keeps loadId at -1
	 * and answers 400.
	 */
	@PostMapping("/load_adjust")
	public ResponseEntity<Successful> equipmentLoadAdjust(@RequestBody LoadAdjust loadAdjust) {
		
		/*
		 * loadId 
		 * Non-negative integers means the load ID for changed load. 
		 * Negative numbers mean the failed load adjustment. Here specify as -1
		 * 
		 */
		Integer loadId = -1;
		if (loadAdjust.getLoad().getType() == com.alroza.ppbe.core.xml.facility.load.adjust.LoadType.EQUIP) {
			
			switch (loadAdjust.getLoad().getAction()) {
			case ADD:
				loadId = operator.equipmentLoadAdd(loadAdjust);
				break;
			case MODIFY:
				loadId = operator.equipmentLoadModify(loadAdjust);
				break;
			case REMOVE:
				loadId = operator.equipmentLoadRemove(loadAdjust);
				break;
			default:
				break;
			}
		}
        Successful e = new Successful(); 
        e.setLoadId(loadId);
		// A load id of 0 or more counts as success, so id 0 is answered with OK.
		if (loadId >= 0)
			return ResponseEntity.status(HttpStatus.OK).body(e);
		else 
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(e);
	}
}
