/*
 * Receives publish packets from power devices over UDP, checks their HMAC auth code, and turns
 * each accepted packet into tracker state, stored properties and fired event codes for the devices
 * registered at the sender's address. The inner Receiver parses the XML and verifies its data
 * section, then calls handlePublish. handlePublish drops packets whose boot count and uptime are
 * not newer than the last pair stored for that address, then runs analyzeStatus (system, input,
 * output, battery, environment, module and outlet analysis for each device) followed by
 * saveDeviceStatus. Per-address boot counts, uptimes and timer tasks sit in concurrent maps shared
 * with the timer thread; each keepalive or accepted packet reschedules a LostCheckTask, and the
 * valid flag (set by recordKeepalive, cleared by stop) gates all processing. Environment values
 * missing from a packet are fetched by SNMP through the two inner query classes, whose callbacks
 * update the same trackers and properties.
 */
package com.alroza.ppbe.slave.core.load;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.slave.core.event.EventInfo;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.EnvironmentOid;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.PowerState;
import com.alroza.ppbe.core.snmp.HealthState;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.UpsOid;
import com.alroza.ppbe.core.team.PublishInfo;
import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.ppbe.core.xml.status.publish.AtsSource;
import com.alroza.ppbe.core.xml.status.publish.EnvironmentContact;
import com.alroza.ppbe.core.xml.status.publish.Publish;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.slave.core.AlertNotifier;
import com.alroza.ppbe.slave.core.EncryptionKeys;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.SnmpConfig;
import com.alroza.ppbe.slave.core.TimeSchedule;
import com.alroza.ppbe.slave.core.device.AtsState;
import com.alroza.ppbe.slave.core.device.DeviceStatus;
import com.alroza.ppbe.slave.core.device.RecordList;
import com.alroza.ppbe.slave.core.device.SourceStatus;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventSourceType;
import com.alroza.ppbe.slave.core.json.power.device.query.BankType;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbDevicePropertyBank;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyBankService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceStatusService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class StatusUpdater {
	
	/**
	 * Database services looked up from the Spring context by initDaos; most analysis methods call
	 * initDaos again before using them, so these fields hold whatever bean the context returned on
	 * the latest call.
	 */
	private DbDeviceStatusService dbDeviceStatusService;
	private DbDevicePropertyService dbDevicePropertyService;
	private DbDevicePropertyBankService dbDevicePropertyBankService;
	private DbSystemPreferenceService dbSystemPreferenceService;
	
	/**
	 * Fetches the four services through SpringUtilClient.getBean. The constructor calls this
	 * first, because the other fields and the receiver may reach these services as soon as a
	 * message arrives.
	 */
	private void initDaos() {
		dbDeviceStatusService = SpringUtilClient.getBean(DbDeviceStatusService.class);		
		dbDevicePropertyService = SpringUtilClient.getBean(DbDevicePropertyService.class);
		dbDevicePropertyBankService = SpringUtilClient.getBean(DbDevicePropertyBankService.class);
		dbSystemPreferenceService = SpringUtilClient.getBean(DbSystemPreferenceService.class);
	}
	
	/**
	 * Delay, in milliseconds, between the last keepalive or accepted publish from an address and
	 * the first lost-communication check: 60000 ms is 60 s, matching the "60 seconds" log text in
	 * LostCheckTask.
	 */
	static final long lostCheckDelayMs = 60000;
	/**
	 * Second-stage delay scheduled by LostCheckTask: 40000 ms after the first check, so the
	 * recheck runs 100 s after the last packet, which matches its "100 seconds" log text.
	 */
	static final long recheckDelayMs = 40000;
	/**
	 * At most one pending task per source address in each map. Each task compares itself with the
	 * current map entry when it runs, so a task that has been replaced returns without acting even
	 * if its cancel came too late.
	 */
	private ConcurrentHashMap<String, TimerTask> lostCheckTasks;
	private ConcurrentHashMap<String, TimerTask> recheckTasks;
	/**
	 * Timer task replaced every time a publish carrying system data arrives; it is scheduled
	 * noPublishTimeoutMs plus 10 s ahead.
	 */
	private TimerTask publishWatchdog;
	/**
	 * 5 * 60000 = 300000 ms, so the watchdog is scheduled 310000 ms (5 min 10 s) after each
	 * publish with system data.
	 */
	private static final long noPublishTimeoutMs = 5 * 60000;
	
	/**
	 * Listener registered with the shared network receiver in the constructor; it feeds every
	 * authenticated publish into handlePublish.
	 */
	private Receiver receiver;
	/**
	 * Last accepted boot count and uptime per source address. isNewPublish compares incoming
	 * packets against these, and only recordKeepalive and handlePublish write them.
	 */
	private ConcurrentHashMap<String, Integer> bootCounts;
	private ConcurrentHashMap<String, Long> uptimes;
	private Timer timer;
	private LoadListCallback notifier;
	/**
	 * False until the first recordKeepalive call and again after stop; the receiver, handlePublish
	 * and both timer tasks return early while it is false.
	 */
	private boolean valid;
	
	/**
	 * Initializes the DAOs and all maps before adding the receiver to the network listener, so a
	 * message arriving right after registration finds every map it uses already created.
	 */
	public StatusUpdater(LoadListCallback notifier, Timer timer) {
		initDaos();
		this.timer = timer;
		this.notifier = notifier;
		lostCheckTasks = new ConcurrentHashMap<String, TimerTask>();
		recheckTasks = new ConcurrentHashMap<String, TimerTask>();
		bootCounts = new ConcurrentHashMap<String, Integer>();
		uptimes = new ConcurrentHashMap<String, Long>();
		receiver = new Receiver();
		SystemConfigHolder.getInstance().networkReceiver.addListener(receiver);
	}
	
	/**
	 * Seeds the boot count and uptime for an address and restarts its lost check. Without this
	 * seed isNewPublish rejects every publish from the address. Example: keepalive boot 3, uptime
	 * 100; a publish with boot 3 and uptime 120 is then accepted, while uptime 90 is dropped. It
	 * also sets valid, so the first keepalive enables processing for every address.
	 */
	public void recordKeepalive(String address, Keepalive p) {
		bootCounts.put(address, p.getData().getBoot());
		uptimes.put(address, p.getData().getUpt());
		rescheduleLostCheck(address);
		valid = true;
	}
	
	/**
	 * Only clears the flag. Scheduled tasks and the registered receiver stay in place but return
	 * early while valid is false.
	 */
	public void stop() {
		valid = false;
	}
	
	/**
	 * Entry point for each authenticated packet. It returns early when stopped, stale, not
	 * addressed to a registered device, or when the first device's source status is not
	 * established. Otherwise it updates the shutdown schedule, analyzes and saves status, may
	 * notify on an insufficient-runtime window, may rebroadcast, and may refresh device status.
	 */
	public void handlePublish(Publish p) {
		
		if (!valid) {
			return;
		}
		
		// PublishInfo wraps the packet and gives the has/get accessors used throughout; every
		// later step reads the packet only through it, except the raw battery and output fields in
		// saveDeviceProperties.
		PublishInfo information = new PublishInfo(p);
		
		String address = information.getSourceAddress();

		// The watchdog is reset before the freshness check, so even a stale packet with system
		// data pushes the timeout 310 s further; cancelling the previous one first keeps at most
		// one pending.
		if(information.hasSystemData()){
			if (publishWatchdog != null) {
				publishWatchdog.cancel();
			}
			publishWatchdog = new TimerTask() {
				@Override
				public void run() {
				}
			};
			timer.schedule(publishWatchdog, noPublishTimeoutMs + 10000);
		}
		
		// Freshness is checked before boot and uptime are stored, so a stale or replayed packet
		// can never roll the stored pair back.
		if(!isNewPublish(p)){
			System.out.println(information.getSourceAddress()+": not vailid publish");
			return;
		}
		
		// A packet qualifies when its suid names a registered device, or when its source address
		// has devices in the connection table. The suid path still needs devices at the address
		// just below, or it returns.
		boolean check = information.hasSuid() && SlaveDeviceService.getInstance().isDeviceRegistered(information.getSuid());
		
		if(check || SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(information.getSourceAddress()) != null){

			// The new pair is stored before the device and communication checks, so later packets
			// are compared against this one even when this one goes no further.
			bootCounts.put(address, information.getBoot());
			uptimes.put(address, information.getUpt());
			ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address);
			if (devices == null) {
				System.out.println(information.getSourceAddress()+": devices return");
	            return;
	        }
			
			// Only the first device at the address decides whether communication is established
			// and which time schedule gets the runtime override; analyzeStatus later walks all
			// devices.
			DbDevice device = devices.get(0);
			SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(
					device.getPowerSupplyId(), device.getId());
			// Returning here also skips rescheduleLostCheck, so an address whose source status is
			// missing or not established keeps its previous lost-check timer.
			if (sourceStatus == null || !sourceStatus.isEstablished()) {
				System.out.println(information.getSourceAddress()+": Communication return");
				return;
			}
			
			rescheduleLostCheck(address);
			
			// The event-action set is chosen by the device's connect type; its shut-time schedule
			// is changed in place, so the override affects every later reader of that set.
			EventActionSetEssential ess = EventManager.getInstance().getEventActionSetByCode(
					device.getConnectType());
			TimeSchedule timeSchedule = ess.getShutTime();
			
			// ast is in minutes and the override in seconds: ast 5 gives 300. When status data
			// lacks ast the override is set to -1. analyzeStatus repeats the same rule for each
			// device's own schedule.
			if (information.hasStatusData()) {
				if (information.hasAst()) {
					timeSchedule.setMinuteOverride(information.getAst() * 60);
				}
				else {
					timeSchedule.setMinuteOverride(-1);
				}
				
			}
			
			// Analysis runs before the raw values are saved. The analyzers update the in-memory
			// trackers and the property rows, and saveDeviceStatus then copies the packet's
			// readings into the status rows.
			analyzeStatus(information);
			
			saveDeviceStatus(information);
			
			// Needs status data with both window bounds, and the shared schedule must report that
			// they lie outside its window; then the callback's onError is called for the address
			// so it registers again.
			if (information.hasStatusData() 
					&& information.hasWindowStart() && information.hasWindowEnd()
					&& timeSchedule.isOutsideWindow(information.getWindowStart(),information.getWindowEnd())) {
				notifier.onError(address);
				Logger.println("Status Updater: do notice when runtime is insufficient, so register again");
			}

			// Because && binds tighter than ||, the packet is rebroadcast when its tuid equals
			// this system's stored uid, or when its dst equals the local IP content.
			if (information.hasTuid() && information.getTuid().equals(dbSystemPreferenceService.getDbSystemPreference().getUid())
					|| information.hasDst() && information.getDst().equals(LocalNetworkInfo.getInstance().getLocalhostIpContent())) {
				broadcastPublish(p);
			} 
				
			// A ka value of 0 or more asks SlaveCoreService to refresh the device status for the
			// address; a missing or negative ka skips it.
			if (information.hasKa() && information.getKa() >= 0) {
				SlaveCoreService.getInstance().refreshDeviceStatus(address);
			}
			
		}
		else {
			System.out.println(information.getSourceAddress()+": not send to me");
		}
	}
	
	/**
	 * Returns the temporary property row stored for an address, the kind saveDeviceProperties
	 * creates when called with device id -1.
	 */
	public DbDeviceProperty getTempDeviceProperty(String address) {
		return dbDevicePropertyService.getTempDevicePropertyByAddress(address);
	}

	/**
	 * Reads the flag from the temporary property for the address and returns false when no such
	 * row exists.
	 */
	public boolean isLocalCommunicationEstablished(String address) {
		DbDeviceProperty deviceProperty = dbDevicePropertyService.getTempDevicePropertyByAddress(address);
		if (deviceProperty != null) {
			return deviceProperty.isLocalCommunicationEstablished();
		}
		else {
			return false;
		}
	}
	
	/**
	 * Refreshes the stored property row for one device from a packet, then rebuilds its
	 * outlet-to-bank rows. deviceId -1 selects a temporary row keyed by address. pollOnly forces
	 * the capability-change block to count as changed; isEventOnly suppresses that block's extra
	 * save and onFinished call. analyzeSystemData and analyzeEnvironmentData pass (false, true);
	 * analyzeOutputData passes (true, false).
	 */
	private void saveDeviceProperties(int deviceId, int powerSupplyId, PublishInfo information, boolean isEventOnly, boolean pollOnly) {
		System.out.println(information.getSourceAddress()+": fetchDeviceProperties");

		initDaos();
		
		DbDeviceProperty deviceProperty;
		// A temporary row is always created fresh here; it is never loaded from storage.
		if (deviceId == -1) {
			deviceProperty = new DbDeviceProperty();
			deviceProperty.setTempFlag(true);
			deviceProperty.setSourceAddress(information.getSourceAddress());
			deviceProperty.setCreateTime(System.currentTimeMillis());
			
			// The packet's local-communication flag wins. A PDU without it is treated as
			// established, and anything else keeps the new row's default.
			if (information.hasLocalCommunication()) {
				boolean localCommunicationEstablished = information.isLocalCommunicationEstablished();
				deviceProperty.setLocalCommunicationEstablished(localCommunicationEstablished);
			}
			else if (information.isPdu()) {
				deviceProperty.setLocalCommunicationEstablished(true);
			} 
		}
		else {
			// A registered device reuses its stored row. If none exists, a new one is created with
			// the ids and source address set.
			deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
			if (deviceProperty == null) {
				deviceProperty = new DbDeviceProperty();
				deviceProperty.setDeviceId(deviceId);
				deviceProperty.setPowerSupplyId(powerSupplyId);
				deviceProperty.setSourceAddress(information.getSourceAddress());
			}
		}

		// When the agent address differs from the packet's source, the environment-install flag is
		// reset, so the sensor has to be detected again at the new address.
		String oldSourceAddress = deviceProperty.getAgentAddress();
		String newSourceAddress = information.getSourceAddress();
		if (!oldSourceAddress.equals(newSourceAddress)) {
			deviceProperty.setEnvironmentInstall(false);
		}

		deviceProperty.setMac(information.getMac());
		deviceProperty.setAgentAddress(information.getSourceAddress());
		if(information.hasAst()){
			deviceProperty.setAst(information.getAst());
		}
		
		// Identity and type fields are refreshed only when the packet carries system data;
		// otherwise the stored values are kept.
		if (information.hasSystemData()) {
			deviceProperty.setSerialNo(information.getSerialNo());
			deviceProperty.setUpsModel(information.getUpsModel());
			deviceProperty.setHardwareVersion(information.getHardwareVersion());

			if (information.isUps()) {
				// Maps the UPS type enum to a resource key. Any value not listed stores null.
				switch (information.getUpsType()) {
					case ON: deviceProperty.setUpsType("on_line__power_information"); break;
					case OFF: deviceProperty.setUpsType("standby__power_information"); break;
					case AVR: deviceProperty.setUpsType("line__power_information"); break;
					case SINE: deviceProperty.setUpsType("sinewave__power_information"); break;
					case MOD: deviceProperty.setUpsType("modular__power_information"); break;
					case PFC: deviceProperty.setUpsType("pfc__power_information"); break;
					case THREE: deviceProperty.setUpsType("three_phase__power_information"); break;
					default: deviceProperty.setUpsType(null); break;
				}
				
				// Turns the bank token string into a boolean string: "c" becomes false, "n"
				// becomes true, other tokens are dropped. Example: "n c x n" gives "true false
				// true " with a trailing space. Both bank and sw must be present, otherwise the
				// string is cleared.
				if (information.hasBank() && information.hasSw()) {
					String nclBooleanStr = "";
					String nclStr = information.getBank();
					String[] nclArray = nclStr.split(" ");
					for (int i = 0; i < nclArray.length; i++) {
						if (nclArray[i].equals("c")) {
							nclBooleanStr += "false ";
						}
						else if (nclArray[i].equals("n")) {
							nclBooleanStr += "true ";
						}
						else {
							continue;
						}
					}
					
					deviceProperty.setNclBooleanString(nclBooleanStr);
				}
				else {
					deviceProperty.setNclBooleanString(null);
				}
				
			}
			else if (information.isPdu()) {
				// Starts from switched, and each "s" or "m" token overwrites it, so the last
				// recognized token wins. Example: "m s" gives switched and "s m" gives monitored.
				String pduStr = information.getPduType();
				String[] pduArray = pduStr.split(" ");
				deviceProperty.setPduType("switched__power_information");
				for (int i = 0; i < pduArray.length; i++) {
					switch (pduArray[i]) {
						case "s": deviceProperty.setPduType("switched__power_information"); break;
						case "m": deviceProperty.setPduType("monitored__power_information"); break;
						default: break;
					}
				}
			}
			else {
				// Devices that are neither UPS nor PDU get an empty PDU type. The bank-building
				// branches below use that empty string to tell non-PDU devices apart.
				deviceProperty.setUpsType(null);
				deviceProperty.setPduType("");
			}
			
			// For non-UPS devices whose first device at the address has power system type 3, 5 or
			// 7, this resets the outlet data state to 0, updates availability and restarts outlet
			// refresh; analyzeOutputData sets the state back to 1 once output data arrives.
			if (!information.isUps()) {
				ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(deviceProperty.getAgentAddress());
				if (devices != null && !devices.isEmpty()) {
					DbDevice device = devices.get(0);
					if (device.getPowerSystemType() == 3
							|| device.getPowerSystemType() == 5
							|| device.getPowerSystemType() == 7) {
						DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
								device.getPowerSupplyId(), device.getId());
						deviceStatus.setOutletDataState(0);
						
						EventManager.getInstance().updateAvailability();
						SlaveCoreService.getInstance().startOutletRefresh();
					}
				}
			}
		}
		
		// Environment support is recorded whenever the packet has environment data. The install
		// flag is raised only the first time a sensor reports without being lost, and that change
		// forces the capability save below.
		boolean envitronmentChanged = false;
		if (information.hasEnvironment()) {
			deviceProperty.setEnvironmentSupport(true);
			if (!information.isEnvironmentSensorLost() && !deviceProperty.isEnvironmentInstall()) {
				envitronmentChanged = true;
				deviceProperty.setEnvironmentInstall(true);
			}
		}
		else {
			// Without environment data in the packet, devices whose power system type is not 1 or
			// 6 are probed by SNMP for temperature; EnvironmentSupportQuery later sets the support
			// and install flags asynchronously.
			ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(deviceProperty.getAgentAddress());
			if (devices != null) {
				DbDevice device = devices.get(0);
				if (device.getPowerSystemType() != 1
						&& device.getPowerSystemType() != 6) {
					SnmpConfig snmpConfig = new SnmpConfig();
					snmpConfig.setHandler(SlaveCoreService2.getInstance().getPreference());
					ConnectionSettings.SnmpVersion snmpVersion = getSnmpVersion(device.getAddress());
					EnterpriseType snmpProtocol = getSnmpProtocol(device.getAddress());
					EnvironmentSupportQuery environmentSupportQuery = new EnvironmentSupportQuery(RequestType.SNMP_QUERY_DEMAND, device.getAddress(), snmpVersion, snmpConfig, snmpProtocol);
				    SnmpVariable<Integer> temperatureQuery = new SnmpVariable<Integer>(Integer.class);
				    temperatureQuery.oid = EnvironmentOid.ENVIRONMENT_TEMPERATURE;
				    environmentSupportQuery.addVariable(temperatureQuery);
				    CoreServices.getInstance().deviceStore.send(environmentSupportQuery, true);
				}
			}
		}
		
		// Frequency tokens are joined with "/": "50 60" becomes "50/60". A value with a space but
		// not exactly two tokens leaves the stored value unchanged.
		if (information.hasInput()) {
			if (information.hasRatingFrequency()) {
				String inputFrequency = information.getRatingFrequency();
				if (inputFrequency.indexOf(" ") != -1) {
					String[] inputFrequencyArray = inputFrequency.trim().split(" ");
					if (inputFrequencyArray.length == 2) {
						deviceProperty.setRatingFreq(inputFrequencyArray[0] + "/" + inputFrequencyArray[1]);
					}
				}
				else {
					deviceProperty.setRatingFreq(inputFrequency);
				}
			}
			
			
			// Voltage tokens are joined with "~": "100 240" becomes "100~240". The output-voltage
			// step below and the OutletModel parsing later read this "~" form.
			if (information.hasRatingVoltage()) {
				String inputVoltage = information.getRatingVoltage();
				if (inputVoltage.indexOf(" ") != -1) {
					String[] inputVoltageArray = inputVoltage.split(" ");
					if (inputVoltageArray.length == 2) {
						deviceProperty.setRatingVolt(inputVoltageArray[0] + "~" + inputVoltageArray[1]);
					}
				}
				else {
					deviceProperty.setRatingVolt(inputVoltage);
				}
			}
			
			// Missing max current clears the stored value, so a device that stops reporting it
			// does not keep a stale number.
			if (information.hasMaxCurrent()) {
				deviceProperty.setMaxCurrent(String.valueOf(information.getMaxCurrent()));
			}
			else {
				deviceProperty.setMaxCurrent(null);
			}
		}
		
		// Set when battery data includes remaining runtime; combined with ability letter "j" to
		// decide remaining-runtime support in the output block, so it only takes effect when
		// output data is present too.
		boolean remainingRuntimeBasedOnSDOID = false;
		if (information.hasBattery()) {
			
			// Cabinet count prefers the cabinet field, falls back to the pack count, and clears
			// when neither is present.
			if (information.hasExternalCabinetCount()) {
				deviceProperty.setExternalCabinetCount(String.valueOf(information.getExternalCabinetCount()));
			}
			else if(information.hasExternalPackCount()) {
				deviceProperty.setExternalCabinetCount(String.valueOf(information.getExternalPackCount()));
			}
			else {
				deviceProperty.setExternalCabinetCount(null);
			}
			deviceProperty.setReplacedDate(information.getReplacedDate());
			
			if (information.hasRemainingRuntime()) {
				remainingRuntimeBasedOnSDOID = true;
			}

			// The low-battery thresholds are read straight from the raw publish rather than
			// through PublishInfo; a null value clears the stored threshold.
			if (information.getPublish().getData().getBatt().getL() != null) {
				deviceProperty.setLowBatteryThresholdInPercentage(String.valueOf(information.getPublish().getData().getBatt().getL()));
			}
			else {
				deviceProperty.setLowBatteryThresholdInPercentage(null);
			}		

			if (information.getPublish().getData().getBatt().getB() != null) {
				deviceProperty.setLowBatteryThresholdInMinute(String.valueOf(information.getPublish().getData().getBatt().getB()));
			}
			else {
				deviceProperty.setLowBatteryThresholdInMinute(null);
			}	
		}
		
		// Output data drives the rating values, outlet delays and all capability flags; packets
		// without output data leave these fields as stored.
		if (information.hasOutput()) {
			
			// Output rating voltage replaces the input-derived value. When it is absent, only
			// non-PDU devices clear the field, so PDUs keep the input rating set above.
			if (information.hasOutputRatingVoltage()) {
				deviceProperty.setRatingVolt(information.getOutputRatingVoltage());
			}
			else if (!deviceProperty.getPduType().equals("monitored__power_information")
					&& !deviceProperty.getPduType().equals("switched__power_information")) {
				deviceProperty.setRatingVolt(null);
			}
			if (information.hasRatingPower()) {
				deviceProperty.setRatingPower(String.valueOf(information.getRatingPower()));
			}
			else {
				deviceProperty.setRatingPower(null);
			}
			
			if (information.hasVa()) {
				deviceProperty.setVa(String.valueOf(information.getVa()));
			}
			else {
				deviceProperty.setVa(null);
			}

			if (information.hasOutletOffDelay()) {
				deviceProperty.setOutletOffDelay(information.getOutletOffDelay());
			}
			else {
				deviceProperty.setOutletOffDelay(null);
			}
			
			if (information.getPublish().getData().getOut().getYe() != null) {
				deviceProperty.setOutletOnDelay(information.getPublish().getData().getOut().getYe());
			}
			else {
				deviceProperty.setOutletOnDelay(null);
			}	
			
			if (information.getPublish().getData().getOut().getM() != null) {
				deviceProperty.setOutletRebootDuration(information.getPublish().getData().getOut().getM());
			}
			else {
				deviceProperty.setOutletRebootDuration(null);
			}	
			
			
			// Every capability starts false and is set only by its letter in the ability string,
			// so a letter missing from the current packet turns that capability off.
			boolean boostSupport = false;
			boolean buckSupport = false;
			boolean bypassActiveSupport = false;
			boolean bypassOverloadSupport = false;
			boolean batteryExhausted = false; 
			boolean emergencyPowerOff = false;
			boolean bypassPowerFailure = false;
			boolean inverterCapacityInsufficient = false;
			boolean lossRedundant = false;
			boolean inputNoNeutral = false;   
			boolean wiringFault = false;
			boolean moduleOverload = false;
			boolean outputShorted = false;
			boolean moduleRectifierOverheat = false;
			boolean moduleInverterOverheat = false;
			boolean moduleInverterProtected = false;
			boolean reversedBatteryConnection = false;
			boolean bypassPhaseSequenceError = false;
			boolean bypassFanFault = false;
			boolean bypassFault = false;
			boolean moduleRectifierFault = false;
			boolean moduleInverterFault = false;
			boolean moduleFanFault = false;

			boolean remainingRuntimeBasedOnAbility = false;
			
			// Each letter is tested independently with contains, so order and repetition do not
			// matter. Example: "bkj" sets boost, buck and runtime-from-ability; "bb" sets only
			// boost.
			if (information.hasAbility()) {
				String ability = information.getAbility();
				if (ability.contains("b")) {
					boostSupport = true;
				}
				if (ability.contains("k")) {
					buckSupport = true;
				}
				if (ability.contains("i")) {
					bypassActiveSupport = true;
				}
				if (ability.contains("r")) {
					bypassOverloadSupport = true;
				}
				if (ability.contains("h")) {
					batteryExhausted = true;
				}
				if (ability.contains("g")) {
					emergencyPowerOff = true;
				}
				if (ability.contains("p")) {
					bypassPowerFailure = true;
				}
				if (ability.contains("c")) {
					inverterCapacityInsufficient = true;
				}
				if (ability.contains("l")) {
					lossRedundant = true;
				}
				if (ability.contains("n")) {
					inputNoNeutral = true;
				}
				if (ability.contains("w")) {
					wiringFault = true;
				}
				if (ability.contains("o")) {
					moduleOverload = true;
				}
				if (ability.contains("s")) {
					outputShorted = true;
				}
				if (ability.contains("m")) {
					moduleRectifierOverheat = true;
				}
				if (ability.contains("v")) {
					moduleInverterOverheat = true;
				}
				if (ability.contains("d")) {
					moduleInverterProtected = true;
				}
				if (ability.contains("y")) {
					reversedBatteryConnection = true;
				}
				if (ability.contains("q")) {
					bypassPhaseSequenceError = true;
				}
				if (ability.contains("f")) {
					bypassFanFault = true;
				}
				if (ability.contains("u")) {
					bypassFault = true;
				}
				if (ability.contains("e")) {
					moduleRectifierFault = true;
				}
				if (ability.contains("t")) {
					moduleInverterFault = true;
				}
				if (ability.contains("a")) {
					moduleFanFault = true;
				}

				if (ability.contains("j")) {
					remainingRuntimeBasedOnAbility = true;
				}
				
			}
			
			// Each change flag compares the stored value with the new one before the setters below
			// overwrite it; moving this after the setters would make every flag false.
			boolean boostSupportChanged = !(deviceProperty.isBoostSupport() == boostSupport);
			boolean buckSupportChanged = !(deviceProperty.isBuckSupport() == buckSupport);
			boolean bypassActiveSupportChanged = !(deviceProperty.isBypassActiveSupport() == bypassActiveSupport);
			boolean bypassOverloadSupportChanged = !(deviceProperty.isBypassOverloadSupport() == bypassOverloadSupport);
			boolean batteryExhaustedSupportChanged = !(deviceProperty.isBatteryExhaustedSupport() == batteryExhausted);
			boolean emergencyPowerOffSupportChanged = !(deviceProperty.isEmergencyPowerOffSupport() == emergencyPowerOff);
			boolean bypassPowerFailureSupportChanged = !(deviceProperty.isBypassPowerFailureSupport() == bypassPowerFailure);
			boolean inverterCapacityInsufficientSupportChanged = !(deviceProperty.isInverterCapacityInsufficientSupport() == inverterCapacityInsufficient);
			boolean lossRedundantSupportChanged = !(deviceProperty.isLossRedundantSupport() == lossRedundant);
			boolean inputNoNeutralSupportChanged = !(deviceProperty.isInputNoNeutralSupport() == inputNoNeutral);
			boolean wiringFaultSupportChanged = !(deviceProperty.isWiringFaultSupport() == wiringFault);
			boolean moduleOverloadSupportChanged = !(deviceProperty.isModuleOverloadSupport() == moduleOverload);
			boolean outputShortedSupportChanged = !(deviceProperty.isOutputShortedSupport() == outputShorted);
			boolean moduleRectifierOverheatSupportChanged = !(deviceProperty.isModuleRectifierOverheatSupport() == moduleRectifierOverheat);
			boolean moduleInverterOverheatSupportChanged = !(deviceProperty.isModuleInverterOverheatSupport() == moduleInverterOverheat);
			boolean moduleInverterProtectedSupportChanged = !(deviceProperty.isModuleInverterProtectedSupport() == moduleInverterProtected);
			boolean reversedBatteryConnectionSupportChanged = !(deviceProperty.isReversedBatteryConnectionSupport() == reversedBatteryConnection);
			boolean bypassPhaseSequenceErrorSupportChanged = !(deviceProperty.isBypassPhaseSequenceErrorSupport() == bypassPhaseSequenceError);
			boolean bypassFanFaultSupportChanged = !(deviceProperty.isBypassFanFaultSupport() == bypassFanFault);
			boolean bypassFaultSupportChanged = !(deviceProperty.isBypassFaultSupport() == bypassFault);
			boolean moduleRectifierFaultSupportChanged = !(deviceProperty.isModuleRectifierFaultSupport() == moduleRectifierFault);
			boolean moduleInverterFaultSupportChanged = !(deviceProperty.isModuleInverterFaultSupport() == moduleInverterFault);
			boolean moduleFanFaultSupportChanged = !(deviceProperty.isModuleFanFaultSupport() == moduleFanFault);
			
			// Remaining-runtime support is true when either the ability letter "j" or a reported
			// remaining runtime says so.
			boolean remainingRuntimeSupportChanged = !(deviceProperty.isRemainingRuntimeSupport() == (remainingRuntimeBasedOnAbility || remainingRuntimeBasedOnSDOID));
			
			deviceProperty.setBoostSupport(boostSupport);
			deviceProperty.setBuckSupport(buckSupport);
			deviceProperty.setBypassActiveSupport(bypassActiveSupport);
			deviceProperty.setBypassOverloadSupport(bypassOverloadSupport);
			deviceProperty.setBatteryExhaustedSupport(batteryExhausted);
			deviceProperty.setEmergencyPowerOffSupport(emergencyPowerOff);
			deviceProperty.setBypassPowerFailureSupport(bypassPowerFailure);
			deviceProperty.setInverterCapacityInsufficientSupport(inverterCapacityInsufficient);
			deviceProperty.setLossRedundantSupport(lossRedundant);
			deviceProperty.setInputNoNeutralSupport(inputNoNeutral);
			deviceProperty.setWiringFaultSupport(wiringFault);
			deviceProperty.setModuleOverloadSupport(moduleOverload);
			deviceProperty.setOutputShortedSupport(outputShorted);
			deviceProperty.setModuleRectifierOverheatSupport(moduleRectifierOverheat);
			deviceProperty.setModuleInverterOverheatSupport(moduleInverterOverheat);
			deviceProperty.setModuleInverterProtectedSupport(moduleInverterProtected);
			deviceProperty.setReversedBatteryConnectionSupport(reversedBatteryConnection);
			deviceProperty.setBypassPhaseSequenceErrorSupport(bypassPhaseSequenceError);
			deviceProperty.setBypassFanFaultSupport(bypassFanFault);
			deviceProperty.setBypassFaultSupport(bypassFault);
			deviceProperty.setModuleRectifierFaultSupport(moduleRectifierFault);
			deviceProperty.setModuleInverterFaultSupport(moduleInverterFault);
			deviceProperty.setModuleFanFaultSupport(moduleFanFault);
			deviceProperty.setRemainingRuntimeSupport(remainingRuntimeBasedOnAbility || remainingRuntimeBasedOnSDOID);
			
			// Any changed capability, a newly installed environment sensor, or pollOnly triggers
			// an immediate save and onFinished, unless isEventOnly is set.
			if (boostSupportChanged
					|| buckSupportChanged
					|| bypassActiveSupportChanged
					|| bypassOverloadSupportChanged
					|| batteryExhaustedSupportChanged
					|| emergencyPowerOffSupportChanged
					|| bypassPowerFailureSupportChanged
					|| inverterCapacityInsufficientSupportChanged
					|| lossRedundantSupportChanged
					|| inputNoNeutralSupportChanged
					|| wiringFaultSupportChanged
					|| moduleOverloadSupportChanged
					|| outputShortedSupportChanged
					|| moduleRectifierOverheatSupportChanged
					|| moduleInverterOverheatSupportChanged
					|| moduleInverterProtectedSupportChanged
					|| reversedBatteryConnectionSupportChanged
					|| bypassPhaseSequenceErrorSupportChanged
					|| bypassFanFaultSupportChanged
					|| bypassFaultSupportChanged
					|| moduleRectifierFaultSupportChanged
					|| moduleInverterFaultSupportChanged
					|| moduleFanFaultSupportChanged
					|| envitronmentChanged
					|| remainingRuntimeSupportChanged
					|| pollOnly
					) {
				if (!isEventOnly) {
					dbDevicePropertyService.save(deviceProperty);
					notifier.onFinished();
				}
			}
		}
		// The row is always saved here before the bank section, which reads deviceProperty.getId()
		// to link the bank rows.
		dbDevicePropertyService.save(deviceProperty);
		
		// A throwaway outlet model is filled from the stored model name, firmware, VA, watts and
		// rating voltage, so refreshLayout can choose an outlet layout; values that fail to parse
		// are logged and left unset.
		OutletModel imageSource = new OutletModel(null, true, "");
		imageSource.setModelName(deviceProperty.getUpsModel());
		imageSource.setFirmwareVersion(deviceProperty.getHardwareVersion());
		if (deviceProperty.getVa() != null) {
			try {
				imageSource.setVa(Integer.parseInt(deviceProperty.getVa()));
			}
			catch (NumberFormatException e) {
				Logger.println(e);
			}
		}
		if (deviceProperty.getRatingPower() != null) {
			try {
				imageSource.setWatt(Integer.parseInt(deviceProperty.getRatingPower()));
			}
			catch (NumberFormatException e) {
				Logger.println(e);
			}
		}
		// Splits the rating voltage on "~" into integers, with empty or non-numeric parts as 0.
		// Example: "100~240" gives [100, 240], "~240" gives [0, 240], and "120" gives [120].
		if (deviceProperty.getRatingVolt() != null) {
			String[] inputRatingVoltageStringArray = null;
			String inputRatingVoltageString = deviceProperty.getRatingVolt();
			if (inputRatingVoltageString.indexOf("~") != -1) {
				inputRatingVoltageStringArray = inputRatingVoltageString.split("~");
			}
			else {
				inputRatingVoltageStringArray = new String[1];
				inputRatingVoltageStringArray[0] = inputRatingVoltageString;
			}

			int[] inputRatingVoltageArray = null;
			if (inputRatingVoltageStringArray != null) {
				inputRatingVoltageArray = new int[inputRatingVoltageStringArray.length];
				for (int i = 0; i < inputRatingVoltageStringArray.length; i++) {
					if (!inputRatingVoltageStringArray[i].isEmpty()) {
						try {
							inputRatingVoltageArray[i] = Integer.parseInt(inputRatingVoltageStringArray[i]);
						}
						catch (NumberFormatException e) {
							inputRatingVoltageArray[i] = 0;
						}
					}
					else {
						inputRatingVoltageArray[i] = 0;
					}
				}
			}
			
			imageSource.setRatingVolt(inputRatingVoltageArray);
		}
		// The layout may be null; the branch chain below falls back to its last case when no
		// layout was found.
		imageSource.refreshLayout();
		Layout layout = imageSource.getLayout();
		
		// Outlet count and bank rows come from the first available source in this order:
		// outlet-bank string with battery data, oc count, outlet status string, layout, then a
		// default. Every branch first deletes the existing bank rows for the device or temporary
		// row.
		if (information.hasOutletBank()
				&& information.hasBattery()) {
			
			if (deviceId == -1) {
				dbDevicePropertyBankService.deleteByDevicePropertyId(deviceProperty.getId());
			}
			else {
				dbDevicePropertyBankService.deleteByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
			}
			
			// Token n is the bank of outlet n. Example: "1 1 2" gives bank 1 outlets [1, 2] and
			// bank 2 outlet [3], with an outlet amount of 3.
			String nclOutletNoAndBankNoStr = information.getOutletBank();
			String[] outletNoAndBankNoArray = nclOutletNoAndBankNoStr.split(" ");

			int outletNumber = 1;
			for (String outNoAndBankIdIndex: outletNoAndBankNoArray) {
				// A token that is not an integer leaves the bank at 1, so the outlet is grouped
				// into bank 1.
				int bankNo = 1;
				try {
					bankNo = Integer.parseInt(outNoAndBankIdIndex);
				}
				catch(Exception e) {
					// means that the received bank number is not belongs the Integer
				}
				
				// The lookup runs by device id even for a temporary row, so with deviceId -1 it
				// searches rows stored under id -1.
				DbDevicePropertyBank devicePropertyBank = dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyIdAndBankId(deviceId, powerSupplyId, bankNo);
				List<Integer> connectedOutlet = null;
				if (devicePropertyBank == null) {
					devicePropertyBank = new DbDevicePropertyBank();
					devicePropertyBank.setDeviceId(deviceId);
					devicePropertyBank.setPowerSupplyId(powerSupplyId);
					devicePropertyBank.setBankId(bankNo);
					devicePropertyBank.setDevicePropertyId(deviceProperty.getId());
					connectedOutlet = new ArrayList<>();
					connectedOutlet.add(Integer.valueOf(outletNumber));
				}
				else {
					connectedOutlet = devicePropertyBank.getOutlets();
					if (!connectedOutlet.contains(outletNumber)) {
						connectedOutlet.add(outletNumber);
					}
				}
				devicePropertyBank.setConnectedOutlet(JsonUtil.toJson(connectedOutlet));
				
				dbDevicePropertyBankService.save(devicePropertyBank);
				outletNumber++;
			}
			// Alone-outlet number counts the NCL banks found in the layout, not in the outlet-bank
			// string; with no layout, buildBankTypes returns eight CL entries and the count is 0.
			int aloneOutletNumber = 0;
			
			List<BankType> bankType = buildBankTypes(layout);
			for (int k = 0; k < bankType.size(); k++) {
				if (bankType.get(k) == BankType.NCL) {
					aloneOutletNumber++;
				}
			}
				
			deviceProperty.setAloneOutletNumber(aloneOutletNumber);
			// SlaveDeviceService is told about the new outlet count only when it differs from the
			// stored amount; the amount is then stored either way.
			if (deviceProperty.getOutletAmount() != outletNoAndBankNoArray.length) {
				SlaveDeviceService.getInstance().updateOutletAmount(information.getSourceAddress(), outletNoAndBankNoArray.length);
			}
			
			deviceProperty.setOutletAmount(outletNoAndBankNoArray.length);
			deviceProperty.setAloneOutletNumberAvailable(true);
			
		}
		else if (information.hasOc()){
			if (deviceId == -1) {
				dbDevicePropertyBankService.deleteByDevicePropertyId(deviceProperty.getId());
			}
			else {
				dbDevicePropertyBankService.deleteByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
			}
			
			deviceProperty.setAloneOutletNumberAvailable(true);
			deviceProperty.setAloneOutletNumber(information.getOc());
			if (deviceProperty.getOutletAmount() != information.getOc().intValue()) {
				SlaveDeviceService.getInstance().updateOutletAmount(information.getSourceAddress(), information.getOc());
			}
			deviceProperty.setOutletAmount(information.getOc());
		}
		else if (information.hasOutletStatus()) {
			if (deviceId == -1) {
				dbDevicePropertyBankService.deleteByDevicePropertyId(deviceProperty.getId());
			}
			else {
				dbDevicePropertyBankService.deleteByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
			}
			String outletsIOStatusStr = information.getOutletStatus();
			String[] outletsStatusArray = outletsIOStatusStr.split(" ");
			deviceProperty.setAloneOutletNumberAvailable(true);
			deviceProperty.setAloneOutletNumber(outletsStatusArray.length);
			if (deviceProperty.getOutletAmount() != outletsStatusArray.length) {
				SlaveDeviceService.getInstance().updateOutletAmount(information.getSourceAddress(), outletsStatusArray.length);
			}
			deviceProperty.setOutletAmount(outletsStatusArray.length);
		}
		else if (layout != null) {
			if (deviceId == -1) {
				dbDevicePropertyBankService.deleteByDevicePropertyId(deviceProperty.getId());
			}
			else {
				dbDevicePropertyBankService.deleteByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
			}
			if (!deviceProperty.getPduType().equals("")) {
				deviceProperty.setAloneOutletNumber(layout.getOutlet().size());
			}
			else {
				for (Outlet outlet : layout.getOutlet()) {
					int bankNo = outlet.getBank();
					DbDevicePropertyBank devicePropertyBank = dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyIdAndBankId(deviceId, powerSupplyId, bankNo);
					List<Integer> connectedOutlet = null;
					if (devicePropertyBank == null) {
						devicePropertyBank = new DbDevicePropertyBank();
						devicePropertyBank.setPowerSupplyId(powerSupplyId);
						devicePropertyBank.setBankId(bankNo);
						devicePropertyBank.setDeviceId(deviceId);
						devicePropertyBank.setDevicePropertyId(deviceProperty.getId());
						connectedOutlet = new ArrayList<>();
						connectedOutlet.add(outlet.getId());
					}
					else {
						connectedOutlet = devicePropertyBank.getOutlets();
						if (!connectedOutlet.contains(outlet.getId())) {
							connectedOutlet.add(outlet.getId());
						}
					}
					devicePropertyBank.setConnectedOutlet(JsonUtil.toJson(connectedOutlet));
					
					dbDevicePropertyBankService.save(devicePropertyBank);
				}
				if (deviceId == -1) {
					deviceProperty.setAloneOutletNumber(dbDevicePropertyBankService.getDevicePropertyBankByDevicePropertyId(deviceProperty.getId()).size() - 1);
				}
				else {
					deviceProperty.setAloneOutletNumber(dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId).size() - 1);
				}
				
			}
			if (deviceProperty.getOutletAmount() != layout.getOutlet().size()) {
				SlaveDeviceService.getInstance().updateOutletAmount(information.getSourceAddress(), layout.getOutlet().size());
			}
			deviceProperty.setOutletAmount(layout.getOutlet().size());
			deviceProperty.setAloneOutletNumberAvailable(true);
		}
		else {
			if (deviceId == -1) {
				dbDevicePropertyBankService.deleteByDevicePropertyId(deviceProperty.getId());
			}
			else {
				dbDevicePropertyBankService.deleteByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
			}
			if (deviceProperty.getPduType().equals("")){
				DbDevicePropertyBank devicePropertyBank = new DbDevicePropertyBank();
				devicePropertyBank.setDeviceId(deviceId);
				devicePropertyBank.setBankId(1);
				devicePropertyBank.setDevicePropertyId(deviceProperty.getId());
				List<Integer> connectedOutlet = new ArrayList<>();
				for (int i = 1; i <= 8; i++) {
					connectedOutlet.add(i);
				}
				devicePropertyBank.setConnectedOutlet(JsonUtil.toJson(connectedOutlet));
				dbDevicePropertyBankService.save(devicePropertyBank);
				deviceProperty.setAloneOutletNumberAvailable(true);
				deviceProperty.setAloneOutletNumber(-1);
			}
		}
		
		// Final save stores the outlet amount and alone-outlet fields set by whichever branch ran.
		dbDevicePropertyService.save(deviceProperty);
		
	}
	
	/**
	 * Builds one bank type per run of consecutive outlets that share a bank number, taken from the
	 * first outlet of the run. Example: banks 1,1,2,3 with NCL flags false,false,true,false give
	 * [CL, NCL, CL]. Because lastBankNo starts at 0, leading outlets in bank 0 add no entry. A
	 * null layout gives eight CL entries.
	 */
	private ArrayList<BankType> buildBankTypes(Layout outlets) {
		ArrayList<BankType> types = new ArrayList<>();
		
		if (outlets != null) {
			List<Outlet> outletList = outlets.getOutlet();
			int lastBankNo = 0;
			boolean foundBankChanged = false;
			for (int i = 0; i < outletList.size(); i++) {
				if (outletList.get(i).getBank() != lastBankNo) {
					lastBankNo = outletList.get(i).getBank();
					foundBankChanged = true;
				}
				
				if (foundBankChanged) {
					
					if (outletList.get(i).isNcl()) {
						types.add(BankType.NCL);
					}
					else if (!outletList.get(i).isNcl()) {
						types.add(BankType.CL);
					}
					foundBankChanged = false;
				}
			}
		}
		else {
			for (int i = 1; i <= 8; i++) {
				types.add(BankType.CL);
			}
		}

		return types;
	}
	
	// A publish is new only if it comes from a later boot, or from the same boot with a later uptime.
	private boolean isNewPublish(Publish p) {
		// The key is the src field inside the packet data, not the UDP sender. With no stored pair
		// the packet counts as old. Equal boot and uptime also count as old, so an exact duplicate
		// is dropped. Example: stored boot 2, uptime 500; boot 3 with uptime 10 is new, boot 2
		// with uptime 500 is not, and boot 1 is never new.
		String pubIp = p.getData().getSrc();
		if(bootCounts.get(pubIp) != null && uptimes.get(pubIp) != null){
			int lastSeenBoot = bootCounts.get(pubIp).intValue();
			long lastSeenUptime = uptimes.get(pubIp).longValue();
			
			if(p.getData().getBoot().intValue() > lastSeenBoot
					|| (p.getData().getBoot().intValue() == lastSeenBoot
					&& p.getData().getUpt() > lastSeenUptime)){
				return true;
			}
			return false;
			
		}
		else {
			return false;
		}
	}
	
	/**
	 * Adjusts the ignore flag on the shutdown action that the device's event-action set links to
	 * event definition 41, the same code analyzeOutletData fires. When sdo is false or sdb is
	 * true, the flag is cleared.
	 */
	private void updateShutdownIgnore(DbDevice device, boolean sdo, boolean sdb) {
		EventActionSetEssential eventActionSet
				= EventManager.getInstance().getEventActionSetByCode(device.getConnectType());
		TimeSchedule ts = eventActionSet.getShutTime();
		EventDefinition definition =
				eventActionSet.getEvents().getEvent(41);
		DbAction action = eventActionSet.getActions().getAction(definition.getActionId());
		if(!sdo || sdb){
			if(action.getShutdown().isIgnore()){
				action.getShutdown().setIgnore(false);
			}
		}
		else{
			// With sdo true and sdb false, ignore is set when the tracker reports battery
			// replacement, short off time or power on, and the schedule's matching ignore option
			// is enabled; otherwise it is cleared.
			DeviceStatus status = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
					device.getPowerSupplyId(), device.getId());
			
			boolean byBatteryReplace = false;
			boolean byOffTimeShort = false;
			boolean byPowerOn = false;

			if(status.isBatteryReplace() && ts.isIgnoreOnBatteryReplace()){
				byBatteryReplace = true;
			}
			if(status.isOffTimeShort() && ts.isIgnoreOnOffTimeShort()){
				byOffTimeShort = true;
			}
			if(status.isPowerOn() && ts.isIgnoreOnPowerOn()){
				byPowerOn = true;
			}
			if(byBatteryReplace || byOffTimeShort || byPowerOn){
				action.getShutdown().setIgnore(true);
			}
			else{
				if(!byBatteryReplace && !byOffTimeShort && !byPowerOn){
					if (action.getShutdown().isIgnore()) {
						action.getShutdown().setIgnore(false);
					}
				}
			}
		}
	}
	
	/**
	 * Runs only for packets with status data whose address has devices. Each device gets its own
	 * EventInfo, with first true only for the first device. The analyzers run in a fixed order:
	 * system data first, because it can mark communication lost, and then the method returns,
	 * skipping the remaining analyzers and any later devices.
	 */
	private void analyzeStatus(PublishInfo information){
		
		System.out.println(information.getSourceAddress()+": analyzeStatus");
		
		initDaos();
		
		ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(information.getSourceAddress());
		
		if (information.hasStatusData() && devices != null) {
			boolean pass = true;
			for (DbDevice device : devices) {
				SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(
						device.getPowerSupplyId(), device.getId());
				DbDeviceProperty deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
						device.getId().intValue(), device.getPowerSupplyId());
				EventActionSetEssential ess = EventManager.getInstance().getEventActionSetByCode(
						device.getConnectType());
				TimeSchedule timeSchedule = ess.getShutTime();
				
				// lastUpdate is stamped and saved for each device. LostCheckTask reads this
				// timestamp to log how long the device has been silent.
				deviceProperty.setLastUpdate(System.currentTimeMillis());
				dbDevicePropertyService.save(deviceProperty);
				EventInfo event = new EventInfo();
				event.setEventActionSet(ess);
				event.setDeviceId(device.getDeviceRole());
				event.setDeviceName(deviceProperty.getName());
				event.setDeviceIp(device.getAddress());
				event.setIndex(0);
				// The first flag lets device-level dispatches in the analyzers tell the first
				// device at an address from the rest.
				event.setFirst(pass);
				
				analyzeSystemData(information, device, event);
				
				// The check runs after analyzeSystemData has applied the packet's
				// local-communication flag, so it reflects this packet.
				if (sourceStatus.isCommunicationLost()) {
					System.out.println(information.getSourceAddress()+": CommunicationLost");
					return;
				}
				
				analyzeInputData(information, device, event, pass);
				
				analyzeOutputData(information, device, event);
				
				analyzeBatteryData(information, device, event);
				
				analyzeEnvironmentData(information, device, event, pass);
				
				analyzeModuleData(information, device, event, pass);
				
				analyzeOutletData(information, device, event, pass);
				
				// Same override rule as in handlePublish, applied to each device's own schedule:
				// ast minutes times 60, or -1 when absent.
				if (information.hasAst()) {
					timeSchedule.setMinuteOverride(information.getAst() * 60);
				}
				else {
					timeSchedule.setMinuteOverride(-1);
				}
				
				pass = false;
			}
			System.out.println(information.getSourceAddress()+": COMPLETE");
		}
		
	}
	
	/**
	 * Takes snapshots of communication lost, hardware fault and network fault before applying the
	 * packet, and fires event codes only on transitions. On a first or restored connection it also
	 * refreshes the stored properties through saveDeviceProperties.
	 */
	private void analyzeSystemData(PublishInfo information, DbDevice device, final EventInfo event) {
		
		System.out.println(information.getSourceAddress()+": analyzeSystemData");
		
		initDaos();

		DbDeviceProperty deviceProperty = null;
		
		EventSourceType eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(device.getPowerSupplyId());
		SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(
				device.getPowerSupplyId(), device.getId());
		
		DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
				device.getPowerSupplyId(), device.getId());

		// Snapshots are taken before any setter runs; moving them later would hide every
		// transition.
		boolean oldLC = sourceStatus.isCommunicationLost();
		
		boolean oldHW = deviceStatus.isSystemHardwareFault();
		boolean oldNet = deviceStatus.isNetworkFault();
		
		if (information.hasSystemData()) {
			
			// Communication lost changes only when the packet carries the local-communication
			// flag; otherwise the old value stays and no event can fire.
			if (information.hasLocalCommunication()) {
				sourceStatus.setCommunicationLost(!information.isLocalCommunicationEstablished());
			}
			
			boolean newLC = sourceStatus.isCommunicationLost();
			// On loss, code 3 fires if the tracker says power is on and code 2 otherwise. On
			// restore, properties are refreshed with pollOnly, device info is updated, and code 4
			// fires.
			if (!(oldLC == newLC)) {
				if (newLC) {
					eventSource.fireFromSource(event, deviceStatus.isPowerOn() ? 3 : 2);
				}
				else {
					saveDeviceProperties(device.getId().intValue(), device.getPowerSupplyId(), information, false, true);
					SlaveDeviceService.getInstance().updateDeviceInfo(device);
					eventSource.fireFromSource(event, 4);
				}
			}

			// The first packet with system data for a source status triggers one property refresh,
			// then marks the status initialized so later packets skip it.
			if (!sourceStatus.isInitialized()) {
				saveDeviceProperties(device.getId().intValue(), device.getPowerSupplyId(), information, false, true);
				sourceStatus.setInitialized(true);
			}

			 // Fault flags are overwritten only when the packet carries system status; without it,
			 // newHW and newNet equal the snapshots and nothing fires.
			 if (information.hasSystemStatus()) {
				deviceStatus.setSystemHardwareFault(information.isSystemHardwareFault());
				deviceStatus.setNetworkFault(information.isNetworkFault());
				
				deviceStatus.setFanFault(information.isFanFault());
				deviceStatus.setChargerFault(information.isChargerFault());
				deviceStatus.setSystemOverheat(information.isSystemOverheat());
			}
			boolean newHW = deviceStatus.isSystemHardwareFault();
			boolean newNet = deviceStatus.isNetworkFault();
			
			// The property row is read again after the saveDeviceProperties calls above, so the
			// name and other fields written below go onto the latest stored copy.
			deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), 
					device.getPowerSupplyId());
			if(!(oldHW == newHW)){
				
				// Connect type 4 fires 168 or 169 with the device name as the argument; other
				// types fire 26 or 27 with no new arguments.
				if (newHW) {
					if (device.getConnectType() == 4) {
						ArrayList<String> names2 = new ArrayList<>();
						names2.add(deviceProperty.getName());
						event.setArguments(names2);
						eventSource.fireFromSource(event, 168);
					}
					else {
						eventSource.fireFromSource(event, 26);
					}
					
				}
				else {
					if (device.getConnectType() == 4) {
						ArrayList<String> names2 = new ArrayList<>();
						event.setArguments(names2);
						names2.add(deviceProperty.getName());
						eventSource.fireFromSource(event, 169);
					}
					else {
						eventSource.fireFromSource(event, 27);
					}
					
				}
			}
			if (!(oldNet == newNet)) {
				// Network fault fires 85 when set and 86 when cleared, only on a change.
				eventSource.fireFromSource(event, newNet ? 85 : 86);
			}
			
			// The AC status event fires only when the packet's value differs from the tracker's,
			// after which the tracker takes the new value.
			if (information.hasAcStatus() && deviceStatus.isAcRestored() != information.isAcRestored()) {
				deviceStatus.setAcRestored(information.isAcRestored());
				eventSource.fireFromSource(event, information.isAcRestored() ? 141 : 142);
			}
			
			// Name, location, contact, bank and sw are copied only when present, so a missing
			// field keeps the stored value.
			if (information.hasName()) {
				deviceProperty.setName(information.getName());
			}
			
			if (information.hasLocation()) {
				deviceProperty.setLocation(information.getLocation());
			}
			
			if (information.hasContact()) {
				deviceProperty.setContact(information.getContact());
			}
			
			
			if (information.hasBank()) {
				deviceProperty.setBank(information.getBank());
			}
			
			if (information.hasSw()) {
				deviceProperty.setSw(information.getSw());
			}
			
			dbDevicePropertyService.save(deviceProperty);
			
		}
		else{
			// Without system data, devices of power system type 5 are marked as communicating, so
			// analyzeStatus does not stop at its communication-lost check for them.
			if (device.getPowerSystemType() == 5) {
				sourceStatus.setCommunicationLost(false);
			}
		}
		
	}
	
	/**
	 * Applies the input status to the power-on flag and dispatches code 5 when power comes back
	 * and 6 when it fails, only on a change and with the device-first flag. It then runs the ATS
	 * analysis whenever the packet has input data.
	 */
	private void analyzeInputData(PublishInfo information, final DbDevice device, 
			final EventInfo event, boolean pass) {
		
		System.out.println(information.getSourceAddress()+": analyzeInputData");
		
		initDaos();
		
		DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
				device.getPowerSupplyId(), device.getId());
		
		// Snapshot taken before the setters so the transition can be detected.
		boolean powerOn = deviceStatus.isPowerOn();
		if (information.hasInput()) {
			if (information.hasInputStatus()) {
				
				if (information.isInputNormal()) {
					deviceStatus.setPowerOn(true);
					if (!powerOn) {
						EventManager.getInstance().getDeviceHolder().dispatchDeviceEvent(device, 5, pass);
					}
				}
				else if (information.isInputFailure()) {
					// When input fails while the runtime-short flag is set, the core service
					// deadline is reset to -1 before power is marked off.
					if (deviceStatus.isOffTimeShort()) {
						SlaveCoreService2.getInstance().setDeadline(-1L);
					}
					deviceStatus.setPowerOn(false);
					if (powerOn) {
						EventManager.getInstance().getDeviceHolder().dispatchDeviceEvent(device, 6, pass);
					}
				}
				
				// Both input-voltage flags are overwritten from every packet with input status;
				// analyzeOutputData later turns them into events 59 to 62.
				deviceStatus.setInputVoltageHigh(information.isInputOverVoltage());

				deviceStatus.setInputVoltageLow(information.isInputUnderVoltage());
				
			}
			
			analyzeAtsInputData(information, device, event);
			
		}
		
	}

	/**
	 * Tracks a two-source ATS: updates each source's selected, preferred and failure flags, lets
	 * AtsState recompute its derived conditions, and fires codes on changes. Precedence: a change
	 * in both-source failure is reported first, a switch change only while both sources are not
	 * failing, and a redundant-source failure only when neither of those holds.
	 */
	private void analyzeAtsInputData(PublishInfo information, 
			DbDevice device, EventInfo event) {
		
		System.out.println(information.getSourceAddress()+": analyzeATSInputData");
		
		initDaos();
		
		DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
				device.getPowerSupplyId(), device.getId());
		
		if (information.hasAtsSource()) {
			EventSourceType eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(device.getPowerSupplyId());

			// The snapshot object is updated in place, so the three old values must be read before
			// the loop below changes it.
			AtsState state = deviceStatus.getStatusSnapshot();
			boolean oldBoth = state.isBothSourcePowerFailure() != AtsState.ATS_CANT_SWITCH_NONE;
			boolean oldSwi = state.isSwitchToRedundant();
			boolean oldFail = state.isRedundantPowerFailure();
			boolean selectChanged = false;
			boolean preferChanged = false;
			
			List<AtsSource> atsSourceList = information.getAtsSources();
			// Source lists of any other size skip the per-source update, but state.update still
			// runs with both change flags false.
			if (atsSourceList.size() == 2) {
				int sourceId = 1;
				for (AtsSource atsSource : atsSourceList) {
					AtsState.AtsSource2 source = state.getSource(sourceId);
					// Sources are matched by position: the first list entry is source 1, the
					// second source 2. If addSource returns null the loop stops and the rest keep
					// their previous values.
					if (source == null) {
						source = state.addSource();
						if (source == null) {
							break;
						}
					}
					// A source still in its initial state never reports a selection or preference
					// change, so the first packet only seeds the flags.
					if (source.isSelected() != atsSource.isC() 
							&& !source.isInitial()) {
						selectChanged = true;
					}
					if (source.isPreferred() != atsSource.isP() 
							&& !source.isInitial()) {
						preferChanged = true;
					}
					source.setPreferred(atsSource.isP());
					source.setSelected(atsSource.isC());
					// Failure is set when the status string contains any of f, o, h, d or l, and
					// cleared otherwise; a null status string keeps the previous value.
					if (atsSource.getS() != null) {
						if (atsSource.getS().contains("f")
								|| atsSource.getS().contains("o")
								|| atsSource.getS().contains("h")
								|| atsSource.getS().contains("d")
								|| atsSource.getS().contains("l")) {
							source.setPowerFailure(true);
						}
						else {
							source.setPowerFailure(false);
						}
						
					}
					source.setInitial(false);
					
					sourceId++;
					
				}
				
			}
			
			// update receives the change flags and recomputes the derived conditions read just
			// below.
			state.update(selectChanged, preferChanged);
			
			boolean newBoth = state.isBothSourcePowerFailure() != AtsState.ATS_CANT_SWITCH_NONE;
			boolean newSwi = state.isSwitchToRedundant();
			boolean newFail = state.isRedundantPowerFailure();
			
			// The single argument is a resource key naming the selected source; in several
			// branches it is swapped to name the other source instead. The list is attached to the
			// event before it is filled, so later set calls change what the event carries.
			ArrayList<String> names = new ArrayList<>();
			event.setArguments(names);
			names.add(state.getSelectedSource().getId() == 1 ? "eventDescription.sourceA" : "eventDescription.sourceB");
			
			// When both-source failure appears, 173 names the non-selected source. When it clears,
			// 174 or 175 fires depending on whether the newly selected source is preferred, and
			// 176 fires when selection did not change.
			if (!(oldBoth == newBoth)) {
				if (newBoth) {
					names.set(0, state.getSelectedSource().getId() == 1 ? "eventDescription.sourceB" : "eventDescription.sourceA");
					eventSource.fireFromSource(event, 173);
				}
				else {
					if (selectChanged) {
						if (state.getSelectedSource().isPreferred()) {
							eventSource.fireFromSource(event, 174);
						}
						else {
							eventSource.fireFromSource(event, 175);
						}
					}
					else {
						eventSource.fireFromSource(event, 176);
					}
				}
			}
			boolean sourceAOk = !oldBoth && !newBoth;
			
			// A switch to the redundant source fires 170. Switching back fires 174 in prefer mode
			// or 172 otherwise, but only when the preference did not also change.
			if (!newBoth && !(oldSwi == newSwi)) {
				if (newSwi) {
					eventSource.fireFromSource(event, 170);
				}
				else if (!preferChanged) {
					if (state.isPreferMode()) {
						eventSource.fireFromSource(event, 174);
					}
					else {
						eventSource.fireFromSource(event, 172);
					}
				}
			}
			boolean sourceBOk = !oldSwi && !newSwi;

			// Redundant failure fires 171 and its recovery fires 172, both naming the non-selected
			// source and only while neither higher-priority condition is active.
			if (!newBoth && !newSwi && !(oldFail == newFail)) {
				
				if (newFail) {
					names.set(0, state.getSelectedSource().getId() == 1 ? "eventDescription.sourceB" : "eventDescription.sourceA");
					eventSource.fireFromSource(event, 171);
				}
				else {
					names.set(0, state.getSelectedSource().getId() == 1 ? "eventDescription.sourceB" : "eventDescription.sourceA");
					eventSource.fireFromSource(event, 172);
				}
			}
			
			boolean redundantOk = !oldFail && !newFail;
			
			// 177 fires only when all three conditions were false before and after this packet and
			// the selected source changed, that is, a plain source switch with no failure
			// involved.
			if (sourceAOk && sourceBOk && redundantOk && !oldFail && !newFail) {
				if (selectChanged) {
					eventSource.fireFromSource(event, 177);
				}
			}
			
		}
	}
	
	/**
	 * Runs only when the stored property says a sensor is installed. With environment data in the
	 * packet it tracks sensor loss, temperature and humidity states (0 normal, 1 high, 2 low) and
	 * contact channels, firing codes on transitions; without it, it starts an SNMP query whose
	 * done callback applies the same rules.
	 */
	private void analyzeEnvironmentData(PublishInfo information, 
			final DbDevice device, final EventInfo event, boolean pass) {
		
		System.out.println(information.getSourceAddress()+": analyzeEnvironmentData");
		
		initDaos();
		
		DeviceStatus deviceStatus;
		DbDeviceProperty deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
				device.getId().intValue(), device.getPowerSupplyId());
		
		EventSourceType eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(
				device.getPowerSupplyId());
		
		deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
				device.getPowerSupplyId(), device.getId());
		if (deviceProperty.isEnvironmentInstall()) {
			if (information.hasEnvironment()) {
				if (information.hasEnvironmentStatus()) {
					// Loss is counted through incrementNoResponse, and 166 fires only on the
					// packet where the tracker turns lost, so one lost report may not be enough.
					if (information.isEnvironmentSensorLost()) {
						if (!deviceStatus.isEnvironmentSensorLost()) {
							deviceStatus.incrementNoResponse();
							if (deviceStatus.isEnvironmentSensorLost()) {
								ArrayList<String> names = new ArrayList<>();
								event.setArguments(names);
								names.add(device.getDeviceType());
								names.add(deviceProperty.getIdentity());
					    		eventSource.fireFromSource(event, 166);
							}
						}
						
					}
					else {
						// A packet without the lost flag clears the lost state and fires 167 once.
						if (deviceStatus.isEnvironmentSensorLost()) {
							deviceStatus.setResponded(false);
							ArrayList<String> names = new ArrayList<>();
							names.add(device.getDeviceType());
							names.add(deviceProperty.getIdentity());
				    		event.setArguments(names);
							eventSource.fireFromSource(event, 167);
						}
						
						// High temperature fires 158 once per entry into state 1. The raw value is
						// in tenths and is converted as Fahrenheit to Celsius: 950 gives 95.0 and
						// 35; without a reading both arguments are empty.
						if (information.isTemperatureHigh()) {
							if (deviceStatus.getTemperatureState() != 1) {
								deviceStatus.setTemperatureState(1);
					    		ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		if (information.hasTemperature()) {
						    		NumberFormat formatter = NumberFormat.getInstance();
						    		formatter.setMaximumFractionDigits(1);
						    		float fF = information.getTemperature() / 10f;
						    		names.add(formatter.format((fF - 32.0F) * 5.0F / 9.0F));
						    		names.add(Float.toString(fF));
					    		}
					    		else {
					    			names.add("");
					    			names.add("");
					    		}
					    		eventSource.fireFromSource(event, 158);
				    		}
						}
						else {
							if (deviceStatus.getTemperatureState() == 1) {
								ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		eventSource.fireFromSource(event, 159);
							}
						}
						
						if (information.isTemperatureLow()) {
							if (deviceStatus.getTemperatureState() != 2) {
								deviceStatus.setTemperatureState(2);
					    		ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		if (information.hasTemperature()) {
						    		NumberFormat formatter = NumberFormat.getInstance();
						    		formatter.setMaximumFractionDigits(1);
						    		float fF = information.getTemperature() / 10f;
						    		names.add(formatter.format((fF - 32.0F) * 5.0F / 9.0F));
						    		names.add(Float.toString(fF));
					    		}
					    		else {
					    			names.add("");
					    			names.add("");
					    		}
					    		eventSource.fireFromSource(event, 160);
				    		}
						}
						else {
							if (deviceStatus.getTemperatureState() == 2) {
								ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		eventSource.fireFromSource(event, 161);
							}
						}
						
						// The state returns to 0 only when neither high nor low is reported.
						// Events 159 and 161 fire only from the matching previous state.
						if (!(information.isTemperatureHigh() || information.isTemperatureLow())) {
							deviceStatus.setTemperatureState(0);
						}
						
						
						
						// Humidity follows the same scheme as temperature, with 162 to 165 and the
						// raw integer as the argument.
						if (information.isHumidityHigh()) {
							if (deviceStatus.getHumidityState() != 1) {
								deviceStatus.setHumidityState(1);
					    		ArrayList<String> args = new ArrayList<>();
					    		event.setArguments(args);
					    		args.add(device.getDeviceType());
					    		args.add(deviceProperty.getIdentity());
					    		if (information.hasHumidity()) {
						    		args.add(Integer.toString(information.getHumidity()));
					    		}
					    		else {
					    			args.add("");
					    		}
					    		eventSource.fireFromSource(event, 162);
				    		}
						}
						else {
							if (deviceStatus.getHumidityState() == 1) {
								ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		eventSource.fireFromSource(event, 163);
							}
						}
						
						if (information.isHumidityLow()) {
							if (deviceStatus.getHumidityState() != 2) {
								deviceStatus.setHumidityState(2);
					    		ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		if (information.hasHumidity()) {
					    			names.add(Integer.toString(information.getHumidity()));
					    		}
					    		else {
					    			names.add("");
					    		}
					    		eventSource.fireFromSource(event, 164);
				    		}
						}
						else {
							if (deviceStatus.getHumidityState() == 2) {
								ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		eventSource.fireFromSource(event, 165);
							}
						}
						
						if (!(information.isHumidityHigh() || information.isHumidityLow())) {
							deviceStatus.setHumidityState(0);
						}
						
						
						
						// Contact records are kept in the tracker's RecordList by 1-based
						// position. The list is reset when the contact count differs from the
						// stored count, records are added as needed, and only non-null names and
						// statuses overwrite.
						if (information.hasContacts()) {
							
							int t = 1;
							List<EnvironmentContact> contacts = information.getContacts();
							RecordList list = deviceStatus.getChannelStatus();
							if (!(contacts.size() == list.getIndex())) {
								list.reset();
							}
							for (EnvironmentContact contact : contacts) {
								if (list.getRecords().size() < t) {
					    			list.getRecords().add(list.createRecord());
					    		}
								if (contact.getN() != null) {
									list.getRecords().get(t - 1).setName(contact.getN());
								}
								if (contact.getS() != null) {
									list.getRecords().get(t - 1).setStatus(contact.getS());
								}
								list.getRecords().get(t - 1).setId(t);
								t++;
							}
							list.setIndex(contacts.size());
							
							// Status 2 on a normal record fires 184 and marks it abnormal; status
							// 1 on an abnormal record fires 185 and clears it. Event index is set
							// to the record id, so it stays non-zero for any later events on this
							// EventInfo.
							for (RecordList.Record record : list.getRecords()) {
								
								if (!record.isAbnormal() && record.getStatus() == 2) {
									ArrayList<String> names = new ArrayList<>();
					        		event.setArguments(names);
					        		names.add(Integer.toString(record.getId()));
					        		names.add(record.getName());
					        		event.setIndex(record.getId());
					        		eventSource.fireFromSource(event, 184);
									record.setAbnormal(true);
								}
								else if (record.isAbnormal() && record.getStatus() == 1) {
									ArrayList<String> names = new ArrayList<>();
									event.setArguments(names);
									names.add(Integer.toString(record.getId()));
									names.add(record.getName());
									event.setIndex(record.getId());
									eventSource.fireFromSource(event, 185);
									record.setAbnormal(false);
								}
							}
						}
					}
				}
			}
			else {
				// Only devices whose power system type is not 1 or 6 are queried. All eleven
				// values are requested in one demand, and EnvironmentQuery.done reads them back by
				// OID.
				if (device.getPowerSystemType() != 1
						&& device.getPowerSystemType() != 6) {
					SnmpConfig snmpConfig = new SnmpConfig();
					snmpConfig.setHandler(SlaveCoreService2.getInstance().getPreference());
					ConnectionSettings.SnmpVersion snmpVersion = getSnmpVersion(device.getAddress());
					EnterpriseType snmpProtocol = getSnmpProtocol(device.getAddress());
					EnvironmentQuery environmentQuery = new EnvironmentQuery(RequestType.SNMP_QUERY_DEMAND, device.getAddress(), snmpVersion, snmpConfig, snmpProtocol);
				    SnmpVariable<Integer> temperatureQuery = new SnmpVariable<Integer>(Integer.class);
				    SnmpVariable<Integer> highTemperatureQuery = new SnmpVariable<Integer>(Integer.class);
				    SnmpVariable<Integer> lowTemperatureQuery = new SnmpVariable<Integer>(Integer.class);
				    SnmpVariable<Integer> humidityQuery = new SnmpVariable<Integer>(Integer.class);
				    SnmpVariable<Integer> highHumidityQuery = new SnmpVariable<Integer>(Integer.class);
				    SnmpVariable<Integer> lowHumidityQuery = new SnmpVariable<Integer>(Integer.class);
				    SnmpVariable<Integer> contactSizeQuery = new SnmpVariable<Integer>(Integer.class);
				    IndexedSnmpField<String> contactNameQuery = new IndexedSnmpField<String>(String.class);
				    IndexedSnmpField<Integer> contactStatusQuery = new IndexedSnmpField<Integer>(Integer.class);
				    IndexedSnmpField<Integer> contactNormalStatusQuery = new IndexedSnmpField<Integer>(Integer.class);
				    SnmpVariable<String> firmwareQuery = new SnmpVariable<String>(String.class);
				    temperatureQuery.oid = EnvironmentOid.ENVIRONMENT_TEMPERATURE;
				    highTemperatureQuery.oid = EnvironmentOid.ENVIRONMENT_HIGH_TEMPERATURE;
				    lowTemperatureQuery.oid = EnvironmentOid.ENVIRONMENT_LOW_TEMPERATURE;
				    humidityQuery.oid = EnvironmentOid.ENVIRONMENT_HUMIDITY;
				    highHumidityQuery.oid = EnvironmentOid.ENVIRONMENT_HIGH_HUMIDITY;
				    lowHumidityQuery.oid = EnvironmentOid.ENVIRONMENT_LOW_HUMIDITY;
				    contactSizeQuery.oid = EnvironmentOid.ENVIRONMENT_CONTACT_SIZE;
				    contactNameQuery.oid = EnvironmentOid.ENVIRONMENT_CONTACT_NAME;
				    contactStatusQuery.oid = EnvironmentOid.ENVIRONMENT_CONTACT_STATUS;
				    contactNormalStatusQuery.oid = EnvironmentOid.ENVIRONMENT_CONTACT_NORMAL_STATUS;
				    firmwareQuery.oid = UpsOid.AGENT_FIRMWARE_VERSION;
				    environmentQuery.addVariable(temperatureQuery);
				    environmentQuery.addVariable(highTemperatureQuery);
				    environmentQuery.addVariable(lowTemperatureQuery);
				    environmentQuery.addVariable(humidityQuery);
				    environmentQuery.addVariable(highHumidityQuery);
				    environmentQuery.addVariable(lowHumidityQuery);
				    environmentQuery.addVariable(contactSizeQuery);
				    environmentQuery.addVariable(contactNameQuery);
				    environmentQuery.addVariable(contactStatusQuery);
				    environmentQuery.addVariable(contactNormalStatusQuery);
				    environmentQuery.addVariable(firmwareQuery);
				    CoreServices.getInstance().deviceStore.send(environmentQuery, true);
				}
			}
		}
		
		
		// When the property reports a sensor the tracker has not seen yet, the properties are
		// refreshed once with pollOnly; the tracker then mirrors the property flag, so this runs
		// once per install.
		if (deviceProperty.isEnvironmentInstall() && !deviceStatus.isEnvironmentInstall()) {
			saveDeviceProperties(device.getId().intValue(), device.getPowerSupplyId(), information, false, true);
		}
		deviceStatus.setEnvironmentInstall(deviceProperty.isEnvironmentInstall());
	}
	
	/**
	 * Each module inconsistency flag fires its set code when it appears and its clear code when it
	 * goes away, only on transitions, and only for packets with module status. The event source
	 * here comes from getPowerSupplyEvent rather than the connection table used elsewhere.
	 */
	private void analyzeModuleData(PublishInfo information, 
			final DbDevice device, final EventInfo event, boolean pass) {
		
		System.out.println(information.getSourceAddress()+": analyzeModuleData");
		
		initDaos();
		
		EventSourceType eventSource = SlaveDeviceService.getInstance().getPowerSupplyEvent(device.getPowerSupplyId());
		
		DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
				device.getPowerSupplyId(), device.getId());
		
		if (information.hasModule() && information.hasModuleStatus()) {
			if (information.isModuleCountExceeded()) {
				if (!deviceStatus.isModuleCountExceeded()) {
					deviceStatus.setModuleCountExceeded(true);
					eventSource.fireFromSource(event, 154);
				}
			}
			else {
				if (deviceStatus.isModuleCountExceeded()) {
					deviceStatus.setModuleCountExceeded(false);
					eventSource.fireFromSource(event, 155);
				}
			}
			if (information.isModuleTypeInconsistent()) {
				if (!deviceStatus.isModuleTypeInconsistent()) {
					deviceStatus.setModuleTypeInconsistent(true);
					eventSource.fireFromSource(event, 123);
				}
			}
			else {
				if (deviceStatus.isModuleTypeInconsistent()) {
					deviceStatus.setModuleTypeInconsistent(false);
					eventSource.fireFromSource(event, 124);
				}
			}
			if (information.isRatedPowerInconsistent()) {
				if (!deviceStatus.isRatedPowerInconsistent()) {
					deviceStatus.setRatedPowerInconsistent(true);
					eventSource.fireFromSource(event, 125);
				}
			}
			else {
				if (deviceStatus.isRatedPowerInconsistent()) {
					deviceStatus.setRatedPowerInconsistent(false);
					eventSource.fireFromSource(event, 126);
				}
			}

			if (information.isBoostModuleInconsistent()) {
				if (!deviceStatus.isBoostModuleInconsistent()) {
					deviceStatus.setBoostModuleInconsistent(true);
					eventSource.fireFromSource(event, 127);
				}
			}
			else {
				if (deviceStatus.isBoostModuleInconsistent()) {
					deviceStatus.setBoostModuleInconsistent(false);
					eventSource.fireFromSource(event, 128);
				}
			}
			if (information.isBuckModuleInconsistent()) {
				if (!deviceStatus.isBuckModuleInconsistent()) {
					deviceStatus.setBuckModuleInconsistent(true);
					eventSource.fireFromSource(event, 133);
				}
			}
			else {
				if (deviceStatus.isBuckModuleInconsistent()) {
					deviceStatus.setBuckModuleInconsistent(false);
					eventSource.fireFromSource(event, 134);
				}
			}
			if (information.isCommRateInconsistent()) {
				if (!deviceStatus.isCommRateInconsistent()) {
					deviceStatus.setCommRateInconsistent(true);
					eventSource.fireFromSource(event, 135);
				}
			}
			else {
				if (deviceStatus.isCommRateInconsistent()) {
					deviceStatus.setCommRateInconsistent(false);
					eventSource.fireFromSource(event, 136);
				}
			}
			if (information.isOverloadModelInconsistent()) {
				if (!deviceStatus.isOverloadModelInconsistent()) {
					deviceStatus.setOverloadModelInconsistent(true);
					eventSource.fireFromSource(event, 137);
				}
			}
			else {
				if (deviceStatus.isOverloadModelInconsistent()) {
					deviceStatus.setOverloadModelInconsistent(false);
					eventSource.fireFromSource(event, 138);
				}
			}
		}
	}
	
	/**
	 * For power system type 1 a changed load count asks the registry for a new load list. It then
	 * decides whether this device's outlet is in a shutdown: code 41 marks it shutdown-safe and
	 * code 79 cancels that, driven by the sdo/sdb flags and their outlet and bank id lists.
	 */
	private void analyzeOutletData(PublishInfo information, 
			DbDevice device, EventInfo event, boolean pass) {
		
		System.out.println(information.getSourceAddress()+": analyzeOutletData");
		
		initDaos();
		
		String address = information.getSourceAddress();
		EventSourceType eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(device.getPowerSupplyId());
		int knownLoadCount = SlaveDeviceService.getInstance().getConnections().getCounter(device.getPowerSupplyId(), device.getId());
		DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
				device.getPowerSupplyId(), device.getId());
		
		// knownLoadCount comes from the connection table counter for this device.
		int loadCount = information.getLoadCount();
		if (device.getPowerSystemType() == 1) {
			if(loadCount != knownLoadCount) {
				SlaveDeviceService.getInstance().getRegistry().requestLoadList(address);
			}
		}

		// The shutdown path runs when either sdo or sdb is present and true; otherwise the cancel
		// check in the final else runs.
		if (information.hasSdo() && information.getSdo() 
				|| information.hasSdb() && information.getSdb()) {
			
			// The ignore flag is updated only when both sdo and sdb are present.
			if (information.hasSdo() && information.hasSdb()) {
				updateShutdownIgnore(device, 
						information.getSdo(), information.getSdb());
			}

			int currentOutlet = device.getConnectOutlet();
			
			// sdoid lists outlet numbers, with 0 meaning every outlet. Example: connected outlet 3
			// with "1 3" matches, "1 2" does not.
			if (information.hasSdoid()) {
				String[] sdoidArray = information.getSdoid().trim().split(" ");
				// Not yet safe with a match: 41 fires and the outlet is marked safe, unless the
				// preference blocks it while outlet shutdown time is insufficient, in which case
				// AlertNotifier.sendCommand is sent instead.
				if (!deviceStatus.isShutdownSafe()) {
					
		    		boolean find = false;
		        	for (String loadStatus : sdoidArray) {
						int tempId = Integer.parseInt(loadStatus);
						if (tempId == 0 || tempId == currentOutlet) {
							find = true;
							break;
						}
					}
		        	if (find) {
		        		if (!dbSystemPreferenceService.getDbSystemPreference().isPreventOSShutTimeInsufficient() 
		        				|| !deviceStatus.isOutletShutdownTimeInsufficient()) {
		        			deviceStatus.setShutdownSafe(true);
		            		eventSource.fireFromSource(event, 41);
		        		}
		        		else {
		        			AlertNotifier.getInstance().sendCommand(address);
		        		}
		        	}
				}
				else {
					// Already safe: once the outlet is no longer listed and its state is ON, the
					// shutdown is cancelled with 79.
					int tempId;
					boolean ok = false;
					for (String loadStatus : sdoidArray) {
						tempId = Integer.parseInt(loadStatus);
						if (tempId == 0 || tempId == currentOutlet) {
							ok = true;
							break;
						}
					}
		        	if (!ok && deviceStatus.getOutletState() == PowerState.ON) {
		        		deviceStatus.setShutdownSafe(false);
		        		eventSource.fireFromSource(event, 79);
		        	}
				}
			}
			
			// sdbid lists bank ids, with 0 meaning all. The first id that covers this outlet marks
			// it safe, fires 41, and returns from the method.
			if (information.hasSdbid()) {
				String[] sdbidArray = information.getSdbid().trim().split(" ");
				if (!deviceStatus.isShutdownSafe()) {
		    		boolean find = false;
		        	for (String loadStatus : sdbidArray) {
						int bankId = Integer.parseInt(loadStatus);
						// With a bank string, a bank whose token is "c" matches outright;
						// otherwise the stored bank rows are checked for the connected outlet.
						// Example: bank "n c" and sdbid "2" reads token "c" and matches.
						if (information.hasBank()) {
							if (bankId == 0) {
								find = true;
							}
							else {
								String nclBooleanStr = information.getBank();
								String[] nclBooleanArray = nclBooleanStr.trim().split(" ");
								int index = bankId - 1;
								boolean status = nclBooleanArray[index].equals("c");
								if (status) {
									find = true;
								}
								else {
									List<DbDevicePropertyBank> devicePropertyBanks = dbDevicePropertyBankService
											.getDevicePropertyBankByDeviceIdAndPowerSupplyId(device.getId().intValue(), 
													device.getPowerSupplyId());
								// The label lets a match in the inner outlet loop leave both loops
								// at once.
								outerloop:
									for (DbDevicePropertyBank bank : devicePropertyBanks) {
										if (bank.getBankId() == bankId) {
											List<Integer> outlets = bank.getOutlets();
											for (Integer outlet : outlets) {
												if (outlet == currentOutlet) {
													find = true;
													break outerloop;
												}
												
											}
										}
										
									}
								}
								
							}
						}
						else {
							// Without a bank string, ids 0 and 1 match directly, and other ids are
							// looked up in the stored bank rows.
							if (bankId == 0 || bankId == 1) {
								find = true;
							}
							else {
								List<DbDevicePropertyBank> devicePropertyBanks = dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyId(device.getId().intValue(), 
										device.getPowerSupplyId());
								outerloop1:
								for (DbDevicePropertyBank bank : devicePropertyBanks) {
									if (bank.getBankId() == bankId) {
										List<Integer> outletArray = bank.getOutlets();
										for (Integer outlet : outletArray) {
											if (outlet == currentOutlet) {
												find = true;
												break outerloop1;
											}
											
										}
									}
									
								}
							}
							
						}
						// The check sits inside the loop, so the first matching id returns and the
						// remaining ids are not examined.
						if (find) {
							deviceStatus.setShutdownSafe(true);
		            		eventSource.fireFromSource(event, 41);
		            		return;
						}

					}
				}
				else {
		        	// While safe, a non-zero listed bank whose stored row does not contain this
		        	// outlet cancels with 79 and returns, unless the outlet is flagged as having
		        	// no output.
		        	for (String loadStatus : sdbidArray) {
						int bankId = Integer.parseInt(loadStatus);
						boolean find = false;
						if (bankId != 0) {
							List<DbDevicePropertyBank> devicePropertyBanks = dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyId(device.getId().intValue(), 
									device.getPowerSupplyId());
							for (DbDevicePropertyBank bank : devicePropertyBanks) {
								if (bank.getBankId() == bankId && !bank.getOutlets().contains(currentOutlet)) {
									find = true;
									break;
								}
							}
							if (find && !deviceStatus.isOutletNoOutput()) {
								eventSource.fireFromSource(event, 79);
			            		deviceStatus.setShutdownSafe(false);
			            		return;
							}
						}

					}
					
				}
				
			}
		}
		else {
			// With no shutdown flag in the packet, a safe outlet that is ON, or UNKNOWN but
			// producing output, is cancelled with 79.
			if (deviceStatus.isShutdownSafe()) {
				
				if (deviceStatus.getOutletState() == PowerState.ON
						|| deviceStatus.getOutletState() == PowerState.UNKNOWN && !deviceStatus.isOutletNoOutput()) {
					
					eventSource.fireFromSource(event, 79);
		    		deviceStatus.setShutdownSafe(false);
		    		
				}
				
			}
		}
		
	}
	
	/**
	 * Tracks battery faults, charge state and runtime. Most faults fire on appearance, some also
	 * on clearing; remaining runtime sets short-runtime flags whose meaning depends on whether
	 * input power is on; and for CL banks it sets runtime insufficient.
	 */
	private void analyzeBatteryData(PublishInfo information, 
			DbDevice device, EventInfo event) {

		System.out.println(information.getSourceAddress()+": analyzeBatteryData");
		
		initDaos();
		
		DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
				device.getPowerSupplyId(), device.getId());
		
		EventSourceType eventSource = SlaveDeviceService.getInstance().getPowerSupplyEvent(device.getPowerSupplyId());
		
		TimeSchedule timeSchedule = EventManager.getInstance().getEventActionSetByCode(
				device.getConnectType()).getShutTime();
		
		// Stays false unless battery status was present; the power-off runtime check below needs
		// it true before it can raise the short flag.
		boolean allAbnormalCleared = false;
		
		if (information.hasBattery()) {
			
			if (information.hasBatteryStatus()) {
				
				// Fault and exhausted fire 16 and 35 only on appearance and clear silently;
				// missing and type-abnormal also fire clear codes (13, 130).
				if (information.isBatteryFault()) {
					if (!deviceStatus.isBatteryFault()) {
						deviceStatus.setBatteryFault(true);
						eventSource.fireFromSource(event, 16);
					}
				}
				else {
					if (deviceStatus.isBatteryFault()) {
						deviceStatus.setBatteryFault(false);
					}
				}
				
				if (information.isBatteryExhausted()) {
					if (!deviceStatus.isBatteryExhausted()) {
						deviceStatus.setBatteryExhausted(true);
						eventSource.fireFromSource(event, 35);
					}
				}
				else {
					if (deviceStatus.isBatteryExhausted()) {
						deviceStatus.setBatteryExhausted(false);
					}
				}
				
				// Low battery counts only while not discharging. It fires 80 on entry and clears
				// both charge flags; otherwise low is cleared and the two flags mirror the packet.
				if (information.isBatteryLow() && !information.isBatteryDischarging()) {
					
					if (!deviceStatus.isBatteryLow()) {
						eventSource.fireFromSource(event, 80);
					}
					deviceStatus.setBatteryLow(true);
					deviceStatus.setBatteryCharging(false);
					deviceStatus.setBatteryDischarging(false);
				}
				else{
					deviceStatus.setBatteryLow(false);
					if (information.isBatteryDischarging()) {
						deviceStatus.setBatteryDischarging(true);
					}
					else {
						deviceStatus.setBatteryDischarging(false);
					}
					if (information.isBatteryCharging()) {
						deviceStatus.setBatteryCharging(true);
					}
					else {
						deviceStatus.setBatteryCharging(false);
					}
				}
				
				if (information.isBatteryMissing()) {
					if (!deviceStatus.isBatteryMissing()) {
						deviceStatus.setBatteryMissing(true);
						eventSource.fireFromSource(event, 12);
					}
				}
				else {
					if (deviceStatus.isBatteryMissing()) {
						deviceStatus.setBatteryMissing(false);
						eventSource.fireFromSource(event, 13);
					}
				}
				
				if (information.isBatteryNumberAbnormal()) {
					if (!deviceStatus.isBatteryNumberAbnormal()) {
						deviceStatus.setBatteryNumberAbnormal(true);
						eventSource.fireFromSource(event, 116);
					}
				}
				else {
					if (deviceStatus.isBatteryNumberAbnormal()) {
						deviceStatus.setBatteryNumberAbnormal(false);
					}
				}
				
				
				if (information.isBatteryTypeAbnormal()) {
					if (!deviceStatus.isBatteryTypeAbnormal()) {
						deviceStatus.setBatteryTypeAbnormal(true);
						eventSource.fireFromSource(event, 129);
					}
				}
				else {
					if (deviceStatus.isBatteryTypeAbnormal()) {
						deviceStatus.setBatteryTypeAbnormal(false);
						eventSource.fireFromSource(event, 130);
					}
				}
				
				// Replacement is raised only while input is normal; any other packet clears it.
				// Both transitions dispatch through the device holder with the first flag.
				if (information.isBatteryReplace() && information.isInputNormal()) {
					if (!deviceStatus.isBatteryReplace()) {
						deviceStatus.setBatteryReplace(true);
						EventManager.getInstance().getDeviceHolder().dispatchDeviceEvent(
								device, 14, event.isFirst());
					}
				}
				else {
					if (deviceStatus.isBatteryReplace()) {
						deviceStatus.setBatteryReplace(false);
						EventManager.getInstance().getDeviceHolder().dispatchDeviceEvent(
								device, 15, event.isFirst());
					}
				}
				
				// True only when the battery is neither charging nor discharging after this
				// packet.
				allAbnormalCleared = !deviceStatus.isBatteryCharging() && !deviceStatus.isBatteryDischarging();
			}
			
			if (information.hasRemainingRuntime()
					) {
				
				// Runtime arrives in minutes and is compared in seconds: 7 becomes 420.
				int remainingRuntime = information.getRemainingRuntime() * 60;
				// On power, the runtime is short when it is at most mst + bedt (counted only when
				// bedt > -1) + a 120 s buffer. Example: mst 300, bedt 60 gives 480, so 420 is
				// short; 81 fires on entry and 82 on exit.
				if (deviceStatus.isPowerOn()) {
					int duringOfRuntime = 0;
					if (timeSchedule.getBedt() > -1) {
						duringOfRuntime = timeSchedule.getBedt();
					}
					boolean off = deviceStatus.isOffTimeShort();
					int shutdownBuffer = 120;
					boolean on = remainingRuntime
							<= (timeSchedule.getMst() + duringOfRuntime + shutdownBuffer);
					if (on && !off) {
						EventManager.getInstance().getDeviceHolder().dispatchDeviceEvent(
								device, 81, event.isFirst());
						deviceStatus.setOnTimeShort(false);
					}
					else if (!on && off) {
						EventManager.getInstance().getDeviceHolder().dispatchDeviceEvent(
								device, 82, event.isFirst());
						deviceStatus.setOnTimeShort(false);
					}
					deviceStatus.setOffTimeShort(on);
				}
				else{
					// Off power, the flag is raised only when runtime is below the start threshold
					// and the battery is idle, and cleared once it is not below. 32 fires on entry
					// and 33 on exit.
					boolean alreadyOnTimeLeftShort = deviceStatus.isOnTimeShort();
					
					boolean timeLeftNotEnough = remainingRuntime < timeSchedule.getStartSecond();
					if (timeLeftNotEnough && allAbnormalCleared) {
						deviceStatus.setOnTimeShort(true);
					}
					else if (!timeLeftNotEnough) {
						deviceStatus.setOnTimeShort(false);
					}
					
					if (deviceStatus.isOnTimeShort() && !alreadyOnTimeLeftShort) {
						eventSource.fireFromSource(event, 32);
						deviceStatus.setOffTimeShort(false);
					}
					else if (!deviceStatus.isOnTimeShort() && alreadyOnTimeLeftShort) {
						eventSource.fireFromSource(event, 33);
						deviceStatus.setOffTimeShort(false);
					}
				}
				
				// currentBank is the 1-based position in the stored row list of the bank
				// containing the outlet, not the bank id, and stays 0 when no row contains it.
				int currentOutlet = device.getConnectOutlet();
				int currentBank = 0;
				List<DbDevicePropertyBank> devicePropertyBanks = dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyId(device.getId().intValue(), 
						device.getPowerSupplyId());
				for (int i = 0; i < devicePropertyBanks.size(); i++) {
					List<Integer> outletArray = devicePropertyBanks.get(i).getOutlets();
					for (int j = 0; j < outletArray.size(); j++) {
						
						if (outletArray.get(j) == currentOutlet) {
							currentBank = i + 1;
							break;
						}
					}
				}

				// Only CL banks set runtime insufficient here, by comparing runtime with the
				// schedule's start threshold; NCL banks are handled in analyzeOutputData.
				if (SlaveDeviceService.getInstance().getBankType(device.getAddress(), currentBank) 
						== BankType.CL) {
					if (remainingRuntime < timeSchedule.getStartSecond()) {
						deviceStatus.setRuntimeInsufficient(true);
					}
					else {
						deviceStatus.setRuntimeInsufficient(false);
					}
				}
			
			}
			
		}
		
	}
	
	/**
	 * Reads output data for one device: receptacle no-output state, output alarms, per-outlet
	 * alarms, NCL runtime, outlet shutdown delay and outlet on/off state. It finishes by turning
	 * voltage high/low changes into events 59 to 62 and marks outlet data state 1 once output data
	 * arrives.
	 */
	private void analyzeOutputData(PublishInfo information, 
			DbDevice device, EventInfo event) {
		
		System.out.println(information.getSourceAddress()+": analyzeOutputData");
		
		initDaos();
		
		TimeSchedule timeSchedule = EventManager.getInstance().getEventActionSetByCode(
				device.getConnectType()).getShutTime();
		EventSourceType eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(device.getPowerSupplyId());
		DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
				device.getPowerSupplyId(), device.getId());
		
		// Snapshots are taken before any setter below; the events at the end compare against them.
		boolean oldHighH = deviceStatus.isOutputVoltageHigh();
		boolean oldLowH = deviceStatus.isOutputVoltageLow();
		boolean oldAlarm = deviceStatus.isOutputAlarm();
		boolean oldLowLoad = deviceStatus.isLowLoadAlarm();
		boolean oldOverLoad = deviceStatus.isOverloadAlarm();
		boolean oldNoOutput = false;
		
		// These two snapshots hold the input-voltage flags as already set by analyzeInputData for
		// this packet.
		boolean oldOverTemperature = deviceStatus.isInputVoltageHigh();
		boolean oldSystemOverHeat = deviceStatus.isInputVoltageLow();
		
		if (information.hasOutput()) {
			// Properties are refreshed first with isEventOnly, so the bank rows read next match
			// this packet without triggering onFinished.
			if (information.hasReceptacleStatus()) {
				saveDeviceProperties(device.getId().intValue(), device.getPowerSupplyId(), information, true, false);
				int currentOutlet = device.getConnectOutlet();
				List<DbDevicePropertyBank> devicePropertyBanks = dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyId(device.getId().intValue(), 
						device.getPowerSupplyId());
				for (DbDevicePropertyBank bank : devicePropertyBanks) {
					
					List<Integer> outletArray = bank.getOutlets();
					if (outletArray.contains(currentOutlet)) {
						String outletsReceptaclesOLDStr = information.getReceptacleStatus();
						String[] receptaclesStatusArray = outletsReceptaclesOLDStr.split(" ");
						// The receptacle token for the outlet's bank is read by bankId - 1; an "x"
						// marks no output. Example: "o x" with the outlet in bank 2 gives no
						// output.
						if (bank.getBankId() <= receptaclesStatusArray.length) {
							boolean disabled = receptaclesStatusArray[bank.getBankId() - 1].contains("x");
							if (disabled) {
								oldNoOutput = true;
								continue;
							}
							oldNoOutput = false;
						}
						
					}
					
				}
				
			}
			
			// Output alarm, low load and overload fire set/clear pairs (23/24, 19/20, 21/22)
			// against the snapshots; the later protection flags compare with the tracker directly.
			if (information.hasOutputStatus()) {
				
				if (information.isOutputAlarm()) {
					deviceStatus.setOutputAlarm(true);
					if (!oldAlarm) {
						eventSource.fireFromSource(event, 23);
					}
				}
				else {
					deviceStatus.setOutputAlarm(false);
					if (oldAlarm) {
						eventSource.fireFromSource(event, 24);
					}
				}
				
				if (information.isLowLoad()) {
					deviceStatus.setLowLoadAlarm(true);
					if (!oldLowLoad) {
						eventSource.fireFromSource(event, 19);
					}
				}
				else {
					deviceStatus.setLowLoadAlarm(false);
					if (oldLowLoad) {
						eventSource.fireFromSource(event, 20);
					}
				}
				
				if (information.isOverload()) {
					deviceStatus.setOverloadAlarm(true);
					if (!oldOverLoad) {
						eventSource.fireFromSource(event, 21);
					}
				}
				else {
					deviceStatus.setOverloadAlarm(false);
					if (oldOverLoad) {
						eventSource.fireFromSource(event, 22);
					}
				}
				
				// Inverter lock fires 145 only on appearance and clears silently.
				if (information.isInverterLocked()) {
					if (!deviceStatus.isInverterLocked()) {
						deviceStatus.setInverterLocked(true);
						eventSource.fireFromSource(event, 145);
					}
				}
				else {
					if (deviceStatus.isInverterLocked()) {
						deviceStatus.setInverterLocked(false);
					}
				}
				
				if (information.isHumidityProtect()) {
					if (!deviceStatus.isHumidityProtect()) {
						deviceStatus.setHumidityProtect(true);
						eventSource.fireFromSource(event, 148);
					}
				}
				else {
					if (deviceStatus.isHumidityProtect()) {
						deviceStatus.setHumidityProtect(false);
						eventSource.fireFromSource(event, 149);
					}
				}
				
				if (information.isTemperatureProtect()) {
					if (!deviceStatus.isTemperatureProtect()) {
						deviceStatus.setTemperatureProtect(true);
						eventSource.fireFromSource(event, 150);
					}
				}
				else {
					if (deviceStatus.isTemperatureProtect()) {
						deviceStatus.setTemperatureProtect(false);
						eventSource.fireFromSource(event, 151);
					}
				}
				
				if (information.isOverVoltage()) {
					if (!deviceStatus.isOverVoltage()) {
						deviceStatus.setOverVoltage(true);
						eventSource.fireFromSource(event, 131);
					}
				}
				else {
					if (deviceStatus.isOverVoltage()) {
						deviceStatus.setOverVoltage(false);
						eventSource.fireFromSource(event, 132);
					}
				}
			}
			
			// Tokens are per outlet, read at connect outlet - 1: "w" toggles 191/192, "a" 193/194,
			// "o" 195/196. An index out of range leaves all three flags unchanged.
			if (information.hasOutletAlarm()) {
				
				String overLoadStr = information.getOutletAlarm();
				String[] overLoadArray = overLoadStr.split(" ");
				
				int loadArrayIndex = device.getConnectOutlet() - 1;
				if (loadArrayIndex >= 0 && loadArrayIndex < overLoadArray.length) {
					
					if ("w".equals(overLoadArray[loadArrayIndex])) {
						if (!deviceStatus.isOutletOverheat()) {
							deviceStatus.setOutletOverheat(true);
							eventSource.fireFromSource(event, 191);
						}
					}
					else {
						if (deviceStatus.isOutletOverheat()) {
							deviceStatus.setOutletOverheat(false);
							eventSource.fireFromSource(event, 192);
						}
					}
					if ("a".equals(overLoadArray[loadArrayIndex])) {
						if (!deviceStatus.isOutletOverload()) {
							deviceStatus.setOutletOverload(true);
							eventSource.fireFromSource(event, 193);
						}
	            	}
	            	else {
	            		if (deviceStatus.isOutletOverload()) {
	            			deviceStatus.setOutletOverload(false);
	            			eventSource.fireFromSource(event, 194);
	            		}
	            	}

					if ("o".equals(overLoadArray[loadArrayIndex])) {
						if (!deviceStatus.isOutletOverCurrent()) {
							deviceStatus.setOutletOverCurrent(true);
							eventSource.fireFromSource(event, 195);
						}
	            	}
	            	else {
	            		if (deviceStatus.isOutletOverCurrent()) {
	            			deviceStatus.setOutletOverCurrent(false);
	            			eventSource.fireFromSource(event, 196);
	            		}
	            	}
				}
			}
			
			// Checks whether an NCL bank's remaining shutdown time covers the alert delay.
			// currentBank is again a position in the row list and defaults to 1 when no row holds
			// the outlet.
			if (information.hasNclRuntime()) {
				
				
				String[] nclArray = information.getNclRuntime().trim().split(" ");
				
				int currentOutlet = device.getConnectOutlet();
				int currentBank = 1;
				List<DbDevicePropertyBank> devicePropertyBanks = dbDevicePropertyBankService.getDevicePropertyBankByDeviceIdAndPowerSupplyId(device.getId().intValue(), 
						device.getPowerSupplyId());
				for (int i = 0; i < devicePropertyBanks.size(); i++) {
					List<Integer> outletArray = devicePropertyBanks.get(i).getOutlets();
					for (int j = 0; j < outletArray.size(); j++) {
						
						if (outletArray.get(j) == currentOutlet) {
							currentBank = i + 1;
							break;
						}
					}
				}
				
				// ncBank becomes currentBank - 1 only when that bank is NCL and stays 0 otherwise.
				// Example: bank "c n" with the outlet in the second row gives 1.
				int ncBank = 0;
				if (information.hasBank()) {
					String nclBooleanStr = information.getBank();
					String[] nclBooleanArray = nclBooleanStr.split(" ");
					for (int i = 0; i < nclBooleanArray.length; i++) {
						boolean isNcl = nclBooleanArray[i].equals("n");
						if (isNcl && currentBank == (i + 1)) {
							ncBank = i;
						}
					}
					
				}
				else {
					// Without a bank string the NCL/CL pattern is rebuilt from the monitored
					// outlet layout with buildBankTypes; with no layout ncBank stays 0.
					Layout outlets = SlaveDeviceService.getInstance().getConnections().getMonitoredOutlet(
							device.getPowerSupplyId(), device.getId()).getLayout();
					if (outlets != null) {
						ArrayList<BankType> types = buildBankTypes(outlets);
						
						String[] nclBooleanArray = new String[types.size()];
						for (int i = 0; i < types.size(); i++) {
							if (types.get(i) == BankType.NCL) {
								nclBooleanArray[i] = "n";
							}
							else if (types.get(i) == BankType.CL) {
								nclBooleanArray[i] = "c";
							}
							
						}
						for (int i = 0; i < nclBooleanArray.length; i++) {
							boolean isNcl = nclBooleanArray[i].equals("n");
							if (isNcl && currentBank == (i + 1)) {
								ncBank = i;
							}
						}
					}
				}
				
				if (currentOutlet != -1 && currentOutlet != 0 && ncBank <= nclArray.length
						&& SlaveDeviceService.getInstance().getBankType(device.getAddress(), currentBank) != BankType.CL) {
					// Applies only to connected outlets other than 0 and -1 on non-CL banks, and
					// updates the flag only for NCL banks with an in-range index. Example: "10 5"
					// with ncBank 1 gives 300 s, compared against the shutdown delay; every other
					// case clears the flag.
					if (SlaveDeviceService.getInstance().getBankType(device.getAddress(), currentBank) == BankType.NCL
							&& ncBank < nclArray.length) {
						// the remaining NCL shutdown time must cover the shutdown alert delay
						int safeShutdownRemainingTime = Integer.parseInt(nclArray[ncBank]) * 60;
						if (safeShutdownRemainingTime >= AlertNotifier.getInstance().getShutdownDelay()) {
							deviceStatus.setRuntimeInsufficient(false);
						}
						else {
							deviceStatus.setRuntimeInsufficient(true);
						}
					}
				}
				else {
					deviceStatus.setRuntimeInsufficient(false);
				}
			}
			
			// Per-outlet delays are compared against the schedule's start threshold. Example:
			// threshold 180, "300 60", outlet 2 gives 60, so the flag is raised and 78 fires;
			// recovery fires 103.
			if (information.hasOutletOffDelay()) {
				
				String[] outletShutdownDelayArray = information.getOutletOffDelay().split(" ");
				int currentOutlet = device.getConnectOutlet() - 1;
				if (currentOutlet >= 0 && currentOutlet < outletShutdownDelayArray.length) {
					int timeLeftToShutdown = Integer.parseInt(outletShutdownDelayArray[currentOutlet]);
					if (timeLeftToShutdown >= timeSchedule.getStartSecond()) {

						if (deviceStatus.isOutletShutdownTimeInsufficient()) {
							eventSource.fireFromSource(event, 103);
						}
						deviceStatus.setOutletShutdownTimeInsufficient(false);
					}
					else{
						if (!deviceStatus.isOutletShutdownTimeInsufficient()) {
							eventSource.fireFromSource(event, 78);
						}
						deviceStatus.setOutletShutdownTimeInsufficient(true);
					}
				}
				else {
					deviceStatus.setOutletShutdownTimeInsufficient(false);
				}	
			}
			
			// The outlet-bank token for the connected outlet gives a bank number, which is then
			// used as a 1-based index into the I/O status tokens. Example: "1 1 2" with outlet 3
			// gives 2, which reads token index 1.
			int currentOutlet = 0;
			if (information.hasOutletBank()) {
				String nclOutletNoAndBankNoStr = information.getOutletBank();
				String[] outletNoAndBankNoArray = nclOutletNoAndBankNoStr.split(" ");
				int currentOutletArrayIndex = device.getConnectOutlet() - 1;
				if (currentOutletArrayIndex >= 0 && outletNoAndBankNoArray.length > currentOutletArrayIndex) {
					String outletNoAndBankNo = outletNoAndBankNoArray[currentOutletArrayIndex];
					currentOutlet = Integer.valueOf(outletNoAndBankNo);
				}
			}

			// An "o" in the token sets outlet on and an "a" sets outlet abnormal; each absent
			// letter clears its flag.
			if (information.hasOutletIoStatus()) {
				String outletIOStatusOLDStr = information.getOutletIoStatus();
				String[] outletStatusArray = outletIOStatusOLDStr.split(" ");
				int currentOutletArrayIndex = currentOutlet - 1;
				
				if (currentOutletArrayIndex >= 0 
						&& outletStatusArray.length > currentOutletArrayIndex) {
					String status = outletStatusArray[currentOutlet - 1];
					if (status.contains("o")) {
						deviceStatus.setOutletOn(true);
					}
					else {
						deviceStatus.setOutletOn(false);
					}
					if (status.contains("a")) {
						deviceStatus.setOutletAbnormal(true);
					}
					else {
						deviceStatus.setOutletAbnormal(false);
					}
				}
			}
			
			if (information.hasOutletStatus()) {
				
				String outletsIOStatusStr = information.getOutletStatus();
				String[] outletsStatusArray = outletsIOStatusStr.split(" ");
				int currentOutletIndex = device.getConnectOutlet() - 1;
				
				if (currentOutletIndex >= 0 && currentOutletIndex < outletsStatusArray.length) {
					// The letters are tested in order o, x, n, g, d, r, and each match overwrites
					// the state, so the last matching letter wins. Example: "og" ends as ON with
					// PENDING.
					String status = outletsStatusArray[currentOutletIndex];
					
					if (status.contains("o")) {
						// O - ON
						deviceStatus.setOutletState(PowerState.ON);
						deviceStatus.setControlState(HealthState.NORMAL);
					}
					if (status.contains("x")) {
						// X - OFF
						deviceStatus.setOutletState(PowerState.OFF);
						deviceStatus.setControlState(HealthState.NORMAL);
					}
					if (status.contains("n")) {
						// N - UNKNOWN
						deviceStatus.setOutletState(PowerState.UNKNOWN);
						deviceStatus.setControlState(HealthState.UNKNOWN);
					}
					if (status.contains("g")) {
						deviceStatus.setOutletState(PowerState.ON);
						deviceStatus.setControlState(HealthState.PENDING);
					}
					if (status.contains("d")) {
						deviceStatus.setOutletState(PowerState.OFF);
						deviceStatus.setControlState(HealthState.PENDING);
					}
					if (status.contains("r")) {
						deviceStatus.setOutletState(PowerState.ON);
						deviceStatus.setControlState(HealthState.PENDING);
					}
				}			
				
			}
			
			// Marks outlet data as fresh; saveDeviceProperties resets it to 0 for power system
			// types 3, 5 and 7.
			deviceStatus.setOutletDataState(1);
		}

		// Always overwritten: without receptacle data this writes false, which re-enables the
		// no-output checks in the shutdown logic.
		deviceStatus.setOutletNoOutput(oldNoOutput);
		
		// 61 fires when input-voltage-high or output-voltage-high newly appears against its
		// snapshot; 62 fires only when both are clear and either was set. 59 and 60 do the same
		// for the low flags.
		if (deviceStatus.isInputVoltageHigh() && !oldOverTemperature
				|| deviceStatus.isOutputVoltageHigh() && !oldHighH) {
			raiseEvent(event, 61, device);
		}
		else if (!deviceStatus.isInputVoltageHigh() && !deviceStatus.isOutputVoltageHigh()
				&& (oldOverTemperature || oldHighH)) {
			raiseEvent(event, 62, device);
		}
		
		if (deviceStatus.isInputVoltageLow() && !oldSystemOverHeat
				|| deviceStatus.isOutputVoltageLow() && !oldLowH) {
			raiseEvent(event, 59, device);
		}
		else if (!deviceStatus.isInputVoltageLow() && !deviceStatus.isOutputVoltageLow()
				&& (oldSystemOverHeat || oldLowH)) {
			raiseEvent(event, 60, device);
		}
		
	}

	/**
	 * Copies the packet's raw readings into the stored status row of every device at the source
	 * address, field group by field group, each only when present.
	 */
	private void saveDeviceStatus(PublishInfo information) {
		
		ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(information.getSourceAddress());
		for (DbDevice device : devices) {
			DbDeviceStatus deviceStatus = dbDeviceStatusService.getDeviceStatusByDeviceIdAndPowerSupplyId(
					device.getId().intValue(), device.getPowerSupplyId());
			// An exception while copying is logged and the row is still saved below with whatever
			// fields were set before the failure.
			try{

				deviceStatus.setDeviceId(device.getId().intValue());
				deviceStatus.setPowerSupplyId(device.getPowerSupplyId());
				deviceStatus.setName(information.getName().toString());
				
				if (information.hasInput()) {
					if (information.hasInputStatus()) {
						deviceStatus.setInputStatus(information.getInputStatus());
					}
					if (information.hasInputVoltage()) {
						deviceStatus.setInputVoltage(information.getInputVoltage());
					}
					if (information.hasInputFrequency()) {
						deviceStatus.setInputFrequency(information.getInputFrequency());
					}
					if (information.hasAtsSource()) {
						// The first ATS source fills the A fields and the second the B fields.
						for (int t = 0; t < 2; t++) {
							if (t == 0) {
								deviceStatus.setInputSrcSelectA(information.getSourceSelect(information.getAtsSources().get(t)));
								deviceStatus.setInputSrcPreferredA(information.getSourcePreferred(information.getAtsSources().get(t)));
								deviceStatus.setInputSrcStatusA(information.getSourceStatus(information.getAtsSources().get(t)));
								deviceStatus.setInputSrcVoltageA(information.getSourceVoltage(information.getAtsSources().get(t)));
								deviceStatus.setInputSrcFrequencyA(information.getSourceFrequency(information.getAtsSources().get(t)));
							}
							else if (t == 1) {
								deviceStatus.setInputSrcSelectB(information.getSourceSelect(information.getAtsSources().get(t)));
								deviceStatus.setInputSrcPreferredB(information.getSourcePreferred(information.getAtsSources().get(t)));
								deviceStatus.setInputSrcStatusB(information.getSourceStatus(information.getAtsSources().get(t)));
								deviceStatus.setInputSrcVoltageB(information.getSourceVoltage(information.getAtsSources().get(t)));
								deviceStatus.setInputSrcFrequencyB(information.getSourceFrequency(information.getAtsSources().get(t)));
							}
							
						}
					}
				}
				
				if (information.hasOutput()) {
					if (information.hasOutputStatus()) {
						deviceStatus.setOutputStatus(information.getOutputStatus());
					}
					if (information.hasOutputVoltage()) {
						deviceStatus.setOutputVoltage(information.getOutputVoltage());
					}
					if (information.hasOutputCurrent()) {
						deviceStatus.setOutputCurrent(information.getOutputCurrent());
					}
					if (information.hasOutputFrequency()) {
						deviceStatus.setOutputFrequency(information.getOutputFrequency());
					}
					if (information.hasOutputLoad()) {
						deviceStatus.setOutputLoad(information.getOutputLoad());
					}
					if (information.hasOutputWatt()) {
						deviceStatus.setOutputWatt(information.getOutputWatt());
					}
					if (information.hasOutputCurrentTotal()) {
						deviceStatus.setOutputCurrentTotal(information.getOutputCurrentTotal());
					}
					if (information.hasOutputCurrentBank()) {
						deviceStatus.setOutputCurrentBank(information.getOutputCurrentBank());
					}
					if (information.hasOutputLoadTotal()) {
						deviceStatus.setOutputLoadTotal(information.getOutputLoadTotal());
					}
					if (information.hasOutputLoadBank()) {
						deviceStatus.setOutputLoadBank(information.getOutputLoadBank());
					}
					if (information.hasOutletStatus()) {
						String OOldStr = information.getOutletStatus();
						deviceStatus.setOutputOutlet(OOldStr);
					}
				}
				
				if (information.hasBattery() 
						) {
					
					if (information.hasBatteryStatus()) {
						deviceStatus.setBatteryStatus(information.getBatteryStatus());
					}
					if (information.hasBatteryVoltage()) {
						deviceStatus.setBatteryVoltage(information.getBatteryVoltage());
					}
					if (information.hasBatteryCapacity()) {
						deviceStatus.setBatteryCapacity(information.getBatteryCapacity());
					}
					if (information.hasRemainingRuntime()) {
						deviceStatus.setBatteryRemainingRuntime(information.getRemainingRuntime());
					}
				}
				
				if (information.hasSystemData()) {
					if (information.hasSystemStatus()) {
						
						deviceStatus.setSystemStatus(information.getSystemStatus());
						
					}
					if (information.hasSystemTemperature()) {
						Float temperatureSDIDFloat = information.getSystemTemperature();
						// A system temperature of exactly 0 is stored as null.
						if (temperatureSDIDFloat.equals(0f)) {
							deviceStatus.setSystemTemperature(null);
						}
						else {
							deviceStatus.setSystemTemperature(temperatureSDIDFloat);
						}
					}
				}
				
				if (information.hasEnvironment()) {
					if (information.hasEnvironmentStatus()) {
						deviceStatus.setEnvStatus(information.getEnvironmentStatus());
					}
					if (information.hasTemperature()) {
						deviceStatus.setEnvTemperature(information.getTemperature());
					}
					if (information.hasHumidity()) {
						deviceStatus.setEnvHumidity(information.getHumidity());
					}
					if (information.hasContacts()) {
						List<EnvironmentContact> contacts = information.getContacts();
						// Only the first four contacts are stored, as A to D; any further contacts
						// are skipped.
						for (int l = 0; l < contacts.size(); l++) {
							if (l == 0) {
								deviceStatus.setEnvContactA(contacts.get(l).getN());
								deviceStatus.setEnvContactStatA(contacts.get(l).getS());
							}
							else if (l == 1) {
								deviceStatus.setEnvContactB(contacts.get(l).getN());
								deviceStatus.setEnvContactStatB(contacts.get(l).getS());
							}
							else if (l == 2) {
								deviceStatus.setEnvContactC(contacts.get(l).getN());
								deviceStatus.setEnvContactStatC(contacts.get(l).getS());
							}
							else if (l == 3) {
								deviceStatus.setEnvContactD(contacts.get(l).getN());
								deviceStatus.setEnvContactStatD(contacts.get(l).getS());
							}
						}
					}
				}
			}
			catch (Exception e) {
				Logger.println("status updater: status save failure");
			}
			dbDeviceStatusService.save(deviceStatus);
		}
		
	}
	
	/**
	 * Fires a code with one argument, the device type, through the connection table's event
	 * handler for the device's power supply.
	 */
	private void raiseEvent(EventInfo event, int status, DbDevice device) {
		
		EventSourceType eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(
				device.getPowerSupplyId());
		
		ArrayList<String> names = new ArrayList<>();
		event.setArguments(names);
		names.add(device.getDeviceType());
		
		eventSource.fireFromSource(event, status);
	}
	
	// Re-broadcasts the publish after a random delay of 0 to 3 seconds.
	private void broadcastPublish(Publish p) {
		// The delay is Math.random() * 10 mod 4, truncated: values 0 to 3 seconds, with 0 and 1
		// each at 30 % and 2 and 3 each at 20 %, because [0, 10) does not divide evenly by 4.
		String xml = new JaxbUtils().toString(Publish.class, p);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Network.broadcast(3052, xml.getBytes());
			}
		}, (int) (Math.random() * 10.0 % 4.0) * 1000);
	}
	
	/**
	 * Either null gives false. The UTF-8 bytes are compared with MessageDigest.isEqual, which
	 * checks every byte rather than stopping at the first difference.
	 */
	private static boolean authCodeMatches(String expected, String received) {
		if (expected == null || received == null) {
			return false;
		}
		return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
				received.getBytes(StandardCharsets.UTF_8));
	}
	
	/**
	 * Synchronized so a keepalive and a publish for the same address cannot interleave their map
	 * updates. A pending recheck is cancelled only when a lost check exists, and a fresh lost
	 * check is always scheduled lostCheckDelayMs ahead.
	 */
	private synchronized void rescheduleLostCheck(String address) {
		Logger.println("do reschedule check lost: " + address);
		TimerTask task = lostCheckTasks.get(address);
		if (task != null) {
			lostCheckTasks.remove(address);
			task.cancel();
			timer.remove(task);
			TimerTask recheckTask = recheckTasks.get(address);
			if (recheckTask != null) {
				recheckTasks.remove(address);
				recheckTask.cancel();
				timer.remove(recheckTask);
			}
		}
		// The new task is put into the map before it is scheduled, so its identity check finds
		// itself when it runs.
		LostCheckTask lostCheckTask = new LostCheckTask(address);
		lostCheckTasks.put(address, lostCheckTask);
		timer.schedule(lostCheckTask, lostCheckDelayMs);
	}
	
	/**
	 * Filters incoming UDP text down to authenticated publish packets and passes them to
	 * handlePublish.
	 */
	class Receiver implements UdpMessageListener {

		@Override
		public void onMessage(String common, String source) {
			Logger.println("StatusUpdater::receive: not yet accepted: "
					+ common);

			if (!valid) {
				// we have been stopped.
				return;
			}

			// A plain substring test skips non-publish traffic before any XML parsing.
			if (common.indexOf("<publish>") == -1) {
				// not a publish packet, do nothing
				return;
			}
			Logger.println("Client's original receive Routine Publish: "
					+ common);
			// Parse failures are logged and leave p null, which ends processing at the next check.
			JaxbUtils ju = new JaxbUtils();
			Publish p = null;
			try {
				p = (Publish) ju.extract(Publish.class, common);
			}
			catch (Exception e) {
				Logger.println("status updater: jaxb unmarshall failure");
			}
			
			if (p == null) {
				Logger.println("extract publish failed");
				return;
			}

			try {
				// The signed text runs from the first "<data" to the end of the last "</data>"; 7
				// is the length of "</data>". Example: "<x><data a=1>v</data></x>" gives "<data
				// a=1>v</data>".
				int startIndex = common.indexOf("<data");
				int endIndex = common.lastIndexOf("</data>");
				if (startIndex == -1 || endIndex == -1) {
					return;
				}
				String data = common.substring(startIndex, endIndex + 7);
	
				// the data section must match the auth code by either HMAC variant
				String password = EncryptionKeys.buildKey();
				// Two codes are computed from the same data: HmacSHA1 with the built key, and
				// HmacMD5 with a fixed substring removed from that key. A match with either
				// accepts the packet.
				EncryptHMAC encryptor = EncryptHMAC.getInstance();
				String code1 = encryptor.encode(password, data.getBytes(), "HmacSHA1");
				String code2 = encryptor.encode(password.replace("ODM", ""), data.getBytes(), "HmacMD5");
	
				Logger.println("Client's original receive Routine Publish data: " + data);
				Logger.println("Client's original receive Routine Publish data auth: " + code1);
				// A packet without an auth element yields null, which matches neither code, so it
				// is declined.
				String receivedCode = p.getAuth() == null ? null : p.getAuth().getCode();
				boolean match1 = authCodeMatches(code1, receivedCode);
				boolean match2 = authCodeMatches(code2, receivedCode);
				if (match1 || match2) {
					Logger.println("StatusUpdater:: accept the publish packet");
					handlePublish(p);
				}
				else {
					Logger.println("StatusUpdater:: decline the publish packet because auth fail");
				}
			}
			catch (StringIndexOutOfBoundsException e) {
				// Raised when the last "</data>" lies before the first "<data" by more than its
				// own length, making substring's end fall before its start.
				Logger.println(e);
			}
		}
	}
	

	/**
	 * First-stage silence check for one address. When it runs while still current, it logs the
	 * elapsed time, replaces any pending recheck with a new one recheckDelayMs ahead, and calls
	 * the callback's onError at once.
	 */
	class LostCheckTask extends TimerTask {
		private String address;
		
		public LostCheckTask(String address) {
			this.address = address;
		}
		
		@Override
		public void run() {
			// Checked first so a stopped updater ignores tasks that were already scheduled.
			if (!valid) {
				// we have been stopped.
				return;
			}

			// A newer task for this address has replaced this one, so it does nothing.
			if (this != lostCheckTasks.get(address)) {
				return;
			}
			
			ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address);
			if (devices == null) {
				return;
			}
			DbDevice device = devices.get(0);
			DbDeviceProperty deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
					device.getId().intValue(), device.getPowerSupplyId());
			if (deviceProperty != null) {
				// The elapsed time since lastUpdate is only logged and does not decide anything.
				long biongTime = System.currentTimeMillis() - deviceProperty.getLastUpdate();
				
				
				Logger.println("the check lost update duration is: " + biongTime);
				
				TimerTask task = recheckTasks.get(address);
				if (task != null) {
					recheckTasks.remove(address);
					task.cancel();
					timer.remove(task);
				}
				
				Logger.println("lost communication with Agent or RMC in 60 seconds");
				
				
				// The recheck dispatches code 43 to the address only if it is still current, the
				// address still has devices and the first device is available. Timeline: last
				// packet at 0 s, onError at 60 s, code 43 at 100 s; any packet in between cancels
				// both.
				task = new TimerTask() {
					public void run() {
						if (!valid) {
							// we have been stopped.
							return;
						}

						if (this != recheckTasks.get(address)) {
							return;
						}
						Logger.println("lost communication with Agent or RMC in 100 seconds");
						
						ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address);
						if (devices == null) {
							return;
						}
						
						DbDevice device = devices.get(0);
						if (!device.isAvailable()) {
							return;
						}
						EventManager.getInstance().getDeviceHolder().dispatchEventToAddress(address, 43);
					}
				};
				recheckTasks.put(address, task);
				timer.schedule(task, recheckDelayMs);
				
				Logger.println("Status Updater: do notice when exceed 60 seconds no publish");
				
				notifier.onError(address);
			}
			
		}
	}
	
    /**
     * Each device at the address overwrites the result, so the last device's agent-connection mode
     * wins; no devices or a null mode gives V1.
     */
    private ConnectionSettings.SnmpVersion getSnmpVersion(String address) {
    	ConnectionSettings.SnmpVersion snmpVersion = ConnectionSettings.SnmpVersion.V1;
    	
    	ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address);
    	if (devices != null) {
	    	for (DbDevice device : devices) {		
		        snmpVersion = SlaveDeviceService.getInstance().getConnections().getAgentConnection(
		        		device.getPowerSupplyId(), device.getId()).getEncryption().getMode();
		    }
	    }
		
		if (snmpVersion == null) {
			snmpVersion = ConnectionSettings.SnmpVersion.V1;
		}
		
		return snmpVersion;
    }
    
    /**
     * Same rule as getSnmpVersion for the enterprise type: the last device wins, and no devices or
     * a null value gives CPS.
     */
    private EnterpriseType getSnmpProtocol(String address) {
    	EnterpriseType snmpProtocol = EnterpriseType.CPS;
    	
    	ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(address);
    	if (devices != null) {
	    	for (DbDevice device : devices) {		
	    		snmpProtocol = SlaveDeviceService.getInstance().getConnections().getAgentConnection(
		        		device.getPowerSupplyId(), device.getId()).getEncryption().getProtocol();
		    }
	    }
		
		if (snmpProtocol == null) {
			snmpProtocol = EnterpriseType.CPS;
		}
		
		return snmpProtocol;
    }

	/**
	 * SNMP demand for the full environment set. Only done does work: it applies the returned
	 * values to every device at the address, using the same state codes and transitions as
	 * analyzeEnvironmentData.
	 */
	private class EnvironmentQuery extends SnmpDemand {

		public EnvironmentQuery(RequestType queryType,
				String address, ConnectionSettings.SnmpVersion version,
				ConnectionSettings dataSource, EnterpriseType snmpProtocol) {
			super(queryType, address, version, dataSource, snmpProtocol, null);
		}
		
	    /**
	     * Both overrides are empty, so failures and intermediate broadcasts change nothing; the
	     * trackers keep their previous state.
	     */
	    @Override
		public void broadcast(String s, Vector<SnmpVariable<?>> ids) { }
	    
	    @Override
		public void onError() { 
	    }
	    
	    @Override
	    public void done() {
	    	
			ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(getAddress());
			if (devices == null) {
				return;
			}
			
			boolean pass = true;
			for (DbDevice device : devices) {
				
				boolean isTemperatureValid = false;
				boolean isTemperatureDeviationValid = false;
				boolean isHumidityValid = false;
				boolean isHumidityDeviationValid = false;
				boolean isContactChanged = false;
				
				EventSourceType eventSource = SlaveDeviceService.getInstance().getConnections().getEventHandler(
						device.getPowerSupplyId());
				EventActionSetEssential ess = EventManager.getInstance().getEventActionSetByCode(
						device.getConnectType());
				DbDeviceProperty deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
						device.getId().intValue(), device.getPowerSupplyId());
				
				DeviceStatus deviceStatus = SlaveDeviceService.getInstance().getConnections().getStatusTracker(
						device.getPowerSupplyId(), device.getId());

				EventInfo event = new EventInfo();
				event.setEventActionSet(ess);
				event.setDeviceId(device.getDeviceRole());
				event.setDeviceName(deviceProperty.getName());
				event.setDeviceIp(device.getAddress());
				event.setIndex(0);
				event.setFirst(pass);
				
				// Results are looked up by OID; a missing variable or a null value marks that
				// reading invalid.
				SnmpVariable<Integer> temperature = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_TEMPERATURE);
				if (temperature != null && temperature.getValue() != null) {
					isTemperatureValid = true;
				}
				else {
					isTemperatureValid = false;
				}
				
				// A valid temperature clears sensor loss and fires 167; an invalid one counts a
				// no-response and fires 166 once the tracker turns lost.
				if (isTemperatureValid) {
				
					if (deviceStatus.isEnvironmentSensorLost()) {
			    		deviceStatus.setResponded(false);
						ArrayList<String> names = new ArrayList<>();
						event.setArguments(names);
						names.add(device.getDeviceType());
						names.add(deviceProperty.getIdentity());
						eventSource.fireFromSource(event, 167);
					}
				}
				else {
					if (!deviceStatus.isEnvironmentSensorLost()) {
						deviceStatus.incrementNoResponse();
						if (deviceStatus.isEnvironmentSensorLost()) {
							ArrayList<String> names = new ArrayList<>();
				    		event.setArguments(names);
				    		names.add(device.getDeviceType());
				    		names.add(deviceProperty.getIdentity());
				    		eventSource.fireFromSource(event, 166);
						}
					}
				}
				
				SnmpVariable<Integer> highTemperature = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_HIGH_TEMPERATURE);
				SnmpVariable<Integer> lowTemperature = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_LOW_TEMPERATURE);
				if (highTemperature != null && highTemperature.getValue() != null
						&& lowTemperature != null && lowTemperature.getValue() != null) {
					isTemperatureDeviationValid = true;
				}
				else {
					isTemperatureDeviationValid = false;
				}
				
				SnmpVariable<Integer> humidity = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_HUMIDITY);
				if (humidity != null && humidity.getValue() != null) {
					isHumidityValid = true;
				}
				else {
					isHumidityValid = false;
				}
				
				SnmpVariable<Integer> highHumidity = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_HIGH_HUMIDITY);
				SnmpVariable<Integer> lowHumidity = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_LOW_HUMIDITY);
				if (highHumidity != null && highHumidity.getValue() != null
						&& lowHumidity != null && lowHumidity.getValue() != null) {
					isHumidityDeviationValid = true;
				}
				else {
					isHumidityDeviationValid = false;
				}
				
				// Contact size defaults to 0, which skips the contact update below.
				SnmpVariable<Integer> contactSizeQueryResult = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_SIZE);
				int contactSize = 0;
				if (contactSizeQueryResult != null && contactSizeQueryResult.getValue() != null) {
					contactSize = contactSizeQueryResult.getValue();
				}
				IndexedSnmpField<String> contactName = (IndexedSnmpField<String>) findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_NAME);
				IndexedSnmpField<Integer> contactStatus = (IndexedSnmpField<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_CONTACT_STATUS);
				// Contacts are processed only when both the name and status tables came back.
				if (contactName != null && contactName.getValues() != null
						&& contactStatus != null && contactStatus.getValues() != null
						) {
					isContactChanged = true;
				}
				else {
					isContactChanged = false;
				}
				
				// Threshold checks need the reading and both of its thresholds.
				if (isTemperatureValid || isHumidityValid) {
					
					if (isTemperatureValid && isTemperatureDeviationValid) {

						// The raw temperature is divided by 10 with integer division before the
						// comparison. Example: 899 becomes 89, which is below a low threshold of
						// 90, so the state becomes 2 and 160 fires.
						if (temperature.getValue() / 10 < lowTemperature.getValue()) {
							if (deviceStatus.getTemperatureState() != 2) {
								deviceStatus.setTemperatureState(2);
					    		ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		if (temperature.getValue() != null) {
						    		NumberFormat formatter = NumberFormat.getInstance();
						    		formatter.setMaximumFractionDigits(1);
						    		float fF = temperature.getValue() / 10.0F;
						    		names.add(formatter.format((fF - 32.0F) * 5.0F / 9.0F));
						    		names.add(Float.toString(fF));
					    		}
					    		else {
					    			names.add("");
					    			names.add("");
					    		}
					    		eventSource.fireFromSource(event, 160);
				    		}
						}
						else {
							if (deviceStatus.getTemperatureState() == 2) {
								ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		eventSource.fireFromSource(event, 161);
							}
						}
							
						if (temperature.getValue() / 10 > highTemperature.getValue()) {
							if (deviceStatus.getTemperatureState() != 1) {
								deviceStatus.setTemperatureState(1);
					    		ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		if (temperature.getValue() != null) {
						    		NumberFormat formatter = NumberFormat.getInstance();
						    		formatter.setMaximumFractionDigits(1);
						    		float fF = temperature.getValue() / 10.0F;
						    		names.add(formatter.format((fF - 32.0F) * 5.0F / 9.0F));
						    		names.add(Float.toString(fF));
					    		}
					    		else {
					    			names.add("");
					    			names.add("");
					    		}
					    		eventSource.fireFromSource(event, 158);
				    		}
						}
						else {
							if (deviceStatus.getTemperatureState() == 1) {
								ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		eventSource.fireFromSource(event, 159);
							}
						}
						
						// The state returns to 0 only when the truncated value lies within both
						// thresholds.
						if (temperature.getValue() / 10 >= lowTemperature.getValue() 
								&& temperature.getValue() / 10 <= highTemperature.getValue()) {
							deviceStatus.setTemperatureState(0);
						}
					}
					
					
					if (isHumidityValid && isHumidityDeviationValid) {
						
						if (humidity.getValue() < lowHumidity.getValue()) {
							if (deviceStatus.getHumidityState() != 2) {
								deviceStatus.setHumidityState(2);
					    		ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		if (humidity.getValue() != null) {
					    			names.add(Integer.toString(humidity.getValue()));
					    		}
					    		else {
					    			names.add("");
					    		}
					    		eventSource.fireFromSource(event, 164);
				    		}
						}
						else {
							if (deviceStatus.getHumidityState() == 2) {
								ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		eventSource.fireFromSource(event, 165);
							}
						}
							
						if (humidity.getValue() > highHumidity.getValue()) {
							if (deviceStatus.getHumidityState() != 1) {
								deviceStatus.setHumidityState(1);
					    		ArrayList<String> args = new ArrayList<>();
					    		event.setArguments(args);
					    		args.add(device.getDeviceType());
					    		args.add(deviceProperty.getIdentity());
					    		if (humidity.getValue() != null) {
						    		args.add(Integer.toString(humidity.getValue()));
					    		}
					    		else {
					    			args.add("");
					    		}
					    		eventSource.fireFromSource(event, 162);
				    		}
						}
						else {
							if (deviceStatus.getHumidityState() == 1) {
								ArrayList<String> names = new ArrayList<>();
					    		event.setArguments(names);
					    		names.add(device.getDeviceType());
					    		names.add(deviceProperty.getIdentity());
					    		eventSource.fireFromSource(event, 163);
							}
						}
						
						if (humidity.getValue() >= lowHumidity.getValue()
								&& humidity.getValue() <= highHumidity.getValue()) {
							deviceStatus.setHumidityState(0);
						}
					}
				}
				
				// Records are filled from the returned maps by ids 1 to contactSize; an id with no
				// entry gets null for its name and status.
				if (isContactChanged) {
					Map<Integer, String> contactNames = contactName.getValues();
					Map<Integer, Integer> contactStatuses = contactStatus.getValues();
					RecordList list = deviceStatus.getChannelStatus();
					if (contactSize > 0) {
						// As in analyzeEnvironmentData, a contact count that differs from the
						// stored one resets the list before refilling.
						if (!(contactSize == list.getIndex())) {
							list.reset();
						}
						
						for (int id = 1; id <= contactSize; id++) {
							
							if (list.getRecords().size() < id) {
				    			list.getRecords().add(list.createRecord());
				    		}
							list.getRecords().get(id - 1).setName(contactNames.get(id));
							list.getRecords().get(id - 1).setStatus(contactStatuses.get(id));
							list.getRecords().get(id - 1).setId(id);
						}
						
						list.setIndex(contactSize);
						for (RecordList.Record record : list.getRecords()) {
							
							if (!record.isAbnormal() && record.getStatus() == 2) {
								ArrayList<String> names = new ArrayList<>();
				        		event.setArguments(names);
				        		names.add(Integer.toString(record.getId()));
				        		names.add(record.getName());
				        		event.setIndex(record.getId());
				        		eventSource.fireFromSource(event, 184);
								record.setAbnormal(true);
							}
							else if (record.isAbnormal() && record.getStatus() == 1) {
								ArrayList<String> names = new ArrayList<>();
								event.setArguments(names);
								names.add(Integer.toString(record.getId()));
								names.add(record.getName());
								event.setIndex(record.getId());
								eventSource.fireFromSource(event, 185);
								record.setAbnormal(false);
							}
						}
					}
				}
	
				pass = false;
			}
	    }
	    
	}
	
	/**
	 * SNMP probe for environment support, started by saveDeviceProperties. An error marks every
	 * device at the address unsupported. Success marks them supported and also installed when the
	 * temperature value is not null.
	 */
	private class EnvironmentSupportQuery extends SnmpDemand {
	    public EnvironmentSupportQuery(RequestType queryType,
				String address, ConnectionSettings.SnmpVersion version,
				ConnectionSettings dataSource, EnterpriseType snmpProtocol) {
			super(queryType, address, version, dataSource, snmpProtocol, null);
	    }
	    
	    @Override
		public void broadcast(String s, Vector<SnmpVariable<?>> ids) { }
	    
	    @Override
		public void onError() {
	    	
	    	ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(getAddress());
	        
	    	for (DbDevice device : devices) {
	    		DbDeviceProperty deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
	    				device.getId().intValue(), device.getPowerSupplyId());
				deviceProperty.setEnvironmentSupport(false);
				dbDevicePropertyService.save(deviceProperty);
			}
	    }
	    
	    @Override
	    public void done() {
	    	ArrayList<DbDevice> devices = SlaveDeviceService.getInstance().getConnections().getDevicesByAddress(getAddress());
	        
	        for (DbDevice device : devices) {
	        	DbDeviceProperty deviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(
	        			device.getId().intValue(), device.getPowerSupplyId());
	    		deviceProperty.setEnvironmentSupport(true);
	    		SnmpVariable<Integer> temperature = (SnmpVariable<Integer>) findVariable(EnvironmentOid.ENVIRONMENT_TEMPERATURE);
	            // Without a temperature value the install flag keeps its stored value; it is never
	            // cleared here.
	            if(temperature.getValue() != null){
	            	deviceProperty.setEnvironmentInstall(true);
	            }
	            dbDevicePropertyService.save(deviceProperty);
	        }
	    }
	}
	
}
