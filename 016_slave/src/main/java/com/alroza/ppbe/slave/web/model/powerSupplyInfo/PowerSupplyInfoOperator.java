/*
 * Builds the web page data for the power supply view and for its status summary.
 * composePowerSupplyInfoData reads the available power supplies and looks up each one's master
 * device (role 1). It builds a UPS, PDU or ATS entry from the master's connect type, and for PDU
 * and ATS it adds UPS data from the role 2 and role 3 devices. The private convert methods turn a
 * DbDeviceProperty row into display objects, adding unit suffixes and localized text through the
 * inherited i18nMsg. composePowerSupplyInfoSummaryData merges the message lists from
 * PowerSupplyInfoSummaryDataProcessor into one summary with a NORMAL or CRITICAL state.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.web.model.OperatorBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 
 * Retrieve power supply information.
 *
 */
@Component
public class PowerSupplyInfoOperator extends OperatorBase{
	/**
	 * Supplies the power supply rows scanned at the start of composePowerSupplyInfoData; only rows
	 * reporting available are used.
	 */
	@Autowired
	private DbPowerSupplyService dbPowerSupplyService;	
	/**
	 * Finds devices by power supply id and role, and by id when a property row has no agent
	 * address.
	 */
	@Autowired
	private DbDeviceService dbDeviceService;	
	/**
	 * Gives the per-device property row for a device and power supply pair, which the convert
	 * methods turn into display data.
	 */
	@Autowired
	private DbDevicePropertyService dbDevicePropertyService;	
	
	/**
	 * Spring creates this component through reflection even though the constructor is private, so
	 * callers use the injected bean.
	 */
	private PowerSupplyInfoOperator() {
	}	
		
	/**
	 * Returns one entry per available power supply whose master connect type is 1, 2, 3 or 4; any
	 * other connect type adds nothing, and no available supply gives an empty list.
	 */
	public List<PowerSupplyInfoData> composePowerSupplyInfoData() {
		// Runs before any i18nMsg lookup below, so localized text comes from the current request's
		// language.
		getCookieLanguage();
		
		List<PowerSupplyInfoData> powerSupplyList = new ArrayList<PowerSupplyInfoData>();
		
		// get available power supplies
		List<Integer> supplyIds = new ArrayList<Integer>();
		List<DbPowerSupply> listSupply = dbPowerSupplyService.getDbPowerSupplies();
		// Only the ids are kept; the second loop queries each supply's devices again by id.
		for (DbPowerSupply supply : listSupply) {
			if (supply.isAvailable()) {
				supplyIds.add(supply.getPowerSupplyId());
			}
		}
		
		// build power supply data object
		for (int supplyId : supplyIds) {
			// 1: Master, 2: Slave, 3: Slave Parallel							
			DbDevice device = dbDeviceService.getByPowerSupplyIdAndDeviceRole(supplyId, 1);
			// connectType is read once, so reassigning device inside the PDU branch doesn't change
			// which of the later branches run.
			int connectType = device.getConnectType();
			
			// connect type 1: UPS
			if(connectType == 1) {				
				PowerSupplyInfoData pd = new PowerSupplyInfoData();		
				// Both source flags start false and are set true only when a UPS is attached on
				// that source, which never happens for a plain UPS master.
				pd.setMasterType("UPS");
				pd.setPowerSupplyA(false);
				pd.setPowerSupplyB(false);
				
				// power supply
				int masterDeviceId = device.getId().intValue();
				DbDeviceProperty deviceProperty = dbDevicePropertyService
						.getDevicePropertyByDeviceIdAndPowerSupplyId(masterDeviceId, supplyId);
				// A UPS master fills a single-slot array with its own data, and its name becomes
				// the entry header.
				UpsInfoData[] upsInfoDataArray = new UpsInfoData[1];				
				upsInfoDataArray[0] = convertUpsData(deviceProperty);
				pd.setUpsInfoData(upsInfoDataArray);
							
				pd.setHeader(upsInfoDataArray[0].getName());		
										
				powerSupplyList.add(pd);			
			}
						
			// connect type 2 or 3: PDU
			if (connectType == 2 || connectType == 3) {
				PowerSupplyInfoData pd = new PowerSupplyInfoData();
				pd.setMasterType("PDU");
				pd.setPowerSupplyA(false);
				pd.setPowerSupplyB(false);
				
				// power supply
				int masterDeviceId = device.getId().intValue();
				DbDeviceProperty deviceProperty = dbDevicePropertyService
						.getDevicePropertyByDeviceIdAndPowerSupplyId(masterDeviceId, supplyId);
				PduInfoData pduInfoData = convertPduData(deviceProperty);
				pd.setPduInfoData(pduInfoData);
				
				// device for ups on source A
				pd.setHeader(pduInfoData.getName());
				// For a PDU, role 2 data is attached only when that device is itself a UPS
				// (connect type 1) and available; otherwise no UPS data is set and powerSupplyA
				// stays false.
				device = dbDeviceService.getByPowerSupplyIdAndDeviceRole(supplyId, 2);
				if (device.getConnectType() == 1 && device.isAvailable()) {
					int id = device.getId().intValue();
										
					deviceProperty = dbDevicePropertyService
							.getDevicePropertyByDeviceIdAndPowerSupplyId(id, supplyId);
					UpsInfoData[] upsInfoDataArray = new UpsInfoData[1];
					upsInfoDataArray[0] = convertUpsData(deviceProperty);
					pd.setUpsInfoData(upsInfoDataArray);
					pd.setPowerSupplyA(true);
				}
				
				powerSupplyList.add(pd);
			}
						
			// connect type 4: ATS
			if (connectType == 4) {
				PowerSupplyInfoData pd = new PowerSupplyInfoData();
				pd.setMasterType("ATS");
				pd.setPowerSupplyA(false);
				pd.setPowerSupplyB(false);
				
				// power supply
				int masterDeviceId = device.getId().intValue();
				DbDeviceProperty deviceProperty = dbDevicePropertyService
						.getDevicePropertyByDeviceIdAndPowerSupplyId(masterDeviceId, supplyId);
				// convertAtsData leaves both source UPS names unset; the branches below fill them
				// on the same AtsInfoData object before it is attached.
				AtsInfoData ai = convertAtsData(deviceProperty);
				pd.setHeader(ai.getName());
				
				// device for ups on source A and B				
				DbDevice deviceA = dbDeviceService.getByPowerSupplyIdAndDeviceRole(supplyId, 2);				
				
				// connected UPS by ATS master port or ATSUPS device source A for ATS system 
				pd.setUpsInfoData(new UpsInfoData[2]);
				
				// The two-slot array holds source A at index 0 (role 2) and source B at index 1
				// (role 3); a slot whose device is not an available UPS stays null.
				if(deviceA.getConnectType() == 1 && deviceA.isAvailable()) {
					int id = deviceA.getId().intValue();
											
					deviceProperty = dbDevicePropertyService
							.getDevicePropertyByDeviceIdAndPowerSupplyId(id, supplyId);
					pd.getUpsInfoData()[0] = convertUpsData(deviceProperty);
					pd.setPowerSupplyA(true);
					
					// display UPS name for ATS system
					String upsName = deviceProperty.getName();
					// A UPS with no name is shown with the localized "none" text instead of a
					// blank.
					if(upsName != null && !upsName.isEmpty()) {
						ai.setUpsOnSourceA(upsName);
					} else {
						ai.setUpsOnSourceA(i18nMsg.getString("none__web_power_info"));
					}		
				}				
				
				// ATS device source B
				DbDevice deviceB = dbDeviceService.getByPowerSupplyIdAndDeviceRole(supplyId, 3);
				// Same test as source A, applied to the role 3 device, and it fills slot 1 and
				// powerSupplyB.
				if(deviceB.getConnectType() == 1 && deviceB.isAvailable()) {
					int id = deviceB.getId().intValue();
											
					deviceProperty = dbDevicePropertyService
							.getDevicePropertyByDeviceIdAndPowerSupplyId(id, supplyId);
					pd.getUpsInfoData()[1] = convertUpsData(deviceProperty);
					pd.setPowerSupplyB(true);
					
					// display UPS name for ATS system
					String upsName = deviceProperty.getName();
					if(upsName != null && !upsName.isEmpty()) {
						ai.setUpsOnSourceB(upsName);
					} else {
						ai.setUpsOnSourceB(i18nMsg.getString("none__web_power_info"));
					}					
				}
				
				pd.setAtsInfoData(ai);
				
				powerSupplyList.add(pd);
			}
		}
				
		return powerSupplyList;
	}
	
	
	/**
	 * Joins warnings, then normal shutdown time messages, then shutdown time messages; any of
	 * these makes the state CRITICAL, and normal messages are used only when none exist.
	 */
	public PowerSupplyInfoSummaryData composePowerSupplyInfoSummaryData() {
		getCookieLanguage();
				
		PowerSupplyInfoSummaryData summaryData = new PowerSupplyInfoSummaryData();		
		PowerSupplyInfoSummaryDataProcessor processor = new PowerSupplyInfoSummaryDataProcessor();
		
		List<String> allMsgList = new ArrayList<String>();		
		// Passes the inherited i18nMsg and language, both ready after getCookieLanguage, so the
		// processor builds messages in the page language.
		Map<String, List<String>> msgItems = processor.summaryMsg(i18nMsg, this.language);
		
		// get warning message
		List<String> msgWarns = msgItems.get(PowerSupplyInfoSummaryDataProcessor.SUMMARY_MSG_WARM);
		for(String msg : msgWarns) {
			// Empty strings are skipped, so they neither appear in the summary nor count toward
			// the CRITICAL decision.
			if(msg.isEmpty() && msg.equals(""))
				continue;
			
			allMsgList.add(msg);
		}
		
		// get system shutdown time normal message
		List<String> timeNormal = msgItems.get(PowerSupplyInfoSummaryDataProcessor.SUMMARY_SYS_SHUTDOWN_TIME_NORMAL);
		for(String msg : timeNormal) {
			if(msg.isEmpty() && msg.equals(""))
				continue;
			
			allMsgList.add(msg);
		}
		
		// get system shutdown time message
		List<String> timeMsg = msgItems.get(PowerSupplyInfoSummaryDataProcessor.SUMMARY_SYS_SHUTDOWN_TIME);
		for(String msg : timeMsg) {
			if(msg.isEmpty() && msg.equals(""))
				continue;
			
			allMsgList.add(msg);
		}		
		
		// summary state, normal or critical
		if(allMsgList.size() > 0) {
			summaryData.setSummaryPresentState(SummaryPresentState.CRITICAL);
		} else {
			summaryData.setSummaryPresentState(SummaryPresentState.NORMAL);
			// Normal messages are added only in the NORMAL case, so a critical summary never mixes
			// in status-ok text.
			List<String> msgNormal = msgItems.get(PowerSupplyInfoSummaryDataProcessor.SUMMARY_MSG_NORMAL);
			for(String msg : msgNormal) {
				if(msg.isEmpty() && msg.equals(""))
					continue;
				
				allMsgList.add(msg);
			}
		}		

		// message set to summary data
		if(allMsgList.size() > 0) {
			summaryData.setSummary(allMsgList.toArray(new String[allMsgList.size()]));
		} else {
			// With no messages of any kind the summary is null, not an empty array.
			summaryData.setSummary(null);
		}		
		
		return summaryData;
	}	
	
	/**
	 * Each rating gets its unit suffix only when the value is non-empty; a null value stays null
	 * and an empty one stays empty.
	 */
	private UpsInfoData convertUpsData(DbDeviceProperty deviceProperty) {
		String name = deviceProperty.getName();
		String location = deviceProperty.getLocation();
		String upsContact = deviceProperty.getContact();
		String model = deviceProperty.getUpsModel();
		String fireware = deviceProperty.getHardwareVersion();
		String serial = deviceProperty.getSerialNo();
		String replacement = deviceProperty.getReplacedDate();
		
		String externalCabinet = deviceProperty.getExternalCabinetCount();
		String mac = deviceProperty.getMac();
		
		String upsType = deviceProperty.getUpsType();
		if (upsType != null && !upsType.isEmpty()) {
			// The stored UPS type is used as a message key, so the page shows its localized label.
			upsType = i18nMsg.getString(deviceProperty.getUpsType());
		}
		
		String va = deviceProperty.getVa();
		if (va != null && !va.isEmpty()) {
			va += " VA";
		}
		
		String wattage = deviceProperty.getRatingPower();
		if (wattage != null && !wattage.isEmpty()) {
			wattage += " W";
		}
		if (va != null && !va.isEmpty()) {
			// Combines both ratings when both are present, otherwise shows the VA value alone.
			// Example: va "1500" and rating power "900" give "1500 VA / 900 W".
			wattage = (wattage != null && !wattage.isEmpty()) ? va + " / " + wattage : va;
		}
		
		String current = deviceProperty.getMaxCurrent();
		if (current != null && !current.isEmpty()) {
			current += " Amp";
		}
		
		String voltage = deviceProperty.getRatingVolt();
		if (voltage != null && !voltage.isEmpty()) {
			voltage += " V";
		}
		
		String frequency = deviceProperty.getRatingFreq();
		if (frequency != null && !frequency.isEmpty()) {
			frequency += " Hz";
		}
		
		String ncl = null;
		if (deviceProperty.getNclBooleanString() != null) {
			// With an NCL flag string present, the count of switched-on banks comes from the live
			// device service for the agent address; otherwise the stored outlet number is used if
			// available, and else ncl stays null.
			int numberOfOnBanks = SlaveDeviceService.getInstance().countOnBanks(deviceProperty.getAgentAddress());
			ncl = Integer.toString(numberOfOnBanks);
		} else if (deviceProperty.isAloneOutletNumberAvailable()) {
			ncl = String.valueOf(deviceProperty.getAloneOutletNumber());
		} 
				
		String agentAddress = deviceProperty.getAgentAddress();
		// A missing or empty agent address falls back to the address stored on the device row.
		if (agentAddress == null || agentAddress.isEmpty()) {
			DbDevice device = dbDeviceService.getById((long) deviceProperty.getDeviceId());
			agentAddress = device.getAddress();
		}
				
		String lowBatteryThreshold = deviceProperty.getLowBatteryThresholdInPercentage();
		String lowBatteryThresholdMin = "";
		// Unlike the ratings, a missing threshold becomes an empty string, not null.
		if(lowBatteryThreshold != null) {
			lowBatteryThresholdMin = lowBatteryThreshold + " %";
		}
		
		String lowBatteryThreshold2 = deviceProperty.getLowBatteryThresholInMinute();
		String lowBatteryThresholMin = "";
		if(lowBatteryThreshold2 != null) {
			// Integer division drops any remainder: "300" gives "5 min", and "90" gives "1 min"; a
			// non-numeric value throws NumberFormatException.
			lowBatteryThresholMin = String.valueOf(Integer.parseInt(lowBatteryThreshold2)/60) + " min";
		}
		
		UpsInfoData data = new UpsInfoData();
		data.setName(name);
		data.setLocation(location);
		data.setContact(upsContact);
		data.setModel(model);
		data.setFirmwareVersion(fireware);
		data.setSerialNumber(serial);
		data.setUpsType(upsType);
		data.setPowerRating(wattage);
		data.setCurrentRating(current);
		data.setVoltageRating(voltage);
		data.setFrequencyRating(frequency);
		data.setBatteryReplacementDate(replacement);
		data.setNclBank(ncl);
		data.setExtendedBatteryPack(externalCabinet);
		data.setMacAddress(mac);
		data.setIpAddress(agentAddress);
		data.setLowBatteryThresholdInPercentage(lowBatteryThresholdMin);
		data.setLowBatteryThresholdInMinute(lowBatteryThresholMin);
		
		return data;
	}
	
	/**
	 * Builds the ATS view with the same formatting rules as convertUpsData but without power
	 * rating or NCL data; the caller fills the source UPS names.
	 */
	private AtsInfoData convertAtsData(DbDeviceProperty deviceProperty) {
		String name = deviceProperty.getName();
		String location = deviceProperty.getLocation();
		String contact = deviceProperty.getContact();
		String model = deviceProperty.getUpsModel();
		String fireware = deviceProperty.getHardwareVersion();
		String serial = deviceProperty.getSerialNo();
		String mac = deviceProperty.getMac();
		
		String upsOnSourceA = null;
		String upsOnSourceB = null;
		
		// The ATS type comes from the PDU type column and is used as a message key.
		String atsType = deviceProperty.getPduType();
		if (atsType != null && !atsType.isEmpty()) {
			atsType = i18nMsg.getString(deviceProperty.getPduType());
		}
	
		String outlet = null;
		// The outlet count is filled only for a named device; an unnamed ATS gets a null outlet
		// value.
		if (name != null && !name.isEmpty()) {
			outlet = String.valueOf(deviceProperty.getOutletAmount());
		}
		
		String current = deviceProperty.getMaxCurrent();
		if (current != null && !current.isEmpty()) {
			current += " Amp";
		}
		
		String voltage = deviceProperty.getRatingVolt();
		if (voltage != null && !voltage.isEmpty()) {
			voltage += " V";
		}
		
		String frequency = deviceProperty.getRatingFreq();
		if (frequency != null && !frequency.isEmpty()) {
			frequency += " Hz";
		}
	
		String environmentSensor = null;
		// The sensor text is null when unsupported and "not installed" when supported but absent.
		// When installed, the device's status tracker decides whether a localized no-response
		// suffix in parentheses is added.
		if (deviceProperty.isEnvironmentSupport()) {
			if (deviceProperty.isEnvironmentInstall()) {
				if (SlaveDeviceService.getInstance().getConnections()
						.getStatusTracker(deviceProperty.getPowerSupplyId(), deviceProperty.getDeviceId())
						.isEnvironmentSensorLost()) {
					environmentSensor = i18nMsg.getString("installed__power_information")
							+ "(" + i18nMsg.getString("no_response") + ")";
				} else {
					environmentSensor = i18nMsg.getString("installed__power_information");
				}
			} else {
				environmentSensor = i18nMsg.getString("not_installed");
			}
		}
		
		String agentAddress = deviceProperty.getAgentAddress();
		if (agentAddress == null || agentAddress.isEmpty()) {
			DbDevice device = dbDeviceService.getById((long) deviceProperty.getDeviceId());
			agentAddress = device.getAddress();
		}
		
		List<OutletInfoData> delays = new ArrayList<OutletInfoData>();
		// Each delay column holds space-separated values, one per outlet. The number of entries
		// follows the on-delay list, so "5 10" makes Outlet1 and Outlet2. All three columns must
		// be non-null, or the list stays empty.
		if (deviceProperty.getOutletOnDelay() != null
				&& deviceProperty.getOutletOffDelay() != null
				&& deviceProperty.getOutletRebootDuration() != null) {
			String[] onDelays = 
					deviceProperty.getOutletOnDelay().split(" ");
			String[] offDelays = 
					deviceProperty.getOutletOffDelay().split(" ");
			String[] rebootDurations = 
					deviceProperty.getOutletRebootDuration().split(" ");
			
			for(int i = 0; i < onDelays.length; i++) {
				OutletInfoData od = new OutletInfoData();
				od.setOutletName("Outlet" + (i + 1));
				od.setOnDelay(onDelays[i]);
				od.setOffDelay(offDelays[i]);
				od.setRebootDuration(rebootDurations[i]);
				delays.add(od);
			}
		}
		
		AtsInfoData data = new AtsInfoData();
		data.setName(name);
		data.setLocation(location);
		data.setContact(contact);
		data.setModel(model);
		data.setFirmwareVersion(fireware);
		data.setSerialNumber(serial);
		data.setAtsType(atsType);
		data.setCurrentRating(current);
		data.setVoltageRating(voltage);
		data.setFrequencyRating(frequency);
		data.setOutlet(outlet);		
		data.setMacAddress(mac);
		data.setIpAddress(agentAddress);
		data.setUpsOnSourceA(upsOnSourceA);
		data.setUpsOnSourceB(upsOnSourceB);		
		data.setEnvironmentSensor(environmentSensor);
		data.setOutletDelay(delays);
		
		return data;
	}
	
	/**
	 * Builds the PDU view with the same sensor, address and outlet delay rules as convertAtsData,
	 * but without frequency or serial number.
	 */
	private PduInfoData convertPduData(DbDeviceProperty deviceProperty) {
		String name = deviceProperty.getName();
		String location = deviceProperty.getLocation();
		String contact = deviceProperty.getContact();
		String model = deviceProperty.getUpsModel();
		String fireware = deviceProperty.getHardwareVersion();
		// Unlike the ATS view, the outlet count is always filled, whether or not the device has a
		// name.
		String outlet = String.valueOf(deviceProperty.getOutletAmount());
		String mac = deviceProperty.getMac();
		
		String pduType = deviceProperty.getPduType();
		if (pduType != null && !pduType.isEmpty()) {
			pduType = i18nMsg.getString(deviceProperty.getPduType());
		}
		
		String current = deviceProperty.getMaxCurrent();
		if (current != null && !current.isEmpty()) {
			current += " Amp";
		}
		
		String voltage = deviceProperty.getRatingVolt();
		if (voltage != null && !voltage.isEmpty()) {
			voltage += " V";
		}
		
		String environmentSensor = null;
		if (deviceProperty.isEnvironmentSupport()) {
			if (deviceProperty.isEnvironmentInstall()) {
				if (SlaveDeviceService.getInstance().getConnections()
						.getStatusTracker(deviceProperty.getPowerSupplyId(), deviceProperty.getDeviceId())
						.isEnvironmentSensorLost()) {
					environmentSensor = i18nMsg.getString("installed__power_information")
							+ "(" + i18nMsg.getString("no_response") + ")";
				} else {
					environmentSensor = i18nMsg.getString("installed__power_information");
				}
			} else {
				environmentSensor = i18nMsg.getString("not_installed");
			}
		}
				
		String agentAddress = deviceProperty.getAgentAddress();
		if (agentAddress == null || agentAddress.isEmpty()) {
			DbDevice device = dbDeviceService.getById((long) deviceProperty.getDeviceId());
			agentAddress = device.getAddress();
		}
		
		List<OutletInfoData> delays = new ArrayList<OutletInfoData>();
		if (deviceProperty.getOutletOnDelay() != null
				&& deviceProperty.getOutletOffDelay() != null
				&& deviceProperty.getOutletRebootDuration() != null) {
			String[] onDelays = 
					deviceProperty.getOutletOnDelay().split(" ");
			String[] offDelays = 
					deviceProperty.getOutletOffDelay().split(" ");
			String[] rebootDurations = 
					deviceProperty.getOutletRebootDuration().split(" ");
			
			for(int i = 0; i < onDelays.length; i++) {
				OutletInfoData od = new OutletInfoData();
				od.setOutletName("Outlet" + (i + 1));
				od.setOnDelay(onDelays[i]);
				od.setOffDelay(offDelays[i]);
				od.setRebootDuration(rebootDurations[i]);
				delays.add(od);
			}
		}
	
		PduInfoData data = new PduInfoData();
		data.setName(name);
		data.setLocation(location);
		data.setContact(contact);
		data.setModel(model);
		data.setFirmwareVersion(fireware);
		data.setPduType(pduType);
		data.setCurrentRating(current);
		data.setVoltageRating(voltage);		
		data.setOutlet(outlet);		
		data.setMacAddress(mac);
		data.setIpAddress(agentAddress);
		data.setEnvironmentSensor(environmentSensor);
		data.setOutletDelay(delays);
		
		return data;
	}
}
