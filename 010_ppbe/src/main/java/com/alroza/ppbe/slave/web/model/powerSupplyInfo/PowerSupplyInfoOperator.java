/*
 * Builds the data for a power-supply information page and its summary banner.
 * composePowerSupplyInfoData walks the available power supplies and reads the device in role 1.
 * That device's connect type picks a UPS, PDU or ATS layout. The method then turns stored device
 * properties into UpsInfoData, PduInfoData or AtsInfoData through the three private converters,
 * adding the role 2 and role 3 UPS devices where the layout holds them.
 * composePowerSupplyInfoSummaryData merges message lists from PowerSupplyInfoSummaryDataProcessor
 * into a critical or normal state. Both public methods call getCookieLanguage() before any lookup
 * in the inherited i18nMsg bundle, which the converters use for labels.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

import com.alroza.ppbe.core.team.AgentConnection;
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
 * A Spring component, so the container fills the three service fields below. Its only own fields
 * are those services, and each public call rebuilds its result from them, so nothing carries over
 * between calls except what is inherited from OperatorBase.
 */
@Component
public class PowerSupplyInfoOperator extends OperatorBase {
    //link the data source for power info
    @Autowired
    private DbPowerSupplyService dbPowerSupplyService;
    /**
     * Finds devices by power supply and role in the composer, and by id in the converters when a
     * property record has no agent address.
     */
    @Autowired
    private DbDeviceService dbDeviceService;
    /**
     * Gives the stored property record for a device id within a power supply; every converter
     * starts from such a record.
     */
    @Autowired
    private DbDevicePropertyService dbDevicePropertyService;

    /**
     * Spring can still build the bean through this private constructor by reflection, while other
     * classes cannot use new on it. Instances therefore come from the container with their
     * services injected.
     */
    private PowerSupplyInfoOperator() {
    }
    /**
     * Returns one PowerSupplyInfoData per available power supply whose role 1 device has connect
     * type 1 through 4. A supply with any other connect type adds nothing. The list keeps the
     * order given by getDbPowerSupplies().
     */
    public List<PowerSupplyInfoData> composePowerSupplyInfoData(){
        // Runs before any i18nMsg lookup here, because the converters translate type names and
        // sensor labels through that bundle.
        getCookieLanguage();

        //Get all available PowerSupply ID
        List<Integer> list = new ArrayList<>();
        // Supplies that are not available are dropped at this step, so they never reach the device
        // lookups below.
        for(DbPowerSupply dbPowerSupply : dbPowerSupplyService.getDbPowerSupplies()){
            if (dbPowerSupply.isAvailable())
                list.add(dbPowerSupply.getPowerSupplyId());
        }
        
        //Build a PowerSupplyInfoData List
        List<PowerSupplyInfoData> powerSupplyInfos = new ArrayList<>();
        String type = null;
        DbDevice dbDevice = null;
        for (int powerSupplyId : list) {
        	        	
            // The role 1 device decides the layout. In the PDU and ATS branches the same variable
            // is later overwritten with the role 2 and role 3 devices.
            dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 1);
            // Read once into a local, so overwriting dbDevice inside a branch cannot make a later
            // if match. Types 1, 2/3 and 4 are disjoint, so at most one branch runs for each
            // supply.
            int connectionTypeId = dbDevice.getConnectType();
            if (connectionTypeId == 1) { // for Master UPS Type
            	PowerSupplyInfoData ups = new PowerSupplyInfoData();
            	ups.setMasterType("UPS");
            	// Both source flags start false and are only switched on where an attached UPS is
            	// found. A plain UPS layout leaves both false.
            	ups.setPowerSupplyA(false);
                ups.setPowerSupplyB(false);
                UpsInfoData upsInfoDatas[]; 
                int deviceId = dbDevice.getId().intValue();
                DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
                // The UPS layout carries a one-slot array holding the role 1 device itself,
                // converted with its live agent connection.
                upsInfoDatas = new UpsInfoData[1];
                upsInfoDatas[0] = convertUpsData(dbDeviceProperty, SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(), dbDevice.getId().intValue()));
                ups.setUpsInfoData(upsInfoDatas);
                // The page header is the UPS name taken from the stored property. It can be null
                // or empty if no name was recorded.
                ups.setHeader(upsInfoDatas[0].getName());
                powerSupplyInfos.add(ups);
            }
            
            // Connect types 2 and 3 share this layout. The header comes from the PDU record, and
            // at most one UPS (role 2) is attached.
            if (connectionTypeId == 2 || connectionTypeId == 3) { // for Master PDU Type
            	PowerSupplyInfoData pdu = new PowerSupplyInfoData();
                pdu.setMasterType("PDU");
                pdu.setPowerSupplyA(false);
                pdu.setPowerSupplyB(false);
                int deviceId = dbDevice.getId().intValue();
                DbDeviceProperty dbDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
                PduInfoData pduInfoData = convertPduData(dbDeviceProperty); 
                pdu.setPduInfoData(pduInfoData);
                pdu.setHeader(pduInfoData.getName());
                
                //get the UPS info
                dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 2);
                // The role 2 UPS is added only when its own connect type is 1 and it is available.
                // Otherwise the PDU entry keeps no UPS array, and power supply A stays false.
                if(dbDevice.getConnectType() == 1){
                	if(dbDevice.isAvailable()){
                		UpsInfoData upsInfoDatas[]; 
                        int upsDeviceId = dbDevice.getId().intValue();
                        DbDeviceProperty upsDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(upsDeviceId, powerSupplyId);
                        upsInfoDatas = new UpsInfoData[1];
                        upsInfoDatas[0] = convertUpsData(upsDeviceProperty, SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(), dbDevice.getId().intValue()));
                        pdu.setUpsInfoData(upsInfoDatas);
                        // Marks source A as fed by a UPS; source B is never set in the PDU layout.
                        pdu.setPowerSupplyA(true);
                	}
                }
                powerSupplyInfos.add(pdu);
            }
            
            // The ATS is converted first, so its name can become the header. Its UPS-on-source
            // fields are filled in afterwards from the role 2 and role 3 devices.
            if (connectionTypeId == 4) { // for Master ATS Type
            	PowerSupplyInfoData ats = new PowerSupplyInfoData();
                ats.setMasterType("ATS");
                ats.setPowerSupplyA(false);
                ats.setPowerSupplyB(false);
                //get the ATS info
                int deviceId = dbDevice.getId().intValue();
                DbDeviceProperty atsDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(deviceId, powerSupplyId);
                AtsInfoData atsInfoData = convertAtsData(atsDeviceProperty); 
                ats.setHeader(atsInfoData.getName());
                
                UpsInfoData upsInfoDatas[];
                //get the UPS on source A info
                dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 2);
                // Two slots: index 0 for the role 2 UPS on source A, index 1 for the role 3 UPS on
                // source B. A slot stays null when that device is not a connect type 1, available
                // device.
                upsInfoDatas = new UpsInfoData[2];
                ats.setUpsInfoData(upsInfoDatas);
                if(dbDevice.getConnectType() == 1){
                	if(dbDevice.isAvailable()){
                		int upsDeviceId = dbDevice.getId().intValue();
                        DbDeviceProperty upsDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(upsDeviceId, powerSupplyId);
                        // The live connection is passed so convertUpsData can decide the link type
                        // for this UPS.
                        AgentConnection powerSystem =  SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(), dbDevice.getId().intValue());
                        upsInfoDatas[0] = convertUpsData(upsDeviceProperty,powerSystem);
                        ats.setPowerSupplyA(true);
                        String upsName = upsDeviceProperty.getName();
                        // An empty or missing UPS name is shown as the translated "none" label
                        // rather than a blank. If the UPS is absent altogether, the field keeps
                        // the null set by convertAtsData.
                        if(upsName != null && !upsName.isEmpty()){
                        	atsInfoData.setUpsOnSourceA(upsName);
                        }
                        else{
                        	atsInfoData.setUpsOnSourceA(i18nMsg.getString("none__web_power_info"));
                        }
                	}
                }
                
                //get the UPS on source B info
                dbDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyId, 3);
                // Same checks as source A, applied to the role 3 device, and writing to slot 1 and
                // the B flag.
                if(dbDevice.getConnectType() == 1){
                	if(dbDevice.isAvailable()){
                		int upsDeviceId = dbDevice.getId().intValue();
                        DbDeviceProperty upsDeviceProperty = dbDevicePropertyService.getDevicePropertyByDeviceIdAndPowerSupplyId(upsDeviceId, powerSupplyId);
                        AgentConnection powerSystem =  SlaveDeviceService.getInstance().getConnections().getAgentConnection(dbDevice.getPowerSupplyId(), dbDevice.getId().intValue());
                        upsInfoDatas[1] = convertUpsData(upsDeviceProperty, powerSystem);
                        ats.setPowerSupplyB(true);
                        String upsName = upsDeviceProperty.getName();
                        if(upsName != null && !upsName.isEmpty()){
                        	atsInfoData.setUpsOnSourceB(upsName);
                        }
                        else{
                        	atsInfoData.setUpsOnSourceB(i18nMsg.getString("none__web_power_info"));
                        }
                	}
                }
                
                // Attached only after both UPS names have been written onto atsInfoData.
                ats.setAtsInfoData(atsInfoData);
                powerSupplyInfos.add(ats);
            }
            
        }
        // Empty when no power supply is available or none has a connect type from 1 to 4.
        return powerSupplyInfos;
    }
    
    /**
     * Builds the banner state and message lines. Warning and shutdown-time messages make the state
     * CRITICAL and replace the normal messages. Normal messages appear only when none of those
     * three lists has a non-empty entry.
     */
    public PowerSupplyInfoSummaryData composePowerSupplyInfoSummaryData(){
    	getCookieLanguage();
    	PowerSupplyInfoSummaryData summaryData = new PowerSupplyInfoSummaryData();
    	// A new processor is made on each call; it receives the inherited bundle and language set
    	// up by getCookieLanguage().
    	PowerSupplyInfoSummaryDataProcessor processor = new PowerSupplyInfoSummaryDataProcessor();
    	
    	List<String> msgList = new ArrayList<>();
    	// The map is read under four keys below: msgWarn, systemShutdownTimeNormal,
    	// systemShutdownTime and msgNormal.
    	Map<String, List<String>> msgListMap = processor.summaryMsg(i18nMsg, language);
    	
    	// Empty strings are skipped in every list, so a list of only "" entries counts as no
    	// message.
    	for (String msg: msgListMap.get("msgWarn")){
    		if(!msg.isEmpty() && !msg.equals(""))
    			msgList.add(msg);
    	}
    	
    	// Both shutdown-time lists count toward CRITICAL in the same way as warnings, and their
    	// lines follow the warnings in this order.
    	for (String msg: msgListMap.get("systemShutdownTimeNormal")){
    		if(!msg.isEmpty() && !msg.equals(""))
    			msgList.add(msg);
    	}
    	
    	for (String msg: msgListMap.get("systemShutdownTime")){
    		if(!msg.isEmpty() && !msg.equals(""))
    			msgList.add(msg);
    	}
    	
    	// Example: one warning and no shutdown lines give CRITICAL with a one-line summary. All
    	// three lists empty give NORMAL, followed by the msgNormal lines.
    	if (msgList.size() > 0){
    		summaryData.setSummaryPresentState(SummaryPresentState.CRITICAL);
    	}
    	else{
    		summaryData.setSummaryPresentState(SummaryPresentState.NORMAL);
    		
    		// msgNormal is read only on the normal path, so a critical banner never mixes in
    		// normal lines.
    		for (String msg: msgListMap.get("msgNormal")){
        		if(!msg.isEmpty() && !msg.equals(""))
        			msgList.add(msg);
        	}
    	}
    	
    	if(msgList.size() > 0){
    		// The list is copied to an array sized to its current length, keeping the warn,
    		// shutdown-normal, shutdown order.
    		summaryData.setSummary((String[])msgList.toArray(new String[msgList.size()]));
    	}
    	else{
    		summaryData.setSummary(null); // if there are no warning and information
    	}
    		
    	return summaryData;
    }
    
    /**
     * Turns a stored UPS property record into display strings. It appends unit suffixes to
     * ratings, translates the UPS type, resolves sensor and bank text, and falls back to the
     * device table for the IP address. The connection argument may be null; it is only used to set
     * the link type.
     */
    private UpsInfoData convertUpsData(DbDeviceProperty dbDeviceProperty,AgentConnection powerSystem){
    	String upsName = dbDeviceProperty.getName();
    	String upsLocation = dbDeviceProperty.getLocation();
    	String upsContact = dbDeviceProperty.getContact();
    	String upsModel = dbDeviceProperty.getUpsModel();
    	String upsFirmwareVersion = dbDeviceProperty.getHardwareVersion();
    	// Serial numbers that are empty in the record are turned into null, so the page gets null
    	// rather than an empty string.
    	String upsSerialNumber = null;
    	if (dbDeviceProperty.getSerialNo() != null && !dbDeviceProperty.getSerialNo().isEmpty()) {
    		upsSerialNumber = dbDeviceProperty.getSerialNo();
        }
    	String rmcSerialNumber = null;
    	if (dbDeviceProperty.getRmcSerialNo() != null && !dbDeviceProperty.getRmcSerialNo().isEmpty()) {
    		rmcSerialNumber = dbDeviceProperty.getRmcSerialNo();
    	}
    	String upsBatteryReplacementDate = dbDeviceProperty.getReplacedDate();
    	String extendedBatteryPack = dbDeviceProperty.getExternalCabinetCount();
    	String upsMacAddress = dbDeviceProperty.getMac();
    	String upsType = dbDeviceProperty.getUpsType();
    	// The stored type value is used as a bundle key and replaced by its translation; a null or
    	// empty type is passed on unchanged.
    	if(upsType != null && !upsType.isEmpty())
    		upsType = i18nMsg.getString(dbDeviceProperty.getUpsType());
    	
    	String upsPowerVa = dbDeviceProperty.getVa();
    	// Each rating gets its unit only when non-empty, so a missing value never shows a bare
    	// unit.
    	if(upsPowerVa != null && !upsPowerVa.isEmpty()){
    		upsPowerVa = upsPowerVa + " VA";
    	}
    	String upsPowerWatt = dbDeviceProperty.getRatingPower();
    	if(upsPowerWatt != null && !upsPowerWatt.isEmpty()){
    		upsPowerWatt = upsPowerWatt + " W";
    	}
    	// Power rating combines VA and watts into one string. Example: VA "1500" and watts "1350"
    	// give "1500 VA / 1350 W". VA alone gives "1500 VA", and watts alone stays "1350 W".
    	if(upsPowerVa != null && !upsPowerVa.isEmpty()){
    		upsPowerWatt = (upsPowerWatt != null && !upsPowerWatt.isEmpty()) ? upsPowerVa + " / " + upsPowerWatt : upsPowerVa;
    	}
    	String upsCurrentRating = dbDeviceProperty.getMaxCurrent();
    	if(upsCurrentRating != null && !upsCurrentRating.isEmpty()){
    		upsCurrentRating = upsCurrentRating + " Amp";
    	}
    	String upsVoltageRating = dbDeviceProperty.getRatingVolt();
    	if(upsVoltageRating != null && !upsVoltageRating.isEmpty()){
    		upsVoltageRating = upsVoltageRating + " V";
    	}
    	String upsFrequencyRating = dbDeviceProperty.getRatingFreq();
    	if(upsFrequencyRating != null && !upsFrequencyRating.isEmpty()){
    		upsFrequencyRating = upsFrequencyRating + " Hz";
    	}
    	// Sensor text is null when the record says environment is unsupported. It is "not
    	// installed" when supported but absent, and "installed" when present, with a no-response
    	// suffix if the status tracker reports the sensor lost.
    	String environmentSensor = null;
    	if(dbDeviceProperty.isEnvironmentSupport()){
	    	if(dbDeviceProperty.isEnvironmentInstall()){
	    		if(SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost()){
	    			environmentSensor = i18nMsg.getString("installed__power_information") + "(" + i18nMsg.getString("no_response") + ")";
	    		}
	    		else{
	    			environmentSensor = i18nMsg.getString("installed__power_information");
	    		}
	    	}
	    	else{
	    		environmentSensor = i18nMsg.getString("not_installed");
	    	}
    	}
    	
    	// Bank text comes from counting on-banks for the agent address when an NCL boolean string
    	// is stored. Otherwise it is the stand-alone outlet number when that is available, and
    	// null when neither applies.
    	String nclBankString = null;
    	if(dbDeviceProperty.getNclBooleanString() != null){
    		nclBankString = Integer.toString(SlaveDeviceService.getInstance().countOnBanks(dbDeviceProperty.getAgentAddress()));
    	}
    	else if(dbDeviceProperty.isAloneOutletNumberAvailable()){
    		nclBankString = String.valueOf(dbDeviceProperty.getAloneOutletNumber());
    	}
    	
    	// An empty agent address falls back to the address stored on the device row, found by the
    	// property's device id.
    	String ipAddress = dbDeviceProperty.getAgentAddress();
    	if(ipAddress == null || ipAddress.isEmpty())
    	{
    		DbDevice dbDevice = dbDeviceService.getById((long) dbDeviceProperty.getDeviceId());
    		ipAddress = dbDevice.getAddress();
    	}
    	
    	// A missing threshold becomes an empty string instead of null. Example: "20" becomes "20
    	// %".
    	String lowBatteryThresholdInPercentage = dbDeviceProperty.getLowBatteryThresholdInPercentage();
    	if(lowBatteryThresholdInPercentage != null){
    		lowBatteryThresholdInPercentage = lowBatteryThresholdInPercentage + " %";
    	}
    	else{
    		lowBatteryThresholdInPercentage = "";
    	}
    	
    	String LowBatteryThresholInMinute = dbDeviceProperty.getLowBatteryThresholInMinute();
    	if(LowBatteryThresholInMinute != null){
    		// The stored value is parsed as whole seconds and divided by 60 with integer division.
    		// Example: "300" gives "5 min", and "90" gives "1 min".
    		LowBatteryThresholInMinute = (Integer.parseInt(LowBatteryThresholInMinute)/60) + " min";
    	}
    	else{
    		LowBatteryThresholInMinute = "";
    	}
    	
    	UpsInfoData upsInfoData = new UpsInfoData();
    	upsInfoData.setName(upsName);
    	upsInfoData.setLocation(upsLocation);
    	upsInfoData.setContact(upsContact);
    	upsInfoData.setModel(upsModel);
    	upsInfoData.setFirmwareVersion(upsFirmwareVersion);
    	upsInfoData.setSerialNumber(upsSerialNumber);
    	upsInfoData.setUpsType(upsType);
    	upsInfoData.setPowerRating(upsPowerWatt);
    	upsInfoData.setCurrentRating(upsCurrentRating);
    	upsInfoData.setVoltageRating(upsVoltageRating);
    	upsInfoData.setFrequencyRating(upsFrequencyRating);
    	upsInfoData.setEnvironmentSensor(environmentSensor);
    	upsInfoData.setBatteryReplacementDate(upsBatteryReplacementDate);
    	upsInfoData.setNclBank(nclBankString);
    	upsInfoData.setExtendedBatteryPack(extendedBatteryPack);
    	upsInfoData.setMacAddress(upsMacAddress);
    	upsInfoData.setIpAddress(ipAddress);
    	upsInfoData.setLowBatteryThresholdInPercentage(lowBatteryThresholdInPercentage);
    	upsInfoData.setLowBatteryThresholdInMinute(LowBatteryThresholInMinute);
    	upsInfoData.setRmcSerialNumber(rmcSerialNumber);
    	
    	//connect type 1 means the UPS is linked locally
    	if(powerSystem != null && powerSystem.Ow() == 1){
    		// The link type is set only when a connection is supplied and its Ow() returns 1. In
    		// every other case the setter is not called.
    		upsInfoData.setLinkType(LinkType.LOCAL);
    	}
    	
    	return upsInfoData;
    }
    
    /**
     * Turns an ATS property record into display strings, following the same rules as the UPS
     * converter for serials, units, sensor text and the IP fallback. It also adds the outlet count
     * and per-outlet delay rows.
     */
    private AtsInfoData convertAtsData(DbDeviceProperty dbDeviceProperty){
    	String atsName = dbDeviceProperty.getName();
    	String atsLocation = dbDeviceProperty.getLocation();
    	String atsContact = dbDeviceProperty.getContact();
    	String atsModel = dbDeviceProperty.getUpsModel();
    	String atsFirmwareVersion = dbDeviceProperty.getHardwareVersion();
    	String atsSerialNumber = null;
    	if (dbDeviceProperty.getSerialNo() != null && !dbDeviceProperty.getSerialNo().isEmpty()) {
    		atsSerialNumber = dbDeviceProperty.getSerialNo();
        }
    	String rmcSerialNumber = null;
    	if (dbDeviceProperty.getRmcSerialNo() != null && !dbDeviceProperty.getRmcSerialNo().isEmpty()) {
    		rmcSerialNumber = dbDeviceProperty.getRmcSerialNo();
    	}
    	String atsMacAddress = dbDeviceProperty.getMac();
    	// Both start null here; composePowerSupplyInfoData overwrites them when a matching UPS is
    	// found.
    	String atsUpsOnSourceA = null;
    	String atsUpsOnSourceB = null;
    	// The ATS type is read from the PDU type field and translated through the bundle when
    	// non-empty.
    	String atsType = dbDeviceProperty.getPduType();
    	if(atsType != null && !atsType.isEmpty())
    		atsType = i18nMsg.getString(dbDeviceProperty.getPduType());

    	String atsNumberOfOutlets = null;
    	// The outlet count is filled only when the ATS has a name. An unnamed ATS leaves it null.
    	if(atsName != null && !atsName.isEmpty()){
    		atsNumberOfOutlets = String.valueOf(dbDeviceProperty.getOutletAmount());
    	}
    	
    	String atsCurrentRating = dbDeviceProperty.getMaxCurrent();
    	if(atsCurrentRating != null && !atsCurrentRating.isEmpty()){
    		atsCurrentRating = atsCurrentRating + " Amp";
    	}
    	
    	String atsVoltageRating = dbDeviceProperty.getRatingVolt();
    	if(atsVoltageRating != null && !atsVoltageRating.isEmpty()){
    		atsVoltageRating = atsVoltageRating + " V";
    	}
    	
    	String atsFrequencyRating = dbDeviceProperty.getRatingFreq();
    	if(atsFrequencyRating != null && !atsFrequencyRating.isEmpty()){
    		atsFrequencyRating = atsFrequencyRating + " Hz";
    	}
    	String environmentSensor = null;
    	if(dbDeviceProperty.isEnvironmentSupport()){
	    	if(dbDeviceProperty.isEnvironmentInstall()){
	    		if(SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost()){
	    			environmentSensor = i18nMsg.getString("installed__power_information") + "(" + i18nMsg.getString("no_response") + ")";
	    		}
	    		else{
	    			environmentSensor = i18nMsg.getString("installed__power_information");
	    		}
	    	}
	    	else{
	    		environmentSensor = i18nMsg.getString("not_installed");
	    	}
    	}
    	
    	String ipAddress = dbDeviceProperty.getAgentAddress();
    	if(ipAddress == null || ipAddress.isEmpty())
    	{
    		DbDevice dbDevice = dbDeviceService.getById((long) dbDeviceProperty.getDeviceId());
    		ipAddress = dbDevice.getAddress();
    	}
    	
    	List<OutletInfoData> outletDelayCollection = new ArrayList<>();
    	// Delay rows are built only when all three delay strings exist. Each string holds
    	// space-separated values, one per outlet, in the same order.
    	if(dbDeviceProperty.getOutletOnDelay() != null && dbDeviceProperty.getOutletOffDelay() != null && dbDeviceProperty.getOutletRebootDuration() != null ){
			String outletOnDelay[] = dbDeviceProperty.getOutletOnDelay().split(" ");
			String outletOffDelay[] = dbDeviceProperty.getOutletOffDelay().split(" ");
			String outletRebootDuration[] = dbDeviceProperty.getOutletRebootDuration().split(" ");
			
			// The number of rows follows the on-delay list. Example: on "0 5 10" gives rows
			// Outlet1 to Outlet3, each taking the value at the same index from the off-delay and
			// reboot lists.
			for(int j = 0; j < outletOnDelay.length; j++){
				OutletInfoData outletSettings = new OutletInfoData();
				outletSettings.setOutletName("Outlet" + (j+1));
				outletSettings.setOnDelay(outletOnDelay[j]);
				outletSettings.setOffDelay(outletOffDelay[j]);
				outletSettings.setRebootDuration(outletRebootDuration[j]);
				outletDelayCollection.add(outletSettings);
			}
		}
    	
    	AtsInfoData atsInfoData = new AtsInfoData();
    	atsInfoData.setName(atsName);
    	atsInfoData.setLocation(atsLocation);
    	atsInfoData.setContact(atsContact);
    	atsInfoData.setModel(atsModel);
    	atsInfoData.setFirmwareVersion(atsFirmwareVersion);
    	atsInfoData.setSerialNumber(atsSerialNumber);
    	atsInfoData.setAtsType(atsType);
    	atsInfoData.setCurrentRating(atsCurrentRating);
    	atsInfoData.setVoltageRating(atsVoltageRating);
    	atsInfoData.setFrequencyRating(atsFrequencyRating);
    	atsInfoData.setOutlet(atsNumberOfOutlets);
    	atsInfoData.setMacAddress(atsMacAddress);
    	atsInfoData.setIpAddress(ipAddress);
    	atsInfoData.setUpsOnSourceA(atsUpsOnSourceA);
    	atsInfoData.setUpsOnSourceB(atsUpsOnSourceB);
    	atsInfoData.setEnvironmentSensor(environmentSensor);
    	atsInfoData.setOutletDelay(outletDelayCollection);
    	atsInfoData.setRmcSerialNumber(rmcSerialNumber);
    	
    	return atsInfoData;
    }
    
    /**
     * Turns a PDU property record into display strings. It works like convertAtsData, but has no
     * frequency rating and always fills the outlet count.
     */
    private PduInfoData convertPduData(DbDeviceProperty dbDeviceProperty){
    	String pduName = dbDeviceProperty.getName();
    	String pduLocation = dbDeviceProperty.getLocation();
    	String pduContact = dbDeviceProperty.getContact();
    	String pduModel = dbDeviceProperty.getUpsModel();
    	String pduFirmwareVersion = dbDeviceProperty.getHardwareVersion();
    	// Converted without a name check, so this is always a string, even when the stored amount
    	// is zero.
    	String pduNumberOfOutlets = String.valueOf(dbDeviceProperty.getOutletAmount());
    	String pduMacAddress = dbDeviceProperty.getMac();
    	String pduType = dbDeviceProperty.getPduType();
    	if(pduType != null && !pduType.isEmpty())
    		pduType = i18nMsg.getString(dbDeviceProperty.getPduType());
    	
    	String pduCurrentRating = dbDeviceProperty.getMaxCurrent();
    	if(pduCurrentRating != null && !pduCurrentRating.isEmpty()){
    		pduCurrentRating = pduCurrentRating + " Amp";
    	}
    	
    	String pduVoltageRating = dbDeviceProperty.getRatingVolt();
    	if(pduVoltageRating != null && !pduVoltageRating.isEmpty()){
    		pduVoltageRating = pduVoltageRating + " V";
    	}
    	
    	// Uses the same three-way sensor text as the other converters: null, not installed, or
    	// installed with an optional no-response suffix.
    	String environmentSensor = null;
    	if(dbDeviceProperty.isEnvironmentSupport()){
	    	if(dbDeviceProperty.isEnvironmentInstall()){
	    		if(SlaveDeviceService.getInstance().getConnections().getStatusTracker(dbDeviceProperty.getPowerSupplyId(), dbDeviceProperty.getDeviceId()).isEnvironmentSensorLost()){
	    			environmentSensor = i18nMsg.getString("installed__power_information") + "(" + i18nMsg.getString("no_response") + ")";
	    		}
	    		else{
	    			environmentSensor = i18nMsg.getString("installed__power_information");
	    		}
	    	}
	    	else{
	    		environmentSensor = i18nMsg.getString("not_installed");
	    	}
    	}
    	
    	String ipAddress = dbDeviceProperty.getAgentAddress();
    	if(ipAddress == null || ipAddress.isEmpty())
    	{
    		DbDevice dbDevice = dbDeviceService.getById((long) dbDeviceProperty.getDeviceId());
    		ipAddress = dbDevice.getAddress();
    	}
    	
    	// Uses the same space-separated delay parsing as the ATS converter. With no delay data the
    	// list is empty rather than null.
    	List<OutletInfoData> outletDelayCollection = new ArrayList<>();
    	if(dbDeviceProperty.getOutletOnDelay() != null && dbDeviceProperty.getOutletOffDelay() != null && dbDeviceProperty.getOutletRebootDuration() != null ){
			String outletOnDelay[] = dbDeviceProperty.getOutletOnDelay().split(" ");
			String outletOffDelay[] = dbDeviceProperty.getOutletOffDelay().split(" ");
			String outletRebootDuration[] = dbDeviceProperty.getOutletRebootDuration().split(" ");
			
			for(int j = 0; j < outletOnDelay.length; j++){
				OutletInfoData outletSettings = new OutletInfoData();
				outletSettings.setOutletName("Outlet" + (j+1));
				outletSettings.setOnDelay(outletOnDelay[j]);
				outletSettings.setOffDelay(outletOffDelay[j]);
				outletSettings.setRebootDuration(outletRebootDuration[j]);
				outletDelayCollection.add(outletSettings);
			}
		}
    	
    	// An empty RMC serial becomes null, matching the UPS and ATS converters.
    	String rmcSerialNumber = null;
    	if (dbDeviceProperty.getRmcSerialNo() != null && !dbDeviceProperty.getRmcSerialNo().isEmpty()) {
    		rmcSerialNumber = dbDeviceProperty.getRmcSerialNo();
    	}
    	
    	PduInfoData pduInfoData = new PduInfoData();
    	pduInfoData.setName(pduName);
    	pduInfoData.setLocation(pduLocation);
    	pduInfoData.setContact(pduContact);
    	pduInfoData.setModel(pduModel);
    	pduInfoData.setFirmwareVersion(pduFirmwareVersion);
    	pduInfoData.setPduType(pduType);
    	pduInfoData.setCurrentRating(pduCurrentRating);
    	pduInfoData.setVoltageRating(pduVoltageRating);
    	pduInfoData.setOutlet(pduNumberOfOutlets);
    	pduInfoData.setMacAddress(pduMacAddress);
    	pduInfoData.setIpAddress(ipAddress);
    	pduInfoData.setEnvironmentSensor(environmentSensor);
    	pduInfoData.setOutletDelay(outletDelayCollection);
    	pduInfoData.setRmcSerialNumber(rmcSerialNumber);
    	
    	return pduInfoData;
    }
}
